/*
 * Loads a web page through AgentWeb inside a centered dialog that cannot be cancelled, with two
 * buttons under it: the left one reports onCancel and the right one reports onConfirm, and each
 * then dismisses the dialog. Instances come from AgreementDialogBuilder, which passes the fragment
 * manager, url, optional button background and listener to the private constructor. The no-arg
 * constructor leaves all of these null. The AgentWeb instance made in onViewCreated is kept so
 * that onDestroy can end its life cycle. Callers show the dialog through
 * BaseCenterDialog.showIfNotShown.
 */
package com.dormevan.ui.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatButton
import androidx.fragment.app.FragmentManager
import com.just.agentweb.AgentWeb
import com.dormevan.ui.R

/**
 * 协议弹窗
 */
class AppAgreementDialog2 private constructor(
    fragmentManager: FragmentManager?,
    private var url: String?,
    private var rightBackground: Int?,
    private var listener: AgreementDialogListener?
) : BaseCenterDialog(fragmentManager) {

    // The framework recreates a shown dialog through this after a rotation or a restore; what the
    // builder gave is then null.
    constructor() : this(null, null, null, null)

    /**
     * Assigned in onViewCreated and null until then, so onDestroy skips the web teardown if the
     * view was never created.
     */
    private var agentWeb: AgentWeb? = null

    companion object {
        private val TAG5 = AppAgreementDialog2::class.java.simpleName
    }

    /**
     * Each read runs a fresh findViewById on the fragment's view, so it yields null before
     * onCreateView returns or after the view is destroyed.
     */
    private val web_view get() = view?.findViewById<WebView?>(R.id.web_view)
    private val btn_left get() = view?.findViewById<AppCompatButton?>(R.id.btn_left)
    private val btn_right get() = view?.findViewById<AppCompatButton?>(R.id.btn_right)

    /**
     * The listener is told before the dismiss. On a recreated instance the listener is null, so
     * the button only closes the dialog.
     */
    private fun onLeftClick(view: View?) {
        listener?.onCancel()
        dismiss()
    }

    private fun onRightClick(view: View?) {
        listener?.onConfirm()
        dismiss()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? = inflater.inflate(R.layout.dialog_app_agreement2, container, false)

    /**
     * Ends the AgentWeb life cycle before the fragment finishes its own destruction.
     */
    override fun onDestroy() {
        agentWeb?.webLifeCycle?.onDestroy()
        super.onDestroy()
    }

    /**
     * Runs after the base class has set the window layout. Turning off both back-key and
     * outside-touch cancelling leaves the two buttons as the only way to close the dialog.
     */
    override fun onStart() {
        super.onStart()
        dialog?.setCanceledOnTouchOutside(false)
        dialog?.setCancelable(false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // File access is turned off, and the cache (including disk files), form data, history and
        // find matches are cleared before any page is loaded.
        web_view?.settings?.allowFileAccess = false
        web_view?.clearCache(true)
        web_view?.clearFormData()
        web_view?.clearHistory()
        web_view?.clearMatches()
        // The -1 values are MATCH_PARENT, so the AgentWeb view fills web_view as its parent. It
        // runs without a progress indicator and with the strict security type, then loads url.
        agentWeb = AgentWeb.with(this)
            .setAgentWebParent(web_view, LinearLayout.LayoutParams(-1, -1))
            .closeIndicator()
            .setSecurityType(AgentWeb.SecurityType.STRICT_CHECK)
            .createAgentWeb()
            .ready()
            .go(url)
        btn_left?.setOnClickListener { onLeftClick(it) }
        // The button background is replaced only when the builder supplied a resource; otherwise
        // the layout's own background stays.
        rightBackground?.let {
            btn_right?.setBackgroundResource(it)
        }
        btn_right?.setOnClickListener { onRightClick(it) }
    }

    /**
     * Every setting is optional. Each build() call makes a new dialog from the values set so far.
     */
    class AgreementDialogBuilder(private val fragmentManager: FragmentManager) {

        private var url: String? = null
        private var rightBackground: Int? = null
        private var listener: AgreementDialogListener? = null

        fun build(): AppAgreementDialog2 = AppAgreementDialog2(fragmentManager, url, rightBackground, listener)

        fun setListener(listener: AgreementDialogListener?): AgreementDialogBuilder {
            this.listener = listener
            return this
        }

        fun setRightBackground(rightBackground: Int?): AgreementDialogBuilder {
            this.rightBackground = rightBackground
            return this
        }

        fun setUrl(url: String?): AgreementDialogBuilder {
            this.url = url
            return this
        }
    }

    interface AgreementDialogListener {
        fun onCancel()
        fun onConfirm()
    }
}
