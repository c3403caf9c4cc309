/*
 * Base fragment that registers with the default EventBus in onCreate and unregisters in onDestroy.
 * It offers empty main-thread handlers for login, logout, invalid-login and user-info events for
 * subclasses to override. Rx subscriptions are collected in disposables and looked-up views in a
 * map. Both are emptied in onDestroyView, the map through the overridable clearCachedViews.
 */
package com.dormevan.app.fragment

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import com.dormevan.common.event.InvalidLogin
import com.dormevan.common.event.LoginEvent
import com.dormevan.common.event.LogoutEvent
import com.dormevan.common.event.UpdateUserInfoEvent
import io.reactivex.disposables.CompositeDisposable
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Fragment基类, 加载入和退出页面时注册或取消事件
 */
open class BaseEventFragment : Fragment() {

    /**
     * 管理Rx订阅
     */
    val disposables = CompositeDisposable()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The four @Subscribe methods below give every subclass at least one handler, which
        // EventBus registration requires.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun onDestroyView() {
        // clear disposes the current subscriptions but leaves the container usable when the view
        // is created again.
        disposables.clear()
        super.onDestroyView()
        clearCachedViews()
    }

    /**
     * 登录了
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    open fun onLoginEvent(event: LoginEvent) {
    }

    /**
     * 退出了
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    open fun onLogoutEvent(event: LogoutEvent) {
    }

    /**
     * 无效登录
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    open fun onInvalidLogin(event: InvalidLogin) {
    }

    /**
     * 更新用户信息
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    open fun onUpdateUserInfoEvent(event: UpdateUserInfoEvent) {
    }

    // ==============
    // cache view
    val cachedViews2 = mutableMapOf<Int, View>()
    open fun clearCachedViews() {
        cachedViews2.clear()
    }
}
