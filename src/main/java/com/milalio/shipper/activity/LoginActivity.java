/*
 * Phone-and-password login screen. onClick checks that both fields are filled, and login posts a
 * JSON "data" parameter built from a UserBean with the device token from ConstantValues.header. On
 * status "100" the success handler decodes a CustomerBean and stores id, phone, password and token
 * in SharedPreferences and in the static ConstantValues fields. It then opens MainActivity and
 * finishes; any other status shows the server's message as a toast.
 */
package com.milalio.shipper.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.milalio.shipper.R;
import com.milalio.shipper.bean.request.LoginRequest;
import com.milalio.shipper.bean.request.UserBean;
import com.milalio.shipper.bean.response.CustomerBean;
import com.milalio.shipper.bean.response.Response;
import com.milalio.shipper.constant.ConstantValues;
import com.milalio.shipper.util.AppUtil;
import com.milalio.shipper.util.HttpClientUtil;
import com.milalio.shipper.util.JsonParseUtil;
import com.milalio.shipper.util.LogUtil;
import com.milalio.shipper.util.MyTextHttpResponseHandler;
import com.milalio.shipper.util.SharedPreferenceUtil;
import com.milalio.shipper.util.StringUtil;
import com.milalio.shipper.util.ToastUtil;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;

/**
 * 登录：手机号 + 密码
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {

	private EditText et_phone, et_password;
	private Button btn_login;

	@Override
	protected void setConvertView(Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.activity_login, null);
	}

	@Override
	protected void initView() {
		tv_title = getView(R.id.tv_title);
		et_phone = getView(R.id.et_phone);
		et_password = getView(R.id.et_password);
		btn_login = getView(R.id.btn_login);
	}

	@Override
	protected void addListener() {
		btn_login.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		tv_title.setText("登录");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_login:
			// The phone is trimmed but the password is not, so spaces around the password are sent
			// as typed.
			String phone = et_phone.getText().toString().trim();
			String pwd = et_password.getText().toString();
			if (StringUtil.isEmpty(phone)) {
				ToastUtil.showLengthShort(currActivity, "请输入手机号");
			} else if (StringUtil.isEmpty(pwd)) {
				ToastUtil.showLengthShort(currActivity, "请输入密码");
			} else {
				login(phone, pwd);
			}
			break;
		}
	}

	private void login(final String phone, final String pwd) {
		String url = AppUtil.getUserUrl("login");
		// ConstantValues.header must already be set when this runs, because its device token goes
		// into the request.
		UserBean userBean = new UserBean(phone, pwd, ConstantValues.header.getDevicetoken());
		userBean.setType(ConstantValues.TYPE);
		RequestParams params = new RequestParams();
		params.put("data", new LoginRequest(userBean).parseToJson());
		LogUtil.i(TAG, url);
		HttpClientUtil.getInstance().post(url, params, new MyTextHttpResponseHandler(currActivity, true, "登录中...") {
			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {
				LogUtil.i(TAG, responseString);
				// A null result means the body did not parse, and nothing further happens in that
				// case.
				Response response = JsonParseUtil.parseObject(currActivity, responseString, Response.class);
				if (response != null) {
					// Only the string "100" counts as success; the literal is on the left, so a
					// null status code falls through to the message branch.
					if ("100".equals(response.getMeta().getStatuscode())) {
						CustomerBean customerBean = JsonParseUtil.parseObject(currActivity, response.getData(), CustomerBean.class);
						// If the customer data does not parse, the screen stays open and no
						// message is shown.
						if (customerBean != null) {
							SharedPreferenceUtil.save(currActivity, "userId", customerBean.getId());
							// The same number is saved under both "telephone" and "mobile";
							// PersonalCenterActivity reads "telephone".
							SharedPreferenceUtil.save(currActivity, "telephone", phone);
							SharedPreferenceUtil.save(currActivity, "mobile", phone);
							SharedPreferenceUtil.save(currActivity, "userpwd", pwd);
							SharedPreferenceUtil.save(currActivity, "token", customerBean.getToken());
							// These statics are what later requests read; PayActivity, for
							// example, sends ConstantValues.account and ConstantValues.token.
							ConstantValues.userId = customerBean.getId();
							ConstantValues.account = phone;
							ConstantValues.token = customerBean.getToken();
							ConstantValues.header.setToken(customerBean.getToken());
							ConstantValues.header.setAccount(phone);
							startActivity(new Intent(currActivity, MainActivity.class));
							finish();
						}
					} else {
						ToastUtil.showLengthShort(currActivity, response.getMeta().getMsg());
					}
				}
			}
		});
	}
}
