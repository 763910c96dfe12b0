/*
 * Shows a web page whose address is read from stored preferences, inside a WebView with a back
 * control and a close control. initView sizes the top bar, configures the WebView, attaches a page
 * client and a title client, loads the stored URL, and half a second later asks the ad library for
 * a pop-up ad. The page client loads http links inside the same view and shows an error toast for
 * links with other schemes. A shared loaded flag, set when a page finishes and cleared when one
 * starts, gates that toast. Back, from either the on-screen control or the device key, steps
 * through WebView history before leaving the activity.
 */
package com.vr9.cv62.tvl;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;

import com.raldator.zh.bafenyilib.BFYMethod;
import com.raldator.zh.bafenyilib.config.BFYConfig;
import com.bfy.adlibrary.BFYAdMethod;
import com.bfy.adlibrary.impl.HomePopAdCallback;
import com.vr9.cv62.tvl.base.BaseActivity;

import app.ads.ToastUtil;
import app.ads.PointsManager;
import app.ads.PrefUtil;

public class NotifyUrlActivity extends BaseActivity {

    @BindView(R.id.cl_top)
    public ImageView cl_top;
    @BindView(R.id.tv_back)
    public TextView tv_back;
    @BindView(R.id.tv_close)
    public TextView tv_close;
    @BindView(R.id.webView)
    public WebView webView;
    public String notifyUrl;

    @Override
    public int getLayout() {
        return R.layout.activity_notify_url;
    }

    public String lastUrl = "";
    public boolean loaded;
    @BindView(R.id.tv_title)
    public TextView tv_title;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void initView(Bundle savedInstanceState) {
        // A stored top height wins; when none is stored, or it is zero, setStatusHeight sizes the
        // bar instead.
        if (PrefUtil.getInt("screenTopH", 0) > 0) {
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) cl_top.getLayoutParams();
            params.height = PrefUtil.getInt("screenTopH", 0);
            cl_top.setLayoutParams(params);
        } else {
            setStatusHeight(cl_top);
        }
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setAppCacheEnabled(true);
        // LOAD_CACHE_ELSE_NETWORK serves a cached copy whenever one exists, even a stale one, and
        // goes to the network only when nothing is cached.
        webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        webSettings.setSupportZoom(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setDisplayZoomControls(true);
        webSettings.setDefaultFontSize(12);
        notifyUrl = PrefUtil.getString("notifyUrl", "");
        Log.e("asfaaswf", "notifyUrl= " + notifyUrl);
        webView.getSettings().setJavaScriptEnabled(true);
        // Both clients are set before loadUrl so the first page's callbacks reach them.
        webView.setWebViewClient(new NotifyWebViewClient());
        webView.setWebChromeClient(new NotifyChromeClient());
        webView.loadUrl(notifyUrl);
        tv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Steps back through WebView history first, and closes the activity only when
                // there is nothing left to go back to.
                if (webView.canGoBack()) {
                    webView.goBack();//返回上个页面
                } else {
                    finish();
                }
            }
        });

        tv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // The ad request waits 500 ms; showHomePopAd itself returns early if the activity is
        // finishing by then.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                showHomePopAd();
            }
        }, 500L);

    }

    public class NotifyWebViewClient extends WebViewClient {

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Marks the page as fully loaded; shouldOverrideUrlLoading reacts to non-http links
            // only while this is true.
            loaded = true;
            Log.e("asfaasf", "222");
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            loaded = false;
            // The page now showing, also after going back, is the one a link is compared with.
            lastUrl = url;
            Log.e("asfaasf", "11");
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            Log.e("asasf0", "error");
        }

        @RequiresApi(api = 21)
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Log.e("asfaasf", "url= " + url);
            // Only URLs longer than four characters that start with "http" load in the view, which
            // covers https too. A link such as "tel:123" takes the branch below instead.
            if (url.length() > 4 && (url.substring(0, 4)).equals("http")) {
                // A URL equal to the page now showing is skipped, so a page that redirects to
                // itself does not reload in a loop.
                if (!lastUrl.equals(url)) {
                    view.loadUrl(url);
                    lastUrl = url;
                }
            } else if (loaded) {
                if (handler != null) {
                    loaded = false;
                    handler.removeCallbacks(reloadTask);
                    handler.postDelayed(reloadTask, 2 * 1000);
                    ToastUtil.showToast(NotifyUrlActivity.this, "网页错误，无法打开");
                }
            }
            // Returning true in every case stops the WebView from navigating on its own; only the
            // explicit loadUrl above changes the page.
            return true;
        }
    }

    public class NotifyChromeClient extends WebChromeClient {
        //获取加载进度
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
        }

        //获取网站标题
        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            // Activity.setTitle takes the page's title each time the WebView reports one.
            setTitle(title);
        }
    }

    /**
     * Created on the main thread together with the activity; it runs reloadTask to reopen the
     * toast gate.
     */
    public Handler handler = new Handler();
    public Runnable reloadTask = new Runnable() {
        @Override
        public void run() {
            loaded = true;
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The device back key mirrors the back control: it goes back in WebView history when
        // possible and otherwise falls through to the default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public final void showHomePopAd() {
        // No ad is requested in review state, when ads are switched off, or while the activity is
        // finishing.
        if (BFYMethod.isReviewState()) return;
        if (!BFYMethod.isShowAdState()) return;
        if (NotifyUrlActivity.this.isFinishing()) return;
        BFYAdMethod.showHomePopAd(this, BFYConfig.getAdServer(), BFYConfig.getOtherParamsForKey("adJson", ""), PrefUtil.a("isPro", false), BFYConfig.getOtherParamsForKey("PopAd", "off"), new HomePopAdCallback() {
            @Override
            public void onCompleteHomePopAd() {

            }

            @Override
            public void onShowHomePopAd() {

            }

            @Override
            public void getPopAdSuccess(boolean isBandWeb) {
                // Grants 25 points once. The firstVideo2 flag is stored before the points are
                // added, so every later success skips the grant.
                boolean first_video = PrefUtil.getBoolean("firstVideo2", false);
                if (!first_video) {
                    //如果首次没有获取这25积分，则赠送
                    PrefUtil.putBoolean("firstVideo2", true);
                    PointsManager.addPoints(NotifyUrlActivity.this, 25);
                }
                // The reward report is sent only when the callback passes isBandWeb as true; the
                // points grant above does not depend on it.
                if (isBandWeb) {
                    BFYMethod.reportRewardVideoAd(NotifyUrlActivity.this);
                }
            }

            @Override
            public void onRequestAd() {

            }

            @Override
            public void onClickClose() {

            }
        });
    }
}
