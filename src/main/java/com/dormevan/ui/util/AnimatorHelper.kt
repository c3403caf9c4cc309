package com.dormevan.ui.util

import android.animation.ObjectAnimator
import android.animation.TimeInterpolator
import android.view.View
import android.view.animation.LinearInterpolator

/**
 * 属性动画辅助工具，提供常用属性的 ObjectAnimator 快速创建
 *
 * 所有动画均使用线性插值。
 * 如需指定插值器，可在外部对返回的 Animator 调用 setInterpolator。
 */
object AnimatorHelper {

    /**
     * 透明度动画
     *
     * @param view 目标 View
     * @param from 起始透明度 (0.0 ~ 1.0)
     * @param to 结束透明度
     * @param duration 动画时长（毫秒）
     * @param startDelay 开始延迟（毫秒）
     */
    fun alphaAnimator(
        view: View,
        from: Float,
        to: Float,
        duration: Long,
        startDelay: Long = 0
    ): ObjectAnimator {
        // "alpha" is resolved by name through reflection on the view's setAlpha.
        return ObjectAnimator.ofFloat(view, "alpha", from, to).apply {
            interpolator = LinearInterpolator()
            this.duration = duration
            this.startDelay = startDelay
        }
    }

    /**
     * 旋转角度动画
     *
     * @param view 目标 View
     * @param duration 动画时长（毫秒）
     * @param startDelay 开始延迟（毫秒）
     * @param values 关键帧角度值（单位：度）；只有一个值时从当前角度旋转到该值
     */
    fun rotationAnimator(
        view: View,
        duration: Long,
        startDelay: Long,
        vararg values: Float
    ): ObjectAnimator {
        // With a single value, the start angle is read from the view when the animation starts.
        return ObjectAnimator.ofFloat(view, "rotation", *values).apply {
            this.duration = duration
            this.startDelay = startDelay
            // The identity function gives the same linear timing as LinearInterpolator.
            interpolator = TimeInterpolator { input -> input }
        }
    }

    /**
     * 属性动画
     *
     * @param view 目标 View
     * @param propertyName View 的属性名（如 "translationX","translationY"）
     * @param from 起始值
     * @param to 结束值
     * @param duration 动画时长（毫秒）
     * @param startDelay 开始延迟（毫秒）
     */
    fun floatAnimator(
        view: View,
        propertyName: String,
        from: Float,
        to: Float,
        duration: Long,
        startDelay: Long
    ): ObjectAnimator {
        // propertyName must match a float setter on the view, for example "translationX" calls
        // setTranslationX; the name is not checked here.
        return ObjectAnimator.ofFloat(view, propertyName, from, to).apply {
            this.duration = duration
            interpolator = LinearInterpolator()
            this.startDelay = startDelay
        }
    }

    /**
     * 水平移动
     */
    fun translationXAnimator(
        view: View,
        fromX: Float,
        duration: Long,
        toX: Float,
        startDelay: Long
    ): ObjectAnimator {
        // Note the parameter order: duration comes before toX, unlike the other helpers, so
        // positional callers must pass arguments in that order.
        return ObjectAnimator.ofFloat(view, "translationX", fromX, toX).apply {
            this.duration = duration
            this.startDelay = startDelay
            this.interpolator = LinearInterpolator()
        }
    }

    /**
     * 垂直移动
     *
     * @param view 目标 View
     * @param fromY 起始垂直位置
     * @param toY 结束垂直位置
     * @param duration 动画时长（毫秒）
     * @param startDelay 开始延迟（毫秒）
     */
    fun translationYAnimator(
        view: View,
        fromY: Float,
        toY: Float,
        duration: Long,
        startDelay: Long
    ): ObjectAnimator {
        return ObjectAnimator.ofFloat(view, "translationY", fromY, toY).apply {
            interpolator = LinearInterpolator()
            this.startDelay = startDelay
            this.duration = duration
        }
    }
}
