/*
 * A number stepper: an inflated layout with a minus button, a plus button and an editable count
 * field. Button clicks step the count up or down, and a text watcher clamps typed values. Both
 * bounds live in the companion object, so every CounterView shares them, and calling setMinCount
 * or setMaxCount on one instance changes the limits for all of them. The text watcher is attached
 * only while the view is in a window, so text set before attachment is not clamped.
 */
package com.dormevan.ui.view

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageButton
import androidx.constraintlayout.widget.ConstraintLayout
import com.dormevan.common.ToastUtils
import com.dormevan.ui.R

class CounterView(context: Context,attrs: AttributeSet?):ConstraintLayout(context, attrs), View.OnClickListener, TextWatcher  {

    companion object {
        private var maxCount:Int = 99
        private var minCount:Int = 5
    }

    init {
        initViews(context)
    }

    private fun initViews(context: Context) {
        LayoutInflater.from(context).inflate(R.layout.view_counter, this, true)
        findViewById<AppCompatImageButton>(R.id.ib_reduce).setOnClickListener(this)
        findViewById<AppCompatImageButton>(R.id.ib_add).setOnClickListener(this)
        // The field starts at "0" whatever minCount is; the watcher is not attached yet, so this
        // setText triggers no clamping.
        findViewById<AppCompatEditText>(R.id.et_count)?.setText("0")
        findViewById<AppCompatEditText>(R.id.et_count)?.hint = "0"
    }


    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        findViewById<AppCompatEditText>(R.id.et_count)?.addTextChangedListener(this)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        findViewById<AppCompatEditText>(R.id.et_count)?.removeTextChangedListener(this)
    }

    fun setCount(count:Int){
        findViewById<AppCompatEditText>(R.id.et_count)?.setText(count.toString())
    }

    /**
     * Parses the field. Empty or non-numeric text, or a number beyond Int range, makes toInt
     * throw, and the method then returns 0.
     */
    fun getCount():Int{
        var count = 0
        try {
           count =  findViewById<AppCompatEditText>(R.id.et_count)?.text.toString().toInt()
        }catch (e:Exception){
        }
        return count
    }

    fun setMinCount(min:Int){
        minCount = min
    }

    fun setMaxCount(count:Int){
        // A negative maximum becomes 0. A current count above the new maximum is cut down to it
        // with the cursor at the end; for example, count 120 with setMaxCount(99) leaves "99" with
        // the cursor at 2.
        maxCount = if (count < 0) 0 else count
        if (getCount() > maxCount){
            val max = maxCount.toString()
            findViewById<AppCompatEditText>(R.id.et_count)?.setText(max)
            findViewById<AppCompatEditText>(R.id.et_count)?.setSelection(max.length)
        }
    }

    override fun onClick(v: View?) {
        findViewById<AppCompatEditText>(R.id.et_count)?.clearFocus()
        when(v){
            findViewById<AppCompatImageButton>(R.id.ib_reduce) -> {
                // With minCount 5 and count 5, newCount is 4, which is below the minimum, so only
                // a toast is shown and the text stays at 5. The negative branch below runs only
                // when minCount itself is under 0.
                val newCount = getCount() - 1
                if (minCount > newCount){
                    ToastUtils.show(context.applicationContext,"免费观看不能少于5张哦~")
                    return
                }
                if (newCount < 0){
                    findViewById<AppCompatEditText>(R.id.et_count)?.setText("0")
                    return
                }
                findViewById<AppCompatEditText>(R.id.et_count)?.setText(newCount.toString())
            }
            findViewById<AppCompatImageButton>(R.id.ib_add) -> {
                // Stepping up clamps instead of rejecting: at 99 with maxCount 99, newCount is
                // 100, so the field is rewritten to "99".
                val newCount = getCount() + 1
                if (newCount > maxCount){
                    findViewById<AppCompatEditText>(R.id.et_count)?.setText(maxCount.toString())
                    return
                }
                findViewById<AppCompatEditText>(R.id.et_count)?.setText(newCount.toString())
            }
        }
    }

    /**
     * Runs after every edit, including the setText calls made here. Each replacement value lies
     * within 0..maxCount, so the second pass changes nothing and the recursion stops. Typing 150
     * with maxCount 99 becomes "99" with the cursor after the last digit, "-3" becomes "0", and
     * unparsable text reads as 0 and is left as typed.
     */
    override fun afterTextChanged(editable: Editable?) {
        val count = getCount()

        when {
            count < 0 -> {
                findViewById<AppCompatEditText>(R.id.et_count)?.setText("0")
                findViewById<AppCompatEditText>(R.id.et_count)?.setSelection(1)
            }
            count > maxCount -> {
                val max = maxCount.toString()
                findViewById<AppCompatEditText>(R.id.et_count)?.setText(max)
                findViewById<AppCompatEditText>(R.id.et_count)?.setSelection(max.length)
            }
        }
    }

    override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
    }
}
