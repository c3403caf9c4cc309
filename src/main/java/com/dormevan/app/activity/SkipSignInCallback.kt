package com.dormevan.app.activity

import android.content.Context
import com.dormevan.common.ToastUtils
import com.dormevan.network.entity.base.BaseResponse
import com.dormevan.network.BaseObserver
import com.dormevan.ui.view.LoadingDialog

/**
 * Handles the skip-sign-in debug request and reports the result only through toasts.
 */
class SkipSignInCallback(private val activity: DebugSettingActivity, context: Context, p: LoadingDialog) : BaseObserver<BaseResponse<Any>>(context, p){
    override fun onFailure(error: Throwable) {
        error.printStackTrace()
        ToastUtils.show(
            activity.applicationContext,
            "跳转异常，请稍后重试。"
        )
    }

    override fun onData(data: BaseResponse<Any>) {
        // A server-side failure still reaches onData; its message is shown as is.
        if (data.isSuccess) {
            ToastUtils.show(
                activity.applicationContext,
                "跳转成功，可以继续签到。"
            )
        } else {
            ToastUtils.show(
                activity.applicationContext,
                data.message
            )
        }
    }
}
