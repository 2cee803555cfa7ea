/*
 * Receives WeChat payment results. onCreate and onNewIntent both pass their intent to the stored
 * IWXAPI, which calls onResp. onResp opens ReleaseRecordActivity only on success, then finishes
 * and shows and logs a result message.
 */
package com.milalio.shipper.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.TextView;

import com.milalio.shipper.activity.personal.ReleaseRecordActivity;
import com.milalio.shipper.util.LogUtil;
import com.milalio.shipper.util.ToastUtil;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler{
	
    /**
     * Assigned in onCreate and reused by onNewIntent, which therefore relies on onCreate having
     * run first.
     */
    private IWXAPI api;
    private Handler handler = new Handler();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView tv = new TextView(this.getApplicationContext());
		setContentView(tv);

		api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
		api.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replaces the stored intent so later getIntent calls see the new delivery, not the one
		// that first created this activity.
		setIntent(intent);
		api.handleIntent(intent, this);
	}

	private static final String TAG = "WXPayEntryActivity";

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		resp.getType();
		String result;
		// Maps the raw SDK result codes: 0 is success, -2 is cancelled, -4 is refused, and any
		// other value is unknown. For example, errCode -4 gives "支付被拒绝".
		switch (resp.errCode) {
		case 0:
			result = "支付成功";
			startActivity(new Intent(this, ReleaseRecordActivity.class));
			break;
		case -2:
			result = "支付取消";
			break;
		case -4:
			result = "支付被拒绝";
			break;
		default:
			result = "未知错误";
			break;
		}
		finish();
		ToastUtil.showLengthShort(this, result);
		LogUtil.i(TAG, result);
	}
}
