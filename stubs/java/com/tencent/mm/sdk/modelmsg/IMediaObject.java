// Stand-in for the WeChat SDK (a host program this machine lacks): the content of a shared message.
package com.tencent.mm.sdk.modelmsg;

/**
 * Empty here; the SDK's interface declares type, serialize and checkArgs.
 */
public interface IMediaObject {
}
