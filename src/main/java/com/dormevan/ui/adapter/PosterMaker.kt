/*
 * Renders an inflated layout off-screen into a bitmap. inflatePoster inflates the layout id
 * returned by the callback's getItemType, lets the callback fill it through onBind and stores the
 * view in posterView. makeBitmap then measures, lays out and draws that same stored view.
 * inflatePoster must run first, or makeBitmap finds no view and returns null.
 */
package com.dormevan.ui.adapter

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.LayoutInflater
import android.view.View
import com.dormevan.common.Tracker

class PosterMaker {

    /**
     * Replaced on every inflatePoster call, so makeBitmap always draws the most recently inflated
     * view.
     */
    private var posterView: View? = null

    fun inflatePoster(context: Context, iMakePoster: ItemViewCallback): View {
        posterView = LayoutInflater.from(context).inflate(iMakePoster.getItemType(), null)
        iMakePoster.onBind(posterView!!)
        return posterView!!
    }

    fun makeBitmap(): Bitmap? {
        // Unspecified specs with size 0 set no limit, so the view measures to its own content
        // size.
        val makeMeasureSpecWidth = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        val makeMeasureSpecHeight = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        posterView?.measure(makeMeasureSpecWidth, makeMeasureSpecHeight)
        Tracker.instance.logEvent(TAG, "-------------------------------------------------------------------------------------------------------------------------")
        Tracker.instance.logEvent(TAG, "| view?.width = ${posterView?.width}  view?.height = ${posterView?.height} ")
        Tracker.instance.logEvent(
            TAG, "| view?.layoutParams?.width = ${posterView?.layoutParams?.width}  view?.layoutParams?.height = ${posterView?.layoutParams?.height} "
        )
        Tracker.instance.logEvent(
            TAG, "| view?.measuredWidth = ${posterView?.measuredWidth}  view?.measuredHeight = ${posterView?.measuredHeight} "
        )
        Tracker.instance.logEvent(
            TAG, "| makeMeasureSpecWidth = $makeMeasureSpecWidth  makeMeasureSpecHeight = $makeMeasureSpecHeight"
        )
        Tracker.instance.logEvent(TAG, "-------------------------------------------------------------------------------------------------------------------------")
        // A missing view falls back to 0, which fails the size check below; for example, a
        // measured size of 720x0 also returns null.
        val width = posterView?.measuredWidth ?: 0
        val height = posterView?.measuredHeight ?: 0
        if (width > 0 && height > 0) {
            // Lays the view out at the origin with its measured size so that draw renders it at
            // that size.
            posterView?.layout(0, 0, width, height)
            // ARGB_8888 keeps an alpha channel, so transparent areas of the layout stay
            // transparent in the bitmap.
            val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(bitmap)
            posterView?.draw(canvas)
            return bitmap
        }
        return null
    }

    companion object {
        private val TAG = PosterMaker::class.java.simpleName
    }
}
