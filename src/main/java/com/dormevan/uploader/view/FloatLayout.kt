/*
 * A draggable floating panel that inflates a log layout and moves itself through WindowManager.
 * The host adds this view to a window and must pass the same layout params through setParams.
 * onTouchEvent writes the new x and y into those params and calls updateViewLayout. setLog puts
 * text into the inflated tv_log view.
 */
package com.dormevan.uploader.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import com.dormevan.uploader.R
import kotlin.math.abs

class FloatLayout
@JvmOverloads
constructor(context: Context, attrs: AttributeSet?= null)
: FrameLayout(context, attrs) {

    private val mWindowManager: WindowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
    private var mTouchStartX = 0f
    private var mTouchStartY = 0f
    // Null until setParams is called, and a qualifying move while it is still null throws from the
    // !! below.
    private var mWmParams: WindowManager.LayoutParams? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.float_littlemonk_layout, this)
    }

    // Returning true for ACTION_DOWN keeps the rest of the gesture's events coming to this view.
    override fun onTouchEvent(event: MotionEvent): Boolean {
        //获取相对屏幕的坐标，即以屏幕左上角为原点
        val x = event.rawX.toInt()
        val y = event.rawY.toInt()
        when(event.action) {
            //捕获手指触摸按下动作
            MotionEvent.ACTION_DOWN -> {
                //获取相对View的坐标，即以此View左上角为原点
                mTouchStartX = event.x
                mTouchStartY = event.y
            }

            //捕获手指触摸移动动作
            MotionEvent.ACTION_MOVE -> {
                //移动中动态设置位置
                val curX = event.x
                val curY = event.y
                // Both axes must move more than 3 px from the down offset, so a purely horizontal
                // or vertical drag leaves the window in place. The new position is the screen
                // point minus the offset: a finger at raw (500, 800) with offset (20, 30) puts the
                // window at (480, 770).
                if (abs(mTouchStartX - curX) > 3f && abs(mTouchStartY - curY)>3f){
                    mWmParams!!.x = (x - mTouchStartX).toInt()
                    mWmParams!!.y = (y - mTouchStartY).toInt()
                    //更新悬浮球控件位置
                    mWindowManager.updateViewLayout(this, mWmParams)
                    return false
                }
            }
        }
        return true
    }
    /**
     * 设置窗口显示参数
     *
     * @param wmParams
     */
    fun setParams(wmParams: WindowManager.LayoutParams?) {
        mWmParams = wmParams
    }
    /**
     * 设置日志text
     *
     * @param text
     */
    fun setLog(text: String?) {
        // Looks up tv_log in the inflated layout. If that view is missing, the text is left unset
        // instead of throwing.
        val textView: TextView? = findViewById<AppCompatTextView>(R.id.tv_log)
        textView?.text = text
    }
}
