// Stand-in for the WeChat SDK: shared web content.
package com.tencent.mm.sdk.modelmsg;

public class WXWebpageObject implements IMediaObject {
	public String webpageUrl;
}
