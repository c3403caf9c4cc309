package com.dormevan.app.activity

import android.content.Context
import com.dormevan.common.ToastUtils
import com.dormevan.network.entity.base.BaseResponse
import com.dormevan.network.BaseObserver
import com.dormevan.ui.view.LoadingDialog
import io.reactivex.disposables.Disposable

/**
 * Handles the profile request that gates clearing the account on the debug screen.
 */
class ClearAccountCallback(private val activity: DebugSettingActivity, context: Context, p: LoadingDialog) : BaseObserver<BaseResponse<Any>>(context, p){

    override fun onSubscribe(d: Disposable) {
        super.onSubscribe(d)
        // Registers the subscription with the activity's disposables so it is tracked together
        // with the activity's other requests.
        activity.disposables.add(d)
    }

    override fun onFailure(error: Throwable) {
        error.printStackTrace()
        ToastUtils.show(
            activity.applicationContext,
            "清除账号信息异常，请稍后重试。"
        )
    }

    override fun onData(data: BaseResponse<Any>) {
        if (data.isSuccess) {
            // Logout runs before the toast; the toast uses the application context, so it still
            // shows after the activity finishes.
            DebugSettingActivity.onClearAccountConfirmed(activity)
            ToastUtils.show(
                activity.applicationContext,
                "账号已清除"
            )
        } else {
            // A failed response keeps the user logged in and only shows the server message.
            ToastUtils.show(
                activity.applicationContext,
                data.message
            )
        }
    }

}
