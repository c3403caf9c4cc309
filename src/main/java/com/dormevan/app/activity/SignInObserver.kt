/*
 * Handles the sign-in response started by BaseActivity.signIn, updating the given SignInView and
 * showing a reward dialog chosen from the result. Its subscription is added to the host activity's
 * disposables, so BaseActivity.onDestroy clears it. A failed request and an unsuccessful response
 * both show a toast and call toggleSigned(false); a successful one dismisses the activity's
 * signInDialog, calls toggleSigned(true), then picks a ReceiveRewardsDialog variant from the
 * result's type and vipType. Every variant titles the dialog with the parsed signedDays and fills
 * its numbers from the parsed count.
 */
package com.dormevan.app.activity

import android.content.Context
import com.bjgroup.meizuji.R
import com.dormevan.common.ToastUtils
import com.dormevan.common.util.TextHelper
import com.dormevan.network.BaseObserver
import com.dormevan.network.entity.SignInResultEntity
import com.dormevan.network.entity.base.BaseResponse
import com.dormevan.ui.dialog.ReceiveRewardsDialog
import com.dormevan.ui.view.SignInView
import io.reactivex.disposables.Disposable

/**
 * Holds the BaseActivity rather than a plain Context because it needs its disposables,
 * signInDialog and supportFragmentManager; the separate context goes only to BaseObserver.
 */
class SignInObserver(
    private val activity: BaseActivity,
    private val signInView: SignInView,
    context: Context
) : BaseObserver<BaseResponse<SignInResultEntity>>(context) {

    override fun onFailure(e: Throwable) {
        e.printStackTrace()
        // Shows a fixed message through the application context; the error itself is only printed.
        ToastUtils.show(activity.applicationContext, "签到异常，请稍后重试。")
        // Resets the view to unsigned, the same as the unsuccessful-response branch.
        signInView.toggleSigned(false)
    }

    override fun onSubscribe(d: Disposable) {
        super.onSubscribe(d)
        // Adding the Disposable to the activity's container ties this request to the activity
        // lifecycle, since onDestroy clears that container.
        activity.disposables.add(d)
    }

    override fun onData(t: BaseResponse<SignInResultEntity>) {
        // isSuccess alone chooses between the reward path and the error path.
        if (t.isSuccess) {
            // The dialog is dismissed before the view changes; a null signInDialog is skipped.
            activity.signInDialog?.dismiss()
            signInView.toggleSigned(true)
            // content may be null: the view is then still marked signed, but no reward dialog
            // appears.
            val signInResult = t.content
            if (signInResult != null) {
                // Type "1" shows a coin dialog whose rewards text is "+10" when count parses to
                // 10; "2" adds a glow image and repeats the count in the description; "3" branches
                // again on vipType "1", "2" or "3", each with its own images and a day text set to
                // the count instead of rewards text. A null vipType returns from onData at once,
                // and an unmatched type or vipType shows nothing, both after the view is already
                // marked signed. Example: type "3", vipType "2", count parsing to 30 gives day
                // text "30".
                when (signInResult.type) {
                    "1" -> // 金币
                        ReceiveRewardsDialog.ReceiveRewardsDialogBuilder(activity.supportFragmentManager)
                            .setTitle(
                                String.format(
                                    "第%s天",
                                    TextHelper.parseInt(signInResult.signedDays)
                                )
                            )
                            .setRewardsImageResId(R.mipmap.icon_receive_rewards_img_1)
                            .setRewardsText(
                                String.format(
                                    "+%s",
                                    TextHelper.parseInt(signInResult.count)
                                )
                            )
                            .setDescription("明日来签到可获得更多金币哦～")
                            .build()
                            .showDialog()
                    "2" -> // 观影奖励券
                        ReceiveRewardsDialog.ReceiveRewardsDialogBuilder(activity.supportFragmentManager)
                            .setTitle(
                                String.format(
                                    "第%s天",
                                    TextHelper.parseInt(signInResult.signedDays)
                                )
                            )
                            .setShadowResId(R.mipmap.icon_receive_rewards_light_1)
                            .setRewardsImageResId(R.mipmap.icon_receive_rewards_img_2)
                            .setRewardsText(
                                String.format(
                                    "+%s",
                                    TextHelper.parseInt(signInResult.count)
                                )
                            )
                            .setDescription(
                                String.format(
                                    "恭喜获得会员区免费观看券%s张！\n连续签到有更多惊喜哦～",
                                    TextHelper.parseInt(signInResult.count)
                                )
                            )
                            .build()
                            .showDialog()
                    "3" -> when (signInResult.vipType ?: return) {
                        "1" -> // 季度会员体验
                            ReceiveRewardsDialog.ReceiveRewardsDialogBuilder(activity.supportFragmentManager)
                                .setTitle(
                                    String.format(
                                        "第%s天",
                                        TextHelper.parseInt(signInResult.signedDays)
                                    )
                                )
                                .setShadowResId(R.mipmap.icon_receive_rewards_light_2)
                                .setRewardsImageResId(R.mipmap.icon_receive_rewards_img_3)
                                .setDayText(
                                    TextHelper.parseInt(
                                        signInResult.count
                                    ).toString()
                                )
                                .setDescription(
                                    String.format(
                                        "恭喜获得会员区季度会员体验%s天！\n连续签到有更多惊喜哦～",
                                        TextHelper.parseInt(signInResult.count)
                                    )
                                )
                                .build()
                                .showDialog()
                        "2" -> // 年度会员体验
                            ReceiveRewardsDialog.ReceiveRewardsDialogBuilder(activity.supportFragmentManager)
                                .setTitle(
                                    String.format(
                                        "第%s天",
                                        TextHelper.parseInt(signInResult.signedDays)
                                    )
                                )
                                .setShadowResId(R.mipmap.icon_receive_rewards_light_3)
                                .setRewardsImageResId(R.mipmap.icon_receive_rewards_img_4)
                                .setDayText(
                                    TextHelper.parseInt(
                                        signInResult.count
                                    ).toString()
                                )
                                .setDescription(
                                    String.format(
                                        "恭喜获得会员区年度会员体验%s天！\n距离大奖只有一步之遥，加油加油～",
                                        TextHelper.parseInt(signInResult.count)
                                    )
                                )
                                .build()
                                .showDialog()
                        "3" -> // 永久会员体验
                            ReceiveRewardsDialog.ReceiveRewardsDialogBuilder(activity.supportFragmentManager)
                                .setTitle(
                                    String.format(
                                        "第%s天",
                                        TextHelper.parseInt(signInResult.signedDays)
                                    )
                                )
                                .setShadowResId(R.mipmap.icon_receive_rewards_light_4)
                                .setRewardsImageResId(R.mipmap.icon_receive_rewards_img_5)
                                .setDayText(
                                    TextHelper.parseInt(
                                        signInResult.count
                                    ).toString()
                                )
                                .setDescription(
                                    String.format(
                                        "恭喜获得会员区永久会员体验%s天！\n你是签到届的王者，太优秀了～",
                                        TextHelper.parseInt(signInResult.count)
                                    )
                                )
                                .build()
                                .showDialog()
                        else -> {}
                    }
                    else -> {}
                }
            }
        } else {
            // The server's message is shown unchanged through the application context.
            ToastUtils.show(activity.applicationContext, t.message)
            // Keeps the view unsigned when the server rejects the sign-in.
            signInView.toggleSigned(false)
        }
    }
}
