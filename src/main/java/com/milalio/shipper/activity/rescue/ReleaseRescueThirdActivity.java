/*
 * Read-only view of one published rescue request, including the publisher's avatar, name and
 * prepaid amount. initData reads the shipperId extra and posts getShipperById; the success
 * callback parses a ShipperDetailBean and fills the views from its publish part. Nothing on the
 * screen is interactive, so no listeners are registered and nothing is passed on.
 */
package com.milalio.shipper.activity.rescue;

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

public class ReleaseRescueThirdActivity extends BaseActivity {
	private ImageView iv_car_user_header;
	private TextView tv_car_user_name;
	private TextView tv_start_location;
	private TextView tv_end_location;
	private TextView tv_release_time;
	private TextView tv_car_type;
	private TextView tv_price;
	private TextView tv_remark;
	/**
	 * Publish id from the launching intent; it is sent as is, with no emptiness check before the
	 * request.
	 */
	private String shipperId;
    /**
     * Kept from the last successful load; nothing else on this screen reads it.
     */
    private ShipperDetailBean shipperDetailBean;

	@Override
	protected void setConvertView(Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.activity_rescue_third, null);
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
		tv_price = getView(R.id.tv_price);
		tv_remark = getView(R.id.tv_remark);
	}

	/**
	 * Left empty because the screen only displays data.
	 */
	@Override
	protected void addListener() {
		
	}

	@Override
	protected void initData() {
		tv_title.setText("发布记录");
		
		shipperId = getIntent().getStringExtra("shipperId");
        loadShipperDetail();
	}
	
	/**
	 * Sends the same request shape as the first rescue screen: the publish id, global account and
	 * token wrapped in a UserInfoRequest and posted as the "data" form field. Views are filled
	 * only when the response parses with status code "100" and its data parses into a
	 * ShipperDetailBean with a publish part; otherwise the layout stays as inflated and no message
	 * is shown.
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
				if (response != null && "100".equals(response.getMeta().getStatuscode())) {
					shipperDetailBean = JsonParseUtil.parseObject(currActivity, response.getData(), ShipperDetailBean.class);
					if (shipperDetailBean != null) {
						OnlineYardBean onlineYardBean = shipperDetailBean.getPublish();
						if (onlineYardBean != null) {
							//加载头像
							String imageSuffix = onlineYardBean.getAvatarImage();
							// The stored avatar value is a suffix that AppUtil.getImageUrl turns
							// into the address to load; ImageLoader fetches it into the header
							// view using the shared user_header_options.
							ImageLoader.getInstance().displayImage(AppUtil.getImageUrl(imageSuffix), iv_car_user_header, ConstantValues.user_header_options);
							tv_car_user_name.setText(String.valueOf(onlineYardBean.getUsername()));
							tv_start_location.setText(onlineYardBean.getStartAddress() + "");
							tv_end_location.setText(onlineYardBean.getEndAddress() + "");
							tv_release_time.setText(String.valueOf(onlineYardBean.getTransportTime()));
							tv_car_type.setText(String.valueOf(onlineYardBean.getCarType()));
							// An empty note is cleared to "" so no "null" text appears, while the
							// address fields above concatenate "" and would show a null as "null".
							if (StringUtil.isEmpty(onlineYardBean.getNote())) {
								tv_remark.setText("");
							} else {
								tv_remark.setText(onlineYardBean.getNote() + "");
							}
							// The prepaid amount is appended after the ￥ sign, e.g. a value of 50
							// displays as "￥50".
							tv_price.setText("￥" + onlineYardBean.getPreMoney());
						}
					}
				}
			}
		});
    }
}
