/*
 * Shows one rescue publish record together with the driver picked from its grab list, asks the
 * server for that driver's state, and lets the shipper call the driver, pay or cancel. initData
 * reads the serialized ShipperDetailBean and the list index "pos" from the intent, keeps the
 * publish id in shipperId, and then calls bindData. bindData fills the views and starts the state
 * request, whose reply decides whether the pay button or a tip text is shown. Taps go through
 * onClick: dialing, opening PayActivity, or cancelling, which finishes the screen on success. Both
 * requests send the publish id plus ConstantValues.account and token, so an empty shipperId stops
 * them with a toast.
 */
package com.milalio.shipper.activity.personal;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.milalio.shipper.R;
import com.milalio.shipper.activity.BaseActivity;
import com.milalio.shipper.activity.PayActivity;
import com.milalio.shipper.bean.GrabOrderBean;
import com.milalio.shipper.bean.OnlineYardBean;
import com.milalio.shipper.bean.ShipperDetailBean;
import com.milalio.shipper.bean.request.ShipperBean;
import com.milalio.shipper.bean.request.ShipperPublishRequest;
import com.milalio.shipper.bean.response.Response;
import com.milalio.shipper.constant.ConstantValues;
import com.milalio.shipper.util.AppUtil;
import com.milalio.shipper.util.HttpClientUtil;
import com.milalio.shipper.util.JsonParseUtil;
import com.milalio.shipper.util.LogUtil;
import com.milalio.shipper.util.MyTextHttpResponseHandler;
import com.milalio.shipper.util.StringUtil;
import com.milalio.shipper.util.ToastUtil;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import org.apache.http.Header;

/***
 * 货车救援选中司机后跳转
 */
public class RecordRescueSecondActivity extends BaseActivity implements View.OnClickListener {

	private TextView tv_start_location;
	private TextView tv_end_location;
	private TextView tv_is_self;
	private TextView tv_release_time;
	private TextView tv_car_type;
	private TextView tv_remark;
	private ImageView iv_car_user_header;
	private TextView tv_car_user_name;
	private TextView tv_car_type_2;
	private TextView tv_car_num;
	private TextView tv_distance;
	private ImageView iv_call;
	private TextView tv_tip_msg;
	private TextView tv_offer;
	private Button btn_resure_pay;

	/**
	 * Holds the publish and its grab order list. It is null when the intent carries no such extra,
	 * and every method then returns early.
	 */
	private ShipperDetailBean shipperDetailBean;
	/**
	 * Index into the grab order list chosen on the previous screen; it is 0 when the extra is
	 * absent, so the first grab order is used.
	 */
	private int pos;
	/**
	 * Set only in initData and only when the bean is present; the state request and the cancel
	 * request both refuse to run while it is empty.
	 */
	private String shipperId;// 货源 id

	@Override
	protected void setConvertView(Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.activity_record_rescue_second, null);
	}

	@Override
	protected void initView() {
		tv_title = this.getView(R.id.tv_title);
		tv_ope = this.getView(R.id.tv_ope); // 取消订单

		tv_start_location = this.getView(R.id.tv_start_location);
		tv_end_location = this.getView(R.id.tv_end_location);
		tv_is_self = this.getView(R.id.tv_is_self);
		tv_release_time = this.getView(R.id.tv_release_time);
		tv_car_type = this.getView(R.id.tv_car_type);
		tv_remark = this.getView(R.id.tv_remark);

		iv_car_user_header = this.getView(R.id.iv_car_user_header);
		tv_car_user_name = this.getView(R.id.tv_car_user_name);
		tv_car_type_2 = this.getView(R.id.tv_car_type_2);
		tv_car_num = this.getView(R.id.tv_car_num);
		tv_distance = this.getView(R.id.tv_distance);
		iv_call = this.getView(R.id.iv_call);
		tv_offer = this.getView(R.id.tv_offer);

		tv_tip_msg = this.getView(R.id.tv_tip_msg); // 确认支付按钮处的状况提示
		btn_resure_pay = this.getView(R.id.btn_resure_pay);
	}

	@Override
	protected void addListener() {
		iv_call.setOnClickListener(this);
		btn_resure_pay.setOnClickListener(this);
		tv_ope.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		tv_title.setText("发布记录");
		tv_ope.setText("取消订单");
		tv_ope.setVisibility(View.VISIBLE);
		// These intent reads must come before bindData, which relies on all three fields.
		shipperDetailBean = (ShipperDetailBean) this.getIntent().getSerializableExtra("shipperDetailBean");
		pos = this.getIntent().getIntExtra("pos", 0);
		if (shipperDetailBean != null)
			shipperId = shipperDetailBean.getPublish().getId();
		bindData();
	}

	private void bindData() {
		// Without a bean the views keep their layout defaults and no state request is sent.
		if (shipperDetailBean == null)
			return;
		OnlineYardBean onlineYardBean = shipperDetailBean.getPublish();
		if (onlineYardBean != null) {
			tv_start_location.setText(onlineYardBean.getStartAddress() + "");
			tv_end_location.setText(onlineYardBean.getEndAddress() + "");
			tv_release_time.setText(String.valueOf(onlineYardBean.getTransportTime()));
			tv_car_type.setText(String.valueOf(onlineYardBean.getCarType()));
			// Only the exact string "0" shows 本人; any other value, null included, shows 代叫.
			tv_is_self.setText("0".equals(onlineYardBean.getIsgeneration()) ? "本人" : "代叫");
			tv_remark.setText(String.valueOf(onlineYardBean.getNote()));
			// Replaces the String.valueOf text set just above, so an empty note leaves the remark
			// blank.
			if (StringUtil.isEmpty(onlineYardBean.getNote()))
				tv_remark.setText("");
			else
				tv_remark.setText(onlineYardBean.getNote() + "");
		}
		ArrayList<GrabOrderBean> grabList = shipperDetailBean.getGrabOrderList();
		// With no grab list the driver section stays unfilled and the status query is never sent.
		if (grabList == null) {
			return;
		}
		GrabOrderBean grabOrderBean = grabList.get(pos);
		if (grabOrderBean == null)
			return;
		ImageLoader.getInstance().displayImage(AppUtil.getImageUrl(grabOrderBean.getAvatar()), iv_car_user_header,
				ConstantValues.user_header_options);
		
		tv_car_user_name.setText(String.valueOf(grabOrderBean.getUsername()));
		tv_car_type_2.setText(String.valueOf(grabOrderBean.getCarName()));
		tv_car_num.setText(String.valueOf(grabOrderBean.getPlate()));
		// Distance text is built by StringUtil from the driver's lat and lng.
		tv_distance.setText(StringUtil.calculateDistanceStr(grabOrderBean.getLat(), grabOrderBean.getLng()));
		tv_offer.setText("￥"+grabOrderBean.getPreMoney());
		// The state query runs from bindData, which is reached only through initData.
		selectGrbOrderProcess(grabOrderBean.getId());// 每进入一次此界面，查看司机的抢单状态
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_call: // 拨号，给接单司机
			// Guards the get(pos) below against a missing or empty grab list. Without it the tap
			// would throw.
			if (shipperDetailBean == null || shipperDetailBean.getGrabOrderList() == null
					|| shipperDetailBean.getGrabOrderList().size() <= 0) {
				return;
			}
			// ACTION_DIAL opens the dialer with the driver's number filled in; the call itself is
			// left to the user.
			Intent intent = new Intent(Intent.ACTION_DIAL,
					Uri.parse("tel:" + shipperDetailBean.getGrabOrderList().get(pos).getMobile()));
			startActivity(intent);
			break;
		case R.id.btn_resure_pay: // 进入支付界面
			if (shipperDetailBean == null || shipperDetailBean.getGrabOrderList() == null
					|| shipperDetailBean.getGrabOrderList().size() <= 0) {
				return;
			}
			// The order id and the driver's offer go to the payment screen, the offer converted to
			// a string.
			Intent payIntent = new Intent(currActivity, PayActivity.class);
			payIntent.putExtra("orderId", shipperDetailBean.getGrabOrderList().get(pos).getOrderId()); // 订单号
			payIntent.putExtra("preMoney", shipperDetailBean.getGrabOrderList().get(pos).getPreMoney()+"");
			startActivity(payIntent);
			// Finishing here means that going back from the payment screen does not return to this
			// record.
			finish();
			break;
		case R.id.tv_ope:// 取消订单
			cancleOrderProcess();
			break;
		default:
			break;
		}

	}
	
	/**
	 * 选择抢单 process
	 */
	private void selectGrbOrderProcess(String grabOrderId) {
		// Without a publish id the server cannot find the grab order, so the user is told to go
		// back and retry.
		if (StringUtil.isEmpty(shipperId)) {
			ToastUtil.showLengthShort(currActivity, "货源获取失败，请返回重试!");
			return;
		}
		ShipperBean shipper = new ShipperBean();
		shipper.setPublishId(shipperId);
		shipper.setGrabOrderId(grabOrderId);
		shipper.setAccount(ConstantValues.account);
		shipper.setToken(ConstantValues.token);
		selectGrbOrder(shipper);
	}

	/**
	 * 选择抢单
	 */
	private void selectGrbOrder(ShipperBean shipper) {
		String url = AppUtil.getGrabOrderUrl("selectGrabOrder");
		ShipperPublishRequest request = new ShipperPublishRequest(shipper);
		RequestParams params = new RequestParams();
		// The request object is serialized to JSON and sent as the single form field "data".
		params.put("data", request.parseToJson());
		LogUtil.i(TAG, url);
		HttpClientUtil.getInstance().post(url, params, new MyTextHttpResponseHandler(currActivity, true) {
			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {
				Response response = JsonParseUtil.parseObject(currActivity, responseString, Response.class);
				LogUtil.i(TAG, responseString);
				if (response == null) {
					return;
				}
				// Status code "100" marks success; any other code shows the server's message as a
				// toast.
				if ("100".equals(response.getMeta().getStatuscode())) {
					JSONObject jsonObject = JSON.parseObject(response.getData());
					// Example: driverState "0" hides the pay button and shows the waiting tip, "1"
					// hides it and shows the in-progress tip, and "2" hides the tip and the cancel
					// action and shows pay. Any other value leaves the views as they are.
					String driverState = (String) jsonObject.get("driverState");

					if ("0".equals(driverState)) { // 等待司机确认
						btn_resure_pay.setVisibility(View.GONE);
						tv_tip_msg.setText("等待司机确认...");
					} else if ("1".equals(driverState)) { // 救援进行中
						btn_resure_pay.setVisibility(View.GONE);
						tv_tip_msg.setText("救援进行中...");
					}else if ("2".equals(driverState)) { 
						tv_tip_msg.setVisibility(View.GONE);
						btn_resure_pay.setVisibility(View.VISIBLE);
						// Once the driver reaches state "2", cancelling is no longer offered and
						// only payment remains.
						tv_ope.setVisibility(View.GONE);
					}
				} else {
					ToastUtil.showLengthShort(currActivity, response.getMeta().getMsg());
				}
			}
		});
	}

	private void cancleOrderProcess() {
		if (StringUtil.isEmpty(shipperId)) {
			ToastUtil.showLengthShort(currActivity, "货源获取失败，请返回重试!");
			return;
		}
		ShipperBean shipper = new ShipperBean();
		// Cancelling passes the same publish id, this time through the shipperId field of the
		// request bean.
		shipper.setShipperId(shipperId);
		shipper.setAccount(ConstantValues.account);
		shipper.setToken(ConstantValues.token);
		cancelOrder(shipper);
	}

	/**
	 * 取消发布订单
	 */
	private void cancelOrder(ShipperBean shipper) {
		// Posts to the publish endpoint delShipperById, using the same "data" form field as the
		// state request.
		String url = AppUtil.getShipperPublishUrl("delShipperById");
		ShipperPublishRequest request = new ShipperPublishRequest(shipper);
		RequestParams params = new RequestParams();
		params.put("data", request.parseToJson());
		LogUtil.i(TAG, url);
		HttpClientUtil.getInstance().post(url, params, new MyTextHttpResponseHandler(currActivity, true) {
			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {
				Response response = JsonParseUtil.parseObject(currActivity, responseString, Response.class);
				LogUtil.i(TAG, responseString);
				if (response == null) {
					return;
				}
				if ("100".equals(response.getMeta().getStatuscode())) {
					ToastUtil.showLengthShort(currActivity, "订单取消成功!");
					// A successful cancel closes this screen, because the record it shows has been
					// removed.
					finish();
				} else {
					ToastUtil.showLengthShort(currActivity, response.getMeta().getMsg());
				}
			}
		});
	}

}
