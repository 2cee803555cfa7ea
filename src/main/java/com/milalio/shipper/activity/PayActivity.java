/*
 * Payment screen for one order. initData reads "orderId" and "preMoney" from the launching intent
 * and shows the amount. The pay button posts them, with the stored account and token, to the order
 * "pay" endpoint. On status "100" the response's prepay fields are copied into a WeChat PayReq and
 * sent through the WeChat API, and the activity finishes; other statuses show the server message.
 */
package com.milalio.shipper.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.milalio.shipper.R;
import com.milalio.shipper.bean.request.PayBean;
import com.milalio.shipper.bean.request.PayRequest;
import com.milalio.shipper.bean.response.Response;
import com.milalio.shipper.constant.ConstantValues;
import com.milalio.shipper.util.AppUtil;
import com.milalio.shipper.util.HttpClientUtil;
import com.milalio.shipper.util.JsonParseUtil;
import com.milalio.shipper.util.LogUtil;
import com.milalio.shipper.util.MyTextHttpResponseHandler;
import com.milalio.shipper.util.ToastUtil;
import com.loopj.android.http.RequestParams;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.apache.http.Header;

/**
 * 支付：向服务器取微信预支付参数，再调起微信支付
 */
public class PayActivity extends BaseActivity implements View.OnClickListener {

	private TextView tv_pay_money;
	private Button btn_pay;
	private String orderId, preMoney;

	@Override
	protected void setConvertView(Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.activity_pay, null);
	}

	@Override
	protected void initView() {
		tv_title = getView(R.id.tv_title);
		tv_pay_money = getView(R.id.tv_pay_money);
		btn_pay = getView(R.id.btn_pay);
	}

	@Override
	protected void addListener() {
		btn_pay.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		tv_title.setText("支付");
		orderId = getIntent().getStringExtra("orderId");
		preMoney = getIntent().getStringExtra("preMoney");
		// A missing "preMoney" extra shows only the currency sign instead of the text "null".
		tv_pay_money.setText("￥" + (preMoney == null ? "" : preMoney));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_pay:
			pay();
			break;
		}
	}

	private void pay() {
		String url = AppUtil.getOrderUrl("pay");
		RequestParams params = new RequestParams();
		// orderId and preMoney are whatever the intent carried, possibly null, and are sent as
		// they are.
		params.put("data", new PayRequest(new PayBean(orderId, preMoney, ConstantValues.account,
				ConstantValues.token)).parseToJson());
		LogUtil.i(TAG, url);
		HttpClientUtil.getInstance().post(url, params, new MyTextHttpResponseHandler(currActivity, true) {
			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {
				LogUtil.i(TAG, responseString);
				Response response = JsonParseUtil.parseObject(currActivity, responseString, Response.class);
				if (response != null) {
					if ("100".equals(response.getMeta().getStatuscode())) {
						// The data field is itself a JSON string, so it is parsed a second time.
						// Its keys appId, partnerId, prepayId, packageValue, nonceStr, timeStamp
						// and sign map one to one onto PayReq fields.
						JSONObject data = JSON.parseObject(response.getData());
						PayReq req = new PayReq();
						req.appId = data.getString("appId");
						req.partnerId = data.getString("partnerId");
						req.prepayId = data.getString("prepayId");
						req.packageValue = data.getString("packageValue");
						req.nonceStr = data.getString("nonceStr");
						req.timeStamp = data.getString("timeStamp");
						req.sign = data.getString("sign");
						// The activity finishes right after handing the request to WeChat, so the
						// payment outcome is not handled here.
						WXAPIFactory.createWXAPI(currActivity, "YOUR_WECHAT_APP_ID").sendReq(req);
						finish();
					} else {
						ToastUtil.showLengthShort(currActivity, response.getMeta().getMsg());
					}
				}
			}
		});
	}
}
