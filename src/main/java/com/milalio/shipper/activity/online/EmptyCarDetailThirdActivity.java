/*
 * Shows an empty-car order with a pay button. The data comes from an intent bean or, when none was
 * passed, from a getOrderById request for the "orderId" extra, and either way it is rendered by
 * showData. An intent action of "OrderIsComplete" removes the pay button. Paying sends the offer
 * amount and the order id to PayActivity and closes this screen. The onlineYardBean field must be
 * non-null before any tap has an effect.
 */
package com.milalio.shipper.activity.online;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.milalio.shipper.R;
import com.milalio.shipper.activity.BaseActivity;
import com.milalio.shipper.activity.PayActivity;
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
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.apache.http.Header;

/**
 * 空车详情3
 */
public class EmptyCarDetailThirdActivity extends BaseActivity implements View.OnClickListener {

    private ImageView iv_car_user_header;
    private TextView tv_car_user_name;
    private TextView tv_start_location;
    private TextView tv_end_location;
    private TextView tv_distance;
    private TextView tv_start_date;
    private TextView tv_end_date;
    private TextView tv_mine_shipper;
    private TextView tv_my_offer;
    private Button btn_pay_now;
    private LinearLayout ll_my_shipper;
    private OnlineYardBean onlineYardBean;
    /**
     * Forwarded unchanged to PayActivity. If the intent carried a bean but no "orderId" extra,
     * getStringExtra returns null and that null is what gets sent.
     */
    private String orderId;

    @Override
    protected void setConvertView(Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.activity_online_empty_car_detail_third, null);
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
        ll_my_shipper = getView(R.id.ll_my_shipper);
        btn_pay_now = getView(R.id.btn_pay_now);
    }

    @Override
    protected void addListener() {
        ll_my_shipper.setOnClickListener(this);
        btn_pay_now.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        tv_title.setText("空车详情");
        onlineYardBean = (OnlineYardBean) getIntent().getSerializableExtra("onlineYardBean");
        orderId = getIntent().getStringExtra("orderId");

        //如果是查看已经完成的空车记录，隐藏掉支付按钮
        if("OrderIsComplete".equals(getIntent().getAction())) {
            // GONE also removes the button from the layout, so the btn_pay_now case in onClick
            // cannot be reached for finished orders.
            btn_pay_now.setVisibility(View.GONE);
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
        // The request body is the same as in the other detail screen: the order id plus account
        // and token, as JSON under the form field "data".
        String url = AppUtil.getOrderUrl("getOrderById");
        UserInfoRequest request = new UserInfoRequest(new UserBodyBean(orderId, ConstantValues.account, ConstantValues.token));
        RequestParams params = new RequestParams();
        params.put("data", request.parseToJson());
        LogUtil.i(TAG, url);
        HttpClientUtil.getInstance().post(url, params, new MyTextHttpResponseHandler(currActivity, true) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                Response response = JsonParseUtil.parseObject(currActivity, responseString, Response.class);
                LogUtil.i(TAG, responseString);
                // The bean is replaced and shown only for a parsed reply whose meta status code is
                // "100". No failure handler is defined here.
                if (response != null && "100".equals(response.getMeta().getStatuscode())) {
                    onlineYardBean = JsonParseUtil.parseObject(currActivity, response.getData(), OnlineYardBean.class);
                    showData();
                }
            }
        });
    }

    private void showData() {
        if (onlineYardBean != null) {
            ImageLoader.getInstance().displayImage(AppUtil.getImageUrl(onlineYardBean.getAvatarImage()), iv_car_user_header, ConstantValues.user_header_options);
            tv_car_user_name.setText("" + onlineYardBean.getUsername());
            tv_start_location.setText("" + onlineYardBean.getStartAddress());
            tv_end_location.setText("" + onlineYardBean.getEndAddress());
            // Unlike the second detail screen, there is no fallback here. Distance always gets the
            // "公里" suffix, so a null distance reads "null公里". Both dates are shown in full,
            // including any time part.
            tv_distance.setText(onlineYardBean.getDistance() + "公里");
            tv_start_date.setText("" + onlineYardBean.getTransportTime());
            tv_end_date.setText("" + onlineYardBean.getValidTime());
            tv_my_offer.setText("" + onlineYardBean.getPreMoney());
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent = null;
        switch (v.getId()) {
            // Both this case and the ll_my_shipper case open CarInfoActivity with the current
            // bean.
            case R.id.tv_mine_shipper:
                if (onlineYardBean != null) {
                    intent = new Intent(currActivity, CarInfoActivity.class);
                    intent.putExtra("onlineYardBean", onlineYardBean);
                    startActivity(intent);
                }
                break;
            case R.id.ll_my_shipper:
                if (onlineYardBean != null) {
                    intent = new Intent(currActivity, CarInfoActivity.class);
                    intent.putExtra("onlineYardBean", onlineYardBean);
                    startActivity(intent);
                }
                break;
            case R.id.btn_pay_now:
                if (onlineYardBean != null) {
                    intent = new Intent(currActivity, PayActivity.class);
                    // Concatenating with "" sends the amount as a String extra. A null amount
                    // becomes the text "null".
                    intent.putExtra("preMoney", "" + onlineYardBean.getPreMoney());
                    intent.putExtra("orderId", orderId);
                    startActivity(intent);
                    // Finishing after starting PayActivity removes this screen from the back
                    // stack, so leaving the payment screen does not return here.
                    finish();
                }
                break;
        }
    }
}
