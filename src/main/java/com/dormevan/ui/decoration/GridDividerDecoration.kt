/*
 * Adds gaps between grid items and paints those gaps white. getItemOffsets reserves a full bottom
 * gap and half a side gap for each item, and isLastColumn picks which side gets it. onDraw then
 * fills strips along every visible child's bottom and right edges. The strip width is 6dp,
 * converted to pixels once in the constructor. The orientation passed in decides how the last
 * column is detected.
 */
package com.dormevan.ui.decoration

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

class GridDividerDecoration(context: Context, private val orientation: Int) : RecyclerView.ItemDecoration() {

    /**
     * Whole pixels, used for both the offsets and the painted strips; at density 2.0 it is (6 × 2
     * + 0.5) → 12.
     */
    private val spacing = dpToPx(context, 6f)
    private val dividerPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { //实例化一个画笔并设置抗锯齿
        color = Color.parseColor("#FFFFFF")
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        c.save()
        //遍历所有子View并绘制右边和底部的分割线
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            drawBottomDivider(c, child)
            drawRightDivider(c, child)
        }
        c.restore()
    }

    private fun drawBottomDivider(c: Canvas, child: View) {
        //绘制子View下面的分割线
        val dividerTop = child.bottom.toFloat()
        val dividerBottom = dividerTop + spacing
        c.drawRect(
            child.left.toFloat(), dividerTop, child.right.toFloat(), dividerBottom, dividerPaint
        )
    }

    private fun drawRightDivider(c: Canvas, child: View) {
        //绘制子View右边的分割线
        val dividerLeft = child.right.toFloat()
        val dividerRight = dividerLeft + spacing
        // The strip runs a further spacing below the child's bottom, so it also fills the corner
        // where the bottom and right strips meet.
        c.drawRect(
            dividerLeft, child.top.toFloat(), dividerRight, child.bottom.toFloat() + spacing, dividerPaint
        )
    }

    /**
     * The layout manager must be a GridLayoutManager, because getItemOffsets passes null for any
     * other kind.
     */
    private fun isLastColumn(manager: GridLayoutManager?, itemCount: Int, position: Int): Boolean {
        //判断当前item是否位于GridLayoutManager的最后一列
        val spanSizeLookup = manager!!.spanSizeLookup
        val spanCount = manager.spanCount
        val spanIndex = spanSizeLookup.getSpanIndex(position, spanCount)
        val spanSize = spanSizeLookup.getSpanSize(position)

        return if (orientation == GridLayoutManager.VERTICAL) {
            // The item's span ends on the last span; with spanCount 3, span index 2 and span size
            // 1 give 2 + 1 == 3.
            spanIndex + spanSize  == spanCount
        } else {
            (itemCount - position) / spanCount.toFloat() <= 1  //水平滚动最右
        }
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        //设置item的偏移量（分割线）
        val manager = parent.layoutManager as? GridLayoutManager
        val itemCount = parent.adapter?.itemCount ?: 0
        // The position falls back to 0 when the view's layout params are not RecyclerView's.
        val pos = (view.layoutParams as? RecyclerView.LayoutParams)?.viewLayoutPosition ?: 0
        val lastColumn = isLastColumn(manager, itemCount, pos)
        // With spacing 12, a last-column item gets 6 on the left and 0 on the right, and every
        // other item gets 0 on the left and 6 on the right; every item gets 12 at the bottom.
        val start = if (lastColumn) spacing / 2 else 0  //左边间距
        val end = if (lastColumn) 0 else spacing / 2    //右边间距
        outRect.set(start, 0, end, spacing) //表示item的左、上、右、下的偏移量
    }

    companion object {
        /**
         * dp转成像素
         */
        fun dpToPx(context: Context, dp: Float): Int {
            val density = context.resources.displayMetrics.density
            // Adding 0.5 before the Int conversion rounds to the nearest pixel instead of
            // truncating.
            return (dp * density + 0.5f).toInt()
        }
    }
}
