/*
 * Every tracking method here has an empty body, so calls through the object or through instance
 * record nothing and return at once. The methods only give call sites a fixed set of entry points.
 */
package com.dormevan.app.track

/**
 * 检测日志工具类
 */
object TrackLogger {
    /** Callers use it both as `TrackLogger.trackEvent(...)` and as `TrackLogger.instance.trackEvent(...)`. */
    val instance: TrackLogger get() = this

    /**
     * 检测一个事件
     */
    fun trackEvent(trackEventId: TrackEventId) {}

    /**
     * 检测一个页面
     */
    fun trackPageView(pageName: String?) {

    }

    /**
     * 检测一个自定义信息
     */
    fun trackCustom(category: String?, action: String?, label: String?) {
    }
    /**
     * Takes a name/value pair alongside the event id, but, like the other methods, it ignores all
     * its arguments.
     */
    fun trackEventWithParams(trackEventId: TrackEventId, name: String?, value: String?) {

    }

    /**
     * 检测一个按钮的点击
     */
    fun trackClick(elementId: String?) {
    }

    /**
     * 检测一个操作行为
     */
    fun trackShare(shareTarget: String?) {
    }

    /**
     * 检测一个操作行为
     */
    fun trackPlay(mediaId: String?) {
    }

    /**
     * 检测一个搜索
     */
    fun trackSearch(keyword: String?) {
    }

    /**
     * 检测错误
     */
    fun trackError(message: String?) {
    }

    /**
     * 检测一个操作行为
     */
    fun trackLogin(loginType: String?) {
    }
}
