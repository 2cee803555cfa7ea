// Stand-in for the WeChat SDK: content of a shared message.
package com.tencent.mm.sdk.modelmsg;

public interface IMediaObject {
}
