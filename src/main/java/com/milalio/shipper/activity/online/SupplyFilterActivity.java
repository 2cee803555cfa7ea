/*
 * Lets the user pick a start and end location (province plus city) and an optional departure date,
 * then opens the filter result screen with them. The location picker is a SelectFragment added
 * over the layout; choosing a province loads that province's cities, and choosing a city writes
 * both names into whichever field was tapped. The date picker stores its choice in startTime from
 * its positive-button handler, and the dialog's dismiss handler then copies the date part into the
 * date field. On the filter button, the three field texts go into a FilterBean that is passed on
 * with the intent.
 */
package com.milalio.shipper.activity.online;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.milalio.shipper.R;
import com.milalio.shipper.activity.BaseActivity;
import com.milalio.shipper.activity.depart.SelectFragment;
import com.milalio.shipper.application.MyApplication;
import com.milalio.shipper.bean.request.FilterBean;
import com.milalio.shipper.constant.ConstantValues;
import com.milalio.shipper.util.StringUtil;
import com.milalio.shipper.util.ToastUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 网上车场的筛选
 */

public class SupplyFilterActivity extends BaseActivity implements View.OnClickListener,
        DatePickerDialog.OnDateSetListener {

    private TextView tv_start_location;
    private TextView tv_end_location;
    private TextView tv_start_date;
    Button btn_filter;

    private LinearLayout ll_title;


    //菜单
    private List<String> proNameList; //所有省的名字
    /**
     * Indexed in parallel with proNameList: the cities of province i are at cityNameList.get(i).
     */
    private ArrayList<ArrayList<String>> cityNameList; //所有城市的名字


    /**
     * Written only by the date dialog's positive button as year-month-day plus " 00:00:00",
     * without zero padding. A date in March gives month 3, since DatePicker months are zero-based
     * and 2 + 1 is stored.
     */
    private String startTime;//开始的年月日 + "00:00:00"
    /**
     * Holds the `which` value of the last date-dialog button pressed, read later by the dismiss
     * listener. It starts at 0, which matches neither BUTTON_POSITIVE nor BUTTON_NEGATIVE.
     */
    private int buttonOpeType; //对话框点击按钮的类型


    @Override
    protected void setConvertView(Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.activity_supply_filter, null);
    }

    @Override
    protected void initView() {
        ll_title = getView(R.id.ll_title);

        tv_title = getView(R.id.tv_title);

        tv_start_location = getView(R.id.tv_start_location);
        tv_end_location = getView(R.id.tv_end_location);
        tv_start_date = getView(R.id.tv_start_date);
        btn_filter = getView(R.id.btn_filter);
    }

    @Override
    protected void addListener() {
        tv_start_location.setOnClickListener(this);
        tv_end_location.setOnClickListener(this);
        tv_start_date.setOnClickListener(this);
        btn_filter.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        tv_title.setText("网上车场");

        // 取出数据
        proNameList = ((MyApplication) getApplication()).proNameList;
        cityNameList = ((MyApplication) getApplication()).cityNameList;

        startTime = StringUtil.getDateStr();

        // getDateStr ends with a space, so the time is appended as is; the dismiss handler below
        // keeps only the text before the first space.
        startTime += "00:00:00";


    }

    //显示省市选择列表

    @SuppressLint("NewApi")
    private void showPopListMenu(final int id) {
        // The title bar's left and top, relative to its parent, are handed to the fragment as its
        // position.
        int[] location = new int[2];
        location[0] = ll_title.getLeft();
        location[1] = ll_title.getTop();
        final FragmentManager fm = getFragmentManager();
        final SelectFragment sf = SelectFragment.newInstance(location);
        FragmentTransaction ft = fm.beginTransaction();
        // The "choiceSubject" tag is what onBackPressed looks up to find this fragment.
        ft.add(R.id.fl_location_fragment, sf, "choiceSubject");
        ft.addToBackStack(null);
        ft.commit();

        // When the application holds no province list, the fragment is still added but gets no
        // data or click listeners.
        if (proNameList != null) {
            sf.setMenuData(proNameList);
            sf.setOnMenuItemClickListener(new SelectFragment.MenuItemClickListener() {
                @Override
                public void onMenuItemClick(AdapterView<?> parent, View view, int position, long rowId) {
                    // Marks the tapped province so the city click can read it back through
                    // getMarkPosition, then shows that province's cities.
                    sf.getMenuAdapter().checked(position);
                    sf.setSubjectData(cityNameList.get(position));
                }
            });

            sf.setOnSubjectItemClickListener(new SelectFragment.SubjectItemClickListener() {
                @Override
                public void onSubjectItemClick(AdapterView<?> adapterView, View view, int position, long rowId) {
                    sf.exitAnim();
                    // `id` is the tapped TextView's id, captured when the menu opened, so one
                    // listener fills either the start or the end field.
                    switch (id) {
                        case R.id.tv_start_location:
                            // The province and city names are joined with no separator, and that
                            // text becomes the address sent in the FilterBean.
                            tv_start_location.setText(proNameList.get(sf.getMenuAdapter().getMarkPosition())
                                    + sf.getSubjectList().get(position));
                            break;
                        case R.id.tv_end_location:
                            tv_end_location.setText(proNameList.get(sf.getMenuAdapter().getMarkPosition())
                                    + sf.getSubjectList().get(position));
                            break;
                        default:
                            break;
                    }
                }
            });

        }
    }

    @SuppressLint("NewApi")
    @Override
    public void onBackPressed() {
        // While the location fragment is present, it gets the back press first; the default
        // handling runs only when the fragment returns false.
        Fragment fragment = getFragmentManager().findFragmentByTag("choiceSubject");
        if (fragment != null) {
            if (!((SelectFragment)fragment).onBackPressed()) {
                super.onBackPressed();
            }
        } else {
            super.onBackPressed();
        }
    }


    /**
     * 弹出日期选择对话框（公用）
     */

    @SuppressLint({"InlinedApi", "NewApi"})
    private void popDatePickerDialog(int viewId) {
        Calendar calendar = Calendar.getInstance(Locale.CHINA);
        calendar.setTime(new Date());
        int year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, the same as the month argument DatePickerDialog expects,
        // so the picker opens on today.
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DATE);

        final DatePickerDialog dlg = new DatePickerDialog(this, android.R.style.Theme_Holo_Light_Panel,
                this, year, month, day);

        // The picker carries the id of the field it serves, so the positive-button handler can
        // tell which value to update.
        dlg.getDatePicker().setId(viewId);

        // With these two settings, the back key and outside touches do not close the dialog, so it
        // closes through its buttons and buttonOpeType is set before onDismiss reads it.
        dlg.setCancelable(false);
        dlg.setCanceledOnTouchOutside(false);

        dlg.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Button clicks run before the dialog dismisses, so this sees the button just
                // pressed; only the positive button updates the field.
                switch (buttonOpeType) {
                    case DialogInterface.BUTTON_POSITIVE:
                        // Keeps the text before the first space, so the field shows year-month-day
                        // without the time.
                        tv_start_date.setText((startTime.split(" ")[0]));
                        break;
                    default:
                        break;
                }

            }
        });

        // 为日期选择弹窗的按钮添加事件
        dlg.setButton(DialogInterface.BUTTON_POSITIVE, "确定 ", new DialogInterface.OnClickListener() {
            @SuppressLint("NewApi")
            @Override
            public void onClick(DialogInterface dialog, int which) {

                buttonOpeType = which;

                DatePicker datePicker = dlg.getDatePicker();
                switch (datePicker.getId()) {
                    case R.id.tv_start_date:
                        // getMonth() is zero-based, hence the + 1.
                        startTime = datePicker.getYear() + "-" + (datePicker.getMonth() + 1) + "-"
                                + datePicker.getDayOfMonth() + " 00:00:00";
                        break;
                    default:
                        break;
                }

            }
        });
        dlg.setButton(DialogInterface.BUTTON_NEGATIVE, "取消 ", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Recording the negative button makes the dismiss handler leave the date field
                // unchanged.
                buttonOpeType = which;
            }
        });

        dlg.show();
    }

    /**
     * 网上车场的筛选请求
     */

    private void filterShipperProcess() {
        // The field still showing its placeholder text means no location was chosen.
        if ("出发地".equals(tv_start_location.getText().toString())) {
            ToastUtil.showLengthShort(currActivity, "请选择出发地");
            return;
        }
        if ("目的地".equals(tv_end_location.getText().toString())) {
            ToastUtil.showLengthShort(currActivity, "请选择目的地");
            return;
        }

        FilterBean filterBean = new FilterBean();
        filterBean.setToken(ConstantValues.token);
        filterBean.setAccount(ConstantValues.account);
        filterBean.setStartAddress(tv_start_location.getText().toString());
        filterBean.setEndAddress(tv_end_location.getText().toString());
        // The date is optional: the placeholder text is sent as an empty createtime.
        if ("发运日期".equals(tv_start_date.getText().toString())) {
            filterBean.setCreatetime("");
        } else {
            filterBean.setCreatetime("" + tv_start_date.getText().toString());
        }

        // The incoming intent is reused, so any extras it already carries go to the result screen
        // along with filterBean.
        Intent intent = getIntent();
        intent.setClass(currActivity, SupplyFilterResultActivity.class);
        intent.putExtra("filterBean", filterBean);
        startActivity(intent);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_start_location:
                showPopListMenu(R.id.tv_start_location);
                break;
            case R.id.tv_end_location:
                showPopListMenu(R.id.tv_end_location);
                break;
            case R.id.tv_start_date:
                popDatePickerDialog(R.id.tv_start_date);
                break;
            case R.id.btn_filter:
                filterShipperProcess();
                break;
            default:
                break;
        }

    }

    /**
     * Required by OnDateSetListener. The chosen date is read in popDatePickerDialog's
     * positive-button listener instead.
     */
    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

    }
}
