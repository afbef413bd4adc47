// Stand-in for the WeChat SDK (a host program this machine lacks): the app's line to WeChat.
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelbase.BaseReq;

/**
 * Holds only four of the SDK's methods; openWXApp and unregisterApp, among others, are absent.
 */
public interface IWXAPI {
    boolean registerApp(String appId);

    boolean isWXAppInstalled();

    /** Hands a request to WeChat; false when WeChat can't take it. */
    boolean sendReq(BaseReq req);

    /** Hands the answer that WeChat put in this intent to the handler; false when it holds none. */
    boolean handleIntent(android.content.Intent intent, IWXAPIEventHandler handler);
}
