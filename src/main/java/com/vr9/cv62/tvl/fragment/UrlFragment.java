/*
 * finishCreateView builds an AgentWeb inside the ll_web container and loads a fixed page. Its
 * chrome client copies each received title into tv_web_title. The fragment's pause, resume and
 * view destruction are passed to AgentWeb's web lifecycle, so the page pauses with the fragment
 * and is released with its view.
 */
package com.vr9.cv62.tvl.fragment;

import android.os.Bundle;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.just.agentweb.AgentWeb;
import com.just.agentweb.WebChromeClient;
import com.vr9.cv62.tvl.R;
import com.vr9.cv62.tvl.base.BaseFragment;

/**
 * Url tab: the same web page as UrlActivity, through AgentWeb, with the page title on top.
 */
public class UrlFragment extends BaseFragment {
    /**
     * Null until finishCreateView runs; onPause, onResume and onDestroyView all assume it has been
     * set.
     */
    public AgentWeb agentWeb;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_url;
    }

    @Override
    public void finishCreateView(Bundle state) {
        TextView tv_web_title = requireView().findViewById(R.id.tv_web_title);
        agentWeb = AgentWeb.with(requireActivity())
                .setAgentWebParent(requireView().findViewById(R.id.ll_web), new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT))
                .useDefaultIndicator()
                .setWebChromeClient(new WebChromeClient() {
                    @Override
                    public void onReceivedTitle(WebView view, String title) {
                        super.onReceivedTitle(view, title);
                        tv_web_title.setText(title);
                    }
                })
                .setMainFrameErrorView(R.layout.layout_web_error, -1)
                .createAgentWeb()
                .ready()
                .go("https://webapp.example/?channel=demo-channel");
    }

    @Override
    public void onPause() {
        super.onPause();
        // Passes the pause to AgentWeb's web lifecycle after the fragment's own onPause.
        agentWeb.getWebLifeCycle().onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        agentWeb.getWebLifeCycle().onResume();
    }

    @Override
    public void onDestroyView() {
        // Runs before super so the web view is torn down while the fragment's view still exists.
        agentWeb.getWebLifeCycle().onDestroy();
        super.onDestroyView();
    }
}
