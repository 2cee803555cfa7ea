/*
 * Shows one empty-car order for viewing, filled either from an OnlineYardBean passed in the
 * launching intent or, when none was passed, from a getOrderById request keyed by the "orderId"
 * extra. Both paths end in showData, which copies the bean into the views and falls back to other
 * fields when distance, transport time or valid time are empty. The onlineYardBean field is the
 * shared state: showData and the shipper-row tap do nothing while it is null. Tapping that row
 * forwards the same bean to CarInfoActivity.
 */
package com.milalio.shipper.activity.online;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.milalio.shipper.R;
import com.milalio.shipper.activity.BaseActivity;
import com.milalio.shipper.bean.OnlineYardBean;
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
 * 我的空车信息2
 */
public class EmptyCarDetailSecondActivity extends BaseActivity implements View.OnClickListener {

    private ImageView iv_car_user_header;
    private TextView tv_car_user_name;
    private TextView tv_start_location;
    private TextView tv_end_location;
    private TextView tv_distance;
    private TextView tv_start_date;
    private TextView tv_end_date;
    private TextView tv_mine_shipper;
    private TextView tv_my_offer;
    private LinearLayout ll_my_shipper;
    /**
     * Comes from the intent extra or from the network response. It stays null until one of them
     * supplies it, and while null, showData and onClick skip all work.
     */
    private OnlineYardBean onlineYardBean;
    /**
     * Only used to build the getOrderById request when no bean arrived with the intent.
     */
    private String orderId;
    private TextView tv_tip_msg;

    @Override
    protected void setConvertView(Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.activity_online_empty_car_detail_second, null);
    }

    @Override
    protected void initView() {
        tv_title = getView(R.id.tv_title);
        iv_car_user_header = getView(R.id.iv_car_user_header);
        tv_car_user_name = getView(R.id.tv_car_user_name);
        tv_start_location = getView(R.id.tv_start_location);
        tv_end_location = getView(R.id.tv_end_location);
        tv_distance = getView(R.id.tv_distance);
        tv_start_date = getView(R.id.tv_start_date);
        tv_end_date = getView(R.id.tv_end_date);
        tv_mine_shipper = getView(R.id.tv_mine_shipper);
        tv_my_offer = getView(R.id.tv_my_offer);
        tv_tip_msg = getView(R.id.tv_tip_msg);
        ll_my_shipper = getView(R.id.ll_my_shipper);
    }

    @Override
    protected void addListener() {
        ll_my_shipper.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        tv_title.setText("空车详情");
        onlineYardBean = (OnlineYardBean) getIntent().getSerializableExtra("onlineYardBean");
        orderId = getIntent().getStringExtra("orderId");

        // Only the exact string "1" replaces the tip text. A missing extra or any other value
        // leaves the text from the layout.
        String drivetState = getIntent().getStringExtra("drivetState");
        if("1".equals(drivetState)) {
            tv_tip_msg.setText("正在运车中....");
        }

        if (onlineYardBean != null) {
            showData();
        } else {
            //请求网络，获取指定的运车记录
            loadOrderDetail();
        }
    }

    /**
     * 加载订单详情
     */
    private void loadOrderDetail() {
        // The order id, account and token from ConstantValues are wrapped in a UserInfoRequest,
        // turned into JSON and posted as the single form field "data".
        String url = AppUtil.getOrderUrl("getOrderById");
        UserInfoRequest request = new UserInfoRequest(new UserBodyBean(orderId, ConstantValues.account, ConstantValues.token));
        RequestParams params = new RequestParams();
        params.put("data", request.parseToJson());
        LogUtil.i(TAG, url);
        // This class overrides only onSuccess, so no code here reacts to a failed request, and the
        // views keep their layout text.
        HttpClientUtil.getInstance().post(url, params, new MyTextHttpResponseHandler(currActivity, true) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                Response response = JsonParseUtil.parseObject(currActivity, responseString, Response.class);
                LogUtil.i(TAG, responseString);
                // The views are filled only when the reply parses and its meta status code equals
                // the string "100". Any other code leaves the screen unchanged.
                if (response != null && "100".equals(response.getMeta().getStatuscode())) {
                    // This overwrites the field and reuses the same showData as the intent path,
                    // which checks the bean for null again before touching the views.
                    onlineYardBean = JsonParseUtil.parseObject(currActivity, response.getData(), OnlineYardBean.class);
                    showData();
                }
            }
        });
    }

    private void showData() {
        if (onlineYardBean != null) {
            ImageLoader.getInstance().displayImage(AppUtil.getImageUrl(onlineYardBean.getAvatarImage()), iv_car_user_header, ConstantValues.user_header_options);
            // Prefixing with "" turns each value into a String, so a null field is shown as the
            // text "null".
            tv_car_user_name.setText("" + onlineYardBean.getUsername());
            tv_start_location.setText("" + onlineYardBean.getStartAddress());
            tv_end_location.setText("" + onlineYardBean.getEndAddress());
            // If the server sent no distance, a string is computed from the start latitude and
            // longitude by StringUtil. Otherwise the unit is appended, so "12.5" becomes "12.5km".
            if(StringUtil.isEmpty(onlineYardBean.getDistance())) {
                tv_distance.setText(StringUtil.calculateDistanceStr(onlineYardBean.getStartLat(), onlineYardBean.getStartLng()));
            } else {
                tv_distance.setText(onlineYardBean.getDistance() + "km");
            }
            // The start date prefers the transport time and falls back to the creation time when
            // that is empty.
            if(StringUtil.isEmpty(onlineYardBean.getTransportTime())) {
                tv_start_date.setText("" + onlineYardBean.getCreateTime());
            } else {
                tv_start_date.setText("" + onlineYardBean.getTransportTime());
            }

            // The end date uses the valid time, or the effective date when the valid time is
            // empty. Only the text before the first space is kept, so a date followed by a space
            // and a time shows just the date. A string of only spaces splits into an empty array,
            // indexing it throws, and the catch shows the raw value instead.
            if(StringUtil.isEmpty(onlineYardBean.getValidTime())) {
                try {
                    tv_end_date.setText(("" + onlineYardBean.getEffectiveDate()).split(" ")[0]);
                } catch (Exception e) {
                    tv_end_date.setText("" + onlineYardBean.getEffectiveDate());
                }
            } else {
                try {
                    tv_end_date.setText(("" + onlineYardBean.getValidTime()).split(" ")[0]);
                } catch (Exception e) {
                    e.printStackTrace();
                    tv_end_date.setText("" + onlineYardBean.getValidTime());
                }
            }

            tv_my_offer.setText("" + onlineYardBean.getPreMoney());
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent = null;
        switch (v.getId()) {
            case R.id.ll_my_shipper:
                // A tap that arrives before the network load has finished is ignored.
                if (onlineYardBean != null) {
                    intent = new Intent(currActivity, CarInfoActivity.class);
                    intent.putExtra("onlineYardBean", onlineYardBean);
                    startActivity(intent);
                }
                break;
        }
    }
}
