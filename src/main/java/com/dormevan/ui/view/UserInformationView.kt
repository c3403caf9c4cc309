/*
 * Shows a user's avatar, name, ID and follower counts. The is_self attribute chooses between the
 * logged-in user and another user, who gets a follow checkbox. Data comes from
 * ApiRepository.getUserInfo through UserInfoObserver, which binds the response with bindUserInfo.
 * For the logged-in user, a missing token shows the logged-out state instead of making a request.
 * The request runs again whenever the view becomes visible and after each follow response.
 * requestDisposable and followDisposable hold the last calls in flight, so a new call disposes the
 * old one first.
 */
package com.dormevan.ui.view

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import com.dormevan.common.ToastUtils
import com.dormevan.common.event.ToLoginEvent
import com.dormevan.common.util.TextHelper
import com.dormevan.network.ApiRepository
import com.dormevan.network.BaseObserver
import com.dormevan.network.auth.DataCache
import com.dormevan.network.auth.LoginCache
import com.dormevan.network.entity.UserInfo
import com.dormevan.network.entity.base.BaseResponse
import com.dormevan.ui.R
import io.reactivex.disposables.Disposable
import org.greenrobot.eventbus.EventBus

/**
 * 用户信息模块
 */
class UserInformationView @JvmOverloads constructor(
    context: Context, attributeSet: AttributeSet?
) : ConstraintLayout(context, attributeSet) {
    /**
     * Null unless readAttributes found a colour other than its default marker. When it is null,
     * the layout's own text colours are kept.
     */
    private var textColor: Int? = null
    private var userInfo: UserInfo? = null
    /**
     * Set only from the is_self attribute, before the layout is inflated. The init block and later
     * methods all branch on it.
     */
    private var isSelf: Boolean = false
    private var requestDisposable: Disposable? = null
    private var followDisposable: Disposable? = null
    private var listener: UserActionListener? = null

    init {
        // Attributes are read first because isSelf and textColor decide below how the inflated
        // views are set up.
        readAttributes(context, attributeSet)
        LayoutInflater.from(context).inflate(R.layout.view_mine_information, this, true)
        findViewById<AppCompatTextView>(R.id.tv_user_id)?.setOnClickListener {
            // A tap before any user is bound is ignored.
            val uid = userInfo?.uid ?: return@setOnClickListener
            val app = context.applicationContext ?: return@setOnClickListener
            TextHelper.copyToClipboard(app, uid)
            ToastUtils.show(app, "已复制")
        }
        findViewById<AvatarView>(R.id.avatar_view)?.setOnClickListener {
            listener?.onAvatarClick(findViewById<AvatarView>(R.id.avatar_view), userInfo?.avatar)
        }
        findViewById<AppCompatTextView>(R.id.tv_fans_count)?.setOnClickListener {
            listener?.onFansCountClick(userInfo?.uid)
        }
        findViewById<AppCompatTextView>(R.id.tv_follow_count)?.setOnClickListener {
            listener?.onFollowCountClick(userInfo?.uid)
        }
        // 设置文字颜色
        textColor?.let {
            findViewById<AppCompatTextView>(R.id.tv_user_name)?.setTextColor(it)
            findViewById<AppCompatTextView>(R.id.tv_user_id)?.setTextColor(it)
            findViewById<AppCompatTextView>(R.id.tv_fans_count)?.setTextColor(it)
            findViewById<AppCompatTextView>(R.id.tv_follow_count)?.setTextColor(it)
            findViewById<AppCompatTextView>(R.id.tv_logout)?.setTextColor(it)
        }
        if (isSelf) {
            findViewById<AppCompatCheckBox>(R.id.cb_follow)?.visibility = GONE
            findViewById<AppCompatImageView>(R.id.iv_arrow)?.visibility = VISIBLE
            // For the logged-in user, loading starts right away in the constructor.
            loadSelfInfo()
        } else {
            findViewById<AppCompatImageView>(R.id.iv_arrow)?.visibility = GONE
            findViewById<AppCompatCheckBox>(R.id.cb_follow)?.visibility = VISIBLE
            // A CheckBox toggles before its click listener runs, so isChecked already holds the
            // new state and is sent as the follow flag. Visitors get a ToLoginEvent instead, and
            // no request is made.
            findViewById<AppCompatCheckBox>(R.id.cb_follow)?.setOnClickListener {
                if (LoginCache.getInstance(context.applicationContext).isVisitor) {
                    EventBus.getDefault().post(ToLoginEvent())
                    return@setOnClickListener
                }
                val app = context.applicationContext ?: return@setOnClickListener
                val uid = userInfo?.uid ?: return@setOnClickListener
                // Disposes any earlier follow call, so only the latest tap's response is handled.
                if (followDisposable != null && !followDisposable!!.isDisposed) {
                    followDisposable!!.dispose()
                }
                ApiRepository.followUser(
                    app, uid, findViewById<AppCompatCheckBox>(R.id.cb_follow).isChecked
                )
                    .subscribe(object : BaseObserver<BaseResponse<Any>>(app) {
                        override fun onFailure(e: Throwable) {
                            e.printStackTrace()
                            ToastUtils.show(app, "关注操作异常")
                        }

                        override fun onData(t: BaseResponse<Any>) {
                            if (t.isSuccess) {
                                ToastUtils.show(
                                    app,
                                    if (findViewById<AppCompatCheckBox>(R.id.cb_follow).isChecked) "关注成功" else "取消关注成功"
                                )
                            } else {
                                ToastUtils.show(app, t.message)
                            }
                            // Reloads the user after every follow response, whether it succeeded
                            // or not, so the counts and follow state come from the server.
                            getUserInfo()
                        }

                        override fun onSubscribe(d: Disposable) {
                            super.onSubscribe(d)
                            followDisposable = d
                        }
                    })
            }
        }
    }

    private fun showLoggedOutState() {
        // Does nothing on another user's view. On the logged-in view it shows the default avatar
        // and the logout label, and hides the user details group.
        if (!isSelf) {
            return
        }
        findViewById<AvatarView>(R.id.avatar_view)?.showDefaultAvatar()
        findViewById<AppCompatTextView>(R.id.tv_logout)?.visibility = VISIBLE
        findViewById<Group>(R.id.group_login_view)?.visibility = GONE
    }

    private fun getUserInfo() {
        // Skips network calls in the layout editor.
        if (isInEditMode) {
            return
        }
        if (requestDisposable != null && !requestDisposable!!.isDisposed) {
            requestDisposable!!.dispose()
        }
        ApiRepository.getUserInfo(
            context.applicationContext, if (isSelf) null else userInfo?.uid
        ).subscribe(UserInfoObserver(context.applicationContext))
    }

    fun loadSelfInfo() {
        if (!isSelf) {
            return
        }
        val loginCache = LoginCache.getInstance(context.applicationContext)
        val loginInfo = loginCache.loginInfo
        // A null login info and an empty token both count as logged out.
        if (loginInfo?.token.isNullOrEmpty()) {
            showLoggedOutState()
        } else {
            getUserInfo()
        }
    }

    /**
     * Null values appear as "null" in the formatted texts. For example, a null uid gives "ID:null"
     * and a null fansCount gives "null 粉丝".
     */
    fun bindUserInfo(userInfo: UserInfo?) {
        Log.i("debugtag", "showUserInfo 显示用户信息")

        this.userInfo = userInfo

        // 用户信息
        findViewById<AppCompatTextView>(R.id.tv_logout)?.visibility = GONE
        findViewById<Group>(R.id.group_login_view)?.visibility = VISIBLE
        findViewById<AvatarView>(R.id.avatar_view)?.loadAvatar(userInfo?.avatar)
        findViewById<AvatarView>(R.id.avatar_view)?.updateVipIcon(userInfo?.vip?.cover)
        findViewById<AppCompatTextView>(R.id.tv_user_name)?.text = userInfo?.nickname
        findViewById<AppCompatTextView>(R.id.tv_user_id)?.text = "ID:%s".format(userInfo?.uid)
        findViewById<AppCompatTextView>(R.id.tv_fans_count)?.text =
            "%s 粉丝".format(userInfo?.fansCount)
        findViewById<AppCompatTextView>(R.id.tv_follow_count)?.text =
            "%s 关注".format(userInfo?.followCount)
        if (isSelf) {
            findViewById<AppCompatCheckBox>(R.id.cb_follow).visibility = GONE
        } else {
            // The follow box is hidden when the bound uid matches the logged-in uid.
            if (userInfo?.uid == LoginCache.getInstance(context.applicationContext).loginInfo?.uid) {
                findViewById<AppCompatCheckBox>(R.id.cb_follow).visibility = GONE
            } else {
                findViewById<AppCompatCheckBox>(R.id.cb_follow).visibility = VISIBLE
            }
            // A null isFollowing counts as not following. Setting isChecked in code does not call
            // the click listener, so no follow request is sent here.
            findViewById<AppCompatCheckBox>(R.id.cb_follow)?.isChecked = userInfo?.isFollowing == true
        }
    }

    fun getGuideAnchorPointView(): View? {
        return findViewById(R.id.view_guide_anchor_point)
    }

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        // onVisibilityChanged also fires when an ancestor's visibility changes, so each time the
        // view becomes visible the user info is fetched again.
        if (visibility == VISIBLE) {
            getUserInfo()
        }
    }

    /**
     * 设置用户点击监听
     */
    fun setUserActionClickListener(listener: UserActionListener?) {
        this.listener = listener
    }

    private fun readAttributes(context: Context?, attrs: AttributeSet?) {
        context ?: return
        val typeArray =
            context.obtainStyledAttributes(attrs, R.styleable.UserInformationView) ?: return
        isSelf = typeArray.getBoolean(R.styleable.UserInformationView_is_self, false)
        // 0xFFFFFFFE acts as the "not set" default. Only a colour that differs from it is kept, so
        // that exact value can never be applied as a text colour.
        val textColor = typeArray.getColor(
            R.styleable.UserInformationView_user_information_view_text_color, 0xFFFFFFFE.toInt()
        )
        if (0xFFFFFFFE.toInt() != textColor) {
            this.textColor = textColor
        }
        typeArray.recycle()
    }

    /**
     * 回调监听
     */
    interface UserActionListener {
        /**
         * 头像点击
         */
        fun onAvatarClick(view: View, url: String?)

        /**
         * 粉丝数点击
         */
        fun onFansCountClick(uid: String?)

        /**
         * 关注数点击
         */
        fun onFollowCountClick(uid: String?)
    }

    /**
     * 个人信息处理
     */
    private inner class UserInfoObserver(context: Context) :
        BaseObserver<BaseResponse<UserInfo>>(context) {
        override fun onFailure(e: Throwable) {
            e.printStackTrace()
            ToastUtils.show(context.applicationContext, "获取个人信息异常")
        }

        override fun onData(t: BaseResponse<UserInfo>) {
            if (t.isSuccess) {
                // Compares the user bound before this response with the logged-in uid, and caches
                // the new data in DataCache when they match. On the first load nothing is bound
                // yet, so the left side is null and nothing is cached unless the login uid is also
                // null.
                if (userInfo?.uid == LoginCache.getInstance(context.applicationContext)
                        .loginInfo?.uid
                ) {
                    t.content?.let {
                        DataCache.getInstance(context.applicationContext).saveUserInfo(it)
                    }
                }
                bindUserInfo(t.content)
            } else {
                // A failed response leaves the current binding as it is and only shows the
                // server's message.
                ToastUtils.show(context.applicationContext, t.message)
            }
        }

        override fun onSubscribe(d: Disposable) {
            super.onSubscribe(d)
            // Stored so that the next getUserInfo call can dispose this request.
            requestDisposable = d
        }
    }

}
