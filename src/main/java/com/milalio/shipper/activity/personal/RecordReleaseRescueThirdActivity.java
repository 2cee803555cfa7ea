/*
 * Shows a read-only publish record that is fetched by the shipperId passed in the Intent. initData
 * sets the title and posts the id with the account and token to the "getShipperById" endpoint. On
 * status "100" the response data is parsed into a ShipperDetailBean, and its publish record fills
 * every view, including the avatar, the user name and preMoney shown as the transport price. No
 * listeners are registered, so the screen only displays data.
 */
package com.milalio.shipper.activity.personal;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.milalio.shipper.R;
import com.milalio.shipper.activity.BaseActivity;
import com.milalio.shipper.bean.OnlineYardBean;
import com.milalio.shipper.bean.ShipperDetailBean;
import com.milalio.shipper.bean.request.UserBodyBean;
import com.milalio.shipper.bean.request.UserInfoRequest;
import com.milalio.shipper.bean.response.Response;
import com.milalio.shipper.constant.ConstantValues;
import com.milalio.shipper.util.AppUtil;
import com.milalio.shipper.util.HttpClientUtil;
import com.milalio.shipper.util.JsonParseUtil;
import com.milalio.shipper.util.LogUtil;
import com.milalio.shipper.util.MyTextHttpResponseHandler;
import com.milalio.shipper.util.StringUtil;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.apache.http.Header;

/**
 * 发布记录 救援三成详情界面
 * 
 */
public class RecordReleaseRescueThirdActivity extends BaseActivity {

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
	private TextView tv_trans_price;
	
	/**
	 * Read from the "shipperId" Intent extra and sent as the first argument of UserBodyBean.
	 */
	private String shipperId;
	
	private ShipperDetailBean shipperDetailBean;

	@Override
	protected void setConvertView(Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.activity_record_release_third, null);
	}

	@Override
	protected void initView() {
		tv_title = getView(R.id.tv_title);
		
		iv_car_user_header = getView(R.id.iv_car_user_header);
		tv_car_user_name = getView(R.id.tv_car_user_name);
		
		tv_start_location = getView(R.id.tv_start_location);
		tv_end_location = getView(R.id.tv_end_location);
		tv_release_time = getView(R.id.tv_release_time);
		tv_car_type = getView(R.id.tv_car_type);
		tv_amount = getView(R.id.tv_amount);
		tv_is_normal = getView(R.id.tv_is_normal);
		tv_is_picker_car = getView(R.id.tv_is_picker_car);
		tv_car_value = getView(R.id.tv_car_value);
		tv_is_need_trans = getView(R.id.tv_is_need_trans);
		tv_trans_price = getView(R.id.tv_trans_price);
		tv_remark = getView(R.id.tv_remark);
		
	}

	@Override
	protected void addListener() {
	}

	@Override
	protected void initData() {
		tv_title.setText("发布记录");
		shipperId = getIntent().getStringExtra("shipperId");
		// The views are filled only when the response arrives; until then they keep their layout
		// defaults.
		loadShipperDetail();
	}

	private void loadShipperDetail() {
		String url = AppUtil.getShipperPublishUrl("getShipperById");
		UserInfoRequest request = new UserInfoRequest(new UserBodyBean(shipperId, 
				ConstantValues.account, ConstantValues.token));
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
					// Any status other than "100" leaves the views unfilled and shows no message.
					if("100".equals(response.getMeta().getStatuscode())) {
						// The response data is parsed a second time into the full detail bean,
						// which is kept in a field.
						shipperDetailBean = JsonParseUtil.parseObject(currActivity, response.getData(), ShipperDetailBean.class);
						
						if(shipperDetailBean != null) {
							OnlineYardBean onlineYardBean = shipperDetailBean.getPublish();
							if(onlineYardBean != null) {
								// The avatar and user name come from the publish record itself,
								// not from a grab entry.
								ImageLoader.getInstance().displayImage(
										AppUtil.getImageUrl(onlineYardBean.getAvatarImage()), iv_car_user_header, ConstantValues.user_header_options);
								tv_car_user_name.setText("" + onlineYardBean.getUsername());
								tv_start_location.setText("" + onlineYardBean.getStartAddress());
								tv_end_location.setText("" + onlineYardBean.getEndAddress());
								tv_release_time.setText("" + onlineYardBean.getTransportTime());
								tv_car_type.setText("" + onlineYardBean.getCarType());
								tv_amount.setText("" + onlineYardBean.getAmount());
								// As in the other fields, only "1" gives 能 or 是; any other value
								// shows 否.
								tv_is_normal.setText("1".equals(onlineYardBean.getIsnormal()) ? "能"
										: "否");
								tv_is_picker_car.setText("1".equals(onlineYardBean.getIspickCar())? "是"
										: "否");
								tv_car_value.setText("￥"
												 + onlineYardBean.getVehicle());
								tv_is_need_trans.setText("1".equals(onlineYardBean.getIsTransportMoney()) ? "是" : "否");
							
								if (StringUtil.isEmpty(onlineYardBean.getNote())) {
									tv_remark.setText("");
								} else {
									tv_remark.setText("" + onlineYardBean.getNote());
								}
								
								// The publish record's preMoney is shown as the transport price
								// with a ￥ prefix.
								tv_trans_price.setText("￥" + onlineYardBean.getPreMoney());
							}
						}
						
					}
				}
			}
		});
	}


}
