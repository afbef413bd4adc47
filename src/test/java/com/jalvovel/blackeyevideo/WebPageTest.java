/*
 * Checks ActiWebView, which loads the page URL passed in the "url" extra. The logged-in session
 * goes along as a cookie, and links are routed through its WebViewClient. JavaScript confirms
 * become native dialogs, and a JavaScript interface named android shares pages to WeChat. The
 * share request is read back from WXAPIFactory.sent.
 */
package com.jalvovel.blackeyevideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.webkit.CookieManager;
import android.webkit.JsResult;

import com.jalvovel.android.AppContext;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class WebPageTest extends AppTest {

    @Test
    public void pageLoadsWithTheSessionFollowsLinksAndSharesToWeChat() throws Exception {
        login("13900000041");
        String agent = ActiMain.agentUrl;
        ActiWebView web = start(ActiWebView.class, new Intent(AppContext.application, ActiWebView.class).putExtra("url", agent));
        assertEquals(agent, shadowOf(web.webView).getLastLoadedUrl());
        // Logging in gives a session that the screen copies into CookieManager for the page's URL.
        assertTrue(CookieManager.getInstance().getCookie(agent).contains("RSESSION=R"));

        shadowOf(web.webView).getWebViewClient().shouldOverrideUrlLoading(web.webView, "http://api.example:8001/help.html");
        assertEquals("http://api.example:8001/help.html", shadowOf(web.webView).getLastLoadedUrl());
        // A link to another host loads too, but no session cookie is set for it.
        shadowOf(web.webView).getWebViewClient().shouldOverrideUrlLoading(web.webView, "http://other.example/page.html");
        assertEquals("http://other.example/page.html", shadowOf(web.webView).getLastLoadedUrl());
        assertEquals(null, CookieManager.getInstance().getCookie("http://other.example/page.html"));
        // A tel: link is not loaded; it starts a dial intent that carries the same number.
        shadowOf(web.webView).getWebViewClient().shouldOverrideUrlLoading(web.webView, "tel:4000000000");
        Intent dial = nextStarted(web);
        assertEquals("tel:4000000000", dial.getDataString());

        boolean[] confirmed = new boolean[1];
        // This JsResult reports the user's choice through the callback, so confirmed turns true
        // only after the positive button.
        JsResult result = new JsResult(r -> confirmed[0] = r.getResult());
        web.webView.getWebChromeClient().onJsConfirm(web.webView, agent, "分享到微信好友？", result);
        assertEquals("分享到微信好友？", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> confirmed[0]);

        WxShareBridge bridge = (WxShareBridge) shadowOf(web.webView).getJavascriptInterface("android");
        bridge.share(agent, "黑眼视频代理", "http://api.example:8001/files/banner1.png", "邀请你成为代理", 1);
        await(() -> "请先安装微信".equals(toast()));
        installWeChat();
        // sent is a static list shared across tests, so it is emptied first and the share below
        // becomes its first entry.
        WXAPIFactory.sent.clear();
        bridge.share(agent, "黑眼视频代理", "http://api.example:8001/files/banner1.png", "邀请你成为代理", 1);
        await(() -> !WXAPIFactory.sent.isEmpty());
        SendMessageToWX.Req req = (SendMessageToWX.Req) WXAPIFactory.sent.get(0);
        assertEquals(1, req.scene);
        assertEquals("黑眼视频代理", req.message.title);
        // Scene 1 is passed through unchanged, and thumbData is filled from the banner image, so
        // it must be non-empty.
        assertTrue(req.message.thumbData.length > 0);

        // A volume key press must not pause the web view.
        web.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        assertFalse(shadowOf(web.webView).wasOnPauseCalled());
        click(web, "< 返回");
        assertTrue(web.isFinishing());
    }
}
