/*
 * Shows the app agreement in a dialog that cannot be cancelled. The text is built from colored
 * spans, and the two bracketed titles forward clicks to the listener. The two buttons report agree
 * or disagree and then dismiss. The Builder gathers the fragment manager, an optional right-button
 * background and the listener for the private constructor. Views are looked up through getters on
 * view, so they are null before the view exists or after it is destroyed.
 */
package com.dormevan.ui.dialog

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatButton
import androidx.fragment.app.FragmentManager

import com.dormevan.ui.R
import com.dormevan.ui.view.SpannableTextView

class AppAgreementDialog private constructor(
    fm: FragmentManager?,
    private var rightButtonBackground: Int?,
    private var listener: AgreementListener?,
) : BaseCenterDialog(fm) {

    // The framework recreates a shown dialog through this after a rotation or a restore; what the
    // builder gave is then null.
    constructor() : this(null, null, null)

    companion object {
        private val TAG = AppAgreementDialog::class.java.simpleName
    }

    /**
     * Each access runs findViewById again and gives null when there is no view.
     */
    private val spannable_text_view get() = view?.findViewById<SpannableTextView?>(R.id.spannable_text_view)
    private val btn_left get() = view?.findViewById<AppCompatButton?>(R.id.btn_left)
    private val btn_right get() = view?.findViewById<AppCompatButton?>(R.id.btn_right)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.dialog_app_agreement, container, false)
    }

    override fun onStart() {
        super.onStart()
        // 禁止点击外部或返回键关闭
        dialog?.setCanceledOnTouchOutside(false)
        dialog?.setCancelable(false)
    }

    /**
     * Every callback is invoked with a safe call, so a null listener leaves the links inert and
     * the buttons only dismiss.
     */
    interface AgreementListener {

        fun onUserServiceClick()

        fun onPrivacyPolicyClick()

        fun onAgree()

        fun onDisagree()

    }

    class Builder(private val fm: FragmentManager) {

        private var listener: AgreementListener? = null

        private var rightButtonBackground: Int? = null

        fun setListener(listener: AgreementListener?): Builder {
            this.listener = listener
            return this
        }

        fun setRightButtonBackground(background: Int?): Builder {
            this.rightButtonBackground = background
            return this
        }

    	fun build(): AppAgreementDialog {
    		return AppAgreementDialog(fm, rightButtonBackground, listener)
    	}
    }

    /**
     * Spans are added in reading order, with buildText called last; the method returns early if
     * the text view is absent.
     */
    private fun setupAgreementText() {
        val spv = spannable_text_view ?: return
        spv.addSpan(
            "欢迎您信任并使用app！\n我们非常重视您的个人信息及隐私保护，为了更好地保障您的个人权益，在您使用服务前，请务必认真阅读",
            Color.parseColor("#6E6E6E")
        )
        spv.addSpan("《用户服务协议》", Color.parseColor("#F5A623")) {
            listener?.onUserServiceClick()
        }
        spv.addSpan("及", Color.parseColor("#6E6E6E"))
        spv.addSpan("《用户隐私保护政策》", Color.parseColor("#F5A623")) {
            listener?.onPrivacyPolicyClick()
        }
        spv.addSpan(
            "的全部条款，以便您了解我们如何向您提供服务、保障您的合法权益，如何收集、使用、存储、共享您的相关个人信息，如何管理您的相关个人信息，以及我们对您提供的相关信息的保护方式等。\n" +
                "我们会严格在您的授权范围内，按照上述协议约定的方式收集、使用、存储、共享您的账户信息，日志信息、IMEI等设备信息等。\n" +
                "您点击“同意”视为您已阅读并同意上述协议的全部内容。如您确认，请点击“同意”开始接受我们的服务",
            Color.parseColor("#6E6E6E")
        )
        spv.buildText()
    }

    /**
     * The listener hears onAgree before dismiss runs.
     */
    private fun onLeftButtonClick(v: View?) {
        listener?.onAgree()
        dismiss()
    }

    private fun onRightButtonClick(v: View?) {
        listener?.onDisagree()
        dismiss()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupAgreementText()
        btn_left?.setOnClickListener { onLeftButtonClick(it) }
        // With no background given, the layout's own background stays.
        rightButtonBackground?.let {
            btn_right?.setBackgroundResource(it)
        }
        btn_right?.setOnClickListener { onRightButtonClick(it) }
    }
}
