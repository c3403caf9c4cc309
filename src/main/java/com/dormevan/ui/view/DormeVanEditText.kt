/*
 * Wraps an EditText so that a styled attribute can cap its number of lines. An edit that pushes
 * the line count past the cap is rolled back to the text captured just before it. Any other edit
 * sends the trimmed text to an optional lambda and then to an optional listener. The view watches
 * its own text only between the ON_CREATE and ON_DESTROY events of a lifecycle it has been added
 * to as an observer, so without that registration no callback ever fires.
 */
package com.dormevan.ui.view

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.widget.EditText
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.dormevan.common.ToastUtils
import com.dormevan.ui.R

class DormeVanEditText @JvmOverloads constructor(
    context: Context, attributeSet: AttributeSet?
) : EditText(context, attributeSet), LifecycleObserver, TextWatcher {

    /**
     * The default of -1, or any value below 1, turns the cap off.
     */
    private var maxLineCount: Int = -1
    private var listener: TextChangeListener? = null
    /**
     * Filled in beforeTextChanged on every edit, so it always holds the text as it was just before
     * the latest change and serves as the rollback target.
     */
    private var lastText: String? = null
    private var textChangedCallback: ((DormeVanEditText, String) -> Unit)? = null
    private var ignoreTextChanged: Boolean = false

    init {
        readAttributes(context, attributeSet)
    }

    override fun afterTextChanged(s: Editable?) {
        if (ignoreTextChanged) {
            return
        }
        // This is true only when the cap is at least 1 and below the current line count. With a
        // cap of 3, typing a fourth line reverts the text and shows a toast; with -1 the check
        // never passes.
        if (maxLineCount in 1 until lineCount) {
            setTextIgnoreTextChanged(lastText)
            ToastUtils.show(context.applicationContext, "最多输入${maxLineCount}行")
            return
        }
        // The lambda is called before the interface listener, and both get the text with
        // surrounding whitespace trimmed.
        textChangedCallback?.invoke(this, s.toString().trim())
        listener?.onTextEdited(view = this, text = s.toString().trim())
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        lastText = s.toString()
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    fun onFatherCreate() {
        addTextChangedListener(this)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onFatherDestroy() {
        // Also drops both callbacks, so the view holds no reference to them after destroy.
        removeTextChangedListener(this)
        textChangedCallback = null
        listener = null
    }

    fun setOnTextChangedListener(listener: TextChangeListener) {
        this.listener = listener
    }

    fun setOnTextChangedListener(callback: ((DormeVanEditText, String) -> Unit)?) {
        this.textChangedCallback = callback
    }

    fun setTextIgnoreTextChanged(text: String?) {
        // Raising the flag around setText stops afterTextChanged from rechecking or reporting this
        // programmatic change. The cursor then moves to the end of the text, or to 0 for null.
        ignoreTextChanged = true
        setText(text)
        setSelection(text?.length ?: 0)
        ignoreTextChanged = false
    }

    private fun readAttributes(context: Context?, attrs: AttributeSet?) {
        context ?: return
        val typeArray = context.obtainStyledAttributes(attrs, R.styleable.DormeVanEditText) ?: return
        maxLineCount =
            typeArray.getInteger(R.styleable.DormeVanEditText_max_input_line_count, -1)
        typeArray.recycle()
    }

    interface TextChangeListener {
        fun onTextEdited(view: DormeVanEditText, text: String)
    }

}
