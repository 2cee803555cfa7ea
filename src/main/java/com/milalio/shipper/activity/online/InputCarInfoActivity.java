/*
 * Collects the details of a car to be shipped and hands them back to the screen that launched it.
 * The car type comes from a list in a PopupWindow, the count is stepped by plus and minus buttons,
 * the value is picked from a four-item dialog, and three radio groups give yes or no answers. On
 * confirm, the visible texts and radio states are packed into a ShipperInfoBean. That bean is put
 * on the launching intent and returned with RESULT_OK, and the activity finishes. The popup and
 * its ListView are built during initView, and initData then fills that list's adapter.
 */
package com.milalio.shipper.activity.online;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.milalio.shipper.R;
import com.milalio.shipper.activity.BaseActivity;
import com.milalio.shipper.adapter.depart.CarTypeAdapter;
import com.milalio.shipper.bean.CarTypeBean;
import com.milalio.shipper.bean.ShipperInfoBean;
import com.milalio.shipper.constant.ConstantValues;
import com.milalio.shipper.util.DensityUtil;
import com.milalio.shipper.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 输入货源信息
 */
public class InputCarInfoActivity extends BaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener {
    private List<CarTypeBean> carTypeList;
    private CarTypeAdapter carTypeAdapter;
    private LinearLayout ll_other_title_normal;
    private TextView tv_car_type;
    private ImageView iv_add_num;
    private TextView tv_num;
    private ImageView iv_minus_num;
    private RadioGroup rg_is_run_normarl;
    private RadioGroup rg_is_need_to_door;
    private TextView tv_car_value;
    private RadioGroup rg_is_need_trans_insurance;
    private Button btn_resure;
    private ImageView iv_keep_price;
    /**
     * The shown value label is carPriceStr[currCarPriceType].
     */
    private String[] carPriceStr = new String[]{"10万以下", "10万到20万", "20万到50万", "50万到100万"};
    private int[] carPriceInt = new int[]{500, 1000, 2500, 5000};
    /**
     * Index into carPriceStr. It starts at 0, so the first range is shown until the dialog sets
     * another index from 0 to 3.
     */
    private int currCarPriceType;

    private PopupWindow popWindowCarType;
    private ListView lv_car_type;

    @Override
    protected void setConvertView(Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.activity_input_shipper_info, null);
    }

    @Override
    protected void initView() {
        ll_other_title_normal = getView(R.id.ll_other_title_normal);
        tv_title = getView(R.id.tv_title);
        // lv_car_type is created inside this call, and initData sets its adapter, so this must run
        // before initData.
        initCarTypePopWindow();
        tv_car_type = getView(R.id.tv_car_type);
        iv_add_num = getView(R.id.iv_add_num);
        tv_num = getView(R.id.tv_num);
        iv_minus_num = getView(R.id.iv_minus_num);
        rg_is_run_normarl = getView(R.id.rg_is_run_normarl);
        rg_is_need_to_door = getView(R.id.rg_is_need_to_door);
        rg_is_need_trans_insurance = getView(R.id.rg_is_need_trans_insurance);
        tv_car_value = getView(R.id.tv_car_value);
        btn_resure = getView(R.id.btn_resure);
        iv_keep_price = getView(R.id.iv_keep_price);
    }

    @Override
    protected void addListener() {
        tv_car_type.setOnClickListener(this);
        iv_add_num.setOnClickListener(this);
        iv_minus_num.setOnClickListener(this);
        tv_car_value.setOnClickListener(this);
        btn_resure.setOnClickListener(this);
        iv_keep_price.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        tv_title.setText("货源信息");
        carTypeList = new ArrayList<>();
        // The list order fixes the positions that onItemClick receives: 0 is id "1" and 3 is id
        // "4".
        carTypeList.add(new CarTypeBean("1", "小型车4.7米以内"));
        carTypeList.add(new CarTypeBean("2", "中型车4.7米以上"));
        carTypeList.add(new CarTypeBean("3", "SUV车型"));
        carTypeList.add(new CarTypeBean("4", "商务车车型"));
        carTypeAdapter = new CarTypeAdapter(inflater, carTypeList);
        lv_car_type.setAdapter(carTypeAdapter);
        tv_car_value.setText(carPriceStr[currCarPriceType]);
    }

    private void initCarTypePopWindow() {
        // This local view shadows the activity's view field and holds only the popup's layout.
        View view = inflater.inflate(R.layout.layout_pop_car_type, null);
        lv_car_type = (ListView) view.findViewById(R.id.lv_car_type);
        LinearLayout ll_empty = (LinearLayout) view.findViewById(R.id.ll_empty);
        // Tapping the ll_empty area of the popup closes it without changing the selection.
        ll_empty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popWindowCarType != null && popWindowCarType.isShowing()) {
                    popWindowCarType.dismiss();
                }
            }
        });

        popWindowCarType = new PopupWindow(view);
        popWindowCarType.setAnimationStyle(R.anim.abc_slide_in_top);
        popWindowCarType.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        // A background drawable is set so that touches outside the popup can dismiss it.
        popWindowCarType.setBackgroundDrawable(new BitmapDrawable());
        popWindowCarType.setFocusable(true);
        popWindowCarType.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });
        lv_car_type.setOnItemClickListener(this);
    }

    private void popCarPriceDialog() {
        new AlertDialog.Builder(this).setTitle("车辆价值").
                setItems(carPriceStr, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // which is the tapped item's index, 0 to 3 in carPriceStr.
                        currCarPriceType = which;
                        tv_car_value.setText(carPriceStr[currCarPriceType]);

                    }
                }).setCancelable(true)
                .show();

    }

    private void showCarTypePopWindow() {
        int[] location = new int[2];
        ll_other_title_normal.getLocationOnScreen(location);
        // The height spans from the bottom of the title bar to the bottom of the screen. For
        // example, a 1920 px screen with the bar at y 60 and 96 px tall gives 1920 − 60 − 96 =
        // 1764.
        popWindowCarType.setHeight(DensityUtil.getScreenHeight(getWindowManager()) - location[1] - ll_other_title_normal.getHeight());
        popWindowCarType.showAsDropDown(ll_other_title_normal);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        CarTypeBean carTypeBean = carTypeList.get(position);
        if (carTypeBean != null && carTypeAdapter != null) {
            if (popWindowCarType != null && popWindowCarType.isShowing()) {
                popWindowCarType.dismiss();
            }
            // setCheckId is given the row position, so the adapter marks the tapped row.
            carTypeAdapter.setCheckId(position);
            // The label, not the id, is shown, and that label is what btn_resure later stores as
            // the car type.
            tv_car_type.setText(carTypeBean.getCartTypeName() + "");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_car_type:
                showCarTypePopWindow();
                break;
            case R.id.iv_minus_num:
                // The count is read back from the TextView with 1 passed as the default. Minus
                // stops at 1: "3" becomes "2", while "1" stays "1".
                int currNum = StringUtil.toInt(tv_num.getText().toString(), 1);
                if (currNum > 1) {
                    tv_num.setText((--currNum) + "");
                }
                break;
            case R.id.iv_add_num:
                currNum = StringUtil.toInt(tv_num.getText().toString(), 1);
                // Plus has no upper limit.
                tv_num.setText(++currNum + "");
                break;
            case R.id.tv_car_value:
                popCarPriceDialog();
                break;
            case R.id.iv_keep_price:
                showKeepPriceDialog();
                break;
            case R.id.btn_resure:
                // The launching intent is reused as the result, so its original extras go back
                // along with the new bean.
                Intent intent = getIntent();
                ShipperInfoBean shipperInfoBean = new ShipperInfoBean();
                shipperInfoBean.setCarType("" + tv_car_type.getText().toString());
                shipperInfoBean.setAmount("" + tv_num.getText().toString());
                // Each radio group maps to "1" only when its yes button is checked. With nothing
                // checked, getCheckedRadioButtonId returns -1 and the value is "0".
                shipperInfoBean.setIsnormal(rg_is_run_normarl.getCheckedRadioButtonId() == R.id.rb_can_runing ? "1" : "0");
                shipperInfoBean.setIspickCar(rg_is_need_to_door.getCheckedRadioButtonId() == R.id.rb_need_to_door ? "1" : "0");
                // The vehicle value is stored as the range label text, such as "10万以下", not as a
                // number.
                shipperInfoBean.setVehicle("" + tv_car_value.getText().toString());
                shipperInfoBean.setIstransportMoney(rg_is_need_trans_insurance.getCheckedRadioButtonId() == R.id.rb_need_trans_insurance ? "1" : "0");
                intent.putExtra("shipperInfoBean", shipperInfoBean);
                setResult(RESULT_OK, intent);
                finish();
                break;
        }
    }

    private void showKeepPriceDialog() {
        AlertDialog dialog = new AlertDialog.Builder(this).create();
        // The dialog is shown before its window is sized and given content, and the custom layout
        // then replaces the default dialog content.
        dialog.show();
        Window window = dialog.getWindow();
        // The width is 70% of the screen width string parsed as an int, so 1080 gives 756. A
        // non-numeric string makes Integer.parseInt throw NumberFormatException.
        int width = (int) (Integer.parseInt(ConstantValues.screen_width) * 0.7);
        window.setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setContentView(R.layout.alert_resure_dialog_layout);
        Button bt_dialog_cancle = (Button) window.findViewById(R.id.bt_dialog_cancle);
        bt_dialog_cancle.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Only the cancel button is wired here, and it closes the dialog.
                dialog.cancel();
            }
        });
    }

}
