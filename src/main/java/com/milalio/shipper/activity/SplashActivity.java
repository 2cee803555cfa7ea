/*
 * Starts the app: it configures Umeng, loads the saved user, account, token and city plus screen
 * size, app version and device token into the static ConstantValues fields, and builds the shared
 * request header from them. If a user id is stored, it re-logs in in the background to refresh the
 * token. Meanwhile it shows a full-screen background image, and after three seconds a
 * single-thread scheduler opens the guide, login or main screen and finishes. The timer does not
 * wait for the login reply, and onDestroy cancels the timer if it is still pending.
 */
package com.milalio.shipper.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.milalio.shipper.R;
import com.milalio.shipper.bean.request.LoginRequest;
import com.milalio.shipper.bean.request.RequestHeader;
import com.milalio.shipper.bean.request.UserBean;
import com.milalio.shipper.bean.response.CustomerBean;
import com.milalio.shipper.bean.response.Response;
import com.milalio.shipper.constant.ConstantValues;
import com.milalio.shipper.util.AppUtil;
import com.milalio.shipper.util.DensityUtil;
import com.milalio.shipper.util.HttpClientUtil;
import com.milalio.shipper.util.JsonParseUtil;
import com.milalio.shipper.util.LogUtil;
import com.milalio.shipper.util.MyTextHttpResponseHandler;
import com.milalio.shipper.util.SharedPreferenceUtil;
import com.milalio.shipper.util.StringUtil;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.apache.http.Header;

public class SplashActivity extends BaseActivity {

    private static final String TAG = SplashActivity.class.getSimpleName();

    /**
     * Holds the one-shot three-second navigation task, so onDestroy can shut it down and a
     * destroyed splash starts no further screen.
     */
    private ScheduledExecutorService mExecutorService;

    @Override
    protected void setConvertView(Bundle savedInstanceState) {
        MobclickAgent.openActivityDurationTrack(false);
        MobclickAgent.updateOnlineConfig(SplashActivity.this);
        MobclickAgent.setDebugMode(false);

        // An empty default means no saved user; both the re-login check and the navigation choice
        // test this value. The city falls back to "北京市" when none was saved.
        ConstantValues.userId = (String) SharedPreferenceUtil.get(this, "userId", "");
        ConstantValues.selected_city = (String) SharedPreferenceUtil.get(this, ConstantValues.selected_city_key, "北京市");

        ConstantValues.screen_width = String.valueOf(DensityUtil.getScreenWidth(getWindowManager()));
        ConstantValues.screen_height = String.valueOf(DensityUtil.getScreenHeight(getWindowManager()));
        ConstantValues.version = AppUtil.getAppVersion(this);
        ConstantValues.deviceToken = AppUtil.getDeviceToken(this);
        ConstantValues.token = (String) SharedPreferenceUtil.get(currActivity, "token", "");
        ConstantValues.account = (String) SharedPreferenceUtil.get(currActivity, "telephone", "");
        // The stored password is used only for the silent re-login below and is sent as-is, even
        // if empty.
        String psw = (String) SharedPreferenceUtil.get(currActivity, "userpwd", "");

        // Built from the values loaded just above, so it must come after them; the login callback
        // later updates only its token through setToken.
        ConstantValues.header = new RequestHeader(ConstantValues.version, ConstantValues.channel, ConstantValues.deviceToken, ConstantValues.token, ConstantValues.account);

        if (!StringUtil.isEmpty(ConstantValues.userId)) {
            login(ConstantValues.account, psw);
        }

        // The splash view is built in code rather than inflated: a full-size ImageView with the
        // sky background, stored in the base class's view field and set as content.
        final ImageView splashImg = new ImageView(this);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.FILL_PARENT);
        splashImg.setLayoutParams(params);
        splashImg.setBackgroundResource(R.drawable.bg_sky);
        view = splashImg;
        setContentView(view);

        mExecutorService = Executors.newSingleThreadScheduledExecutor();
        // Runs once, three seconds after setup, on the executor's thread rather than the UI
        // thread.
        mExecutorService.schedule(new Runnable() {

            public void run() {
                //首次安装 跳转到引导页；未登录成功 跳转到登录页
                if ((Boolean) SharedPreferenceUtil.get(SplashActivity.this, "first_install", true)) {
                    startActivity(new Intent(SplashActivity.this, GuideActivity.class));
                } else if (StringUtil.isEmpty(ConstantValues.userId)) {
                    startActivity(new Intent(SplashActivity.this, LoginActivity.class));
                } else {
                    startActivity(new Intent(SplashActivity.this, MainActivity.class));
                }

                // Finishing removes the splash from the back stack, so pressing back on the next
                // screen does not return here.
                finish();
            }
        }, 3, TimeUnit.SECONDS);
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void addListener() {

    }

    @Override
    protected void initData() {

    }

    /**
     * Posts the account, password and header device token, tagged with ConstantValues.TYPE, as one
     * JSON string in the "data" form field of the user login URL.
     */
    private void login(String phoneNum, String pwd) {
        String urlLogin = AppUtil.getUserUrl("login");
        UserBean bean = new UserBean(phoneNum, pwd, ConstantValues.header.getDevicetoken());
        bean.setType(ConstantValues.TYPE);
        LoginRequest request = new LoginRequest(bean);
        RequestParams param = new RequestParams();
        param.put("data", JSON.toJSONString(request));
        LogUtil.i(TAG, urlLogin);
        HttpClientUtil.getInstance().post(urlLogin, param, new MyTextHttpResponseHandler(this) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                LogUtil.i(TAG, responseString);
                Response response = JsonParseUtil.parseObject(currActivity, responseString, Response.class);
                if (response != null) {
                    // Only a "100" status whose data parses to a CustomerBean updates the token,
                    // in preferences, in the static field and in the shared header; any other
                    // status is just logged, and an unparsable reply is ignored.
                    if ("100".equals(response.getMeta().getStatuscode())) {
                        CustomerBean customerBean = JsonParseUtil.parseObject(currActivity, response.getData(), CustomerBean.class);
                        if (customerBean != null) {
                            SharedPreferenceUtil.save(currActivity, "token", customerBean.getToken());
                            ConstantValues.token = customerBean.getToken();
                            if (ConstantValues.header != null) {
                                ConstantValues.header.setToken(customerBean.getToken());
                            }
                        }
                    } else {
                        LogUtil.i(TAG, response.getMeta().getMsg());
                    }
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Nulling the field after shutdownNow makes a repeated onDestroy skip the shutdown.
        if (mExecutorService != null) {
            mExecutorService.shutdownNow();
            mExecutorService = null;
        }

        super.onDestroy();
    }
}
