/*
 * Shows the details of a published rescue order together with one driver's grab of it, for the
 * shipper to cancel the order or go on to pay. The caller passes the order as a ShipperDetailBean
 * and the chosen grab as the index "pos". initData reads these extras and derives shipperId, then
 * bindData fills the views and posts a grab-state query whose driverState decides whether a
 * waiting message or the pay button is shown. The title action posts to the "delShipperById"
 * endpoint and closes the screen on status "100". The pay button opens PayActivity with the grab's
 * orderId and preMoney, and the phone icon opens the dialer with the driver's number.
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

/**
 * 发布记录 救援二成详情界面
 * 
 */
public class RecordReleaseRescueSecondActivity extends BaseActivity implements View.OnClickListener {

	private TextView tv_start_location;
	private TextView tv_end_location;
	private TextView tv_release_time;
	private TextView tv_car_type;
	private TextView tv_amount;
	private TextView tv_is_normal;
	private TextView tv_is_picker_car;
	private TextView tv_car_value;
	private TextView tv_is_need_trans;
	private TextView tv_remark;
	private ImageView iv_car_user_header;
	private TextView tv_car_user_name;
	private TextView tv_car_type_2;
	private TextView tv_car_num;
	
	private TextView tv_distance;
	private ImageView iv_call;
	private TextView tv_offer;
	
	
	private TextView tv_tip_msg;
	private Button btn_resure_pay;
	
	
	/**
	 * Passed in by the caller; when it is null the views stay blank and every click branch does
	 * nothing.
	 */
	private ShipperDetailBean shipperDetailBean;
	/**
	 * Set in initData from the publish record; both the cancel and the state-query flows stop with
	 * a toast when it is empty.
	 */
	private String shipperId;// 货源编号
	/**
	 * Index into the grab list of the driver shown here; defaults to 0 when the extra is absent.
	 */
	private int pos;

	@Override
	protected void setConvertView(Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.activity_record_release_second, null);
	}

	@Override
	protected void initView() {
		// tv_title and tv_ope are inherited fields, not declared in this class.
		tv_title = getView(R.id.tv_title);
		tv_ope = getView(R.id.tv_ope);
		
		tv_start_location = getView(R.id.tv_start_location);
		tv_end_location = getView(R.id.tv_end_location);
		tv_release_time = getView(R.id.tv_release_time);
		tv_car_type = getView(R.id.tv_car_type);
		tv_amount = getView(R.id.tv_amount);
		tv_is_normal = getView(R.id.tv_is_normal);
		tv_is_picker_car = getView(R.id.tv_is_picker_car);
		tv_car_value = getView(R.id.tv_car_value);
		tv_is_need_trans = getView(R.id.tv_is_need_trans);
		tv_remark = getView(R.id.tv_remark);
		
		iv_car_user_header = getView(R.id.iv_car_user_header);
		tv_car_user_name = getView(R.id.tv_car_user_name);
		tv_car_type_2 = getView(R.id.tv_car_type_2);
		tv_car_num = getView(R.id.tv_car_num);
		tv_distance = getView(R.id.tv_distance);
		iv_call = getView(R.id.iv_call);
		tv_offer = getView(R.id.tv_offer);
		tv_tip_msg = getView(R.id.tv_tip_msg);
		btn_resure_pay = getView(R.id.btn_resure_pay);
		
	}

	@Override
	protected void addListener() {
		iv_call.setOnClickListener(this);
		btn_resure_pay.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		tv_title.setText("发布记录");
		// The title-bar action becomes the cancel button; selectGrbOrder hides it once the driver
		// state allows payment.
		tv_ope.setText("取消订单");
		tv_ope.setVisibility(View.VISIBLE);
		tv_ope.setOnClickListener(this);
		
		// May be null if the extra is missing, which is why bindData and onClick both check it.
		shipperDetailBean = (ShipperDetailBean) getIntent().getSerializableExtra("shipperDetailBean");
		pos = getIntent().getIntExtra("pos", 0);
		
		if(shipperDetailBean != null) {
			shipperId = shipperDetailBean.getPublish().getId();
		}
		
		// bindData also starts the state query, so shipperId must already be set above.
		bindData();
	}

	private void bindData() {
		if (shipperDetailBean != null) {
			OnlineYardBean onlineYardBean = shipperDetailBean.getPublish();
			if (onlineYardBean != null) {
				tv_start_location.setText("" + onlineYardBean.getStartAddress());
				tv_end_location.setText("" + onlineYardBean.getEndAddress());
				tv_release_time.setText("" + onlineYardBean.getTransportTime());
				tv_car_type.setText("" + onlineYardBean.getCarType());
				tv_amount.setText("" + onlineYardBean.getAmount());
				// Only the string "1" maps to the positive label; "0", null or any other value
				// shows 否.
				tv_is_normal.setText("1".equals(onlineYardBean.getIsnormal()) ? "能"
						: "否");
				tv_is_picker_car.setText("1".equals(onlineYardBean.getIspickCar())? "是"
						: "否");
				tv_car_value.setText("￥"
								 + onlineYardBean.getVehicle());
				tv_is_need_trans.setText("1".equals(onlineYardBean.getIsTransportMoney()) ? "是" : "否");
			
				// An empty or null note shows a blank field rather than the text "null".
				if (StringUtil.isEmpty(onlineYardBean.getNote())) {
					tv_remark.setText("");
				} else {
					tv_remark.setText("" + onlineYardBean.getNote());
				}
				
			}

			ArrayList<GrabOrderBean> grabList = shipperDetailBean.getGrabOrderList();
			if (grabList != null) {
				// pos picks which grab is shown; for example, pos 1 shows the second driver in the
				// list.
				GrabOrderBean grabOrderBean = grabList.get(pos);
				if (grabOrderBean != null) {
					//匹配的车辆
					ImageLoader.getInstance().displayImage(
								AppUtil.getImageUrl(grabOrderBean.getAvatar()), iv_car_user_header, ConstantValues.user_header_options);
					tv_car_user_name.setText("" + grabOrderBean.getUsername());
					tv_car_type_2.setText("" + grabOrderBean.getCarName());
					tv_car_num.setText("" + grabOrderBean.getPlate());
					// The distance text is computed by StringUtil from the driver's latitude and
					// longitude.
					tv_distance.setText(StringUtil.calculateDistanceStr(grabOrderBean.getLat(), grabOrderBean.getLng()));
					tv_offer.setText("￥" + grabOrderBean.getPreMoney());
					
					// The grab's own id, not its orderId, is sent, so the state query is per grab.
					selectGrbOrderProcess(grabOrderBean.getId());
					
				}
			}
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_call: {
			if (shipperDetailBean != null) {
				// The size()>pos check keeps the index valid; with a list of 2 and pos 2 the tap
				// does nothing.
				if(shipperDetailBean.getGrabOrderList() != null && shipperDetailBean.getGrabOrderList().size()>pos) {
					// ACTION_DIAL only opens the dialer with the number filled in, so no call is
					// placed without the user.
					Intent intent = new Intent(
							Intent.ACTION_DIAL,
							Uri.parse("tel:"
									+ shipperDetailBean.getGrabOrderList()
											.get(pos).getMobile()));
					startActivity(intent);
				}
			}
			
		}
			break;
		case R.id.btn_resure_pay: {
			if (shipperDetailBean != null) {
				if(shipperDetailBean.getGrabOrderList() != null && shipperDetailBean.getGrabOrderList().size()>pos) {
					
					Intent intent = new Intent(currActivity, PayActivity.class);
					// PayActivity receives the grab's orderId and its preMoney as a string.
					intent.putExtra("orderId", shipperDetailBean.getGrabOrderList().get(pos).getOrderId());
					intent.putExtra("preMoney", "" +shipperDetailBean.getGrabOrderList().get(pos).getPreMoney());
					startActivity(intent);
					
					// Finishing here means that going back from PayActivity does not return to
					// this screen.
					finish();
					
				}
			}
		}
			break;
		case R.id.tv_ope: {	//取消订单
			cancleOrderProcess();
		}
			break;
		default:
			break;
		}
	}
	
	/**
	 * 取消订单流程
	 */
	private void cancleOrderProcess() {
		// Without a publish id there is nothing to cancel, so the request is never sent.
		if(StringUtil.isEmpty(shipperId)) {
			ToastUtil.showLengthShort(currActivity, "货源获取失败，请返回重试!");
			return;
		}
		ShipperBean shipperBean = new ShipperBean();
		// Cancel sends the id through setShipperId, while the state query sends the same id
		// through setPublishId.
		shipperBean.setShipperId(shipperId);
		// The account and token come from static values in ConstantValues and are sent with every
		// request.
		shipperBean.setAccount(ConstantValues.account);
		shipperBean.setToken(ConstantValues.token);
		
		cancelOrder(shipperBean);
	}
	
	
	/**
	 * 取消订单
	 * @param shipperBean
	 */
	private void cancelOrder(ShipperBean shipperBean) {
		String url = AppUtil.getShipperPublishUrl("delShipperById");
		ShipperPublishRequest request = new ShipperPublishRequest(shipperBean);
		RequestParams params = new RequestParams();
		// The whole request is serialised to JSON and posted as a single form field named "data".
		params.put("data", request.parseToJson());
		LogUtil.i(TAG, url + "," + params.toString());
		// Only onSuccess is overridden; failures are left to MyTextHttpResponseHandler's own
		// handling.
		HttpClientUtil.getInstance().post(url, params, new MyTextHttpResponseHandler(
				currActivity, true) {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					String responseString) {
				Response response = JsonParseUtil.parseObject(currActivity, responseString, Response.class);
				LogUtil.i(TAG, responseString);
				if(response != null) {
					// "100" is the success code; any other status shows the server's message and
					// keeps the screen open.
					if("100".equals(response.getMeta().getStatuscode())) {
						//取消成功
						ToastUtil.showLengthShort(currActivity, "订单取消成功!");
						finish();
					} else {	//取消失败
						ToastUtil.showLengthShort(currActivity, response.getMeta().getMsg());
					}
				}
			}
		});
	}

	
	/**
	 * 获取接单信息流程，判断是否可以进行支付
	 */
	private void selectGrbOrderProcess(String grabOrderId) {
		if(StringUtil.isEmpty(shipperId)) {
			ToastUtil.showLengthShort(currActivity, "货源获取失败，请返回重试!");
			return;
		}
		ShipperBean shipperBean = new ShipperBean();
		shipperBean.setPublishId(shipperId);
		shipperBean.setGrabOrderId(grabOrderId);
		shipperBean.setAccount(ConstantValues.account);
		shipperBean.setToken(ConstantValues.token);
		
		selectGrbOrder(shipperBean);
	}
	
	
	/**
	 * 查询获取的订单信息
	 * @param shipperBean
	 */
	private void selectGrbOrder(ShipperBean shipperBean) {
		// This query goes to the grab-order endpoint built by getGrabOrderUrl, not the publish
		// endpoint used for cancel.
		String url = AppUtil.getGrabOrderUrl("selectGrabOrder");
		ShipperPublishRequest request = new ShipperPublishRequest(shipperBean);
		RequestParams params = new RequestParams();
		params.put("data", request.parseToJson());
		LogUtil.i(TAG, url + "," + params.toString());
		HttpClientUtil.getInstance().post(url, params, new MyTextHttpResponseHandler(
				currActivity, true) {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					String responseString) {
				Response response = JsonParseUtil.parseObject(currActivity, responseString, Response.class);
				LogUtil.i(TAG, responseString);
				if(response != null) {
					if("100".equals(response.getMeta().getStatuscode())) {
						// data arrives as a JSON string and is parsed again to read driverState as
						// a string.
						JSONObject dataJsonObj = JSON.parseObject(response.getData());
						String driverState = (String) dataJsonObj.get("driverState");
						// Only the states "0", "1" and "2" are handled; any other value leaves the
						// layout's default visibility unchanged.
						if("0".equals(driverState)) {	//0 等待司机确认
							btn_resure_pay.setVisibility(View.GONE);
							tv_tip_msg.setText("等待司机确认...");
						} else if("1".equals(driverState)) {	//1 正在运车中
							btn_resure_pay.setVisibility(View.GONE);
							tv_tip_msg.setText("正在运车中...");
						} else if("2".equals(driverState)) {	//2 可以支付
							tv_tip_msg.setVisibility(View.GONE);
							btn_resure_pay.setVisibility(View.VISIBLE);
							// Once the order is payable the cancel action is hidden, so the
							// shipper can only pay.
							tv_ope.setVisibility(View.GONE);
						}
						
						
					} else {	//查询失败
						ToastUtil.showLengthShort(currActivity, response.getMeta().getMsg());
					}
				}
			}
		});
	}

}
