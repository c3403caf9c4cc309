/*
 * Subscribes to an ad-click report and ignores both its result and any failure.
 */
package com.dormevan.app.activity

import android.content.Context
import com.dormevan.network.BaseObserver
import com.dormevan.network.entity.base.BaseResponse

class AdReportObserver(
    context: Context
) : BaseObserver<BaseResponse<Any>>(context) {

    override fun onFailure(e: Throwable) {
    }

    override fun onData(t: BaseResponse<Any>) {
    }
}
