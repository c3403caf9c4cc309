/*
 * Shows a splash ad image with a countdown that updates once per second, and tells a listener when
 * the splash ends or the ad is tapped. showSplash loads the image, fades it in and starts an
 * AdCountDownTimer. Each tick stores the time left in countDownMillis. When this view is
 * registered as a lifecycle observer, pause cancels the timer and resume restarts it from that
 * remainder. A non-null countDownTimer marks a countdown as pending: skip and finish set it to
 * null, while pause keeps it.
 */
package com.dormevan.ui.view

import android.content.Context
import android.os.CountDownTimer
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AlphaAnimation
import androidx.annotation.IdRes
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.dormevan.ui.R
import com.dormevan.ui.util.ImageLoader2

class SplashAdView constructor(context: Context, attrs: AttributeSet?) :
    ConstraintLayout(context, attrs), LifecycleObserver {

    /**
     * Time left in milliseconds. showSplash sets it from seconds, and every tick overwrites it so
     * a resume continues from where the pause stopped.
     */
    private var countDownMillis = 5 * 1000L
    private var adUrl: String? = null

    interface OnSplashShowCompleteListener {
        fun onSplashFinished()
        fun onAdClicked(adUrl: String)
    }

    inner class AdCountDownTimer(millisInFuture: Long) :
        CountDownTimer(millisInFuture, 1000) {
        override fun onFinish() {
            // The field is cleared before the listener is notified, so a later ON_RESUME sees no
            // pending countdown.
            countDownTimer = null
            listener?.onSplashFinished()
        }

        override fun onTick(millisUntilFinished: Long) {
            countDownMillis = millisUntilFinished
            // Integer division truncates, so 1 is added to round up: 4200 ms left shows "5s" and
            // 900 ms shows "1s".
            val secondsRemaining = (millisUntilFinished / 1000).toInt() + 1
            findCachedView<AppCompatTextView>(R.id.tv_count_down)?.text =
                String.format("%s%s", secondsRemaining, "s")
        }
    }

    private var listener: OnSplashShowCompleteListener? = null

    private val viewCache: MutableMap<Int, View> = mutableMapOf()
    private var countDownTimer: AdCountDownTimer? = null

    @Suppress("UNCHECKED_CAST")
    fun <T : View> findCachedView(@IdRes id: Int): T? = viewCache.getOrPut(id) {
        findViewById(id) ?: return null
    } as? T

    init {
        LayoutInflater.from(context).inflate(R.layout.view_splash_ad, this, true)
        findCachedView<AppCompatTextView>(R.id.tv_skip)?.setOnClickListener {
            // Skipping cancels the timer and sets it to null, so a later resume does not restart
            // the countdown.
            countDownTimer?.cancel()
            countDownTimer = null
            listener?.onSplashFinished()
        }
        findCachedView<AppCompatImageView>(R.id.iv_ad_cover)?.setOnClickListener {
            // Taps on the image are ignored until showSplash has supplied a non-null adUrl.
            adUrl?.let {
                listener?.onAdClicked(it)
            }
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun onParentPause() {
        // The timer is cancelled but the reference is kept, so onParentResume can tell that a
        // countdown is pending.
        countDownTimer?.cancel()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onParentResume() {
        // A null timer means no countdown is pending (not started, skipped or finished), so
        // resuming must not start one.
        if (countDownTimer != null) {
            startCountDown(countDownMillis)
        }
    }

    fun showSplash(url: String?, time: Long, adUrl: String?) {
        // With no image URL there is nothing to show: the splash finishes at once and no timer
        // starts.
        if (url.isNullOrEmpty()) {
            listener?.onSplashFinished()
            return
        }

        findCachedView<FitsSystemWindowsConstraintLayout>(R.id.cl_time)?.apply {
            visibility = View.VISIBLE
        }

        val alphaAnimation = AlphaAnimation(0f, 1f).apply {
            duration = 500
        }

        findCachedView<AppCompatImageView>(R.id.iv_ad_cover)!!.apply {
            startAnimation(alphaAnimation)
            ImageLoader2.loadSizedCover(this, url)
        }
        // time is in seconds: 3 becomes 3000 ms.
        countDownMillis = time * 1000
        this.adUrl = adUrl
        startCountDown(countDownMillis)
    }

    fun setOnSplashShowCompleteListener(listener: OnSplashShowCompleteListener) {
        this.listener = listener
    }

    private fun startCountDown(millisInFuture: Long) {
        // Any earlier timer is cancelled first so that only one countdown runs, even when resume
        // calls this again.
        countDownTimer?.cancel()
        countDownTimer = null
        countDownTimer = AdCountDownTimer(millisInFuture)
        countDownTimer?.start()
    }

}
