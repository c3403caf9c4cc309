// Stand-in for AgentWeb (com.just.agentweb): AgentWeb and its builders.
package com.just.agentweb;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.Fragment;

/**
 * Puts a new WebView into the given parent and loads a URL in it. Web links stay in the WebView;
 * other schemes are handed to the system. Back walks the page history.
 */
public final class AgentWeb {
    public enum SecurityType {
        DEFAULT_CHECK, STRICT_CHECK
    }

    private final WebView webView;
    private final WebLifeCycle webLifeCycle;

    private AgentWeb(CommonBuilder builder) {
        final Activity activity = builder.activity;
        webView = new WebView(activity);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        if (builder.securityType == SecurityType.STRICT_CHECK) {
            settings.setAllowFileAccess(false);
            settings.setAllowFileAccessFromFileURLs(false);
            settings.setAllowUniversalAccessFromFileURLs(false);
        }
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                Uri uri = request.getUrl();
                String scheme = uri.getScheme();
                if ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) {
                    return false;
                }
                try {
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
                } catch (ActivityNotFoundException ignored) {
                    // No app takes this link; the page stays as it is.
                }
                return true;
            }
        });
        if (builder.chromeClient != null) {
            webView.setWebChromeClient(builder.chromeClient);
        }
        builder.parent.addView(webView, builder.layoutParams);
        webLifeCycle = new WebLifeCycle() {
            @Override
            public void onResume() {
                webView.onResume();
            }

            @Override
            public void onPause() {
                webView.onPause();
            }

            @Override
            public void onDestroy() {
                webView.stopLoading();
                if (webView.getParent() instanceof ViewGroup) {
                    ((ViewGroup) webView.getParent()).removeView(webView);
                }
                webView.destroy();
            }
        };
    }

    public static AgentBuilder with(Activity activity) {
        return new AgentBuilder(activity);
    }

    public static AgentBuilder with(Fragment fragment) {
        return new AgentBuilder(fragment.requireActivity());
    }

    WebView getWebView() {
        return webView;
    }

    public WebLifeCycle getWebLifeCycle() {
        return webLifeCycle;
    }

    /** Back goes one page back in the WebView's history; returns true if it did. */
    public boolean handleKeyEvent(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }

    public static final class AgentBuilder {
        private final Activity activity;

        AgentBuilder(Activity activity) {
            this.activity = activity;
        }

        public IndicatorBuilder setAgentWebParent(ViewGroup parent, ViewGroup.LayoutParams layoutParams) {
            return new IndicatorBuilder(new CommonBuilder(activity, parent, layoutParams));
        }
    }

    public static final class IndicatorBuilder {
        private final CommonBuilder builder;

        IndicatorBuilder(CommonBuilder builder) {
            this.builder = builder;
        }

        /** No progress indicator above the page (the stand-in never draws one). */
        public CommonBuilder closeIndicator() {
            return builder;
        }
    }

    public static final class CommonBuilder {
        private final Activity activity;
        private final ViewGroup parent;
        private final ViewGroup.LayoutParams layoutParams;
        private SecurityType securityType = SecurityType.DEFAULT_CHECK;
        private WebChromeClient chromeClient;

        CommonBuilder(Activity activity, ViewGroup parent, ViewGroup.LayoutParams layoutParams) {
            this.activity = activity;
            this.parent = parent;
            this.layoutParams = layoutParams;
        }

        /** STRICT_CHECK turns file access off in the WebView. */
        public CommonBuilder setSecurityType(SecurityType type) {
            this.securityType = type;
            return this;
        }

        public CommonBuilder setWebChromeClient(WebChromeClient webChromeClient) {
            this.chromeClient = webChromeClient;
            return this;
        }

        public PreAgentWeb createAgentWeb() {
            return new PreAgentWeb(new AgentWeb(this));
        }
    }
}
