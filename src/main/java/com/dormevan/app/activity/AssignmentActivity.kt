/*
 * Runs the task center screen for a logged-in user, with a sign-in widget on top and two task
 * lists below, one for one-off tasks and one for daily tasks. Every onResume fetches the sign-in
 * info and the task list through ApiRepository. Each response goes to an inner BaseObserver
 * subclass, which adds its subscription to the activity's disposables and then either updates
 * views or shows a toast. Tapping a task's action button either opens the task's scheme or claims
 * its reward; a successful claim shows a coin dialog and reloads the list. Views are looked up
 * through findViewCached, which stores findViewById results in viewCache.
 */
package com.dormevan.app.activity

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.dormevan.app.R
import com.dormevan.app.DormeVanApplication
import com.dormevan.app.adapter.data.AssignmentEveryDayAdapter
import com.dormevan.app.adapter.data.AssignmentSingleAdapter
import com.dormevan.app.track.TrackEventId
import com.dormevan.app.track.TrackLogger
import com.dormevan.common.ToastUtils
import com.dormevan.common.util.TextHelper
import com.dormevan.network.ApiRepository
import com.dormevan.network.BaseObserver
import com.dormevan.network.entity.AssignmentEntity
import com.dormevan.network.entity.AssignmentInfo
import com.dormevan.network.entity.ReceiveAssignmentRewardEntity
import com.dormevan.network.entity.SignInInfo
import com.dormevan.network.entity.base.BaseResponse
import com.dormevan.ui.dialog.ReceiveAssignmentCoinsDialog
import com.dormevan.ui.view.LoadingDialog
import com.dormevan.ui.view.SignInView
import com.dormevan.ui.view.TextViewToolBar
import io.reactivex.disposables.Disposable

class AssignmentActivity : BaseActivity(),
    BaseQuickAdapter.OnItemChildClickListener,
    SignInView.SignInListener {

    companion object {

        private val TAG = AssignmentActivity::class.java.simpleName

        fun start(activity: Activity) {
            activity.startActivity(Intent(activity, AssignmentActivity::class.java))
        }
    }


    /**
     * Both adapters are created with the activity and attached in initContent. onItemChildClick
     * tells them apart by comparing against these fields.
     */
    private val singleAdapter = AssignmentSingleAdapter()
    private val everyDayAdapter = AssignmentEveryDayAdapter()

    //签到
    private fun loadSignInInfo() {
        // Called from onResume and onRetry. Each call creates a new callback bound to a loading
        // dialog from requireLoadingDialog.
        ApiRepository.getSignInInfo(applicationContext)
            .subscribe(SignInInfoCallback(applicationContext, requireLoadingDialog()))
    }

    /**
     * Two cases end in showError on the sign-in view: a failed request, which shows a fixed toast,
     * and a response whose isSuccess is false, which shows the server's message.
     */
    private inner class SignInInfoCallback(
        context: Context, loadingDialog: LoadingDialog?
    ) : BaseObserver<BaseResponse<SignInInfo>>(context, loadingDialog) {

        override fun onSubscribe(d: Disposable) {
            super.onSubscribe(d)
            // super.onSubscribe runs first so BaseObserver keeps its own handling. The
            // subscription is then added to the activity's disposables with the other requests.
            disposables.add(d)
        }

        override fun onFailure(e: Throwable) {
            e.printStackTrace()
            ToastUtils.show(applicationContext, "获取签到列表异常，请稍后重试。")

            findViewCached<SignInView>(R.id.view_sign_in)?.showError()
        }

        override fun onData(t: BaseResponse<SignInInfo>) {
            if (t.isSuccess) {
                // t.content may be null here, and it is passed to the view unchanged.
                findViewCached<SignInView>(R.id.view_sign_in)?.setSignInData(t.content)
            } else {
                ToastUtils.show(applicationContext, t.message)

                findViewCached<SignInView>(R.id.view_sign_in)?.showError()
            }
        }
    }

    private fun updateEveryDayList(list: ArrayList<AssignmentEntity>?) {
        // A null or empty list hides both the header and the list and returns before setNewData,
        // so the adapter keeps its previous items while hidden. A later non-empty list makes both
        // visible again and replaces the data.
        if (list == null || list.isEmpty()) {
            findViewCached<AppCompatTextView>(R.id.tv_assignment_every_day)?.visibility = View.GONE
            findViewCached<RecyclerView>(R.id.recycler_view_assignment_every_day)?.visibility =
                View.GONE
            return
        }

        findViewCached<AppCompatTextView>(R.id.tv_assignment_every_day)?.visibility = View.VISIBLE
        findViewCached<RecyclerView>(R.id.recycler_view_assignment_every_day)?.visibility =
            View.VISIBLE

        everyDayAdapter.setNewData(list)
    }

    private fun updateSingleList(list: ArrayList<AssignmentEntity>?) {
        // Same rule as updateEveryDayList, applied to the one-off task header and list.
        if (list == null || list.isEmpty()) {
            findViewCached<AppCompatTextView>(R.id.tv_assignment_single)?.visibility = View.GONE
            findViewCached<RecyclerView>(R.id.recycler_view_assignment_single)?.visibility =
                View.GONE
            return
        }

        findViewCached<AppCompatTextView>(R.id.tv_assignment_single)?.visibility = View.VISIBLE
        findViewCached<RecyclerView>(R.id.recycler_view_assignment_single)?.visibility =
            View.VISIBLE

        singleAdapter.setNewData(list)
    }

    /**
     * taskId is the id of a tapped item whose status is "1"; see onItemChildClick.
     */
    private fun receiveReward(taskId: String) {
        ApiRepository.receiveAssignmentReward(applicationContext, taskId)
            .subscribe(ReceiveRewardCallback(applicationContext, requireLoadingDialog()))
    }

    private inner class ReceiveRewardCallback(
        context: Context, loadingDialog: LoadingDialog?
    ) : BaseObserver<BaseResponse<ReceiveAssignmentRewardEntity>>(context, loadingDialog) {

        override fun onSubscribe(d: Disposable) {
            super.onSubscribe(d)
            disposables.add(d)
        }

        override fun onFailure(e: Throwable) {
            e.printStackTrace()
            ToastUtils.show(applicationContext, "领取异常，请稍后重试。")
        }

        override fun onData(t: BaseResponse<ReceiveAssignmentRewardEntity>) {
            if (t.isSuccess) {
                // coin may be null. The value from TextHelper.parseInt, not the raw string,
                // becomes the dialog title.
                val coins = t.content?.coin
                val v = TextHelper.parseInt(coins)

                val manager = supportFragmentManager
                // The dialog is shown first, and then the task list is reloaded so that it
                // reflects the claim.
                ReceiveAssignmentCoinsDialog.ReceiveAssignmentCoinsDialogBuilder(manager)
                    .setTitle("$v")
                    .build()
                    .showDialog()

                //更新任务列表
                loadAssignmentList()
            } else {
                ToastUtils.show(applicationContext, t.message)
            }
        }
    }

    /**
     * Called from onResume and after each successful claim.
     */
    private fun loadAssignmentList() {
        ApiRepository.getAssignmentInfo(applicationContext)
            .subscribe(AssignmentListCallback(applicationContext, requireLoadingDialog()))
    }

    private inner class AssignmentListCallback(
        context: Context, loadingDialog: LoadingDialog?
    ) : BaseObserver<BaseResponse<AssignmentInfo>>(context, loadingDialog) {

        override fun onSubscribe(d: Disposable) {
            super.onSubscribe(d)
            disposables.add(d)
        }

        override fun onFailure(e: Throwable) {
            e.printStackTrace()
            ToastUtils.show(applicationContext, "获取任务列表异常，请稍后重试")
        }

        override fun onData(t: BaseResponse<AssignmentInfo>) {
            if (t.isSuccess) {
                // On success with null content, neither list is touched. Otherwise the one-off
                // list is updated before the daily list.
                t.content?.let {
                    updateSingleList(it.assignmentSingleList)
                    updateEveryDayList(it.assignmentEveryDayList)
                }
            } else {
                ToastUtils.show(applicationContext, t.message)
            }
        }
    }

    private fun openScheme(scheme: String?) {
        // A null or empty scheme does nothing, so a task without a scheme ignores the tap.
        if (scheme.isNullOrEmpty()) return

        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(scheme))
        // If no app handles the URI, ActivityNotFoundException is caught and only its stack trace
        // is printed, so the tap has no visible effect.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        try {
            startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            e.printStackTrace()
        }
    }

    /**
     * Returns true, marking this screen as one that needs a signed-in user.
     */
    override fun requiresLogin(): Boolean {
        return true
    }

    override fun initContent(savedInstanceState: Bundle?) {
        setContentView(com.bjgroup.meizuji.R.layout.activity_assignment)
        // setContentView must run before this first lookup. The !! makes a missing toolbar throw
        // here, and later lookups reuse the cached view.
        lifecycle.addObserver(findViewCached<TextViewToolBar>(R.id.text_view_tool_bar)!!)

        //返回
        findViewCached<TextViewToolBar>(R.id.text_view_tool_bar)?.setOnLeftButtonClickListener {
            finishAfterTransition()
        }

        //明细
        findViewCached<TextViewToolBar>(R.id.text_view_tool_bar)?.setOnRightTextClickListener {
            // The right toolbar text logs a tracking event and then opens
            // AssignmentRecordActivity.
            TrackLogger.instance.trackEvent(TrackEventId.HOME_MINE_ASSIGNMENT_RECORDS)
            AssignmentRecordActivity.start(this)
        }

        //签到
        findViewCached<SignInView>(R.id.view_sign_in)?.setOnSignInClickListener(this)

        //单次任务列表
        findViewCached<RecyclerView>(R.id.recycler_view_assignment_single)?.setHasFixedSize(true)
        // Both lists use the application context for their layout managers and send child clicks
        // to this activity.
        findViewCached<RecyclerView>(R.id.recycler_view_assignment_single)?.layoutManager =
            LinearLayoutManager(DormeVanApplication.application)
        findViewCached<RecyclerView>(R.id.recycler_view_assignment_single)?.adapter =
            singleAdapter
        singleAdapter.setOnItemChildClickListener(this)

        //每日任务列表
        findViewCached<RecyclerView>(R.id.recycler_view_assignment_every_day)?.setHasFixedSize(true)
        findViewCached<RecyclerView>(R.id.recycler_view_assignment_every_day)?.layoutManager =
            LinearLayoutManager(DormeVanApplication.application)
        findViewCached<RecyclerView>(R.id.recycler_view_assignment_every_day)?.adapter =
            everyDayAdapter
        everyDayAdapter.setOnItemChildClickListener(this)
    }

    /**
     * Maps view ids to views found by findViewCached. It is never cleared, so entries stay valid
     * only while the content view set in initContent is kept.
     */
    private var viewCache = mutableMapOf<Int, View>()

    /**
     * Only non-null results are cached, so an id missing from the layout is searched again on
     * every call. The cast to T is unchecked, so T must match the view's real type.
     */
    private fun <T : View> Activity.findViewCached(targetId: Int): T? {
        var view = viewCache[targetId]
        if (view == null) {
            view = findViewById<T>(targetId)
            if (view != null) {
                viewCache[targetId] = view
            }
        }
        return view as T?
    }

    override fun onResume() {
        // Both requests run on every resume, including the first. Returning from a scheme or from
        // the records screen therefore refreshes both sign-in and tasks.
        super.onResume()
        loadSignInInfo()
        loadAssignmentList()
    }

    /**
     * The two branches behave the same way, and only clicks on tv_action count. A status of "0"
     * logs and opens the item's scheme, "1" logs and claims its reward, and any other status is
     * ignored. If getItem returns null for the position, nothing happens.
     */
    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        if (adapter == singleAdapter) {
            if (view?.id == com.bjgroup.meizuji.R.id.tv_action) {
                singleAdapter.getItem(position)?.let { item ->

                    when (item.status) {
                        "0" -> {
                            TrackLogger.instance.trackCustom(item.id, item.title, "去完成")
                            //去完成
                            openScheme(item.scheme)
                        }
                        "1" -> {
                            TrackLogger.instance.trackCustom(item.id, item.title, "领取")
                            //去领取
                            receiveReward(item.id)
                        }
                    }
                }
            }
        } else if (adapter == everyDayAdapter) {
            if (view?.id == com.bjgroup.meizuji.R.id.tv_action) {
                everyDayAdapter.getItem(position)?.let { item ->

                    when (item.status) {
                        "0" -> {
                            TrackLogger.instance.trackCustom(item.id, item.title, "去完成")
                            //去完成
                            openScheme(item.scheme)
                        }
                        "1" -> {
                            TrackLogger.instance.trackCustom(item.id, item.title, "领取")
                            //去领取
                            receiveReward(item.id)
                        }
                    }
                }
            }
        }
    }

    /**
     * Only the sign-in info is reloaded; the task lists are left as they are.
     */
    override fun onRetry() {
        loadSignInInfo()
    }

    override fun onSignIn(signInView: SignInView, signInInfo: SignInInfo?) {
        // Logs a share event with a fixed label, then passes the view to signIn.
        TrackLogger.instance.trackShare("我的任务")
        signIn(signInView)
    }
}
