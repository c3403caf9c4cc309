/*
 * Builds a popup menu from an inflated layout with shield, report, kiss toggle, comment and share
 * actions. Each tap forwards to the ActionListener and then closes the popup. Callers must call
 * setAnchorView before showAt, which otherwise returns without showing anything; setListener is
 * optional. showAt places the popup to the left of the anchor and centers it vertically on the
 * anchor, using content sizes that are measured once and cached. The back key, delivered through
 * onKey, dismisses the popup.
 */
package com.dormevan.ui.view

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.dormevan.common.Tracker
import com.dormevan.ui.R

class MoreActionsPopup(private val context: Context) : View.OnKeyListener {
    private var contentView: View? = null
    /**
     * Zero means the size has not been measured yet; after the first nonzero measurement, the
     * getters return the cached value.
     */
    private var contentWidth: Int = 0
    private var contentHeight: Int =0
    private var anchorView :View? = null
    private var popupWindow: PopupWindow? = null
    /**
     * While null, taps only dismiss the popup.
     */
    private var listener: ActionListener?= null

    init {
        val popupView: View = View.inflate(context, R.layout.view_discover_item_load_more,null)
        popupView.findViewById<AppCompatTextView>(R.id.tv_shielded).apply {
            setOnClickListener {
                listener?.onShieldClicked()
                popupWindow?.dismiss()
            }
        }

        popupView.findViewById<AppCompatTextView>(R.id.tv_report).apply {
            setOnClickListener {
                listener?.onReportClicked()
                popupWindow?.dismiss()
            }
        }

        popupView.findViewById<AppCompatCheckBox>(R.id.cb_kiss).apply {
            setOnClickListener {
                // isChecked is read inside the click listener, so it is the state after the tap
                // toggled the box.
                listener?.onKissChecked(isChecked)
                popupWindow?.dismiss()
            }
        }

        popupView.findViewById<AppCompatTextView>(R.id.tv_comment).apply {
            setOnClickListener {
                listener?.onCommentClicked()
                popupWindow?.dismiss()
            }
        }

        popupView.findViewById<AppCompatTextView>(R.id.tv_share).apply {
            setOnClickListener {
                listener?.onShareClicked()
                popupWindow?.dismiss()
            }
        }

        contentView = popupView

        // This listener only receives key events because the popup below is focusable.
        contentView?.setOnKeyListener(this)
        popupWindow =  PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
        popupWindow?.isOutsideTouchable = true
        popupWindow?.isFocusable = true
        // The background is applied only when the drawable resolves.
        val drawable: Drawable? = context.resources?.getDrawable(R.drawable.shape_4c4c4c_radius_18dp,null)
        if (drawable != null) {
            popupWindow?.setBackgroundDrawable(drawable)
        }
        popupWindow?.setOnDismissListener {

        }
        popupWindow?.animationStyle = R.style.AnimRight
    }

    /**
     * UNSPECIFIED specs let the content report its natural size. If the measured height is 0, it
     * stays uncached and the next call measures again.
     */
    private fun getContentHeight() :Int {
        if(contentHeight == 0){
            val w: Int = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
            val h: Int = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
            //测量
            contentView?.measure(w, h)
            contentHeight = contentView?.measuredHeight?: 0
        }
        return contentHeight
    }

    private fun getContentWidth() :Int {
        if(contentWidth == 0){
            val w: Int = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
            val h: Int = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
            //测量
            contentView?.measure(w, h)
            contentWidth = contentView?.measuredWidth ?:0
        }
        return contentWidth
    }

    /**
     * The comment row and its divider iv_line_4 are always shown or hidden together.
     */
    private fun setCommentVisible(visible: Boolean){
        contentView?.findViewById<AppCompatTextView>(R.id.tv_comment)?.visibility = if(visible) View.VISIBLE else View.GONE
        contentView?.findViewById<AppCompatImageView>(R.id.iv_line_4)?.visibility = if(!visible) View.GONE else View.VISIBLE
    }

    fun setAnchorView(magicTabLayout: View) {
        anchorView = magicTabLayout
    }

    fun dismissIfShowing(){
      if (popupWindow?.isShowing == true){
          popupWindow?.dismiss()
      }
    }

    /**
     * The back key is always consumed, even when the popup is not showing. All other keys pass
     * through.
     */
    override fun onKey(v: View?, keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            dismissIfShowing()
            return true
        }

      return false
    }

    fun setListener(listener: ActionListener) {
        this.listener = listener
    }

    /**
     * With the defaults, the kiss box is unchecked and the comment row is hidden.
     */
    fun showAt(kissChecked: Boolean = false,commentVisible: Boolean=false) {
        if(anchorView == null) return

        setCommentVisible(commentVisible)

        contentView?.findViewById<AppCompatCheckBox>(R.id.cb_kiss)?.isChecked = kissChecked

        val location = intArrayOf(0,0)
        anchorView?.getLocationInWindow(location)
        Tracker.instance.logEvent(TAG,"location[0] = ${location[0]}   location[1] = ${location[1]}   magicTabLayout.height = ${anchorView!!.height}   mPopupWindow = ${popupWindow}")
        val contentViewHeight = getContentHeight()
        val parentViewHeight = anchorView?.measuredHeight?: 0
        // Vertical shift that centers the popup on the anchor
        val keyHeight = (contentViewHeight-parentViewHeight) /2
        Tracker.instance.logEvent(TAG,"getContentViewWidth() = ${getContentWidth()}  contentViewHeight = $contentViewHeight  parentViewHeight = $parentViewHeight  offsetHeight = $keyHeight")

        // With NO_GRAVITY, x and y are offsets from the window's top-left corner. With anchor x
        // 900 and content width 300, x = 600, so the popup's right edge meets the anchor's left
        // edge. y = anchor top minus keyHeight aligns the two vertical centers.
        popupWindow?.showAtLocation(anchorView,
            Gravity.NO_GRAVITY,
            (location[0]-getContentWidth()),
            (location[1]-keyHeight))
    }

    /**
     * Each callback runs from a click listener just before the popup dismisses.
     */
    interface ActionListener{
        fun onKissChecked(isChecked: Boolean)
        fun onCommentClicked()
        fun onShareClicked()
        fun onReportClicked()
        fun onShieldClicked()
    }

    companion object{
        /**
         * Passed as the first argument of every Tracker.logEvent call in showAt.
         */
        private val TAG = MoreActionsPopup::class.java.simpleName
    }
}
