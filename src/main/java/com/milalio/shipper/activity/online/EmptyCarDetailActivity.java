/*
 * Shows an empty-car listing passed in as the "onlineYardBean" extra and lets the shipper place a
 * pre-order on it. The shipper enters cargo details in InputCarInfoActivity, opened for a result.
 * The returned ShipperInfoBean drives a reference price built from the listing's distance, and its
 * fields are copied onto both the order request and the listing. The order button checks the
 * inputs and posts the order. On a "100" reply it opens EmptyCarDetailSecondActivity with the
 * updated listing and finishes.
 */
package com.milalio.shipper.activity.online;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.milalio.shipper.R;
import com.milalio.shipper.activity.BaseActivity;
import com.milalio.shipper.bean.OnlineYardBean;
import com.milalio.shipper.bean.ShipperInfoBean;
import com.milalio.shipper.bean.request.ShipperBean;
import com.milalio.shipper.bean.request.ShipperPublishRequest;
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
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Arrays;

import org.apache.http.Header;

public class EmptyCarDetailActivity extends BaseActivity implements View.OnClickListener {
    private TextView tv_car_user_name, tv_start_location, tv_end_location, tv_distance, tv_start_date, tv_end_date, tv_mine_shipper, tv_reference_offer;
    private EditText et_my_offer;
    private Button btn_need_car_carrier;
    private ImageView iv_car_user_header;
    private OnlineYardBean onlineYardBean;
    /**
     * Parsed from the listing in initData with a default of 0. The price calculation reads it
     * later, so a result that arrives before initData prices against 0 km.
     */
    private double distanceKilos;//距离
    /**
     * Parallel arrays: the vehicle-value band at index i maps to the insurance surcharge
     * carPriceInt[i], so both must keep the same length and order.
     */
    private String[] carPriceStr = {"10万以下", "10万到20万", "20万到50万", "50万到100万"};
    private int[] carPriceInt = {500, 1000, 2500, 5000};
    private ShipperInfoBean shipperInfoBean;


    @Override
    protected void setConvertView(Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.activity_online_empty_car_detail, null);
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
        tv_reference_offer = getView(R.id.tv_reference_offer);
        et_my_offer = getView(R.id.et_my_offer);
        btn_need_car_carrier = getView(R.id.btn_need_car_carrier);

    }

    @Override
    protected void addListener() {
        tv_mine_shipper.setOnClickListener(this);
        btn_need_car_carrier.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        tv_title.setText("空车详情");
        onlineYardBean = (OnlineYardBean) getIntent().getSerializableExtra("onlineYardBean");
        if (onlineYardBean != null) {
            ImageLoader.getInstance().displayImage(
                    AppUtil.getImageUrl(onlineYardBean.getAvatar_image()),
                    iv_car_user_header,
                    ConstantValues.user_header_options);
            tv_car_user_name.setText(onlineYardBean.getUsername() + "");
            tv_start_location.setText(onlineYardBean.getStartAddress() + "");
            tv_end_location.setText(onlineYardBean.getEndAddress() + "");
            distanceKilos = StringUtil.toDouble(onlineYardBean.getDistance(), 0);
            // Shown cut to whole kilometres. createOrderProcess reads this text back and strips
            // the unit, so the order carries the cut value.
            tv_distance.setText((int) distanceKilos + "公里");
            tv_start_date.setText(onlineYardBean.getCreateTime() + "");
            try {
                // Keeps only the text before the first space, so a "day time" value shows just the
                // day part. The catch falls back to the full text.
                tv_end_date.setText((onlineYardBean.getEffectiveDate() + "").split(" ")[0]);
            } catch (Exception e) {
                e.printStackTrace();
                tv_end_date.setText(onlineYardBean.getEffectiveDate() + "");
            }
        }
    }

    private void loadShipperDetail() {
    }

    @Override
    public void onClick(View v) {
        Intent intent = null;
        switch (v.getId()) {
            case R.id.tv_mine_shipper:
                intent = new Intent(currActivity, InputCarInfoActivity.class);
                // Request code 1 is not checked in onActivityResult; any OK result with data
                // counts as cargo input.
                startActivityForResult(intent, 1);
                break;
            case R.id.btn_need_car_carrier:
                createOrderProcess();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (Activity.RESULT_OK == resultCode && data != null) {
            shipperInfoBean = (ShipperInfoBean) data.getSerializableExtra("shipperInfoBean");
            // The label changes even when the bean is missing, and createOrderProcess reads this
            // label to decide whether cargo was entered.
            tv_mine_shipper.setText("已完成货源输入");
            if (shipperInfoBean != null) {
                caculateTransPrice();
            }
        }
    }

    private void caculateTransPrice() {
        // Base price is 2.5 per km up to 500 km, then 1250 plus 2 per km beyond that. For example,
        // 400 km gives 1000, and 800 km gives 1250 + 300 × 2 = 1850. The result is truncated to
        // int.
        int basePrice = (int) (distanceKilos - 500 > 0 ? (1250 + (distanceKilos - 500) * 2) : distanceKilos * 2.5);//基础价格
        int finalPrice = basePrice;
        // Pick-up adds a flat 200.
        if ("1".equals(shipperInfoBean.getIspickCar())) {//拎车
            finalPrice = finalPrice + 200;
        }
        if ("1".equals(shipperInfoBean.getIstransportMoney())) {//保价
            int currPosition = 0;
            // Turns a band such as "20-50万" into "20万到50万" so it can match carPriceStr. That band
            // is index 2 and adds 2500. With no match, indexOf returns -1, the array access
            // throws, and the catch adds the first band's 500.
            String currPrice = String.valueOf(shipperInfoBean.getVehicle()).replace("-", "万到");
            try {
                currPosition = Arrays.asList(carPriceStr).indexOf(currPrice);
                finalPrice = finalPrice + carPriceInt[currPosition];
            } catch (Exception e) {
                finalPrice = finalPrice + carPriceInt[0];
            }
        }
        // This figure is only displayed; the order uses the user's own offer from et_my_offer.
        tv_reference_offer.setText("￥" + finalPrice);
    }

    private void createOrderProcess() {
        if (onlineYardBean == null) {
            ToastUtil.showLengthShort(currActivity, "货源获取失败，请返回重试!");
            return;
        }
        // Cargo input is detected by comparing the label with its initial prompt text, which
        // onActivityResult replaces.
        if ("请点击输入具体参数".equals(tv_mine_shipper.getText().toString())) {
            ToastUtil.showLengthShort(currActivity, "我的货源不能为空!");
            return;
        }

        if (StringUtil.isEmpty(et_my_offer.getText().toString())) {
            ToastUtil.showLengthShort(currActivity, "报价不能为空!");
            return;
        }

        // The offer is also stored on the listing so the next screen gets it, with any "￥" the
        // user typed removed.
        onlineYardBean.setPreMoney(et_my_offer.getText().toString().replace("￥",""));
        //创建订单，预下单
        ShipperBean shipperBean = new ShipperBean();
        shipperBean.setShipperId(ConstantValues.userId);
        shipperBean.setPublishId(onlineYardBean.getId());
        shipperBean.setPreMoney(et_my_offer.getText().toString().replace("￥",""));
        shipperBean.setStartAddress(tv_start_location.getText().toString());
        shipperBean.setEndAddress(tv_end_location.getText().toString());
        shipperBean.setDistance(tv_distance.getText().toString().replace("公里", ""));
        // Cargo fields are copied only when a result bean came back; otherwise the order goes out
        // without them.
        if (shipperInfoBean != null) {
            shipperBean.setCarType(shipperInfoBean.getCarType());
            shipperBean.setAmount(shipperInfoBean.getAmount());
            shipperBean.setIsnormal(shipperInfoBean.getIsnormal());
            shipperBean.setIspickCar(shipperInfoBean.getIspickCar());
            shipperBean.setVehicle(shipperInfoBean.getVehicle());
            shipperBean.setIstransportMoney(shipperInfoBean.getIstransportMoney());

            onlineYardBean.setCarType(shipperInfoBean.getCarType());
            onlineYardBean.setAmount(shipperInfoBean.getAmount());
            onlineYardBean.setIsnormal(shipperInfoBean.getIsnormal());
            onlineYardBean.setIspickCar(shipperInfoBean.getIspickCar());
            onlineYardBean.setVehicle(shipperInfoBean.getVehicle());
            onlineYardBean.setIsTransportMoney(shipperInfoBean.getIstransportMoney());
        }
        shipperBean.setLat(ConstantValues.userLatitude);
        shipperBean.setLng(ConstantValues.userLongitude);
        // The transport time is the listing's creation time shown on screen, and the valid time is
        // the day-only effective date.
        shipperBean.setTransportTime("" + tv_start_date.getText().toString());
        shipperBean.setValidTime("" + tv_end_date.getText().toString());
        shipperBean.setAccount(ConstantValues.account);
        shipperBean.setToken(ConstantValues.token);
        createOrder(shipperBean);
    }

    private void createOrder(ShipperBean shipperBean) {
        String url = AppUtil.getOrderUrl("createOrder");
        ShipperPublishRequest request = new ShipperPublishRequest(shipperBean);
        RequestParams param = new RequestParams();
        // The whole request goes as JSON in the single "data" form field, the same shape as the
        // login request.
        param.put("data", request.parseToJson());
        LogUtil.i(TAG, url + "," + param.toString());
        HttpClientUtil.getInstance().post(url, param, new MyTextHttpResponseHandler(currActivity, true) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                Response response = JsonParseUtil.parseObject(currActivity, responseString, Response.class);
                LogUtil.i(TAG, responseString);
                if (response != null) {
                    // Only status "100" counts as success and hands the listing, now carrying the
                    // offer and cargo fields, to the next screen. Other statuses show the server
                    // message, and an unparsable reply does nothing.
                    if ("100".equals(response.getMeta().getStatuscode())) {
                        ToastUtil.showLengthShort(currActivity, "下单成功!");
                        Intent intent = new Intent(currActivity, EmptyCarDetailSecondActivity.class);
                        intent.putExtra("onlineYardBean", onlineYardBean);
                        startActivity(intent);
                        finish();
                    }else{
                        ToastUtil.showLengthShort(currActivity,response.getMeta().getMsg());
                    }
                }
            }
        });
    }
}
