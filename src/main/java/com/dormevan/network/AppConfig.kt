/*
 * Holds app-wide settings in a singleton whose properties anyone can read but only its three
 * setters can write. Each setter overwrites earlier values without checks. BaseRetrofitManager
 * reads serviceHost when it first builds its client, so setServiceHost has to run before that.
 */
package com.dormevan.network

object AppConfig {

    var isDebug: Boolean = false; private set
    var channelName: String? = null; private set
    var appVersionName: String? = null; private set
    var flavorType: String? = null; private set
    /**
     * Stays empty until setServiceHost runs, and Retrofit rejects an empty base URL.
     */
    var serviceHost: String = ""; private set
    var updateServiceHost: String = ""; private set
    var updateServicePath: String = ""; private set

    fun setAppInfo(appVersionName: String, channelName: String, isDebug: Boolean, flavorType: String) {
        this.appVersionName = appVersionName
        this.channelName = channelName
        this.isDebug = isDebug
        this.flavorType = flavorType
    }

    fun setServiceHost(host: String) {
        serviceHost = host
    }

    fun setUpdateService(updateServiceHost: String, updateServicePath: String) {
        AppConfig.updateServiceHost =updateServiceHost
        AppConfig.updateServicePath = updateServicePath
    }
}
