/*
 * Points screen that fetches the user's profile from the getUserPoints endpoint on every resume.
 * It copies the profile into ConstantValues and shared preferences, then draws the avatar and
 * points from those preferences. Drawing happens in onFinish, so it runs whether or not the
 * request succeeded and falls back to whatever was cached before. The title bar's action text
 * opens a dialog listing how points are earned.
 */
package com.milalio.shipper.activity.personal;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.milalio.shipper.R;
import com.milalio.shipper.activity.BaseActivity;
import com.milalio.shipper.bean.request.UserBodyBean;
import com.milalio.shipper.bean.request.UserInfoRequest;
import com.milalio.shipper.bean.response.CustomerBean;
import com.milalio.shipper.bean.response.Response;
import com.milalio.shipper.constant.ConstantValues;
import com.milalio.shipper.util.AppUtil;
import com.milalio.shipper.util.HttpClientUtil;
import com.milalio.shipper.util.JsonParseUtil;
import com.milalio.shipper.util.LogUtil;
import com.milalio.shipper.util.MyTextHttpResponseHandler;
import com.milalio.shipper.util.SharedPreferenceUtil;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.apache.http.Header;

public class MineIntegralActivity extends BaseActivity implements
		View.OnClickListener {

	private ImageView iv_user_header;
	private TextView tv_my_integral;

	@Override
	protected void setConvertView(Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.activity_mine_integral, null);
	}

	@Override
	protected void initView() {
		tv_title = getView(R.id.tv_title);
		tv_ope = getView(R.id.tv_ope);
		iv_user_header = getView(R.id.iv_user_header);
		tv_my_integral = getView(R.id.tv_my_integral);
	}

	@Override
	protected void addListener() {
		tv_ope.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		tv_title.setText("我的积分");
		tv_ope.setText("规则");
		tv_ope.setVisibility(View.VISIBLE);
	}

	/**
	 * Refetching on each resume keeps the points current after the user returns from other
	 * screens.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		getUserPoints();
	}

	private void getUserPoints() {
		String url = AppUtil.getUserUrl("getUserPoints");
		UserInfoRequest userInfoRequest = new UserInfoRequest(new UserBodyBean(
				ConstantValues.userId, ConstantValues.account,
				ConstantValues.token));
		RequestParams params = new RequestParams();
		// Serialised with fastjson into the single form field "data", the same shape
		// ComplainActivity posts.
		params.put("data", JSON.toJSONString(userInfoRequest));
		LogUtil.i(TAG, url);

		HttpClientUtil.getInstance().post(url, params,
				new MyTextHttpResponseHandler(this, false) {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String responseString) {
						LogUtil.i(TAG, responseString);
						Response userResponse = JsonParseUtil.parseObject(
								currActivity, responseString, Response.class);

						if (null != userResponse) {
							// Only status "100" updates anything. Other codes and unparsable
							// responses leave stored values as they were, and onFinish then shows
							// the old cached data.
							if ("100".equals(userResponse.getMeta()
									.getStatuscode())) {
								CustomerBean customerBean = JsonParseUtil
										.parseObject(currActivity,
												userResponse.getData(),
												CustomerBean.class);
								if (null != customerBean) {
									// Refreshes the session's user id and the shared header's
									// account so later requests use the returned identity.
									ConstantValues.userId = customerBean
											.getId();
									ConstantValues.header.setAccount(customerBean
											.getAccount());
									saveData(customerBean);
								}
							}
						}
					}

					@Override
					public void onFinish() {
						super.onFinish();
						showUserInfo();
					}
				});

	}

	/**
	 * Writes each profile field to shared preferences under its own key, and showUserInfo reads
	 * back userHeadImg and points. getMoney is stored twice, under both accountBalance and money.
	 */
	private void saveData(CustomerBean customerBean) {
		SharedPreferenceUtil.save(currActivity, "userId",
				customerBean.getId());
		SharedPreferenceUtil.save(currActivity, "telephone",
				customerBean.getAccount());
		SharedPreferenceUtil.save(currActivity, "accountBalance",
				customerBean.getMoney());
		SharedPreferenceUtil.save(currActivity, "points",
				customerBean.getPoints());
		SharedPreferenceUtil.save(currActivity, "userHeadImg",
				customerBean.getAvatarImage());
		SharedPreferenceUtil.save(currActivity, "nickName",
				customerBean.getUsername());
		SharedPreferenceUtil.save(currActivity, "realName",
				customerBean.getRealname());
		SharedPreferenceUtil.save(currActivity, "status",
				customerBean.getStatus());
		SharedPreferenceUtil.save(currActivity, "gender",
				customerBean.getSex());
		SharedPreferenceUtil.save(currActivity, "address",
				customerBean.getAddress());
		SharedPreferenceUtil.save(currActivity, "alipayAccount",
				customerBean.getAlipayAccount());
		SharedPreferenceUtil.save(currActivity, "money",
				customerBean.getMoney());
		SharedPreferenceUtil.save(currActivity, "certification",
				customerBean.getCertification());
		SharedPreferenceUtil.save(currActivity, "vehicleImage",
				customerBean.getVehicleImage());
		SharedPreferenceUtil.save(currActivity, "authentication",
				customerBean.getAuthentication());
		SharedPreferenceUtil.save(currActivity, "idcardImage",
				customerBean.getIdcardImage());
		SharedPreferenceUtil.save(currActivity, "drivingLicenceImage",
				customerBean.getDrivingLicenceImage());
		SharedPreferenceUtil.save(currActivity, "carStatus",
				customerBean.getCarStatus());
		SharedPreferenceUtil.save(currActivity, "carImage",
				customerBean.getCarImage());
		SharedPreferenceUtil.save(currActivity, "idcard",
				customerBean.getIdcard());

	}

	/**
	 * Reads from preferences rather than the response, which is why it still shows something after
	 * a failed fetch.
	 */
	private void showUserInfo() {
		ImageLoader.getInstance().displayImage(
				AppUtil.getImageUrl((String) SharedPreferenceUtil.get(
						currActivity, "userHeadImg", "")), iv_user_header,
				ConstantValues.user_header_options);
		// The cast requires points to have been saved as a String; a missing key falls back to an
		// empty string.
		tv_my_integral.setText((String) SharedPreferenceUtil.get(currActivity,
				"points", ""));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_ope:
			showTipDialog();
			break;

		default:
			break;
		}
	}

	private void showTipDialog() {
		// The dialog is shown before its window is customised because AlertDialog sets up its own
		// content on show; the custom layout set afterwards replaces it.
		final AlertDialog dialog = new AlertDialog.Builder(this).create();
		dialog.show();
		Window window = dialog.getWindow();
		// The width is 70% of the screen width, which is stored as a string and parsed, so "1080"
		// gives (int)(1080 * 0.7) = 756 pixels. The height wraps the content.
		window.setLayout((int) (Integer.parseInt(ConstantValues.screen_width) * 0.7),
				WindowManager.LayoutParams.WRAP_CONTENT);
		window.setContentView(R.layout.alert_resure_dialog_layout);
		TextView tv_dialog_title = (TextView) window
				.findViewById(R.id.tv_dialog_title);
		Button bt_dialog_cancle = (Button) window
				.findViewById(R.id.bt_dialog_cancle);

		tv_dialog_title
				.setText("积分获得方式"
						+ "1、注册可获得100积分" + "2、认证可获得50积分"
						+ "3、发布一条有效需求订单并完成交易可获得20积分" + "4、下单一条有效订单并完成交易可获得20积分。");

		// The cancel button is the only wired control in the dialog, and it closes the dialog
		// through cancel().
		bt_dialog_cancle.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.cancel();
			}
		});

	}
}
