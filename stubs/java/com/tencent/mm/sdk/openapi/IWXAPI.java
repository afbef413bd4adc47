// Stand-in for the WeChat SDK (a host program this machine lacks): the app's line to WeChat.
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelbase.BaseReq;

public interface IWXAPI {
    boolean registerApp(String appId);

    boolean isWXAppInstalled();

    /** Hands a request to WeChat; false when WeChat can't take it. */
    boolean sendReq(BaseReq req);

    /** Hands WeChat's answer to the last request that asks for one to the handler. */
    boolean handleIntent(android.content.Intent intent, IWXAPIEventHandler handler);
}
