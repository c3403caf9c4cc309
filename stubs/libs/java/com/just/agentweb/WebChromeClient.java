// Stand-in for AgentWeb (com.just.agentweb): WebChromeClient.
package com.just.agentweb;

/** The chrome client handed to AgentWeb; a plain android.webkit.WebChromeClient. */
public class WebChromeClient extends android.webkit.WebChromeClient {
}
