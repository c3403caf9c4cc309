/*
 * Lets the logged-in user edit nickname, gender and avatar, then save them in one request.
 * initContent fills the views from the cached user info and seeds updateBody, the single request
 * body that every edit writes into: text changes set the nickname, the gender dialog sets sex, and
 * a successful avatar upload sets avatar_url. Picking an avatar goes from the permission check to
 * the image picker with request code 188, then through onActivityResult to the upload. saveProfile
 * sends updateBody only when its nickname is non-empty, and on success posts UpdateUserInfoEvent
 * and closes the screen.
 */
package com.dormevan.app.activity

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import com.bjgroup.meizuji.R
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.kongqw.permissionslibrary.XPermissionsManager
import com.kongqw.permissionslibrary.listener.OnRequestPermissionsListener
import com.dormevan.app.util.DialogUtils
import com.dormevan.common.ToastUtils
import com.dormevan.common.event.UpdateUserInfoEvent
import com.dormevan.network.ApiRepository
import com.dormevan.network.BaseObserver
import com.dormevan.network.auth.DataCache
import com.dormevan.network.body.UpdateUserInfoBody
import com.dormevan.network.entity.SetAvatarInfo
import com.dormevan.network.entity.UserInfo
import com.dormevan.network.entity.base.BaseResponse
import com.dormevan.network.enums.SexEnum
import com.dormevan.ui.dialog.BottomListDialog
import com.dormevan.ui.util.PictureSelectorHelper
import com.dormevan.ui.view.LoadingDialog
import com.dormevan.ui.view.LoadingView
import com.dormevan.ui.view.DormeVanEditText
import io.reactivex.disposables.Disposable
import java.io.File
import com.dormevan.ui.view.AvatarView
import com.dormevan.ui.view.TextViewToolBar
import org.greenrobot.eventbus.EventBus

class EditUserInformationActivity :
    BaseActivity(),
    BottomListDialog.ItemClickListener,
    DormeVanEditText.TextChangeListener {

    companion object {
        fun start(activity: Activity) {
            activity.startActivity(
                Intent(
                    activity,
                    EditUserInformationActivity::class.java
                )
            )
        }


        /**
         * These companion helpers take the activity explicitly. Because they belong to the same
         * class, they can call its private methods and read its private fields.
         */
        private fun onAvatarClicked(activity: EditUserInformationActivity, view: View) {
            activity.requestPhotoPermission()
        }

        private fun onSexClicked(activity: EditUserInformationActivity, view: View) {
            activity.sexDialog?.show()
        }


    }

    private val avatar_view by lazy { findViewById<AvatarView?>(R.id.avatar_view) }
    private val tv_user_id by lazy { findViewById<AppCompatTextView?>(R.id.tv_user_id) }
    private val et_user_nickname by lazy { findViewById<DormeVanEditText?>(R.id.et_user_nickname) }
    private val tv_sex by lazy { findViewById<AppCompatTextView?>(R.id.tv_sex) }
    private val avi_upload_loading by lazy { findViewById<LoadingView?>(R.id.avi_upload_loading) }
    private val text_view_tool_bar by lazy { findViewById<TextViewToolBar?>(R.id.text_view_tool_bar) }
    private val cl_avatar by lazy { findViewById<ConstraintLayout?>(R.id.cl_avatar) }
    private val cl_sex by lazy { findViewById<ConstraintLayout?>(R.id.cl_sex) }

    /**
     * Created in initContent. onItemClick compares against it to tell which dialog fired.
     */
    private var sexDialog: BottomListDialog? = null
    private var nickname: String? = null
    private var avatarUrl: String? = null
    /**
     * Stays WOMAN until bindUserInfo or the gender dialog sets it.
     */
    private var sex = SexEnum.WOMAN
    /**
     * This body is the only state saveProfile sends. The avatarUrl and nickname fields above are
     * not read when saving.
     */
    private val updateBody: UpdateUserInfoBody = UpdateUserInfoBody()


    private fun requestPhotoPermission() {
        // When all permissions are granted, the picker opens with request code 188, the same code
        // onActivityResult matches on.
        XPermissionsManager.checkPermissions(
            0,
            arrayListOf(
                Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            ),
            object : OnRequestPermissionsListener {
                override fun onPermissionsAuthorized(requestCode: Int, permissions: ArrayList<String>) {
                    PictureSelectorHelper.openImagePicker(
                        this@EditUserInformationActivity,
                        188
                    )
                }

                override fun onPermissionsNoAuthorization(requestCode: Int, lacksPermissions: ArrayList<String>) {}
            })
    }


    private fun saveProfile() {
        // The check reads updateBody.nickname, which onTextEdited keeps in step with the field.
        // For example, clearing the text stores "", so the user gets a toast and no request is
        // sent.
        if (!updateBody.nickname.isNullOrEmpty()) {
            ApiRepository
                .updateUserInfo(applicationContext, updateBody)
                .subscribe(SaveProfileObserver(this, applicationContext,
                    requireLoadingDialog()
                ))

        } else {
            ToastUtils.show(
                applicationContext,
                "请输入昵称"
            )
        }
    }

    private fun bindUserInfo(userInfo: UserInfo?) {
        avatarUrl = userInfo?.avatar
        nickname = userInfo?.nickname
        // Any value other than MAN's code maps to WOMAN. A null userInfo gives null, which is not
        // equal to SexEnum.MAN.sex, so it also picks WOMAN.
        sex = if (userInfo?.sex == SexEnum.MAN.sex) {
            SexEnum.MAN
        } else {
            SexEnum.WOMAN
        }

        avatar_view?.loadAvatar(avatarUrl)
        tv_user_id?.text = userInfo?.uid
        et_user_nickname?.setText(nickname)
        tv_sex?.text = when (sex) {
            SexEnum.MAN -> "男"
            SexEnum.WOMAN -> "女"
        }

        // Seeding the body means a save with no edits resends the current nickname and sex.
        // avatar_url stays untouched until an upload succeeds.
        updateBody.nickname = nickname
        updateBody.sex = sex.sex
    }

    private fun uploadAvatar(file: File) {
        ApiRepository
            .uploadAvatar(applicationContext, file)
            .subscribe(
                UploadAvatarObserver(
                    this,
                    applicationContext,
                    avi_upload_loading
                )
            )
    }

    class SaveProfileObserver(
        private val activity: EditUserInformationActivity,
        context: Context,
        loadingDialog: LoadingDialog?
    ) : BaseObserver<BaseResponse<Any>>(context, loadingDialog) {

        override fun onFailure(e: Throwable) {
            e.printStackTrace()
            ToastUtils.show(activity.applicationContext, "保存异常，请稍后重试。")
        }

        override fun onData(t: BaseResponse<Any>) {
            if (t.isSuccess) {
                ToastUtils.show(activity.applicationContext, "保存成功")
                // Posted on the default EventBus so any subscriber to UpdateUserInfoEvent can
                // react before this screen finishes.
                EventBus.getDefault().post(UpdateUserInfoEvent())
                activity.finishAfterTransition()

                // The returned user info is not used here
                DataCache.getInstance(activity.applicationContext).userInfo
            } else {
                ToastUtils.show(activity.applicationContext, t.message)
            }
        }

        override fun onSubscribe(d: Disposable) {
            super.onSubscribe(d)
            activity.disposables.add(d)
        }
    }


    class UploadAvatarObserver(
        private val activity: EditUserInformationActivity,
        context: Context,
        loadingView: View?
    ) : BaseObserver<BaseResponse<SetAvatarInfo>>(context, loadingView as LoadingView?) {

        override fun onFailure(e: Throwable) {
            e.printStackTrace()
            ToastUtils.show(activity.applicationContext, "头像上传异常，请稍后重试。")
        }

        override fun onData(t: BaseResponse<SetAvatarInfo>) {
            if (t.isSuccess) {
                // Only records the returned url in updateBody. It is sent with the next
                // saveProfile call.
                activity.updateBody.avatar_url = t.content?.avatar_url
                ToastUtils.show(activity.applicationContext, "头像上传成功")
            } else {
                ToastUtils.show(activity.applicationContext, t.message)
            }
        }

        override fun onSubscribe(d: Disposable) {
            super.onSubscribe(d)
            activity.disposables.add(d)
        }
    }







    override fun requiresLogin() = true

    override fun initContent(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_edit_user_information)
        setNavigationBarColor2(Color.WHITE)

        // The !! throws if the layout lacks this id. The edit text is registered as a lifecycle
        // observer after setContentView.
        lifecycle.addObserver(et_user_nickname!!)
        sexDialog = DialogUtils.createGenderDialog(activity = this, listener = this)

        text_view_tool_bar?.setOnLeftButtonClickListener {
            finishAfterTransition()
        }
        text_view_tool_bar?.setOnRightTextClickListener {
            saveProfile()
        }
        cl_avatar?.setOnClickListener {
            onAvatarClicked(this, it)
        }
        cl_sex?.setOnClickListener {
            onSexClicked(this, it)
        }


        // If nothing is cached, updateBody.nickname stays null, so saving shows the nickname toast
        // until the user types.
        DataCache.getInstance(applicationContext).userInfo?.let {
            bindUserInfo(it)
        }

        et_user_nickname?.setOnTextChangedListener(this)
    }


    override fun onItemClick(dialog: BottomListDialog, position: Int) {
        if (dialog == sexDialog) {
            // Position 0 maps to MAN, and every other position maps to WOMAN.
            sex = if (position == 0) SexEnum.MAN else SexEnum.WOMAN
            tv_sex?.text = when(sex) {
                SexEnum.MAN -> "男"
                SexEnum.WOMAN -> "女"
            }
            updateBody.sex = sex.sex
        }

        // Reached for every dialog that reports a click, including ones other than sexDialog.
        dialog.dismiss()
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled picker or any other non-OK result ends here, without a preview or an upload.
        if (resultCode != Activity.RESULT_OK) {
            return
        }

        when (requestCode) {
            188 -> {
                // Only the first selected path is used. An empty path returns before the preview
                // and the upload.
                val selectPath = PictureSelectorHelper.obtainSelectedPaths(data).first()
                if (selectPath.isEmpty()) return

                // The local preview appears before the upload finishes, so the avatar view changes
                // even if the upload later fails.
                avatar_view?.loadAvatar(selectPath)

                val file = File(selectPath)
                uploadAvatar(file)
            }
        }
    }






    override fun onTextEdited(dormeVanEditText: DormeVanEditText, text: String) {
        // Every edit overwrites the nickname, so the latest text is what saveProfile checks and
        // sends.
        updateBody.nickname = text
    }





}
