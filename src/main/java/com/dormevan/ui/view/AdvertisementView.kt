/*
 * Shows an ad that starts hidden and whose cover image wobbles at intervals once it is visible.
 * showAd loads the image, stores the click URL and sets VISIBLE, which makes onVisibilityChanged
 * start a timer. Leaving VISIBLE, tapping the close button or detaching from the window clears
 * that timer. A click on the view passes the stored URL, which may be null, to the listener.
 */
package com.dormevan.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.RotateAnimation
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.dormevan.ui.R
import com.dormevan.ui.util.ImageLoader2
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.Observable
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import java.util.concurrent.TimeUnit

class AdvertisementView(context: Context, attributeSet: AttributeSet?) :
    ConstraintLayout(context, attributeSet) {

    private var disposables = CompositeDisposable()
    private var clickUrl: String? = null
    private var clickListener: AdClickListener? = null
    private var imageUrl: String? = null

    init {
        LayoutInflater.from(context)
            .inflate(R.layout.view_ad, this, true)
        findViewById<AppCompatImageView>(R.id.iv_close)?.setOnClickListener { setVisibility(View.GONE) }
        setVisibility(View.GONE)
        setOnClickListener { clickListener?.onAdClick(clickUrl) }
    }

    private fun shakeCover() {
        // Rotates from -3 to 3 degrees around the image centre. Each pass takes 50 ms, and 10
        // repeats give 11 passes, about 550 ms of wobble.
        val rotateAnimation =
            RotateAnimation(
                -3f, 3f, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF,
                0.5f
            )
        rotateAnimation.duration = 50
        rotateAnimation.repeatCount = 10
        findViewById<AppCompatImageView>(R.id.iv_ad_cover).startAnimation(rotateAnimation)
    }

    private fun clearSubscriptions() {
        // clear disposes the running timers but, unlike dispose, leaves the container usable for
        // the next subscription.
        disposables.clear()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        clearSubscriptions()
    }

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        when (visibility) {
            // The first tick comes 5 seconds after the view becomes visible. Ticks are moved to
            // the main thread because the animation touches views, and errors are only printed.
            View.VISIBLE -> {
                // shake the cover every 5 seconds while visible
                Observable.interval(5, TimeUnit.SECONDS)
                    .take(Long.MAX_VALUE)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeBy({ it.printStackTrace() }, onNext = { shakeCover() }).addTo(disposables)
            }
            else -> {
                clearSubscriptions()
            }
        }
    }

    fun showAd(imageUrl: String?, clickUrl: String?) {
        this.imageUrl = imageUrl
        this.clickUrl = clickUrl
        ImageLoader2.loadCover(findViewById(R.id.iv_ad_cover), imageUrl)
        // Stops the previous wobble timer before the new ad is shown.
        clearSubscriptions()
        visibility = View.VISIBLE
    }


    fun setOnAdvertisementClickListener(listener: AdClickListener) {
        clickListener = listener
    }

    interface AdClickListener {
        fun onAdClick(url: String?)
    }

}
