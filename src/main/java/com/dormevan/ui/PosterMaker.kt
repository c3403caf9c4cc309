/*
 * A ScrollView that inflates the poster layout as its single child. It logs that child's width and
 * height on each measure pass and holds a cache-directory path for a share image.
 */
package com.dormevan.ui

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ScrollView
import com.dormevan.common.Tracker
import java.io.File

class PosterMaker @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ScrollView(context, attrs) {

    /**
     * Resolves to <cacheDir>/Share/class_report.png via the application context; only the path is
     * built, no file or directory is created here.
     */
    private val shareFile = File(context.run {
        String.format("%s/Share/%s", applicationContext.cacheDir,"class_report.png")
    })

    /**
     * Inflated with attachToRoot false, then added as the scroll view's only child.
     */
    private val posterView =
        LayoutInflater.from(context).inflate(R.layout.view_poster, this, false).also { addView(it) }


    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Width and height come from the last layout pass, so the first measure logs 0 for both.
        Tracker.logEvent("BingoTalkShareUtil", "v11.width = ${posterView.width}  v11.height = ${posterView.height} ")
    }

    companion object {
    }
}
