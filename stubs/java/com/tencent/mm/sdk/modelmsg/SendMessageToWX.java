// Stand-in for the WeChat SDK (a host program this machine lacks): a share request.
package com.tencent.mm.sdk.modelmsg;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class SendMessageToWX {

    public static class Req extends BaseReq {
        public WXMediaMessage message;
        /**
         * The SDK names scene values such as WXSceneTimeline; this class has no such constants.
         */
        public int scene;
    }
}
