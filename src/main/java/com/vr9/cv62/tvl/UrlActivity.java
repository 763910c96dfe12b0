/*
 * Web page screen that hosts an AgentWeb view inside ll_web, loads a fixed address during setup
 * and shows each page's title in tv_web_title. The close button walks back through the web history
 * before closing the screen. The pause, resume and destroy callbacks are passed on to AgentWeb's
 * lifecycle object.
 */
package com.vr9.cv62.tvl;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.just.agentweb.AgentWeb;
import com.just.agentweb.DefaultWebClient;
import com.just.agentweb.WebChromeClient;
import com.vr9.cv62.tvl.base.BaseActivity;

public class UrlActivity extends BaseActivity {
    @BindView(R.id.iv_notch)
    public ImageView iv_notch;
    @BindView(R.id.ll_web)
    public LinearLayout ll_web;
    /**
     * Created in initView. The lifecycle overrides use it without a null check, so they rely on
     * initView having run.
     */
    public AgentWeb agentWeb;

    @BindView(R.id.iv_close)
    public ImageView iv_close;

    @BindView(R.id.tv_web_title)
    public TextView tv_web_title;

    /**
     * Only onReceivedTitle adds behavior; the other overrides just call the superclass.
     */
    public WebChromeClient chromeClient = new WebChromeClient() {
        @Override
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            return super.onConsoleMessage(consoleMessage);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
        }

        @Override
        public void onReceivedIcon(WebView view, Bitmap bitmap) {
            super.onReceivedIcon(view, bitmap);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);

            // The check keeps a title that arrives after the views are unbound from causing a
            // crash.
            if (tv_web_title != null) {
                tv_web_title.setText(title);
            }
        }
    };

    @Override
    public int getLayout() {
        return R.layout.activity_url;
    }

    @Override
    public void initView(Bundle savedInstanceState) {

        setStatusHeight(iv_notch);

        // Leaving for another app asks the user first, and unknown schemes are intercepted.
        agentWeb = AgentWeb.with(this)
                .setAgentWebParent(ll_web, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT))
                .useDefaultIndicator()
                .setWebChromeClient(chromeClient)
                .setMainFrameErrorView(R.layout.layout_web_error, -1)
                .setSecurityType(AgentWeb.SecurityType.STRICT_CHECK)
                .setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays.ASK)//打开其他应用时，弹窗咨询用户是否前往其他应用
                .interceptUnkownUrl()//拦截找不到相关页面的Scheme。
                .createAgentWeb()
                .ready()
                .go("https://webapp.example/?channel=demo-channel")
        ;

        // Each tap steps back one page while history exists; on the first page it closes the
        // screen.
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (agentWeb.getWebCreator().getWebView().canGoBack()) {
                    agentWeb.back();
                } else {
                    finish();
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Lets AgentWeb release its WebView when the screen is destroyed.
        agentWeb.getWebLifeCycle().onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        agentWeb.getWebLifeCycle().onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        agentWeb.getWebLifeCycle().onResume();
    }
}
