/*
 * Slides this layout vertically by its own measured height over 200 ms. conceal moves it from rest
 * up by one height, and reveal moves it from there back to 0. Both go through post, so the height
 * is read when the queued runnable runs, not at call time. Each animation sets the view visible
 * when it starts, and nothing here hides it, so a concealed layout stays visible but offset above
 * its place.
 */
package com.dormevan.ui.view

import android.animation.Animator
import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout

class ConcealableConstraintLayout(context: Context, attributeSet: AttributeSet?) :
    ConstraintLayout(context, attributeSet) {

    /**
     * Negative translationY moves upward; e.g. a 120 px tall layout ends at -120.
     */
    private fun animateConceal(b: ConcealableConstraintLayout) {
        ObjectAnimator.ofFloat(b, "translationY", 0f, -b.measuredHeight.toFloat()).apply {
            duration = 200
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationRepeat(animation: Animator?) {

                }

                override fun onAnimationEnd(animation: Animator?) {

                }

                override fun onAnimationCancel(animation: Animator?) {

                }

                override fun onAnimationStart(animation: Animator?) {
                    b.visibility = View.VISIBLE
                }
            })
            start()
        }
    }

    private fun animateReveal(b: ConcealableConstraintLayout) {
        // Starts at minus one height whatever the current offset is, so calling reveal without a
        // prior conceal makes the layout jump up and then slide down.
        ObjectAnimator.ofFloat(b, "translationY", -b.measuredHeight.toFloat(), 0f).apply {
            duration = 200
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationRepeat(animation: Animator?) {

                }

                override fun onAnimationEnd(animation: Animator?) {

                }

                override fun onAnimationCancel(animation: Animator?) {

                }

                override fun onAnimationStart(animation: Animator?) {
                    b.visibility = View.VISIBLE
                }
            })
            start()
        }
    }

    fun conceal() {
        post {
            animateConceal(this)
        }
    }

    fun reveal() {
        post {
            animateReveal(this)
        }
    }
}
