/*
 * Stand-in for AgentWeb's DefaultWebClient (com.just.agentweb, not served by Maven Central): only the
 * way of opening a link that belongs to another app.
 */
package com.just.agentweb;

public class DefaultWebClient {
    public enum OpenOtherPageWays {
        /** Asks the user before opening the other app. */
        ASK
    }
}
