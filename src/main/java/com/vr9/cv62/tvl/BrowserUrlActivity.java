/*
 * Sends a notification tap on to an external target, then closes. onCreate reads the address and
 * mode from the "url", "go" and "title" extras, or from the "notifyUrl" and "notifyGo" preferences
 * when there is no "url" extra. It then dispatches on the mode to openInBrowser, openAlipayScheme
 * or handleWeChat. Each path either ends with finish or sets launched, which makes onResume finish
 * the screen.
 */
package com.vr9.cv62.tvl;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.raldator.zh.bafenyilib.util.PreferenceUtil;

import java.io.UnsupportedEncodingException;
import java.net.URISyntaxException;
import java.net.URLDecoder;

public class BrowserUrlActivity extends AppCompatActivity {


    /**
     * Set when another app has been started, or by handleWeChat; onResume finishes the screen
     * while it is true.
     */
    public boolean launched = false;

    public String mode = "systemBrowser";

    public String url = "https://m.tb.cn/h.fYINtHT";

    /**
     * True when any installed activity resolves the scheme URI, not only one specific package.
     */
    public boolean isAlipayInstalled(Context context) {
        Uri uri = Uri.parse("alipays://platformapi/startApp");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        return intent.resolveActivity(context.getPackageManager()) != null;
    }

    public final boolean isWeChatInstalled(Context context) {
        PackageInfo info = null;
        try {
            // A missing package makes getPackageInfo throw, so info stays null and the result is
            // false.
            info = context.getPackageManager().getPackageInfo("com.tencent.mm", 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return info != null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_browser_url);
        if(getIntent()!=null&&getIntent().getStringExtra("url")!=null){
            Log.e("hhc","本地推送进入");
            String notifyTitle = getIntent().getStringExtra("title");
            // Keeps at most five characters: "ABCDEFG" is stored as "ABCDE", while shorter titles
            // and null are stored unchanged.
            if(notifyTitle!=null&&notifyTitle.length()>4){
                notifyTitle = notifyTitle.substring(0,5);//保存5个字
            }
            PreferenceUtil.put("notifyTitle",notifyTitle);
            url = getIntent().getStringExtra("url");
            // A missing "go" extra becomes "", which takes the default branch below.
            mode = getIntent().getStringExtra("go");
            if(mode==null){
                mode = "";
            }
        }else{
            Log.e("hhc","极光推送进入");
            PreferenceUtil.put("banService",true);
            url = PreferenceUtil.getString("notifyUrl","");
            mode = PreferenceUtil.getString("notifyGo","");
        }

        if(mode.equals("systemBrowser")){
            openInBrowser(url);
        }else if(mode.equals("alipay")){
            openAlipayScheme(url);
        }else if(mode.equals("weChat")){
            handleWeChat(url);
        }else{//默认用系统浏览器打开
            // An empty address leaves nothing to open, so the screen ends; any other unknown mode
            // opens the address in the browser.
            if(url.equals("")) finish();//根本没网址
            else openInBrowser(url);
        }
    }

    public final void openAlipayScheme(String scheme){
        if(isAlipayInstalled(BrowserUrlActivity.this)){
            Intent intent = null;
            try {
                // The string may describe a full intent; clearing its component, selector and URI
                // grant flags keeps it from naming a fixed target or granting URI access.
                intent =Intent.parseUri(scheme,Intent.URI_INTENT_SCHEME);
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                intent.setComponent(null);
                intent.setSelector(null);
                intent.setFlags(intent.getFlags() & ~(Intent.FLAG_GRANT_READ_URI_PERMISSION
                        | Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                        | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION
                        | Intent.FLAG_GRANT_PREFIX_URI_PERMISSION));
                // Only strings containing both "alipay" and "scheme" are pinned to the app's
                // package.
                if(scheme.contains("alipay")&&scheme.contains("scheme")){
                    intent.setPackage("com.eg.android.AlipayGphone");
                }
            } catch (URISyntaxException e) {
                e.printStackTrace();
                finish();
                return;
            }
            launched = true;
            startActivity(intent);
        }else{
            // Without the app, the text after "&url=" goes to openInBrowser; without that marker
            // the screen just closes.
            if(scheme.contains("&url=")){
                openInBrowser(scheme.split("&url=", -1)[1]);
            }else {
                finish();
            }
        }
    }

    public final void openInBrowser(String webUrl) {
        // Takes the text after the first "&url=" and URL-decodes it, so "x&url=a%20b" opens "a b".
        if(webUrl.contains("&url="))webUrl=webUrl.split("&url=", -1)[ 1];
        try {
            webUrl= URLDecoder.decode(webUrl,"utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        Intent intent= new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(webUrl));
        // When no activity can view the address, nothing launches and the screen closes.
        if(intent.resolveActivity(getPackageManager())!=null) {
            launched=true;
            startActivity(intent);
        }else{
            finish();
        }
    }

    public final void handleWeChat(String url){
        // When the app is not installed the screen closes at once. Otherwise launched is set, so
        // the next onResume closes it.
        boolean isWeChat = isWeChatInstalled(BrowserUrlActivity.this);
        Log.e("hhc", "安装微信"+isWeChat);
        if(isWeChat) {
            String[] fullData = url.split("&");
            if (fullData.length == 2) {
                String useName = fullData[0].replace("useName=", "");
            }
            String path = "";
            if (url.contains("&path=")) {
                path = url.split("&path=", -1)[1];
            }
            launched = true;
        }else finish();
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume also runs directly after onCreate, so a dispatch that set launched finishes the
        // screen as soon as it resumes.
        if(launched){
            finish();
            return;
        }
    }
}
