/*
 * Lets the user type a new mobile number and submit it to the user "updateMobile" endpoint. A
 * TextWatcher shows the clear icon only while the field has text, and tapping that icon empties
 * the field. The title-bar action checks that the number is present and well formed, then
 * bindMobile posts it. On status code "100" the number is saved under the "mobile" preference and
 * the screen closes; any other status shows the server's message.
 */
package com.milalio.shipper.activity.personal;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.milalio.shipper.R;
import com.milalio.shipper.activity.BaseActivity;
import com.milalio.shipper.bean.request.UpdateInfoRequest;
import com.milalio.shipper.bean.request.UserInfoBean;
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
 * 修改绑定手机号码页面
 */
public class ModifyBindNumActivity extends BaseActivity implements View.OnClickListener, TextWatcher {
    private EditText et_phone_num;
    private ImageView iv_clear;

    @Override
    protected void setConvertView(Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.activity_modify_bind_num, null);
    }

    @Override
    protected void initView() {
        tv_title = getView(R.id.tv_title);
        tv_ope = getView(R.id.tv_ope);

        et_phone_num = getView(R.id.et_phone_num);
        iv_clear = getView(R.id.iv_clear);

    }

    @Override
    protected void addListener() {
        tv_ope.setOnClickListener(this);
        et_phone_num.addTextChangedListener(this);
        iv_clear.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        tv_title.setText("绑定手机号");
        tv_ope.setVisibility(View.VISIBLE);
        // Sets the clear icon from whatever text the field holds at start, since onTextChanged
        // only fires on later edits.
        if(!StringUtil.isEmpty(et_phone_num.getText().toString())){
            iv_clear.setVisibility(View.VISIBLE);
        }else{
            iv_clear.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * The number is stored locally only after the server accepts it, so a rejected update leaves
     * the saved "mobile" value unchanged.
     */
    private void bindMobile(final UserInfoBean userInfoBean) {
        String url = AppUtil.getUserUrl("updateMobile");
        RequestParams pam = new RequestParams();
        pam.put("data", new UpdateInfoRequest(userInfoBean).parseToJson());
        LogUtil.i(TAG, url);
        HttpClientUtil.getInstance().post(url, pam, new MyTextHttpResponseHandler(currActivity) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                LogUtil.i(TAG, responseString);
                Response response = JsonParseUtil.parseObject(currActivity, responseString, Response.class);
                // If the reply does not parse, nothing is shown and the screen stays open.
                if (response != null) {
                    if ("100".equals(response.getMeta().getStatuscode())) {
                        ToastUtil.showLengthShort(currActivity, "手机号绑定成功!");
                        SharedPreferenceUtil.save(currActivity, "mobile", userInfoBean.getMobile());
                        finish();
                    } else {
                        ToastUtil.showLengthShort(currActivity, response.getMeta().getMsg());
                    }
                }
            }
        });
    }

    /**
     * Writes six profile fields of userInfoBean to shared preferences under the keys shown.
     */
    private void saveData(UserInfoBean userInfoBean) {
        SharedPreferenceUtil.save(currActivity, "userId", userInfoBean.getId());
        SharedPreferenceUtil.save(currActivity, "mobile", userInfoBean.getMobile());
        SharedPreferenceUtil.save(currActivity, "gender", userInfoBean.getSex());
        SharedPreferenceUtil.save(currActivity, "idcard", userInfoBean.getIdcard());
        SharedPreferenceUtil.save(currActivity, "nickName", userInfoBean.getUsername());
        SharedPreferenceUtil.save(currActivity, "address", userInfoBean.getAddress());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //清空手机号
            case R.id.iv_clear:
                // Setting empty text also fires onTextChanged, which hides the icon as well.
                et_phone_num.setText("");
                iv_clear.setVisibility(View.INVISIBLE);
                break;
            case R.id.tv_ope:
                // Empty input and a badly formatted number each get their own toast; only a number
                // that passes StringUtil.isValidePhone is sent.
                if(!StringUtil.isEmpty(et_phone_num.getText().toString())){
                    if(StringUtil.isValidePhone(et_phone_num.getText().toString())){
                        // Only the user id, the typed number, the token and the account are
                        // filled; the three middle fields are null.
                        bindMobile(new UserInfoBean(ConstantValues.userId, et_phone_num.getText().toString(), null, null, null,ConstantValues.token,ConstantValues.account));
                    }else {
                        ToastUtil.showLengthShort(currActivity, "请输入正确的手机号格式!");
                    }
                }else{
                    ToastUtil.showLengthShort(currActivity,"请输入手机号");
                }
                break;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Keeps the clear icon visible only while the field has text.
        if (!StringUtil.isEmpty(s.toString())) {
            iv_clear.setVisibility(View.VISIBLE);
        } else {
            iv_clear.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
