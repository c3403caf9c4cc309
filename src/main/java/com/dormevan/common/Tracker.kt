/*
 * Keeps a tracking interface in place while recording nothing. @JvmStatic also lets Java callers
 * make static calls, and either way the arguments, null included, are ignored.
 */
package com.dormevan.common

/**
 * Event logging sink whose methods have empty bodies, so every call is a no-op.
 * Callers use it both as `Tracker.instance.logEvent(...)` and as `Tracker.logEvent(...)`.
 */
object Tracker {

    @JvmStatic
    val instance: Tracker get() = this

    @JvmStatic
    fun logEvent(event: String?, event2: String?) {

    }

    @JvmStatic
    fun logError(error: String?, error2: String?) {

    }

    @JvmStatic
    fun printJson(json: String?) {

    }

    @JvmStatic
    fun setUserId(userId: String?) {

    }

}
