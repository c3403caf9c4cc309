/*
 * Bottom sheet with up to four share buttons and a close button. Each share button calls its own
 * listener method with the dialog and then dismisses it. Button 3 is always wired. Buttons 1 and 2
 * are shown or hidden together by one flag, and button 4 by another. Hidden buttons get no click
 * handler.
 */
package com.dormevan.ui.dialog

import android.content.Context
import android.view.View
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageButton
import com.dormevan.ui.R

class ShareDialog(context: Context, private val listener: ShareListener?,showShare12: Boolean,showShare4: Boolean) :
    BottomDialog(context) {

    init {

        findViewById<AppCompatImageButton>(R.id.ib_close)?.setOnClickListener {
            dismiss()
        }

        // Both buttons are shown and wired together. When the flag is false both are GONE and take
        // no layout space.
        if (showShare12){
            findViewById<AppCompatButton>(R.id.btn_share_1)?.visibility = View.VISIBLE
            findViewById<AppCompatButton>(R.id.btn_share_2)?.visibility = View.VISIBLE

            findViewById<AppCompatButton>(R.id.btn_share_1)?.setOnClickListener {
                // The listener runs before dismiss, so it receives the dialog while it is still
                // showing.
                listener?.onShare1(this)
                dismiss()
            }
            findViewById<AppCompatButton>(R.id.btn_share_2)?.setOnClickListener {
                listener?.onShare2(this)
                dismiss()
            }
        }else{
            findViewById<AppCompatButton>(R.id.btn_share_1)?.visibility = View.GONE
            findViewById<AppCompatButton>(R.id.btn_share_2)?.visibility = View.GONE
        }
        // No flag governs this button, so its visibility is whatever the layout sets.
        findViewById<AppCompatButton>(R.id.btn_share_3)?.setOnClickListener {
            listener?.onShare3(this)
            dismiss()
        }

        if (showShare4){
            findViewById<AppCompatButton>(R.id.btn_share_4)?.visibility = View.VISIBLE
            findViewById<AppCompatButton>(R.id.btn_share_4)?.setOnClickListener {
                listener?.onShare4(this)
                dismiss()
            }
        }else{
            findViewById<AppCompatButton>(R.id.btn_share_4)?.visibility = View.GONE
        }



    }

    override fun createContentView(context: Context): View {
        return View.inflate(getContext().applicationContext, R.layout.dialog_bottom_share, null)
    }

    class Builder(private val context: Context) {

        private var listener: ShareListener? = null
        /**
         * Both flags default to false, so a builder with no setter calls yields a dialog where
         * only button 3 has a handler.
         */
        private var showShare12: Boolean = false
        private var showShare4: Boolean = false

        fun setShowShare4(show: Boolean): Builder {
            showShare4 = show
            return this
        }

        fun setShowShare12(show: Boolean): Builder {
            showShare12 = show
            return this
        }

        fun setListener(listener: ShareListener): Builder {
            this.listener = listener
            return this
        }

        fun build(): ShareDialog {
            return ShareDialog(context, listener,showShare12,showShare4)
        }

    }

    interface ShareListener {

        /**
         * One callback per button. The dialog dismisses itself after each, so an implementation
         * does not need to.
         */
        fun onShare1(dialog: ShareDialog)

        fun onShare2(dialog: ShareDialog)

        fun onShare3(dialog: ShareDialog)

        fun onShare4(dialog: ShareDialog)

    }


}
