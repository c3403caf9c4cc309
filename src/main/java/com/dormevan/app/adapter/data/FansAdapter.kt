/*
 * Lists followers with avatar, nickname and a follow checkbox. Tapping the checkbox sends a follow
 * or unfollow request for that user, using the checkbox's new checked state; a visitor session
 * posts ToLoginEvent instead. The adapter holds one Disposable, which the nested observer fills in
 * onSubscribe. Each new request disposes the previous one if it is still running. Every data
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
import com.dormevan.network.entity.FansEntity
import com.dormevan.network.entity.base.BaseResponse
import com.dormevan.ui.view.AvatarView
import io.reactivex.disposables.Disposable
import org.greenrobot.eventbus.EventBus

class FansAdapter : BaseQuickAdapter<FansEntity, BaseViewHolder>(
    R.layout.item_fans_list,
    null
) {
    /**
     * This is read once when the adapter is built, so a later change of logged-in user is not seen
     * by this instance.
     */
    private val currentUserUid: String?
    private var disposable: Disposable? = null

    init {
        currentUserUid =
            DataCache.getInstance(DormeVanApplication.application).userInfo?.uid
    }

    override fun convert(holder: BaseViewHolder, entity: FansEntity?) {
        // the current user's own entry hides the follow button
        val followed = entity?.uid == currentUserUid

        holder.getView<AvatarView>(R.id.avatar_view)?.loadAvatar(entity?.avatar)

        holder.getView<AppCompatTextView>(R.id.tv_nickname)?.let {
            it.text = entity?.nickname
        }

        holder.getView<AppCompatCheckBox>(R.id.cb_follow)?.let { checkBox ->
            checkBox.visibility = if (followed) View.INVISIBLE else View.VISIBLE
            // The checked state is reset from the entity on each bind because views are recycled.
            // A tap does not update the entity, so a rebind shows the loaded value.
            checkBox.isChecked = entity?.isFollow_2() == true
            checkBox.setOnClickListener {
                followChange(checkBox, entity)
            }
        }
    }

    private fun followChange(view: AppCompatCheckBox, entity: FansEntity?) {
        if (LoginCache.getInstance(DormeVanApplication.application).isVisitor) {
            EventBus.getDefault().post(ToLoginEvent())
            return
        }

        // Nothing is sent when the entity or its uid is null.
        mContext.applicationContext?.let { context ->
            entity?.uid?.let { uid ->
                if (disposable?.isDisposed == false) {
                    disposable?.dispose()
                }
                // By the time the click listener runs, the checkbox has already toggled, so
                // isChecked true requests a follow and false requests an unfollow.
                ApiRepository.followUser(context, uid, view.isChecked)
                    .subscribe(FansFollowObserver(context, this, view))
            }
        }
    }

    class FansFollowObserver(
        private val context: Context,
        private val adapter: FansAdapter,
        private val view: AppCompatCheckBox
    ) : BaseObserver<BaseResponse<Any>>(context) {
        override fun onFailure(e: Throwable) {
            e.printStackTrace()
            ToastUtils.show(context, "关注操作异常")
        }

        /**
         * The toast wording reads the checkbox at response time, not at request time.
         */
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

            // This is posted whether or not the server reported success.
            EventBus.getDefault().post(UpdateUserInfoEvent())
        }

        override fun onSubscribe(d: Disposable) {
            super.onSubscribe(d)
            // Storing the disposable here lets the next followChange cancel this request.
            adapter.disposable = d
        }
    }
}
