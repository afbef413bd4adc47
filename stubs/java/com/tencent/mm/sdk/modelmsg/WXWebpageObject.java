// Stand-in for the WeChat SDK (a host program this machine lacks): a shared web page.
package com.tencent.mm.sdk.modelmsg;

public class WXWebpageObject implements IMediaObject {
    /**
     * No check on webpageUrl here, unlike the SDK's checkArgs, which rejects an empty or over-long
     * URL.
     */
    public String webpageUrl;

    public WXWebpageObject(String url) {
        this.webpageUrl = url;
    }
}
