/*
 * Handles the response to a follow or unfollow request, where isFollowed is the state being
 * requested. The button is set to that state only on a successful response. A failed call, or a
 * response without success, sets the button to the opposite state and shows a toast. The
 * subscription is added to the item view's disposables.
 */
package com.dormevan.ui.view

import android.content.Context
import com.dormevan.common.ToastUtils
import com.dormevan.network.BaseObserver
import com.dormevan.network.entity.base.BaseResponse
import io.reactivex.disposables.Disposable

class FollowObserver(private val context: Context,private val view: DiscoverItemView,private val button: FollowButton?,private val isFollowed: Boolean): BaseObserver<BaseResponse<Any>>(context){
    override fun onFailure(e: Throwable) {
        e.printStackTrace()
        button?.setFollowStatus(!isFollowed)
        ToastUtils.show(context,"操作异常，请稍后重试。")
    }

    override fun onData(t: BaseResponse<Any>) {
        if (t.isSuccess){
            button?.setFollowStatus(isFollowed)
        }else{
            ToastUtils.show(context,t.message)
            button?.setFollowStatus(!isFollowed)
        }
    }

    override fun onSubscribe(d: Disposable) {
        super.onSubscribe(d)
        view.getDisposables().add(d)
    }
}
