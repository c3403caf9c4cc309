/*
 * Offers a single startup entry point, but initialize has an empty body and does nothing.
 */
package com.dormevan.app.util

import android.app.Application

/**
 * 管理组件初始化
 */
object ApplicationInitializer {

    fun initialize(application: Application) {
    }
}
