/*
 * Shows the page named by the "url" extra in a WebView with JavaScript on, and gives page scripts
 * WxShareBridge under the name "android". A static session cookie from PrefStore is set for the
 * opened page and applied again on each navigation, but only when the target host equals the host
 * of the starting URL. After each same-host page load the cookie is read back, so later requests
 * carry its newest value. Back walks the WebView history before leaving, and shareWebpage builds a
 * WeChat webpage message from the share fields and passes it to WxThumbnailTask.
 */
package com.jalvovel.blackeyevideo;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.jalvovel.android.BaseActivity;
import com.jalvovel.android.HttpRequest;
import com.jalvovel.android.InjectView;
import com.jalvovel.android.Logger;
import com.jalvovel.android.PrefStore;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class ActiWebView extends BaseActivity {

    @InjectView(id = R.id.webview) public WebView webView;


    @Override
    public void initViews() {
        layoutResId = R.layout.activity_webview;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebSettings s = webView.getSettings();
        s.setJavaScriptEnabled(true);
        webView.addJavascriptInterface(new WxShareBridge(this), "android");

        s.setUseWideViewPort(true);//适应分辨率

        s.setSupportZoom(false);//缩放
        s.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        s.setLoadWithOverviewMode(true);
        s.setDefaultZoom(WebSettings.ZoomDensity.FAR);

        s.setBuiltInZoomControls(true);         //启用内置缩放控件


        String url = getIntent().getStringExtra("url");
        CookieSyncManager.createInstance(this);
        CookieManager cookieManager = CookieManager.getInstance();
        // The cookie is set for the starting URL without a host check, because that URL is the one
        // that defines the allowed host.
        sessionCookie = new PrefStore().get(HttpRequest.COOKIE);
        cookieManager.setCookie(url, sessionCookie);
        CookieSyncManager.getInstance().sync();

        webView.setWebViewClient(new WebClient());
        webView.setWebChromeClient(new JsDialogChromeClient(this));

        webView.loadUrl(url);
    }

    /**
     * Static, so the last cookie read in onPageFinished carries over to the next instance until
     * onCreate reloads it from PrefStore.
     */
    static String sessionCookie;

    /** 是否与打开的页面同一主机：会话Cookie只在本站使用 */
    final boolean isOpenedHost(String url) {
        return Uri.parse(getIntent().getStringExtra("url")).getHost().equals(Uri.parse(url).getHost());
    }

    class WebClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // tel: links open through ACTION_VIEW; every other URL is loaded in this WebView.
            // Returning true tells the WebView that the app has handled the URL.
            if (url.startsWith("tel:")) {
                Intent forCallIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(forCallIntent);
            } else {
                CookieSyncManager.createInstance(ActiWebView.this);
                CookieManager cookieManager = CookieManager.getInstance();
                Log.e("ME", "Cookies 用= " + (sessionCookie != null ? "[set]" : "null"));
                if (isOpenedHost(url))
                    cookieManager.setCookie(url, sessionCookie); //只给本站绑定Cookies
                CookieSyncManager.getInstance().sync();     //同步
                view.loadUrl(url);
            }
            return true;
        }

        @Override
        public void onPageFinished(WebView view, final String url) {
            if (isOpenedHost(url))
                sessionCookie = CookieManager.getInstance().getCookie(url); //只取本站的Cookies
            super.onPageFinished(view, url);
        }
    }

    AlertDialog.Builder dialogBuilder;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back first steps through the WebView history; with no history left it pauses the WebView
        // and passes the key to the activity.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_BACK) {
            webView.onPause();
        }
        return super.onKeyDown(keyCode, event);
    }

    public void back(View view) {
        // Loading is stopped before moving back or finishing.
        webView.stopLoading();
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            webView.onPause();
            finish();
        }
    }

    /**
     * IWXAPI 是第三方app和微信通信的openapi接口
     */
    IWXAPI wxApi;

    /**
     * shareWebpage reads these as they stand, so empty strings are sent unless something sets
     * them; shareScene is not read in shareWebpage.
     */
    String shareUrl = "", shareTitle = "", shareThumbUrl = "", shareDescription = "";
    int shareScene = 0;

    /**
     * 分享网页到微信
     */
    public void shareWebpage() {
        // The API is created and registered on first use only. A missing WeChat app ends the share
        // with a toast before any message is built.
        if (wxApi == null) {
            wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
            wxApi.registerApp("YOUR_WECHAT_APP_ID");
        }
        if (!wxApi.isWXAppInstalled()) {
            Logger.toast(getString(R.string.notice_no_wechat));
            return;
        }
        WXWebpageObject webpage = new WXWebpageObject(shareUrl);
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = shareTitle;
        msg.description = shareDescription;
        new WxThumbnailTask(this, msg).execute(shareThumbUrl);
    }


    /**
     * Appends the current millisecond time with no separator: at time 12345, "x?t=" becomes
     * "x?t=12345", and a null url gives just "12345".
     */
    final String withTimestamp(String url) {
        if (url == null) return String.valueOf(System.currentTimeMillis());
        return url + System.currentTimeMillis();
    }
}
