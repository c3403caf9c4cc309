/*
 * Turns raw touches on this layout into three callbacks: a single tap reported 300 ms after
 * release, a long press after a 1000 ms hold, and a fast double tap that also floats a star image
 * up from the touch point. Press and release times feed a main-looper Handler that schedules and
 * cancels the pending tap and hold runnables. A second quick tap or a drag beyond 20 px therefore
 * drops whatever is still pending. The star drawable comes from a layout attribute, with a
 * built-in image as fallback.
 */
package com.dormevan.ui.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.content.Context
import android.graphics.Point
import android.graphics.drawable.Drawable
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.dormevan.ui.R
import com.dormevan.ui.util.AnimatorHelper
import kotlin.math.sqrt
import kotlin.random.Random

class GestureView(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs) {

    interface OnGestureClickListener {
        /**
         * 单击事件
         * */
        fun onClickEnd()

        /**
         * 长按事件开始
         * */
        fun onLongPress()

        /**
         * 快速双击事件
         * */
        fun onFastClick()
    }


    private var gestureListener: OnGestureClickListener? = null

    fun setOnGestureClickListener(listener: OnGestureClickListener) {
        gestureListener = listener
    }

    private var fastClickDrawable: Drawable? = null

    init {
        readAttributes(context, attrs)
    }

    /**
     * 用于记录是否发生点击事件
     * */
    private val tapTimes = LongArray(2)

    /**
     * 记录点击的位置
     * */
    private val lastTouchPoint = Point(0, 0)

    /**
     * 计算两点之间的长度
     * */
    private fun distance(a: Point, b: Point): Double {
        var value = 0.0
        try {
            val x = Math.abs(a.x - b.x)
            val y = Math.abs(a.y - b.y)
            value = sqrt((x * x + y * y).toDouble())
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return value
    }


    /**
     * Bound to the main looper so both posted runnables call the listener on the UI thread.
     */
    private val handler = Handler(Looper.getMainLooper())

    private val idleRunnable = Runnable {
        notifyIdle(this@GestureView)
    }

    private val holdRunnable = Runnable {
        notifyHold(this@GestureView)
    }

    private fun notifyIdle(view: GestureView) {
        view.gestureListener?.onClickEnd()
    }

    private fun notifyHold(view: GestureView) {
        view.gestureListener?.onLongPress()
    }

    /**
     * Sizes the star 300x300 and sets its margins so it is centred horizontally on x with its
     * bottom edge on y; a tap at (500, 800) gives a left margin of 350 and a top margin of 500.
     */
    private fun showStarAt(x: Int, y: Int) {
        val starImage = ImageView(context)
        val params = LayoutParams(300, 300)
        params.leftToLeft = LayoutParams.PARENT_ID
        params.topToTop = LayoutParams.PARENT_ID
        params.leftMargin = (x - 150F).toInt()
        params.topMargin = (y - 300F).toInt()
        if (fastClickDrawable == null) {
            starImage.setImageDrawable(resources.getDrawable(R.mipmap.icon_collect_star_checked, null))
        } else {
            starImage.setImageDrawable(fastClickDrawable!!)
        }
        starImage.layoutParams = params
        this.addView(starImage)
        // Every animator is joined with with(), so the set starts them together; any staggering
        // comes from the timing values passed to AnimatorHelper, and the tilt uses a randomly
        // chosen entry of swayAngles.
        val animatorSet = AnimatorSet()
        animatorSet.play(AnimatorHelper.floatAnimator(starImage, "scaleX", 2f, 0.9f, 100L, 0L))
            .with(AnimatorHelper.floatAnimator(starImage, "scaleY", 2f, 0.9f, 100L, 0L))
            .with(AnimatorHelper.rotationAnimator(starImage, 0L, 0L, swayAngles[Random.nextInt(4)]))
            .with(AnimatorHelper.alphaAnimator(starImage, 0F, 1F, 100L, 0L))
            .with(AnimatorHelper.floatAnimator(starImage, "scaleX", 0.9f, 1f, 50L, 150L))
            .with(AnimatorHelper.floatAnimator(starImage, "scaleY", 0.9f, 1f, 50L, 150L))
            .with(AnimatorHelper.translationYAnimator(starImage, 0f, -600f, 800L, 400L))
            .with(AnimatorHelper.alphaAnimator(starImage, 1F, 0F, 300L, 400L))
            .with(AnimatorHelper.floatAnimator(starImage, "scaleX", 1f, 3f, 700L, 400L))
            .with(AnimatorHelper.floatAnimator(starImage, "scaleY", 1f, 3f, 700L, 400L))
        animatorSet.start()
        // The star is removed when the set ends, so each double tap adds only a temporary child.
        animatorSet.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                this@GestureView.removeViewInLayout(starImage)
            }
        })
    }


    override fun onTouchEvent(event: MotionEvent?): Boolean {
        when (event?.action) {
            MotionEvent.ACTION_DOWN -> {
                performClick()
                lastTouchPoint.x = event.x.toInt()
                lastTouchPoint.y = event.y.toInt()
                // tapTimes holds the last two press times, oldest first, and starts zeroed, so the
                // first tap compares against 0 and does not count as a double tap. With presses at
                // 1000 and 1200 ms the gap is 200, within 300, so the second press is a fast
                // click.
                System.arraycopy(tapTimes, 1, tapTimes, 0, tapTimes.size - 1)
                tapTimes[tapTimes.size - 1] = SystemClock.uptimeMillis()
                if (tapTimes[1] - tapTimes[0] <= 300L) {
                    // Cancelling both runnables drops the single tap still pending from the first
                    // release, so a double tap never also reports onClickEnd.
                    handler.removeCallbacks(idleRunnable)
                    handler.removeCallbacks(holdRunnable)
                    gestureListener?.onFastClick()
                    showStarAt(event.x.toInt(), event.y.toInt())
                    // Returning false for ACTION_DOWN means this view is not sent the rest of this
                    // gesture, so no tap or hold is scheduled for it.
                    return false
                }
                // Fires onLongPress unless a release within 1000 ms, a drag or a fast click
                // removes it first.
                handler.postDelayed(holdRunnable, 1000L)
                return true
            }
            MotionEvent.ACTION_MOVE -> {
                val lastTime = Point(event.x.toInt(), event.y.toInt())
                /**
                 * 如果移动距离超过20个像素则认为本次为滑动事件
                 * */
                if (20 < distance(lastTouchPoint, lastTime)) {
                    // A drag cancels both pending callbacks; later events of the gesture still
                    // arrive, but the release only schedules a tap if it lands within 20 px of the
                    // press.
                    handler.removeCallbacks(idleRunnable)
                    handler.removeCallbacks(holdRunnable)
                    return false
                }
                return true
            }
            MotionEvent.ACTION_UP,
            MotionEvent.ACTION_CANCEL -> {
                val lastTime = Point(event.x.toInt(), event.y.toInt())
                // A short release before the long press fires swaps the long press for a single
                // tap, delayed 300 ms so a second tap can still cancel it.
                if (20 > distance(lastTouchPoint, lastTime)) {
                    // tapTimes[1] is this gesture's press time, so a release 1000 ms or more after
                    // it finds the long press already delivered and schedules nothing.
                    if (SystemClock.uptimeMillis() - tapTimes[1] < 1000L) {
                        handler.removeCallbacks(holdRunnable)
                        handler.postDelayed(idleRunnable, 300L)
                    }
                }
            }
        }
        // Up, cancel and any other action also go to the layout's default touch handling.
        return super.onTouchEvent(event)
    }

    override fun performClick(): Boolean {
        return super.performClick()
    }


    private fun readAttributes(context: Context?, attrs: AttributeSet?) {
        context?.run {
            val typedArray = obtainStyledAttributes(attrs, R.styleable.GestureView)
            typedArray?.run {
                // Null when the attribute is absent; showStarAt then falls back to the built-in
                // star image.
                fastClickDrawable = getDrawable(R.styleable.GestureView_gesture_view_fast_click_image)
                recycle()
            }
        }
    }

    companion object {
        private val swayAngles = floatArrayOf(-35F, -25F, 0F, 25F, 35F)
    }

}
