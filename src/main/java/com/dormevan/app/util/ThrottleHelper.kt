/*
 * Throttles triggers with one timestamp and one listener shared by all callers; a trigger passes
 * only when more than a second has gone by since the recorded time.
 */
package com.dormevan.app.util

/**
 * 点击节流帮助类
 */
object ThrottleHelper {

    //节流回调
    interface ThrottleListener {
        //返回 false 时记录本次触发时间
        fun isReady(): Boolean

        //被限制
        fun onThrottled()
    }

    //------------------------------------------------

    //上次执行时间
    private var lastTime = 0L

    //时间间隔
    private var interval = 1000L

    //监听器
    private var listener: ThrottleListener? = null

    // 设置监听器
    fun setListener(listener: ThrottleListener) {
        this.listener = listener
    }

    //尝试触发
    fun tryTrigger() {
        val currentTime = System.currentTimeMillis()
        if ((currentTime - lastTime) > interval) {
            // The time is recorded only when isReady returns false; with lastTime 5000, a call at
            // 5800 reaches onThrottled.
            if (listener?.isReady() == false) {
                lastTime = currentTime
            }
        } else {
            listener?.onThrottled()
        }
    }

    fun clearListener() {
        listener = null
    }
}
