/*
 * Shows an about screen that opens without login. It inflates the layout, wires the toolbar's back
 * button, fills a version line with the channel and two user flags, and turns two bracketed
 * phrases in the footer text into orange links that open pages in WebViewActivity. All view fields
 * are lateinit and are assigned in initContent, so bindAgreementLinks may only run after those
 * assignments.
 */
package com.dormevan.app.activity

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import androidx.appcompat.widget.AppCompatTextView
import com.bjgroup.meizuji.R
import com.dormevan.app.util.ChannelUtils
import com.dormevan.common.Tracker
import com.dormevan.network.auth.DataCache
import com.dormevan.ui.view.SpannableTextView
import com.dormevan.ui.view.TextViewToolBar

class AboutActivity : BaseActivity() {

    companion object {

        private val TAG = AboutActivity::class.java.simpleName

        fun start(activity: Activity) {
            activity.startActivity(Intent(activity, AboutActivity::class.java))
        }
    }

    private lateinit var text_view_tool_bar: TextViewToolBar
    private lateinit var tv_app_version: AppCompatTextView
    private lateinit var spannable_text_view: SpannableTextView


    private fun openTerms() {
        WebViewActivity.start(this, "http://docs.example/protocol/tiaokuan-android.html")
    }

    private fun openAgreement() {
        WebViewActivity.start(this, "http://docs.example/protocol/xieyi-android.html")
    }

    private fun bindAgreementLinks() {
        // Both spans are registered first, and buildText runs last, after both addSpan calls.
        spannable_text_view.addSpan("《服务协议》", Color.parseColor("#F5A623")) {
            openAgreement()
        }
        spannable_text_view.addSpan("《隐私政策》", Color.parseColor("#F5A623")) {
            openTerms()
        }

        spannable_text_view.buildText()
    }


    /**
     * Returns false, telling the base class that this screen does not need a signed-in user.
     */
    override fun requiresLogin(): Boolean {
        return false
    }

    override fun initContent(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_about)

        text_view_tool_bar = findViewById(R.id.text_view_tool_bar)
        tv_app_version = findViewById(R.id.tv_app_version)
        spannable_text_view = findViewById(R.id.spannable_text_view)

        lifecycle.addObserver(text_view_tool_bar)

        text_view_tool_bar.setOnLeftButtonClickListener {
            finishAfterTransition()
        }

        val channelName = ChannelUtils.getChannelName(applicationContext)
        Tracker.instance.logError(TAG, "channel = $channelName")

        // When no user is cached, or a field is null, each flag falls back to "0", so the version
        // line stays complete for a logged-out visitor.
        val isAuthed = DataCache.getInstance(applicationContext).userInfo?.isAnswered ?: "0"
        val hasDaily = DataCache.getInstance(applicationContext).userInfo?.vip?.isShowSmallVideo ?: "0"


        // version name, channel, answered flag, small video flag, version code
        val builderVersion = String.format(
            "%s(build %s_%s_%s_%s)",
            "1.0.0",
            channelName,
            isAuthed,
            hasDaily,
            7
        )

        // With a channel of "abc" and no cached user, the text becomes "1.0.0(build abc_0_0_7)".
        tv_app_version.text = builderVersion

        bindAgreementLinks()
    }
}
