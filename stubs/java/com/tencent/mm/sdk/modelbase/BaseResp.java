// Stand-in for the WeChat SDK (a host program this machine lacks): WeChat's answer to a request.
package com.tencent.mm.sdk.modelbase;

/**
 * Keeps only errCode, while the SDK's answer also carries errStr and transaction.
 */
public class BaseResp {
    public static final int ERR_OK = 0;
    public static final int ERR_USER_CANCEL = -2;

    public int errCode;
}
