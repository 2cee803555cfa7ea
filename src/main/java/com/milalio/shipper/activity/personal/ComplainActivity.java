/*
 * Lets the user type a complaint and post it to the complain service. Tapping the title bar's
 * action text checks that the box is not empty, packs the text into a ComplainBean with the
 * session's token, account, user id and type from ConstantValues, and hands it to submitComplain.
 * A "100" status code closes the screen; any other code shows the server's message.
 */
package com.milalio.shipper.activity.personal;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.milalio.shipper.R;
import com.milalio.shipper.activity.BaseActivity;
import com.milalio.shipper.bean.request.ComplainBean;
import com.milalio.shipper.bean.request.ComplainRequest;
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

import org.apache.http.Header;

public class ComplainActivity extends BaseActivity implements View.OnClickListener {

	private EditText et_comlain_content;

	@Override
	protected void setConvertView(Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.activity_complain, null);
	}

	@Override
	protected void initView() {
		tv_title = getView(R.id.tv_title);
		tv_ope = getView(R.id.tv_ope);
		et_comlain_content = getView(R.id.et_comlain_content);
	}

	@Override
	protected void addListener() {
		tv_ope.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		tv_title.setText("我的投诉");
		tv_ope.setText("提交");
		tv_ope.setVisibility(View.VISIBLE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_ope:
			// Empty input only shows a toast and sends nothing.
			if (StringUtil.isEmpty(et_comlain_content.getText().toString()))
				ToastUtil.showLengthShort(currActivity, "请输入投诉内容!");
			else {
				// ConstantValues.TYPE is joined with an empty string so it is passed as a String
				// argument.
				submitComplain(new ComplainBean(ConstantValues.token,
						ConstantValues.account, ConstantValues.userId,
						et_comlain_content.getText().toString(),
						ConstantValues.TYPE + ""));
			}
			break;

		default:
			break;
		}
	}

	private void submitComplain(ComplainBean complainBean) {
		String url = AppUtil.getComplainUrl("addcomplain");
		RequestParams params = new RequestParams();
		ComplainRequest complainRequest = new ComplainRequest(complainBean);
		// The whole request object goes as one JSON string in the form field "data", not as
		// separate form fields.
		params.put("data", complainRequest.parseToJson());
		LogUtil.i(TAG, url);

		HttpClientUtil.getInstance().post(url, params,
				new MyTextHttpResponseHandler(currActivity) {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String responseString) {
						LogUtil.i(TAG, responseString);
						Response response = JsonParseUtil.parseObject(
								currActivity, responseString, Response.class);
						// A response that fails to parse yields null and is ignored, leaving the
						// screen open with the text intact; on status "100" the activity finishes
						// and the user returns to the previous screen.
						if (null != response) {
							if ("100".equals(response.getMeta().getStatuscode())) {
								ToastUtil.showLengthShort(currActivity,
										"投诉内容已提交");
								currActivity.finish();
							} else {
								ToastUtil.showLengthShort(currActivity,
										response.getMeta().getMsg());

							}
						}
					}
				});
	}
}
