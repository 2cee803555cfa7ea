/*
 * Shows a published shipment, named by the "shipperId" Intent extra, with its list of grab orders.
 * From this screen the user can pick one grab order or cancel the shipment. initData loads the
 * detail and fills the text views and the list adapter. Tapping a list item stores its position
 * and posts selectGrabOrder. On success the screen writes the returned order id onto that entry,
 * hands shipperDetailBean and the position to RecordReleaseRescueSecondActivity, and closes. The
 * title-bar button posts delShipperById. shipperDetailBean, grabOrderList and currPos are shared
 * between the load, the click handlers and the response callbacks.
 */
package com.milalio.shipper.activity.personal;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.milalio.shipper.R;
import com.milalio.shipper.activity.BaseActivity;
import com.milalio.shipper.adapter.rescue.EmptyCarAdapter;
import com.milalio.shipper.bean.GrabOrderBean;
import com.milalio.shipper.bean.OnlineYardBean;
import com.milalio.shipper.bean.ShipperDetailBean;
import com.milalio.shipper.bean.request.ShipperBean;
import com.milalio.shipper.bean.request.ShipperPublishRequest;
import com.milalio.shipper.bean.request.UserBodyBean;
import com.milalio.shipper.bean.request.UserInfoRequest;
import com.milalio.shipper.constant.ConstantValues;
import com.milalio.shipper.util.AppUtil;
import com.milalio.shipper.util.HttpClientUtil;
import com.milalio.shipper.util.JsonParseUtil;
import com.milalio.shipper.util.LogUtil;
import com.milalio.shipper.util.MyTextHttpResponseHandler;
import com.milalio.shipper.util.StringUtil;
import com.milalio.shipper.util.ToastUtil;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

import org.apache.http.Header;

/**
 * 第一次发车时的纪录
 */
public class RecordReleaseRescueFirstActivity extends BaseActivity implements
		AdapterView.OnItemClickListener, View.OnClickListener {

	/**
	 * Read from the Intent in initData. Before posting, both select and cancel check it with
	 * StringUtil.isEmpty.
	 */
	private String shipperId;

	/* ------------------title-------------------- */
	private TextView tv_ope;
	/* -----------------record------------------ */
	private TextView tv_start_location, tv_end_location, tv_release_time,
			tv_car_type, tv_amount, tv_is_normal, tv_is_picker_car;
	private TextView tv_car_value, tv_is_need_trans, tv_trans_price, tv_remark;

	private ListView lv_emty_car;
	private EmptyCarAdapter emptyCarAdapter;
	/**
	 * Null until the detail load succeeds; item clicks index into it by list position.
	 */
	private ArrayList<GrabOrderBean> grabOrderList;
	/**
	 * Passed whole as an Intent extra to the second screen, so it must be Serializable or
	 * Parcelable.
	 */
	private ShipperDetailBean shipperDetailBean;

	/**
	 * Set before the select request is sent, so the response callback knows which entry to update.
	 * A second tap before the first response arrives overwrites it.
	 */
	private int currPos;

	@Override
	protected void setConvertView(Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.activity_record_release_first, null);
	}

	@Override
	protected void initView() {
		/* ------------------title-------------------- */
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
		tv_trans_price = getView(R.id.tv_trans_price);
		tv_remark = getView(R.id.tv_remark);

		lv_emty_car = getView(R.id.lv_emty_car);
	}

	@Override
	protected void addListener() {
		tv_ope.setOnClickListener(this);
		lv_emty_car.setOnItemClickListener(this);
	}

	@Override
	protected void initData() {
		tv_title.setText("发布记录");
		tv_ope.setText("取消订单");
		tv_ope.setVisibility(View.VISIBLE);

		// Must be read before loadShipperDetail, whose request body carries it.
		shipperId = getIntent().getStringExtra("shipperId");

		/**
		 * 获取货源详情
		 */
		loadShipperDetail();

	}

	private void loadShipperDetail() {
		// The shipment id, account and token go as UserInfoRequest JSON in "data"; on "100" the
		// response data is parsed into ShipperDetailBean.
		String url = AppUtil.getShipperPublishUrl("getShipperById");
		UserInfoRequest request = new UserInfoRequest(new UserBodyBean(
				shipperId, ConstantValues.account, ConstantValues.token));
		// 请求参数
		RequestParams params = new RequestParams();
		params.put("data", request.parseToJson());
		LogUtil.i(TAG, url);
		HttpClientUtil.getInstance().post(url, params,
				new MyTextHttpResponseHandler(currActivity, true) {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String responseString) {
						com.milalio.shipper.bean.response.Response response = JsonParseUtil
								.parseObject(
										currActivity,
										responseString,
										com.milalio.shipper.bean.response.Response.class);
						LogUtil.i(TAG, responseString);

						if (response != null) {
							if ("100"
									.equals(response.getMeta().getStatuscode())) {
								shipperDetailBean = JsonParseUtil.parseObject(
										currActivity, response.getData(),
										ShipperDetailBean.class);
								if (shipperDetailBean != null) {
									OnlineYardBean onlineYardBean = shipperDetailBean
											.getPublish();
									if (onlineYardBean != null) {
										tv_start_location.setText(""
												+ onlineYardBean
														.getStartAddress());
										tv_end_location.setText(""
												+ onlineYardBean
														.getEndAddress());
										tv_release_time.setText(String
												.valueOf(onlineYardBean
														.getTransportTime()));
										tv_car_type.setText(String
												.valueOf(onlineYardBean
														.getCarType()));
										tv_amount.setText(String
												.valueOf(onlineYardBean
														.getAmount()));
										// Only the exact string "1" shows the positive text; any
										// other value, including null, shows "否".
										tv_is_normal
												.setText("1"
														.equals(onlineYardBean
																.getIsnormal()) ? "能"
														: "否");
										tv_is_picker_car
												.setText("1"
														.equals(onlineYardBean
																.getIspickCar()) ? "是"
														: "否");
										// Vehicle value and carry money are shown with a "￥"
										// prefix.
										tv_car_value.setText("￥"
												+ onlineYardBean.getVehicle());
										tv_is_need_trans
												.setText("1"
														.equals(onlineYardBean
																.getIsTransportMoney()) ? "是"
														: "否");
										tv_trans_price.setText("￥"
												+ onlineYardBean.getCarryMoney());

										// An empty note clears the field, so no text from the
										// layout stays behind.
										if (StringUtil.isEmpty(onlineYardBean
												.getNote())) {
											tv_remark.setText("");

										} else {
											tv_remark.setText(""
													+ onlineYardBean.getNote());
										}
									}
									grabOrderList = shipperDetailBean
											.getGrabOrderList();

									// The adapter is built from the same list that onItemClick
									// indexes, so adapter positions match list indexes.
									emptyCarAdapter = new EmptyCarAdapter(
											inflater, grabOrderList);
									lv_emty_car.setAdapter(emptyCarAdapter);
								}
							}
						}
					}
				});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// For example, tapping the third row gives position 2 and selects grabOrderList.get(2).
		GrabOrderBean grabOrderBean = grabOrderList.get(position);
		if (grabOrderBean != null) {
			currPos = position;
			selectGrbOrderProcess(grabOrderBean.getId());
		}
	}

	/**
	 * Sends the shipment as publishId together with the chosen grab order's id and the session
	 * account and token.
	 */
	private void selectGrbOrderProcess(String grabOrderId) {
		if (StringUtil.isEmpty(shipperId)) {
			ToastUtil.showLengthShort(currActivity, "货源获取失败，请返回重试!");
		} else {
			ShipperBean shipperBean = new ShipperBean();
			shipperBean.setPublishId(shipperId);
			shipperBean.setGrabOrderId(grabOrderId);
			shipperBean.setAccount(ConstantValues.account);
			shipperBean.setToken(ConstantValues.token);
			selectGrbOrder(shipperBean);
		}
	}

	/**
	 * 选择抢单
	 * 
	 * @param shipperBean
	 */
	private void selectGrbOrder(ShipperBean shipperBean) {
		// ShipperPublishRequest wraps the bean as JSON in the single "data" field.
		String url = AppUtil.getGrabOrderUrl("selectGrabOrder");
		ShipperPublishRequest request = new ShipperPublishRequest(shipperBean);
		// 请求参数
		RequestParams params = new RequestParams();
		params.put("data", request.parseToJson());
		LogUtil.i(TAG, url);
		HttpClientUtil.getInstance().post(url, params,
				new MyTextHttpResponseHandler(currActivity, true) {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String responseString) {
						com.milalio.shipper.bean.response.Response response = JsonParseUtil
								.parseObject(
										currActivity,
										responseString,
										com.milalio.shipper.bean.response.Response.class);
						LogUtil.i(TAG, responseString);

						if (response != null) {
							// On "100" the response data is a JSON object whose "orderid" is
							// copied onto the chosen grab order before the bean is passed on, so the
							// second screen receives the order id. Other codes show the server
							// message and keep this screen open.
							if ("100"
									.equals(response.getMeta().getStatuscode())) {
								/**
								 *当前详情
								 */
								grabOrderList.get(currPos)
										.setOrderId(
												(String) JSON
														.parseObject(
																response.getData())
														.get("orderid"));
								ToastUtil.showLengthShort(currActivity, "选择成功!");
								Intent releaseIntent = new Intent(currActivity,
										RecordReleaseRescueSecondActivity.class);
								releaseIntent.putExtra("shipperDetailBean",
										shipperDetailBean);
								// Tells the second screen which entry of the bean's grab-order
								// list was chosen.
								releaseIntent.putExtra("pos", currPos);
								startActivity(releaseIntent);
								// Closing here means the back key from the second screen does not
								// return to this one.
								finish();
							} else {
								ToastUtil.showLengthShort(currActivity,
										response.getMeta().getMsg());
							}
						}
					}
				});
	}

	/**
	 * Cancel sends the id as shipperId, whereas selection sends it as publishId.
	 */
	private void cancleOrderProcess() {
		if (StringUtil.isEmpty(shipperId)) {
			ToastUtil.showLengthShort(currActivity, "货源获取失败，请返回重试!");
		} else {
			ShipperBean shipperBean = new ShipperBean();
			shipperBean.setShipperId(shipperId);
			shipperBean.setAccount(ConstantValues.account);
			shipperBean.setToken(ConstantValues.token);
			cancelOrder(shipperBean);
		}

	}

	private void cancelOrder(ShipperBean shipperBean) {
		// Deletes the published shipment; on "100" the screen shows a toast and closes.
		String url = AppUtil.getShipperPublishUrl("delShipperById");
		ShipperPublishRequest request = new ShipperPublishRequest(shipperBean);
		// 请求参数
		RequestParams params = new RequestParams();
		params.put("data", request.parseToJson());

		LogUtil.i(TAG, url);

		HttpClientUtil.getInstance().post(url, params,
				new MyTextHttpResponseHandler(currActivity, true) {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String responseString) {
						com.milalio.shipper.bean.response.Response response = JsonParseUtil
								.parseObject(
										currActivity,
										responseString,
										com.milalio.shipper.bean.response.Response.class);
						LogUtil.i(TAG, responseString);

						if (response != null) {
							if ("100"
									.equals(response.getMeta().getStatuscode())) {
								ToastUtil.showLengthShort(currActivity,
										"订单取消成功!");
								finish();
							} else {
								ToastUtil.showLengthShort(currActivity,
										response.getMeta().getMsg());
							}
						}
					}
				});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Only the title-bar button is handled here; list taps arrive through onItemClick.
		case R.id.tv_ope:
			cancleOrderProcess();
			break;
		default:
			break;
		}
	}
}
