// Stand-in for the WeChat SDK (a host program this machine lacks): the base of a request to WeChat.
package com.tencent.mm.sdk.modelbase;

/**
 * Declares no getType or checkArgs, which the SDK's BaseReq requires.
 */
public abstract class BaseReq {
    public String transaction;
}
