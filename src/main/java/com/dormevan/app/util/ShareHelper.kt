/*
 * Shares a link in one of two ways: by copying it to the clipboard, or by sending a WeChat
 * web-page card to a chat or to the timeline, and in either case it can also report the share to
 * the server. The URL-based share methods first load the thumbnail with Glide and then pass the
 * Bitmap to the matching bitmap share method. Those methods call addShare only on WeChat success.
 * addShare posts through ApiRepository and runs the callback only when the response reports
 * success. A null CollectType turns reporting off, so the callback never fires.
 */
package com.dormevan.app.util

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import androidx.core.graphics.drawable.toBitmap
import com.bjgroup.meizuji.R
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.kongqw.wechathelper.WeChatHelper
import com.kongqw.wechathelper.enums.Scene
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.dormevan.app.DormeVanApplication
import com.dormevan.common.ToastUtils
import com.dormevan.common.util.TextHelper
import com.dormevan.network.ApiRepository
import com.dormevan.network.BaseObserver
import com.dormevan.network.callback.ActionCallback
import com.dormevan.network.entity.base.BaseResponse
import com.dormevan.network.enums.CollectType

object ShareHelper {

    /**
     * 复制链接
     */
    fun copyAndAddShare(
        url: String,
        albumId:String?=null,
        type:CollectType?=null,
        callback: ActionCallback?=null
    )
    {
        // The URL is copied before anything else and regardless of type; the share is counted only
        // when a type is given, so a null type means copy only.
        TextHelper.copyToClipboard(DormeVanApplication.application, url)
        // A null type skips the share request entirely, so callback is never invoked in that
        // case.
        type?.let {
            // albumId may be null; it is passed to the share request unchanged.
            addShare(
                albumId= albumId,
                collectType = it,
                callback
            )
        }
    }

    /**
     * 分享至微信好友
     */
    fun shareToSession(
        context: Context,
        bitmap: String,
        url: String, title: String, subtitle: String,
        albumId:String?=null,
        type:CollectType?=null,
        callback: ActionCallback?=null
    )
    {
        // Loading is asynchronous, so this method returns before any share happens. Sharing starts
        // from onResourceReady or onLoadFailed, and the Glide request is tied to the lifecycle of
        // the given context.
        Glide.with(context)
                .asBitmap()
                .load(bitmap)
                .into(object : CustomTarget<Bitmap>() {
                    // Nothing to release here, because this target keeps no reference to the
                    // loaded Bitmap.
                    override fun onLoadCleared(placeholder: Drawable?) {
                    }

                    // The loaded thumbnail is passed on together with the same link, text and
                    // reporting arguments.
                    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                        shareBitmapToSession(resource, url, title,subtitle ,albumId,type,callback)
                    }

                    override fun onLoadFailed(errorDrawable: Drawable?) {
                        super.onLoadFailed(errorDrawable)
                        // A failed or empty thumbnail URL does not stop the share. The launcher
                        // icon is turned into a Bitmap and sent in its place.
                        val bitmap: Bitmap = context.getResources().getDrawable(R.mipmap.ic_launcher, null).toBitmap()
                        shareBitmapToSession(bitmap, url, title,subtitle ,albumId,type,callback)
                    }
                })
    }

    /**
     * 分享至微信朋友圈
     */
    fun shareToTimeline(
        context: Context,
        bitmap: String,
        url: String, title: String, subtitle: String,
        albumId:String?=null,
        type:CollectType?=null,
        callback: ActionCallback?=null
    )
    {
        // Follows the same load-then-share flow as shareToSession; the only difference is that it
        // ends in the timeline share.
        Glide.with(context)
                .asBitmap()
                .load(bitmap)
                .into(object : CustomTarget<Bitmap>() {
                    override fun onLoadCleared(placeholder: Drawable?) {
                    }

                    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                        shareBitmapToTimeline(resource, url, title,subtitle,albumId,type,callback)
                    }

                    override fun onLoadFailed(errorDrawable: Drawable?) {
                        super.onLoadFailed(errorDrawable)
                        // Same launcher-icon fallback as the chat path, so a bad image URL still
                        // produces a timeline post.
                        val bitmap: Bitmap = context.getResources().getDrawable(R.mipmap.ic_launcher, null).toBitmap()
                        shareBitmapToTimeline(bitmap, url, title,subtitle,albumId,type,callback)
                    }
                })
    }


    /**
     * 分享至微信好友
     */
    fun shareBitmapToSession(
        bitmap: Bitmap, url: String, title: String, subtitle: String,
        albumId:String?=null,
        type:CollectType?=null,
        callback: ActionCallback?=null
    ) {
        // Only the success callback acts; every other outcome is ignored, so callback fires only after it
        // and a successful share count.
        WeChatHelper.getInstance(DormeVanApplication.application).shareWebPage(bitmap, Scene.Session, url, title, subtitle, object : com.kongqw.wechathelper.listener.OnWeChatShareListener {
            override fun onWeChatShareCancel(resp: SendMessageToWX.Resp?) {
            }

            override fun onWeChatShareStart() {
            }

            override fun onWeChatShareSentFailed(resp: SendMessageToWX.Resp?) {
            }

            override fun onWeChatShareAuthDenied(resp: SendMessageToWX.Resp?) {
            }

            override fun onWeChatShareUnsupport(resp: SendMessageToWX.Resp?) {
            }

            // Shows the success toast, then records the share only when a type was given.
            override fun onWeChatShareSuccess(resp: SendMessageToWX.Resp?) {
                ToastUtils.show(DormeVanApplication.application,"分享成功")
                type?.let {
                    addShare(
                        albumId= albumId,
                        collectType = it,
                        callback
                    )
                }
            }
        })
    }

    /**
     * 分享至微信朋友圈
     */
    fun shareBitmapToTimeline(
        bitmap: Bitmap, url: String, title: String, subtitle: String,
        albumId:String?=null,
        type:CollectType?=null,
        callback: ActionCallback?=null
    ){
        // Scene.Timeline posts the card to the timeline instead of a single chat. As in the chat
        // variant, cancel, send failure, denied authorization and an unsupported client all leave
        // the callback uncalled.
        WeChatHelper.getInstance(DormeVanApplication.application).shareWebPage(bitmap, Scene.Timeline, url, title, subtitle, object : com.kongqw.wechathelper.listener.OnWeChatShareListener {
            override fun onWeChatShareCancel(resp: SendMessageToWX.Resp?) {}

            override fun onWeChatShareStart() {
            }

            override fun onWeChatShareSentFailed(resp: SendMessageToWX.Resp?) {
            }

            override fun onWeChatShareAuthDenied(resp: SendMessageToWX.Resp?) {
            }

            override fun onWeChatShareUnsupport(resp: SendMessageToWX.Resp?) {
            }

            // Success toast and optional share count mirror the session path.
            override fun onWeChatShareSuccess(resp: SendMessageToWX.Resp?) {
                ToastUtils.show(DormeVanApplication.application,"分享成功")
                type?.let {
                    addShare(
                        albumId= albumId,
                        collectType = it,
                        callback
                    )
                }
            }
        })
    }

    /**
     * 提交分享，成功后回调
     */
    fun addShare(
        albumId:String?,
        collectType:CollectType,
        callback: ActionCallback?
    ){
        // The report is sent with the application context, and albumId may be null. Each call
        // triggers the callback at most once, and only after the server confirms.
        ApiRepository.addShare(DormeVanApplication.application,albumId,collectType)
                .subscribe(object : BaseObserver<BaseResponse<Any>>(DormeVanApplication.application){
                    // Network and parsing errors end here with no toast and no callback, so the
                    // caller gets no signal that reporting failed.
                    override fun onFailure(e: Throwable) {
                    }
                    override fun onData(t: BaseResponse<Any>) {
                        // A response that arrives but has isSuccess false is handled like a
                        // failure. The callback runs only when the server accepted the share.
                        if(t.isSuccess)callback?.onDone()
                    }
                })
    }

}
