/*
 * Receives callbacks from the WeChat SDK after a share. initData hands the activity's launching
 * intent to a newly created IWXAPI, which calls back onReq or onResp on this object. onResp turns
 * the result code into a short toast and closes the screen.
 */
package com.milalio.shipper.wxapi;

import android.os.Bundle;

import com.milalio.shipper.activity.BaseActivity;
import com.milalio.shipper.util.ToastUtil;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WXEntryActivity extends BaseActivity implements IWXAPIEventHandler {

	@Override
	public void onReq(BaseReq arg0) {
	}

	@Override
	public void onResp(BaseResp resp) {
		// Any code other than success and cancel counts as a failed share; each closes this activity.
		switch (resp.errCode) {
		case BaseResp.ErrCode.ERR_OK:
			ToastUtil.showLengthShort(currActivity, "分享成功");
			finish();
			break;
		case BaseResp.ErrCode.ERR_USER_CANCEL:
			ToastUtil.showLengthShort(currActivity, "取消分享");
			finish();
			break;
		case BaseResp.ErrCode.ERR_AUTH_DENIED:
		default:
			ToastUtil.showLengthShort(currActivity, "分享失败");
			finish();
			break;
		}
	}

	@Override
	protected void setConvertView(Bundle savedInstanceState) {
		
	}

	@Override
	protected void initView() {
		
	}

	@Override
	protected void initData() {
		// The API instance is created here and not kept, so only the intent held at this moment is
		// dispatched to onResp.
		WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID").handleIntent(getIntent(), this);
	}

	@Override
	protected void addListener() {
		
	}
}
