// Stand-in for AgentWeb (com.just.agentweb): PreAgentWeb.
package com.just.agentweb;

/** An AgentWeb whose WebView is in place but has loaded nothing yet. */
public class PreAgentWeb {
    private final AgentWeb agentWeb;

    PreAgentWeb(AgentWeb agentWeb) {
        this.agentWeb = agentWeb;
    }

    public PreAgentWeb ready() {
        return this;
    }

    /** Loads the URL; a null or empty URL loads nothing. */
    public AgentWeb go(String url) {
        if (url != null && !url.isEmpty()) {
            agentWeb.getWebView().loadUrl(url);
        }
        return agentWeb;
    }
}
