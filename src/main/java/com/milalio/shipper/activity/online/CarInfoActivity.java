/*
 * Read-only screen showing the car details of an OnlineYardBean passed in the "onlineYardBean"
 * intent extra. initView binds the text views, and initData sets the title and fills the views
 * from the bean.
 */
package com.milalio.shipper.activity.online;

import android.os.Bundle;
import android.widget.TextView;

import com.milalio.shipper.R;
import com.milalio.shipper.activity.BaseActivity;
import com.milalio.shipper.bean.OnlineYardBean;

public class CarInfoActivity extends BaseActivity {
    private OnlineYardBean onlineYardBean;
    private TextView tv_car_type,tv_num,tv_is_normal,tv_is_picker_car,tv_car_value,tv_is_keep_price;


    @Override
    protected void setConvertView(Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.activity_shipper_info,null);
    }

    @Override
    protected void initView() {
        tv_title = getView(R.id.tv_title);
        tv_car_type = getView(R.id.tv_car_type);
        tv_num = getView(R.id.tv_num);
        tv_is_normal = getView(R.id.tv_is_normal);
        tv_is_picker_car = getView(R.id.tv_is_picker_car);
        tv_car_value = getView(R.id.tv_car_value);
        tv_is_keep_price = getView(R.id.tv_is_keep_price);
    }

    @Override
    protected void addListener() {
    }

    @Override
    protected void initData() {
        tv_title.setText("我要发车");
        // Without the extra, every field keeps the layout's default text.
        onlineYardBean = (OnlineYardBean) getIntent().getSerializableExtra("onlineYardBean");
        if(onlineYardBean != null){
            // Appending "" makes a null value show as the text "null" instead of throwing.
            tv_car_type.setText(onlineYardBean.getCarType()+"");
            tv_num.setText(onlineYardBean.getAmount()+"");
            // Each flag counts as yes only when it equals "1"; any other value, including null,
            // shows the negative label.
            tv_is_normal.setText("1".equals(onlineYardBean.getIsnormal())?"能":"否");
            tv_is_picker_car.setText("1".equals(onlineYardBean.getIspickCar())?"是":"否");
            tv_car_value.setText("￥"+onlineYardBean.getVehicle());
            tv_is_keep_price.setText("1".equals(onlineYardBean.getIsTransportMoney())?"是":"否");
        }
    }
}
