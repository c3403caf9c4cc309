/*
 * A search bar that inflates a layout with an input field, a clear button and a cancel label, and
 * acts as its own text watcher, editor-action listener and lifecycle observer. Pressing the
 * keyboard's search action hides the soft keyboard and passes the trimmed text to the registered
 * SearchListener. The clear button empties the field, and cancel invokes the stored callback. The
 * watcher that toggles the clear button is attached only when an observed lifecycle reaches
 * ON_CREATE, and is removed at ON_DESTROY, so the bar has to be registered as an observer of its
 * host's lifecycle.
 */
package com.dormevan.ui.view

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageButton
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.dormevan.common.util.KeyboardUtils
import com.dormevan.ui.R

class SearchToolBar(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs) , LifecycleObserver, TextWatcher, TextView.OnEditorActionListener{

    private var searchListener: SearchListener? = null
    private var onCancelClickListener : (() -> Unit)? = null

    init {
        val rootView = LayoutInflater.from(context).inflate(R.layout.view_search_tool_bar, this, true)
        rootView.findViewById<DormeVanEditText>(R.id.et_search)?.setOnEditorActionListener(this)
        rootView.findViewById<AppCompatImageButton>(R.id.ib_clear)?.setOnClickListener { clearSearchText(rootView, it) }
        rootView.findViewById<GradientColorTextView>(R.id.tv_cancel)?.setOnClickListener { onCancelClicked(this, it) }
    }

    /**
     * Setting null empties the field, which fires afterTextChanged and hides the clear button once
     * the watcher is attached.
     */
    private fun clearSearchText(rootView: View, it: View) {
        rootView.findViewById<DormeVanEditText>(R.id.et_search)?.setText(null)
    }

    private fun onCancelClicked(searchToolBar: SearchToolBar, it: View) {
        searchToolBar.onCancelClickListener?.invoke()
    }

    interface SearchListener{
        fun onSearch(searchKey:String)
    }

    override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
    }

    override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
    }

    /**
     * The text is trimmed before the check, so whitespace-only input also hides the clear button.
     */
    override fun afterTextChanged(s: Editable?) {
        val searchKey = s?.toString()?.trim()
        this.findViewById<AppCompatImageButton>(R.id.ib_clear)?.visibility = if(searchKey.isNullOrEmpty()) View.GONE else View.VISIBLE
    }

    /**
     * Consumes only IME_ACTION_SEARCH; returning false for other actions lets the field handle
     * them normally. Empty text is still passed to the listener.
     */
    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        if(actionId == EditorInfo.IME_ACTION_SEARCH){
            KeyboardUtils.hideSoftInput(this.findViewById<DormeVanEditText>(R.id.et_search))
            val searchKey = this.findViewById<DormeVanEditText>(R.id.et_search).text.toString().trim()
            searchListener?.onSearch(searchKey)
            return true
        }
        return false
    }

    fun setOnSearchListener(listener: SearchListener){
        this.searchListener = listener
    }

    fun setOnCancelClickListener(listener: (() -> Unit)?){
        this.onCancelClickListener = listener
    }

    /**
     * Until this runs, typing does not change the clear button's visibility, because nothing else
     * adds the watcher.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    fun onFatherCreate(){
        this.findViewById<DormeVanEditText>(R.id.et_search)?.addTextChangedListener(this)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onFatherDestroy(){
        this.findViewById<DormeVanEditText>(R.id.et_search)?.removeTextChangedListener(this)
        // Dropping both callbacks stops later clicks or searches from reaching the destroyed host.
        this.onCancelClickListener = null
        this.searchListener = null
    }


}
