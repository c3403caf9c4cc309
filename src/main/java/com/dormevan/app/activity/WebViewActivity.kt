/*
 * Shows a URL passed in through intent extras in an embedded web view, with a title bar, back and
 * close buttons and a progress bar. start puts the URL and title into extras, and initContent
 * reads them back. initContent finishes when the URL is missing and hands URLs beginning with
 * "dormevan" to the system instead of loading them. Otherwise it resets the layout's WebView,
 * wraps it in AgentWeb and loads the URL, after which pause, resume, destroy and key events are
 * forwarded to that AgentWeb. ProgressChromeClient drives the progress bar and the title, and
 * views are fetched through a per-activity id cache.
 */
package com.dormevan.app.activity

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.LinearLayout
import android.widget.ProgressBar
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatTextView
import com.just.agentweb.AgentWeb
import com.just.agentweb.WebChromeClient
import com.dormevan.app.R

class WebViewActivity : BaseActivity() {

    companion object {
        /**
         * Only the default requestCode of -1 starts without a result. Any other value uses
         * startActivityForResult, so the caller later receives the RESULT_OK set in initContent.
         */
        fun start(
            activity: Activity,
            url: String?,
            title: String? = null,
            requestCode: Int = -1
        ) {
            val intent = Intent(activity, WebViewActivity::class.java)
                .putExtra("EXTRA_URL", url)
                .putExtra("EXTRA_TITLE", title)
            if (requestCode == -1) {
                activity.startActivity(intent)
            } else {
                activity.startActivityForResult(intent, requestCode)
            }
        }
    }


    /**
     * Stays null when initContent finishes early, which is why the lifecycle and key forwarding
     * below use safe calls.
     */
    private var agentWeb: AgentWeb? = null
    private var url: String? = null
    private var pageTitle: String? = null
    private val chromeClient = ProgressChromeClient()

    override fun requiresLogin(): Boolean {
        return false
    }

    override fun initContent(savedInstanceState: Bundle?) {
        setContentView(com.bjgroup.meizuji.R.layout.activity_web_view)

        url = intent.getStringExtra("EXTRA_URL")
        pageTitle = intent.getStringExtra("EXTRA_TITLE")
        // Both null and "" end the activity before any view is touched.
        if (url.isNullOrEmpty()) {
            finishAfterTransition()
            return
        }
        // This runs before the scheme check, so a caller waiting for a result gets RESULT_OK with
        // the original extras whether the page loads here or is handed to another app.
        setResult(Activity.RESULT_OK, intent)

        // Links with the app's own scheme are handed over to the system
        if (url?.startsWith("dormevan", true) == true) {
            // The prefix match ignores case, so "DormeVan:" also matches. This local intent
            // shadows the activity's own intent inside this block.
            val intent = Intent(Intent.ACTION_VIEW)
            intent.data = Uri.parse(url)
            startActivity(intent)
            finish()
            return
        }

        findViewCached<AppCompatImageButton>(R.id.ib_back)!!.setOnClickListener(::onBackClicked)
        findViewCached<AppCompatImageButton>(R.id.ib_delete)!!.setOnClickListener(::onCloseClicked)

        findViewCached<AppCompatTextView>(R.id.tv_title)?.text = pageTitle
        // File access is turned off, and cache, form data, history and find-in-page matches are
        // cleared, all before the WebView is given to AgentWeb.
        findViewCached<WebView>(R.id.web_view)!!.settings.allowFileAccess = false
        findViewCached<WebView>(R.id.web_view)!!.clearCache(true);
        findViewCached<WebView>(R.id.web_view)!!.clearFormData();
        findViewCached<WebView>(R.id.web_view)!!.clearHistory();
        findViewCached<WebView>(R.id.web_view)!!.clearMatches();
        // The layout's WebView becomes AgentWeb's parent, filling it in both directions.
        // chromeClient receives progress and title events, and go(url) starts the load.
        agentWeb =
            AgentWeb.with(this).setAgentWebParent(
                findViewCached<WebView>(R.id.web_view)!!,
                LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
            )
                .closeIndicator()
                .setSecurityType(AgentWeb.SecurityType.STRICT_CHECK)
                .setWebChromeClient(chromeClient)
                .createAgentWeb()
                .ready()
                .go(url)
    }

    override fun onDestroy() {
        agentWeb?.webLifeCycle?.onDestroy();
        super.onDestroy()
    }

    /**
     * Returns true when AgentWeb reports the key as handled. Otherwise, including when agentWeb is
     * null, the default activity handling runs.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        return if (agentWeb?.handleKeyEvent(keyCode, event) == true) {
            true
        } else {
            super.onKeyDown(keyCode, event)
        }
    }

    override fun onPause() {
        agentWeb?.webLifeCycle?.onPause();
        super.onPause()
    }

    override fun onResume() {
        agentWeb?.webLifeCycle?.onResume();
        super.onResume()
    }

    /**
     * Steps back through the WebView history one page at a time and closes the activity only when
     * there is no earlier page.
     */
    private fun onBackClicked(view: View) {
        if (findViewCached<WebView>(R.id.web_view)!!.canGoBack()) {
            findViewCached<WebView>(R.id.web_view)!!.goBack()
        } else {
            finish()
        }
    }

    /**
     * Leaves at once, whatever history the WebView holds.
     */
    private fun onCloseClicked(view: View) {
        finishAfterTransition()
    }

    inner class ProgressChromeClient : WebChromeClient() {
        /**
         * The bar is hidden only when progress equals its max. With a max of 100, a value of 60
         * shows the bar and 100 hides it.
         */
        override fun onProgressChanged(view: WebView?, newProgress: Int) {
            val progressBar = findViewCached<ProgressBar>(R.id.progress_bar)!!
            progressBar.progress = newProgress
            progressBar.visibility =
                if (newProgress == progressBar.max) View.GONE else View.VISIBLE
        }

        /**
         * A title passed in through EXTRA_TITLE always wins; the page's own title fills the header
         * only when none was passed.
         */
        override fun onReceivedTitle(view: WebView?, title: String?) {
            super.onReceivedTitle(view, title)
            if (pageTitle.isNullOrEmpty()) {
                findViewCached<AppCompatTextView>(R.id.tv_title)!!.text = title
            }
        }
    }

    /**
     * Maps a view id to the view found for it.
     */
    private val viewCache: MutableMap<Int, View> = mutableMapOf()

    // Looks up a view by id and keeps found views for later calls
    private fun <T> findViewCached(id: Int): T? {
        var view = viewCache[id]
        // Only non-null results are stored, so an id that is not found is looked up again on every
        // call.
        if (view == null) {
            view = findViewById(id)
            view?.apply { viewCache[id] = this }
        }
        return view as? T
    }


}
