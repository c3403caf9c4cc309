/*
 * Lists the users the current user follows, reusing the fans row layout with a follow checkbox per
 * row. A checkbox tap calls followUser with the toggled state, except for visitors, who get
 * ToLoginEvent posted instead. One Disposable is shared between the adapter and the nested
 * observer: the observer records it on subscribe, and a new request disposes it first. Every data
 * response shows a toast and posts UpdateUserInfoEvent.
 */
package com.dormevan.app.adapter.data

import android.content.Context
import android.view.View
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.appcompat.widget.AppCompatTextView
import com.bjgroup.meizuji.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dormevan.app.DormeVanApplication
import com.dormevan.common.ToastUtils
import com.dormevan.common.event.ToLoginEvent
import com.dormevan.common.event.UpdateUserInfoEvent
import com.dormevan.network.ApiRepository
import com.dormevan.network.BaseObserver
import com.dormevan.network.auth.DataCache
import com.dormevan.network.auth.LoginCache
import com.dormevan.network.entity.FollowEntity
import com.dormevan.network.entity.base.BaseResponse
import com.dormevan.ui.view.AvatarView
import io.reactivex.disposables.Disposable
import org.greenrobot.eventbus.EventBus

class FollowAdapter : BaseQuickAdapter<FollowEntity, BaseViewHolder>(
    R.layout.item_fans_list,
    null
) {
    /**
     * The current user's uid is captured once in init and is not refreshed afterwards.
     */
    private val currentUserUid: String?
    private var disposable: Disposable? = null

    init {
        currentUserUid =
            DataCache.getInstance(DormeVanApplication.application).userInfo?.uid
    }

    override fun convert(holder: BaseViewHolder, entity: FollowEntity?) {
        // the current user's own entry hides the follow button
        val followed = entity?.uid == currentUserUid

        holder.getView<AvatarView>(R.id.avatar_view)?.loadAvatar(entity?.avatar)

        holder.getView<AppCompatTextView>(R.id.tv_nickname)?.let {
            it.text = entity?.nickname
        }

        holder.getView<AppCompatCheckBox>(R.id.cb_follow)?.let { checkBox ->
            checkBox.visibility = if (followed) View.INVISIBLE else View.VISIBLE
            // The checked state is reapplied on every bind so a recycled checkbox does not keep
            // another row's state.
            checkBox.isChecked = entity?.isFollow_2() == true
            checkBox.setOnClickListener {
                followChange(checkBox, entity)
            }
        }
    }

    private fun followChange(view: AppCompatCheckBox, entity: FollowEntity?) {
        // Visitors are stopped before any request is made.
        if (LoginCache.getInstance(DormeVanApplication.application).isVisitor) {
            EventBus.getDefault().post(ToLoginEvent())
            return
        }

        // Without an entity uid the tap sends nothing.
        mContext.applicationContext?.let { context ->
            entity?.uid?.let { uid ->
                if (disposable?.isDisposed == false) {
                    disposable?.dispose()
                }
                // The click has already flipped isChecked, so it holds the wanted state: true
                // follows, false unfollows.
                ApiRepository.followUser(context, uid, view.isChecked)
                    .subscribe(FollowObserver(context, this, view))
            }
        }
    }

    class FollowObserver(
        private val context: Context,
        private val adapter: FollowAdapter,
        private val view: AppCompatCheckBox
    ) : BaseObserver<BaseResponse<Any>>(context) {
        override fun onFailure(e: Throwable) {
            e.printStackTrace()
            ToastUtils.show(context, "关注操作异常")
        }

        override fun onData(t: BaseResponse<Any>) {
            if (t.isSuccess) {
                ToastUtils.show(
                    context,
                    if (view.isChecked) {
                        "关注成功"
                    } else {
                        "取消关注成功"
                    }
                )
            } else {
                ToastUtils.show(context, t.message)
            }

            // This is posted after both success and non-success responses so listeners can reload
            // user info.
            EventBus.getDefault().post(UpdateUserInfoEvent())
        }

        override fun onSubscribe(d: Disposable) {
            super.onSubscribe(d)
            // The adapter keeps this handle so the next tap can dispose it.
            adapter.disposable = d
        }
    }
}
