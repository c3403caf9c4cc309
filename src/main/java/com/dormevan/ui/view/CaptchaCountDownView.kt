/*
 * A text button for requesting a verification code. A tap only invokes the caller's listener, and
 * the countdown begins when startCountDown is called. The view then disables itself and counts
 * seconds down with an RxJava interval observed on the main thread. Every way out of the countdown
 * (completion, error, detach and lifecycle create) goes through resetView, which stops the timer
 * and restores the enabled idle label. onDraw paints the text itself with a horizontal gradient
 * chosen by isEnabled, so the idle and counting states look different.
 */
package com.dormevan.ui.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Rect
import android.graphics.Shader
import android.util.AttributeSet
import android.view.Gravity
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.dormevan.common.Tracker
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.Observable
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import java.util.concurrent.TimeUnit

class CaptchaCountDownView(context: Context, attrs: AttributeSet?) : AppCompatTextView(context, attrs),
    LifecycleObserver {
    /**
     * The click handler passes this view to the listener, so the listener can call startCountDown
     * on it.
     */
    private var clickListener: ((CaptchaCountDownView) -> Unit)? = null

    fun setOnGetCaptchaClickListener(listener: (view: CaptchaCountDownView) -> Unit) {
        clickListener = listener
    }

    /**
     * Holds only the current countdown subscription. clear() disposes it but, unlike dispose(),
     * leaves the container usable, so a later startCountDown still works.
     */
    private val disposables = CompositeDisposable()

    init {
        resetView()
        gravity = Gravity.CENTER
        // Disabled views do not dispatch clicks, so once startCountDown disables the view, taps
        // are ignored until resetView enables it again.
        setOnClickListener { view ->
            clickListener?.invoke(this)
        }
    }

    /**
     * The single exit from any countdown state: it stops the timer, enables clicks again and
     * restores the idle label.
     */
    private fun resetView() {
        disposables.clear()
        isEnabled = true
        text = "获取验证码"
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    private fun onFatherCreate() {
        resetView()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    private fun onFatherDestroy() {
        disposables.clear()
    }

    /**
     * Clearing first drops any countdown already running, so two timers never write the text at
     * once. With COUNT_DOWN_MAX at 120, the label shows 120 at once and the first tick, one second
     * later, shows 119. After 121 ticks, take completes and onComplete calls resetView.
     */
    fun startCountDown() {
        disposables.clear()
        isEnabled = false
        text = String.format("%s秒", COUNT_DOWN_MAX)
        Observable.interval(1, TimeUnit.SECONDS).take(COUNT_DOWN_MAX + 1)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(onError = {
                it.printStackTrace()
                resetView()
            }, onComplete = {
                resetView()
            }, onNext = {
                text = String.format("%s秒", COUNT_DOWN_MAX - it - 1)
            }).addTo(disposables)
    }

    /**
     * Resetting on detach stops the countdown from setting text on a view that is off screen.
     */
    override fun onDetachedFromWindow() {
        resetView()
        super.onDetachedFromWindow()
    }

    private val textBounds = Rect()

    companion object {
        // Countdown length in seconds, also used to work out the take count.
        private const val COUNT_DOWN_MAX = 120L
        private val colorsNormal = intArrayOf(Color.parseColor("#9B9B9B"), Color.parseColor("#9B9B9B"))
        private val colorsActive = intArrayOf(Color.parseColor("#FC43D7"), Color.parseColor("#7301FF"))
    }

    // The text is drawn with a horizontal gradient shader instead of the default text rendering
    override fun onDraw(canvas: Canvas) {
        Tracker.instance.logError("CaptchaCountDownView", "onDraw isEnabled = ${isEnabled}")
        // Enabled uses the active color pair and the disabled counting state uses the grey pair.
        // getTextBounds fills textBounds, which the centering below depends on.
        if (isEnabled) {
            paint?:return

            text.toString().apply {
                paint.getTextBounds(this, 0, length, textBounds)
            }.let {
                LinearGradient(
                    0f,
                    0f,
                    measuredWidth.toFloat(),
                    0f,
                    colorsActive,
                    null,
                    Shader.TileMode.REPEAT
                )
            }.let {
                paint.shader = it
            }
        } else {
            paint?:return

            text.toString().apply {
                paint.getTextBounds(this, 0, length, textBounds)
            }.let {
                LinearGradient(
                    0f,
                    0f,
                    measuredWidth.toFloat(),
                    0f,
                    colorsNormal,
                    null,
                    Shader.TileMode.REPEAT
                )
            }.let {
                paint.shader = it
            }
        }

        val content = text.toString()

        // Centers the measured text box. For a 200 by 40 view and 80 by 30 text bounds, x is 100 -
        // 40 = 60, and y, the baseline, is 20 + 15 = 35.
        val x = measuredWidth / 2 - textBounds.width() / 2f
        val y = measuredHeight / 2 + textBounds.height() / 2f

        canvas.drawText(content, x, y, paint)
    }
}
