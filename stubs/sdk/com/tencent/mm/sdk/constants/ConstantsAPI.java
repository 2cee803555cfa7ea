// Stand-in for the WeChat SDK: request/response type codes.
package com.tencent.mm.sdk.constants;

public interface ConstantsAPI {
	int COMMAND_SENDMESSAGE_TO_WX = 2;
	int COMMAND_PAY_BY_WX = 5;
}
