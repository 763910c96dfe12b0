/*
 * Stand-in for AgentWeb (com.just.agentweb, not served by Maven Central): a WebView wrapper. The
 * builder adds a WebView to the given parent with the chrome client; web links load in it, a link to
 * another app opens that app (with ASK, after asking), unknown schemes nothing handles are dropped, and a failed page shows the error layout. The WebView, back
 * navigation and lifecycle are reached through the AgentWeb itself. Only the calls the app makes.
 */
package com.just.agentweb;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class AgentWeb {
    public enum SecurityType {
        STRICT_CHECK
    }

    private final WebView webView;

    private AgentWeb(Builder builder) {
        Activity activity = builder.activity;
        webView = new WebView(activity);
        webView.getSettings().setJavaScriptEnabled(true);
        if (builder.chromeClient != null) {
            webView.setWebChromeClient(builder.chromeClient);
        }
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                Uri uri = request.getUrl();
                if ("http".equals(uri.getScheme()) || "https".equals(uri.getScheme())) {
                    return false;
                }
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                if (intent.resolveActivity(activity.getPackageManager()) == null) {
                    return builder.interceptUnknownUrl;
                }
                if (builder.ways == DefaultWebClient.OpenOtherPageWays.ASK) {
                    new AlertDialog.Builder(activity).setMessage("是否打开其他应用？")
                            .setPositiveButton(android.R.string.ok, (dialog, which) -> activity.startActivity(intent))
                            .setNegativeButton(android.R.string.cancel, null).show();
                } else {
                    activity.startActivity(intent);
                }
                return true;
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                if (request.isForMainFrame() && builder.errorLayout != 0) {
                    View errorView = LayoutInflater.from(activity).inflate(builder.errorLayout, builder.parent, false);
                    builder.parent.addView(errorView, builder.params);
                    webView.setVisibility(View.GONE);
                }
            }
        });
        builder.parent.addView(webView, builder.params);
    }

    public static Builder with(Activity activity) {
        return new Builder(activity);
    }

    public AgentWeb ready() {
        return this;
    }

    public AgentWeb go(String url) {
        webView.loadUrl(url);
        return this;
    }

    /** Stands for the web creator: gives the WebView. */
    public AgentWeb getWebCreator() {
        return this;
    }

    public WebView getWebView() {
        return webView;
    }

    /** Goes back in the page history; false when there is nothing to go back to. */
    public boolean back() {
        if (webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }

    /** Stands for the lifecycle hook: onPause, onResume, onDestroy. */
    public AgentWeb getWebLifeCycle() {
        return this;
    }

    public void onPause() {
        webView.onPause();
    }

    public void onResume() {
        webView.onResume();
    }

    public void onDestroy() {
        if (webView.getParent() != null) {
            ((ViewGroup) webView.getParent()).removeView(webView);
        }
        webView.destroy();
    }

    public static class Builder {
        private final Activity activity;
        private ViewGroup parent;
        private ViewGroup.LayoutParams params;
        private android.webkit.WebChromeClient chromeClient;
        private int errorLayout;
        private DefaultWebClient.OpenOtherPageWays ways;
        private boolean interceptUnknownUrl;

        private Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setAgentWebParent(ViewGroup parent, ViewGroup.LayoutParams params) {
            this.parent = parent;
            this.params = params;
            return this;
        }

        /** The default progress indicator: the stand-in shows none. */
        public Builder useDefaultIndicator() {
            return this;
        }

        public Builder setWebChromeClient(WebChromeClient chromeClient) {
            this.chromeClient = chromeClient;
            return this;
        }

        /** The layout shown when the page fails to load; the click id is not used. */
        public Builder setMainFrameErrorView(int layoutId, int clickViewId) {
            this.errorLayout = layoutId;
            return this;
        }

        /** The stand-in makes no security checks of its own. */
        public Builder setSecurityType(SecurityType type) {
            return this;
        }

        public Builder setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays ways) {
            this.ways = ways;
            return this;
        }

        public Builder interceptUnkownUrl() {
            this.interceptUnknownUrl = true;
            return this;
        }

        public AgentWeb createAgentWeb() {
            return new AgentWeb(this);
        }
    }
}
