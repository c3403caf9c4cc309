/*
 * Handles the response to a like or unlike request, where kissed is the state being requested. On
 * success it shows a toast and posts a KissEvent carrying the item's discoverId, which is null
 * when the view has no entity. A server failure shows its message, while a failed call is only
 * printed. The subscription is passed to the item view through setKissDisposable.
 */
package com.dormevan.ui.view

import android.content.Context
import com.dormevan.common.ToastUtils
import com.dormevan.common.event.KissEvent
import com.dormevan.network.BaseObserver
import com.dormevan.network.entity.base.BaseResponse
import io.reactivex.disposables.Disposable
import org.greenrobot.eventbus.EventBus

class LikeObserver(private val context: Context,private val view:DiscoverItemView,private val kissed: Boolean):BaseObserver<BaseResponse<Any>>(context){
    override fun onFailure(e: Throwable) {
        e.printStackTrace()
    }

    override fun onData(t: BaseResponse<Any>) {
        if (t.isSuccess){
            ToastUtils.show(context, if (kissed) "点赞成功" else "取消点赞成功")
            EventBus.getDefault().post(KissEvent(view.getEntity()?.discoverId,kissed))
        }else{
            ToastUtils.show(context,t.message)
        }
    }

    override fun onSubscribe(d: Disposable) {
        super.onSubscribe(d)
        view.setKissDisposable(d)
    }
}
