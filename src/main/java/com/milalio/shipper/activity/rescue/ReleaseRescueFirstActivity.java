/*
 * Shows one published rescue request and lets the shipper either pick one of its grab orders or
 * cancel the whole request. initData reads the shipperId extra and posts getShipperById; the
 * success callback fills the detail views and binds the returned grab order list to
 * EmptyCarAdapter. Tapping a row stores its position in currPos and posts selectGrabOrder; on
 * success the returned order id is written onto that entry, and shipperDetailBean with the
 * position goes to RecordRescueSecondActivity before this screen finishes. The header action posts
 * delShipperById and finishes on success. Rows exist only after the load callback sets the
 * adapter, so selection always follows a completed load.
 */
package com.milalio.shipper.activity.rescue;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.milalio.shipper.R;
import com.milalio.shipper.activity.BaseActivity;
import com.milalio.shipper.activity.personal.RecordRescueSecondActivity;
import com.milalio.shipper.adapter.rescue.EmptyCarAdapter;
import com.milalio.shipper.bean.GrabOrderBean;
import com.milalio.shipper.bean.OnlineYardBean;
import com.milalio.shipper.bean.ShipperDetailBean;
import com.milalio.shipper.bean.request.ShipperBean;
import com.milalio.shipper.bean.request.ShipperPublishRequest;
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
import com.milalio.shipper.util.ToastUtil;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

import org.apache.http.Header;

public class ReleaseRescueFirstActivity extends BaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener {

    private EmptyCarAdapter emptyCarAdapter;
    private ListView lv_emty_car;
    private TextView tv_ope;
    private TextView tv_start_location;
    private TextView tv_end_location;
    private TextView tv_release_time;
    private TextView tv_car_type;
    private TextView tv_remark;
    private TextView tv_is_self;
    /**
     * Entries of the loaded detail, indexed by list position; the row tapped and the entry updated
     * after selection are found by the same index.
     */
    private ArrayList<GrabOrderBean> grabOrderList;
    /**
     * Publish id from the launching intent, reused as the id for the load, select and cancel
     * requests; when it is empty, select and cancel show a toast instead of posting.
     */
    private String shipperId;
    private ShipperDetailBean shipperDetailBean;
    /**
     * Position of the last tapped row. It is set before the select request is posted and read
     * again in its callback, e.g. tapping the third row stores 2, which marks grabOrderList entry
     * 2 and is sent as the "pos" extra.
     */
    private int currPos;

    @Override
    protected void setConvertView(Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.activity_rescue_first, null);
    }

    @Override
    protected void initView() {
        tv_title = getView(R.id.tv_title);
        tv_ope = getView(R.id.tv_ope);
        // The header action text doubles as the cancel button, so its click goes to onClick below.
        tv_ope.setOnClickListener(this);
        tv_start_location = getView(R.id.tv_start_location);
        tv_end_location = getView(R.id.tv_end_location);
        tv_is_self = getView(R.id.tv_is_self);
        tv_release_time = getView(R.id.tv_release_time);
        tv_car_type = getView(R.id.tv_car_type);
        tv_remark = getView(R.id.tv_remark);
        lv_emty_car = getView(R.id.lv_emty_car);
    }

    @Override
    protected void addListener() {
        lv_emty_car.setOnItemClickListener(this);
    }

    @Override
    protected void initData() {
        tv_title.setText("发布记录");
        tv_ope.setText("取消订单");
        tv_ope.setVisibility(View.VISIBLE);
        // Not checked here; only the select and cancel paths test it for emptiness.
        shipperId = getIntent().getStringExtra("shipperId");
        loadShipperDetail();
    }
    
    /**
     * Wraps the publish id with the global account and token into a UserInfoRequest and posts its
     * JSON as the single "data" form field. Views change only when the response parses, its status
     * code is "100" and the data parses into a ShipperDetailBean; any other result leaves the
     * screen as inflated.
     */
    private void loadShipperDetail() {
    	String url = AppUtil.getShipperPublishUrl("getShipperById");
    	UserBodyBean userBodyBean = new UserBodyBean(shipperId, ConstantValues.account, ConstantValues.token);
    	UserInfoRequest userInfoRequest = new UserInfoRequest(userBodyBean);
    	
    	RequestParams params = new RequestParams();
		params.put("data", userInfoRequest.parseToJson());
		LogUtil.i(TAG, url);
		
		HttpClientUtil.getInstance().post(url, params, new MyTextHttpResponseHandler(currActivity, true) {
			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {
				Response response = JsonParseUtil.parseObject(currActivity, responseString, Response.class);
				LogUtil.i(TAG, responseString);
				// Status code "100" is the only case treated as success; other codes are ignored
				// silently here, unlike the select and cancel calls, which toast the server
				// message.
				if (response != null && "100".equals(response.getMeta().getStatuscode())) {
					shipperDetailBean = JsonParseUtil.parseObject(currActivity, response.getData(), ShipperDetailBean.class);
					if (shipperDetailBean != null) {
						OnlineYardBean onlineYardBean = shipperDetailBean.getPublish();
						// Without a publish part the text fields stay as inflated, but the grab
						// order list below is still bound.
						if (onlineYardBean != null) {
							// Concatenating "" makes the value a String, so a null address appears
							// as the text "null".
							tv_start_location.setText(onlineYardBean.getStartAddress() + "");
							tv_end_location.setText(onlineYardBean.getEndAddress() + "");
							tv_release_time.setText(String.valueOf(onlineYardBean.getTransportTime()));
							tv_car_type.setText(String.valueOf(onlineYardBean.getCarType()));
							// Only the exact string "0" shows 本人; any other value, null included,
							// shows 代叫.
							tv_is_self.setText("0".equals(onlineYardBean.getIsgeneration())?"本人":"代叫");
							// An empty note is set to "" explicitly rather than concatenated, so
							// no "null" text is shown for it.
							if (StringUtil.isEmpty(onlineYardBean.getNote())) {
								tv_remark.setText("");
							} else {
								tv_remark.setText(onlineYardBean.getNote() + "");
							}
						}
						grabOrderList = shipperDetailBean.getGrabOrderList();
						// A new adapter is built on each load, so the rows always match the list
						// that onItemClick indexes into.
						emptyCarAdapter = new EmptyCarAdapter(inflater, grabOrderList);
						lv_emty_car.setAdapter(emptyCarAdapter);
					}
				}
			}
		});
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // 1.获取抢单id
        GrabOrderBean grabOrderBean = grabOrderList.get(position);
        if (grabOrderBean != null) {
            currPos = position;
            // The clicked entry's id becomes the grab order id of the selection request.
            selectGrbOrderProcess(grabOrderBean.getId());
        }
    }
    
    /**
     * Builds the selection body from the publish id, the chosen grab order id and the global
     * account and token, but only after the publish id is known.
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
     * Posts the selection as "data" JSON. On status "100" the data is parsed with fastjson and its
     * "orderid" value is read; a null response does nothing and any other code toasts the server
     * message.
     */
    private void selectGrbOrder(final ShipperBean shipperBean) {
		String url = AppUtil.getGrabOrderUrl("selectGrabOrder");
		ShipperPublishRequest shipperPublishRequest = new ShipperPublishRequest(shipperBean);
		RequestParams params = new RequestParams();
		params.put("data", shipperPublishRequest.parseToJson());
		LogUtil.i(TAG, url);

		HttpClientUtil.getInstance().post(url, params, new MyTextHttpResponseHandler(currActivity, true) {
			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {
				Response response = JsonParseUtil.parseObject(currActivity, responseString, Response.class);
				LogUtil.i(TAG, responseString);
				if (response != null) {
					if ("100".equals(response.getMeta().getStatuscode())) {
						JSONObject json = JSON.parseObject(response.getData());
		            	// The created order id comes back inside data. It is stored on the chosen
		            	// grab order so it travels with shipperDetailBean to the next screen.
		            	String orderid = (String) json.get("orderid");
						
						// Uses currPos rather than a captured index, so the entry updated is the
						// one from the most recent tap.
						grabOrderList.get(currPos).setOrderId(orderid);
						ToastUtil.showLengthShort(currActivity, "选择成功!");
						
						//跳转界面
						Intent intent = new Intent(currActivity, RecordRescueSecondActivity.class);
						intent.putExtra("shipperDetailBean", shipperDetailBean);
						intent.putExtra("pos", currPos);
						startActivity(intent);
						// Finishing removes this screen, so going back from the next screen skips
						// it.
						finish();
					} else {
						ToastUtil.showLengthShort(currActivity, response.getMeta().getMsg());
					}
				}
			}
		});
	}
    
    /**
     * Unlike selection, the cancel body carries the id as shipperId with no grab order id.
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
    
    /**
     * Posts delShipperById as "data" JSON; status "100" toasts success and closes the screen,
     * another code toasts the server message, and a null response leaves everything unchanged.
     */
    private void cancelOrder(final ShipperBean shipperBean) {
		String url = AppUtil.getShipperPublishUrl("delShipperById");
		ShipperPublishRequest shipperPublishRequest = new ShipperPublishRequest(shipperBean);
		RequestParams params = new RequestParams();
		params.put("data", shipperPublishRequest.parseToJson());
		LogUtil.i(TAG, url);

		HttpClientUtil.getInstance().post(url, params, new MyTextHttpResponseHandler(currActivity, true) {
			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {
				Response response = JsonParseUtil.parseObject(currActivity, responseString, Response.class);
				LogUtil.i(TAG, responseString);
				if (response != null) {
					if ("100".equals(response.getMeta().getStatuscode())) {
						ToastUtil.showLengthShort(currActivity, "订单取消成功!");
						
						finish();
					} else {
						ToastUtil.showLengthShort(currActivity, response.getMeta().getMsg());
					}
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Only the header action is handled; other clicks fall through to default and do nothing.
		case R.id.tv_ope:
			cancleOrderProcess();
			break;

		default:
			break;
		}
		
	}
}
