/*
 * A profile screen fragment that shows the current user's header and balance, earnings, promotion
 * and VIP rows, and routes taps on them to other activities. Each time it resumes or is unhidden,
 * refresh() reloads the header and then fills each row twice: first from the local DataCache, then
 * from a network request whose result replaces it. The network subscriptions are added to the
 * inherited disposables collection. EventBus login, logout, invalid-login and user-info events
 * only reload the header. Join-us first shows an agreement dialog and, on confirm, fetches a URL
 * config before opening a web page.
 */
package com.dormevan.app.fragment

import android.app.Activity
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageButton
import com.dormevan.app.R
import com.dormevan.app.DormeVanApplication
import com.dormevan.app.activity.AssignmentActivity
import com.dormevan.app.activity.AvatarPreviewActivity
import com.dormevan.app.activity.BaseActivity
import com.dormevan.app.activity.EarningsActivity
import com.dormevan.app.activity.EditUserInformationActivity
import com.dormevan.app.activity.FansListActivity
import com.dormevan.app.activity.FollowListActivity
import com.dormevan.app.activity.LoginActivity
import com.dormevan.app.activity.MyCollectionsActivity
import com.dormevan.app.activity.MyPaidActivity
import com.dormevan.app.activity.MyPublishedActivity
import com.dormevan.app.activity.PopularizeActivity
import com.dormevan.app.activity.RechargeActivity
import com.dormevan.app.activity.SettingActivity
import com.dormevan.app.activity.VipCenterActivity
import com.dormevan.app.activity.WebViewActivity
import com.dormevan.app.enums.MineFunctionEnum
import com.dormevan.app.track.TrackEventId
import com.dormevan.app.track.TrackLogger
import com.dormevan.app.util.DialogUtils
import com.dormevan.app.view.MineFunctionEnterView
import com.dormevan.common.ToastUtils
import com.dormevan.common.event.InvalidLogin
import com.dormevan.common.event.LoginEvent
import com.dormevan.common.event.LogoutEvent
import com.dormevan.common.event.UpdateUserInfoEvent
import com.dormevan.common.util.AmountUtil
import com.dormevan.common.util.TextHelper
import com.dormevan.network.ApiRepository
import com.dormevan.network.BaseObserver
import com.dormevan.network.auth.DataCache
import com.dormevan.network.auth.LoginCache
import com.dormevan.network.entity.AssetsEntity
import com.dormevan.network.entity.PopularizeEntity
import com.dormevan.network.entity.UrlConfigInfo
import com.dormevan.network.entity.UserInfo
import com.dormevan.network.entity.base.BaseResponse
import com.dormevan.ui.dialog.AppAgreementDialog2
import com.dormevan.ui.dialog.ShareDialog
import com.dormevan.ui.view.SettingItemView2
import com.dormevan.ui.view.UserInformationView
import io.reactivex.disposables.Disposable
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * One instance serves three listener roles: plain view clicks, the header's avatar, fans and
 * follow callbacks, and function-entry clicks. Every handler casts `activity` to Activity or
 * BaseActivity, so the host must be a BaseActivity or the cast throws.
 */
class MineFragment : BaseEventFragment(), View.OnClickListener, UserInformationView.UserActionListener,
    MineFunctionEnterView.MineFunctionClickListener {
    /**
     * Built in onCreate and only shown later by showShareDialog, so it exists before any view
     * click can reach it.
     */
    private lateinit var mShareDialog: ShareDialog

    companion object {
        fun newInstance(): MineFragment {
            return MineFragment()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The host is cast to BaseActivity here already, before any view exists, so a different
        // host type fails as soon as the fragment is created.
        mShareDialog = DialogUtils.createShareProfileDialog(activity as BaseActivity, !TextUtils.isEmpty(""))
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // attachToRoot is false because the fragment manager adds the returned view itself, and
        // container only supplies layout params.
        return inflater.inflate(com.bjgroup.meizuji.R.layout.fragment_main_mine, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Each lookup uses ?. so a layout without that id skips the binding instead of crashing.
        // The header is registered both as a plain click target, which opens the editor, and for
        // its finer action callbacks.
        requireView().findViewById<AppCompatImageButton>(R.id.ib_share)?.setOnClickListener(this)
        requireView().findViewById<UserInformationView>(R.id.mine_information_view)?.setOnClickListener(this)
        requireView().findViewById<UserInformationView>(R.id.mine_information_view)?.setUserActionClickListener(this)
        requireView().findViewById<SettingItemView2>(R.id.setting_item_view_2_recharge)?.setOnClickListener(this)
        requireView().findViewById<SettingItemView2>(R.id.setting_item_view_2_earnings)?.setOnClickListener(this)
        requireView().findViewById<SettingItemView2>(R.id.setting_item_view_2_popularize)?.setOnClickListener(this)
        requireView().findViewById<SettingItemView2>(R.id.setting_item_view_2_vip)?.setOnClickListener(this)

        val functions = ArrayList<MineFunctionEnum>()
        // The payment row is always hidden. The entry list is fixed to favorites, published,
        // join-us and settings in that order, so MY_BOUGHT and MY_ASSIGNMENT are not among the
        // entries given to the view.
        requireView().findViewById<LinearLayout>(R.id.ll_payment)?.visibility = View.GONE
        functions.add(MineFunctionEnum.MY_FAVORITES)
        functions.add(MineFunctionEnum.MY_PUBLISHED)
        functions.add(MineFunctionEnum.JOIN_IN_US)
        functions.add(MineFunctionEnum.SETTINGS)
        requireView().findViewById<MineFunctionEnterView>(R.id.mine_function_enter_view)?.setFunctions(functions)
        requireView().findViewById<MineFunctionEnterView>(R.id.mine_function_enter_view)?.setOnMineFunctionEnterViewClickListener(this)
    }

    override fun onResume() {
        super.onResume()
        // Refreshing on every resume keeps the rows current after the user returns from recharge,
        // VIP or edit screens.
        refresh()
    }
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Show and hide transactions do not call onResume again, so becoming visible must trigger
        // the same refresh.
        if (!hidden) {
            refresh()
        }
    }
    /**
     * The three loaders run side by side. Their responses can arrive in any order, which causes no
     * conflict because each one writes a different row.
     */
    private fun refresh() {
        view?.findViewById<UserInformationView>(R.id.mine_information_view)?.loadSelfInfo()
        loadAssets()
        loadPopularize()
        loadUserInfo()

        // Visitors get a login button
        if (LoginCache.getInstance(DormeVanApplication.application).isVisitor) {
            view?.findViewById<AppCompatButton>(R.id.btn_login)?.visibility = View.VISIBLE
            // The listener is set again on every visitor refresh. It replaces the previous one, so
            // the listeners do not stack up.
            view?.findViewById<AppCompatButton>(R.id.btn_login)?.setOnClickListener { v->
                LoginActivity.start(activity as Activity)
            }
        } else {
            view?.findViewById<AppCompatButton>(R.id.btn_login)?.visibility = View.GONE
        }

    }

    /**
     * If nothing is cached, the rows keep whatever they showed before until the response arrives.
     * The server result only updates the views; it is not written back to DataCache here.
     */
    private fun loadAssets() {
        val context = DormeVanApplication.application
        // Show the cached values first, then refresh them from the server
        val assetsEntity = DataCache.getInstance(context).assets
        if (assetsEntity != null) {
            updateRechargeSubtitle(assetsEntity.coin)
            updateEarningsSubtitle(assetsEntity.income)
        }

        ApiRepository.getAssets(context)
            .subscribe(object : BaseObserver<BaseResponse<AssetsEntity>>(context) {
                override fun onSubscribe(d: Disposable) {
                    super.onSubscribe(d)
                    // Every loader registers its subscription in the inherited `disposables`
                    // collection in the same way.
                    disposables.add(d)
                }

                override fun onData(response: BaseResponse<AssetsEntity>) {
                    // A non-success response or a null content leaves the cached values on screen.
                    // A failure only logs, so the same holds for network errors.
                    if (response.isSuccess) {
                        val content = response.content
                        if (content != null) {
                            updateRechargeSubtitle(content.coin)
                            updateEarningsSubtitle(content.income)
                        }
                    }
                }

                override fun onFailure(e: Throwable) {
                    e.printStackTrace()
                }
            })
    }

    /**
     * This works like loadAssets for the promotion count: the cached count is shown first and then
     * replaced by the server count when a successful, non-null response arrives.
     */
    private fun loadPopularize() {
        val context = DormeVanApplication.application
        val popularizeEntity = DataCache.getInstance(context).popularize
        if (popularizeEntity != null) {
            updatePopularizeSubtitle(popularizeEntity.count)
        }

        ApiRepository.getPopularize(context)
            .subscribe(object : BaseObserver<BaseResponse<PopularizeEntity>>(context) {
                override fun onSubscribe(d: Disposable) {
                    super.onSubscribe(d)
                    disposables.add(d)
                }

                override fun onData(response: BaseResponse<PopularizeEntity>) {
                    if (response.isSuccess) {
                        val content = response.content
                        if (content != null) {
                            updatePopularizeSubtitle(content.count)
                        }
                    }
                }

                override fun onFailure(e: Throwable) {
                    e.printStackTrace()
                }
            })
    }

    /**
     * The VIP row comes from the cached user first. The request needs that cached user's uid, so
     * with no cached user or a null uid the method returns before any network call.
     */
    private fun loadUserInfo() {
        val context = DormeVanApplication.application
        val userInfo = DataCache.getInstance(context).userInfo
        if (userInfo != null) {
            updateVipSubtitle(userInfo.vip)
        }

        val uid = DataCache.getInstance(context).userInfo?.uid ?: return
        ApiRepository.getUserInfo(context, uid)
            .subscribe(object : BaseObserver<BaseResponse<UserInfo>>(context) {
                override fun onSubscribe(d: Disposable) {
                    super.onSubscribe(d)
                    disposables.add(d)
                }

                override fun onData(response: BaseResponse<UserInfo>) {
                    if (response.isSuccess) {
                        // A null vip is skipped rather than passed on, because updateVipSubtitle
                        // would treat null as non-VIP and replace a correct cached label.
                        val vip = response.content?.vip
                        if (vip != null) {
                            updateVipSubtitle(vip)
                        }
                    }
                }

                override fun onFailure(e: Throwable) {
                    e.printStackTrace()
                }
            })
    }

    /**
     * Sharing has two gates. A missing or empty login token shows a toast. A missing cached user
     * or personalHomePage returns silently, with no dialog and no message.
     */
    private fun showShareDialog() {
        val context = DormeVanApplication.application
        val loginInfo = LoginCache.getInstance(context).loginInfo
        val token = loginInfo?.token
        if (token.isNullOrEmpty()) {
            ToastUtils.show(context, "")
            return
        }

        val userInfo = DataCache.getInstance(context).userInfo
        if (userInfo == null || userInfo.personalHomePage == null) {
            return
        }

        mShareDialog.show()
    }

    /**
     * A null or empty coin becomes 0. Otherwise TextHelper.parseInt converts it, so "120" becomes
     * 120 before formatting.
     */
    private fun updateRechargeSubtitle(coin: String?) {
        val coinValue = if (coin.isNullOrEmpty()) 0 else TextHelper.parseInt(coin)
        view?.findViewById<SettingItemView2>(R.id.setting_item_view_2_recharge)?.setSubtitle(
            String.format("", coinValue)
        )
    }

    private fun updateEarningsSubtitle(income: String?) {
        // The income becomes a double, or 0.0 if it is missing, and AmountUtil then formats it
        // with precision 2. For example, "12.5" is parsed to 12.5 before that formatting.
        val incomeValue = if (income.isNullOrEmpty()) 0.0 else TextHelper.parseDouble(income)
        val formatIncome = AmountUtil.formatWithPrecision(incomeValue, 2)
        view?.findViewById<SettingItemView2>(R.id.setting_item_view_2_earnings)?.setSubtitle(
            String.format("", formatIncome)
        )
    }

    private fun updatePopularizeSubtitle(popularize: String?) {
        val popularizeValue = if (popularize.isNullOrEmpty()) 0 else TextHelper.parseInt(popularize)
        view?.findViewById<SettingItemView2>(R.id.setting_item_view_2_popularize)?.setSubtitle(
            String.format("", popularizeValue)
        )
    }

    private fun updateVipSubtitle(vip: UserInfo.VIP?) {
        // Only the string "1" counts as VIP, and then the VIP's vip_name is shown. "0", null or a
        // null vip all take the else branch.
        if (vip != null && "1" == vip.is_vip) {
            view?.findViewById<SettingItemView2>(R.id.setting_item_view_2_vip)?.setSubtitle(vip.vip_name)
        } else {
            view?.findViewById<SettingItemView2>(R.id.setting_item_view_2_vip)?.setSubtitle("")
        }
    }

    /**
     * The clicked view is matched by looking up each id again and comparing. View does not
     * override equals, so this comes down to reference identity. Views that match none of the six
     * are ignored. The login button is not handled here because it has its own lambda.
     */
    override fun onClick(view: View?) {
        if (view == requireView().findViewById<AppCompatImageButton>(R.id.ib_share)) {
            TrackLogger.trackEvent(TrackEventId.HOME_MINE_SHARE_PERSONAL_PAGE)
            showShareDialog()
        } else if (view == requireView().findViewById<UserInformationView>(R.id.mine_information_view)) {
            EditUserInformationActivity.start(activity as Activity)
        } else if (view == requireView().findViewById<SettingItemView2>(R.id.setting_item_view_2_recharge)) {
            TrackLogger.trackEvent(TrackEventId.HOME_MINE_RECHARGE)
            RechargeActivity.start(activity as Activity)
        } else if (view == requireView().findViewById<SettingItemView2>(R.id.setting_item_view_2_earnings)) {
            TrackLogger.trackEvent(TrackEventId.HOME_MINE_MY_EARNINGS)
            EarningsActivity.start(activity as Activity)
        } else if (view == requireView().findViewById<SettingItemView2>(R.id.setting_item_view_2_popularize)) {
            TrackLogger.trackEvent(TrackEventId.HOME_MINE_SHARE)
            PopularizeActivity.start(activity as Activity)
        } else if (view == requireView().findViewById<SettingItemView2>(R.id.setting_item_view_2_vip)) {
            TrackLogger.trackEvent(TrackEventId.HOME_MINE_VIP_CENTER)
            VipCenterActivity.start(activity as Activity, null, null)
        }
    }

    fun reset() {}

    /**
     * Delivery on the main thread is needed because the handler touches views. Only the header
     * reloads here; the balance, earnings, promotion and VIP rows wait for the next refresh.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    override fun onLoginEvent(loginEvent: LoginEvent) {
        view?.findViewById<UserInformationView>(R.id.mine_information_view)?.loadSelfInfo()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    override fun onLogoutEvent(logoutEvent: LogoutEvent) {
        view?.findViewById<UserInformationView>(R.id.mine_information_view)?.loadSelfInfo()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    override fun onInvalidLogin(invalidLogin: InvalidLogin) {
        view?.findViewById<UserInformationView>(R.id.mine_information_view)?.loadSelfInfo()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    override fun onUpdateUserInfoEvent(updateUserInfoEvent: UpdateUserInfoEvent) {
        view?.findViewById<UserInformationView>(R.id.mine_information_view)?.loadSelfInfo()
    }

    /**
     * The userId from the header is passed on unchanged and may be null. The tapped view is also
     * handed to the preview activity.
     */
    override fun onAvatarClick(view: View, userId: String?) {
        AvatarPreviewActivity.start(activity as BaseActivity, userId, view)
    }

    override fun onFansCountClick(userId: String?) {
        FansListActivity.start(activity as BaseActivity, userId)
    }

    override fun onFollowCountClick(userId: String?) {
        FollowListActivity.start(activity as BaseActivity, userId)
    }

    /**
     * Only MY_BOUGHT and MY_FAVORITES log a tracking event. The else branch silently ignores any
     * other enum value.
     */
    override fun onFunctionClick(mineFunctionEnum: MineFunctionEnum) {
        when (mineFunctionEnum) {
            MineFunctionEnum.MY_BOUGHT -> {
                TrackLogger.trackEvent(TrackEventId.HOME_MINE_MY_PAID)
                MyPaidActivity.launch(activity as Activity)
            }
            MineFunctionEnum.MY_FAVORITES -> {
                TrackLogger.trackEvent(TrackEventId.HOME_MINE_MY_COLLECTIONS)
                MyCollectionsActivity.start(activity as Activity)
            }
            MineFunctionEnum.MY_PUBLISHED -> {
                MyPublishedActivity.start(activity as Activity)
            }
            MineFunctionEnum.MY_ASSIGNMENT -> {
                AssignmentActivity.start(activity as Activity)
            }
            MineFunctionEnum.JOIN_IN_US -> {
                // The dialog is hosted by childFragmentManager. Only onConfirm continues to
                // openJoinUs, and cancelling does nothing.
                AppAgreementDialog2.AgreementDialogBuilder(childFragmentManager)
                    .setUrl("http://agreement.example/apps/app/protocol/xieyi-android.html")
                    .setRightBackground(com.bjgroup.meizuji.R.drawable.selector_default_button_bg)
                    .setListener(object : AppAgreementDialog2.AgreementDialogListener {
                        override fun onConfirm() {
                            openJoinUs()
                        }

                        override fun onCancel() {

                        }

                    })
                    .build().showIfNotShown()

            }
            MineFunctionEnum.SETTINGS -> {
                SettingActivity.start(activity as Activity)
            }

            else -> {

            }

        }
    }
    /**
     * The join-us URL is fetched again on every confirm, with the host's loadingDialog passed to
     * the observer. A success with a null joinUsUrl does nothing. A non-success response shows the
     * server's message as a toast, and a network failure logs the error and shows a toast.
     */
    private fun openJoinUs() {
        val baseActivity = activity as BaseActivity
        val context = DormeVanApplication.application
        ApiRepository.getUrlConfig(context)
            .subscribe(object : BaseObserver<BaseResponse<UrlConfigInfo>>(context, baseActivity.loadingDialog) {
                override fun onSubscribe(d: Disposable) {
                    super.onSubscribe(d)
                    disposables.add(d)
                }

                override fun onData(response: BaseResponse<UrlConfigInfo>) {
                    if (response.isSuccess) {
                        val joinUsUrl = response.content?.joinUsUrl
                        if (joinUsUrl != null) {
                            WebViewActivity.start(baseActivity, joinUsUrl, "")
                        }
                    } else {
                        ToastUtils.show(DormeVanApplication.application, response.message)
                    }
                }

                override fun onFailure(e: Throwable) {
                    e.printStackTrace()
                    ToastUtils.show(DormeVanApplication.application, "")
                }
            })
    }
}
