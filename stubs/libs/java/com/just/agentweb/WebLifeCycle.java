// Stand-in for AgentWeb (com.just.agentweb): WebLifeCycle.
package com.just.agentweb;

/** Forwards the host's lifecycle to AgentWeb's WebView. */
public interface WebLifeCycle {
    void onResume();

    void onPause();

    void onDestroy();
}
