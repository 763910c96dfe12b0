/*
 * Stand-in for AgentWeb's WebChromeClient (com.just.agentweb, not served by Maven Central): the
 * chrome client the app subclasses and hands to AgentWeb.
 */
package com.just.agentweb;

public class WebChromeClient extends android.webkit.WebChromeClient {
}
