// Stand-in for the WeChat SDK: shared image content.
package com.tencent.mm.sdk.modelmsg;

public class WXImageObject implements IMediaObject {
	public String imageUrl;
}
