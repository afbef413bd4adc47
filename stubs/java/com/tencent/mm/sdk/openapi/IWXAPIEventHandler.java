// Stand-in for the WeChat SDK (a host program this machine lacks): receives what WeChat hands the
// app through IWXAPI.handleIntent (this stand-in hands on answers only).
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

public interface IWXAPIEventHandler {
    void onReq(BaseReq req);

    void onResp(BaseResp resp);
}
