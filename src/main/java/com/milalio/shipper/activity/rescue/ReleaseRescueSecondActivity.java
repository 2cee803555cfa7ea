/*
 * Static payment step: the screen loads nothing and holds no data, and its one button opens
 * PayActivity.
 */
package com.milalio.shipper.activity.rescue;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.milalio.shipper.R;
import com.milalio.shipper.activity.BaseActivity;
import com.milalio.shipper.activity.PayActivity;

public class ReleaseRescueSecondActivity extends BaseActivity implements View.OnClickListener {

    private Button btn_resure_pay;

    @Override
    protected void setConvertView(Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.activity_rescue_second, null);
    }

    @Override
    protected void initView() {
        tv_title = getView(R.id.tv_title);
        btn_resure_pay = getView(R.id.btn_resure_pay);
    }

    @Override
    protected void addListener() {
        btn_resure_pay.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        tv_title.setText("发布记录");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_resure_pay:
            	//跳转到付款界面
                startActivity(new Intent(getApplicationContext(), PayActivity.class));
                break;
        }
    }
}
