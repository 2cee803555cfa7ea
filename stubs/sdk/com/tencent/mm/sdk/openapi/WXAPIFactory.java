// Stand-in for the WeChat SDK: answers as WeChat would by starting the app's .wxapi.WXEntryActivity / WXPayEntryActivity; payments stay unpaid unless a test sets payAnswer.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelpay.PayResp;

public class WXAPIFactory {
	public static BaseReq lastReq;
	public static int payAnswer = BaseResp.ErrCode.ERR_USER_CANCEL;

	private static final String TYPE = "_wxapi_command_type", CODE = "_wxapi_baseresp_errcode",
			TRANSACTION = "_wxapi_baseresp_transaction";

	/**
	 * The appId is ignored and nothing checks that WeChat is installed, as the real SDK would;
	 * every share is answered ERR_OK.
	 */
	public static IWXAPI createWXAPI(final Context context, String appId) {
		return new IWXAPI() {
			@Override
			public boolean sendReq(BaseReq req) {
				lastReq = req;
				int type = req.getType();
				String entry;
				int code;
				if (type == ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX) {
					entry = ".wxapi.WXEntryActivity";
					code = BaseResp.ErrCode.ERR_OK;
				} else if (type == ConstantsAPI.COMMAND_PAY_BY_WX) {
					entry = ".wxapi.WXPayEntryActivity";
					code = payAnswer;
				} else {
					return false;
				}
				Intent intent = new Intent().setClassName(context, context.getPackageName() + entry)
						.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra(TYPE, type).putExtra(CODE, code)
						.putExtra(TRANSACTION, req.transaction);
				context.startActivity(intent);
				return true;
			}

			@Override
			public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
				int type = intent == null ? 0 : intent.getIntExtra(TYPE, 0);
				BaseResp resp;
				if (type == ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX) {
					resp = new SendMessageToWX.Resp();
				} else if (type == ConstantsAPI.COMMAND_PAY_BY_WX) {
					resp = new PayResp();
				} else {
					return false;
				}
				resp.errCode = intent.getIntExtra(CODE, 0);
				resp.transaction = intent.getStringExtra(TRANSACTION);
				handler.onResp(resp);
				return true;
			}
		};
	}
}
