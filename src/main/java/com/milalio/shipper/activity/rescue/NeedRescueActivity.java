/*
 * Lets the user post a rescue request with start and end addresses, a car type, a contact number
 * and a note. The start point is first filled from a one-shot location fix. Either point can then
 * be replaced by a result from the POI search screen, a pick from the inline address list, or a
 * geocoder result, and each source writes latlngStart or latlngEnd. currSelect records which
 * endpoint the pending pick or lookup belongs to. Submission checks the fields and both
 * coordinates in a fixed order, builds a RescueBean from the global ConstantValues credentials and
 * the form, and posts it as JSON.
 */
package com.milalio.shipper.activity.rescue;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewCompat;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.utils.DistanceUtil;
import com.milalio.shipper.R;
import com.milalio.shipper.activity.BaseActivity;
import com.milalio.shipper.activity.depart.SelectFragment;
import com.milalio.shipper.activity.personal.ReleaseRecordActivity;
import com.milalio.shipper.activity.save.PoiSearchActivity;
import com.milalio.shipper.adapter.depart.CarTypeAdapter;
import com.milalio.shipper.adapter.save.SearchAdapter;
import com.milalio.shipper.application.MyApplication;
import com.milalio.shipper.bean.CarTypeBean;
import com.milalio.shipper.bean.SearchBean;
import com.milalio.shipper.bean.request.RescueBean;
import com.milalio.shipper.bean.request.RescuePublishRequest;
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
import com.milalio.shipper.util.ToastUtil;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.Header;

/**
 * The activity is its own click, item-click and location listener, so onClick and onItemClick
 * dispatch on view ids and onReceiveLocation handles the location fix.
 */
public class NeedRescueActivity extends BaseActivity implements
        OnClickListener, OnItemClickListener, BDLocationListener {

    private Handler handler = new Handler();
    private SearchAdapter sugAdapter = null;
    private PopupWindow popWindowCarType, addressPop;
    private List<CarTypeBean> carTypeList;
    private ListView lv_car_type, lv_address;
    private EditText et_contact_type, et_remark, et_end_location, et_start_location;
    private Button btn_resure_rescue;
    private TextView tv_car_type, tv_my_location;
    private LinearLayout ll_other_title_normal;
    private CarTypeAdapter carTypeAdapter;
    /**
     * Each inner list holds the city names for the province at the same index in proNameList;
     * showPopListMenu relies on this pairing.
     */
    private ArrayList<ArrayList<String>> cityNameList;
    private List<String> proNameList;
    /**
     * 始发点坐标
     */
    private LatLng latlngStart, latlngEnd;
    private GeoCoder geoCoder;
    private LocationClient locationClient;
    /**
     * 0 selects the start point; the geocoder listener treats any other value as the end point,
     * while onActivityResult only acts on 0 and 1.
     */
    private int currSelect;
    /**
     * Indexed by currSelect, so only indices 0 and 1 are used; an entry is set to true when an
     * address is picked from lv_address.
     */
    private boolean[] isSelect = new boolean[2];
    private ScrollView sv_parent;
    private RadioGroup rg_is_slef;
    /**
     * Straight-line distance between the two points divided by 1000; it is only updated in the
     * geocoder callback, when both coordinates are non-null.
     */
    private double distanceKilos;

    @Override
    protected void setConvertView(Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.activity_need_rescue, null);
    }

    @Override
    protected void initView() {
        sv_parent = getView(R.id.sv_parent);
        ll_other_title_normal = getView(R.id.ll_other_title_normal);
        tv_title = getView(R.id.tv_title);
        rg_is_slef = getView(R.id.rg_is_slef);
        // Must run before initData, because it assigns lv_car_type, which initData then gives an
        // adapter; reversing the order would dereference null.
        initOrderPopWindow();
        // The inline address list from the activity layout, which showAddressSelectPopWindow
        // positions and shows.
        lv_address = getView(R.id.lv_address);
        tv_my_location = getView(R.id.tv_my_location);
        et_start_location = getView(R.id.et_start_location);
        et_end_location = getView(R.id.et_end_location);
        tv_car_type = getView(R.id.tv_car_type);
        et_contact_type = getView(R.id.et_contact_type);
        et_remark = getView(R.id.et_remark);
        btn_resure_rescue = getView(R.id.btn_resure_rescue);
    }

    @Override
    protected void addListener() {
        et_start_location.setOnClickListener(this);
        et_end_location.setOnClickListener(this);
        tv_car_type.setOnClickListener(this);
        btn_resure_rescue.setOnClickListener(this);
        lv_address.setOnItemClickListener(this);
        sugAdapter = new SearchAdapter(inflater);
        lv_address.setAdapter(sugAdapter);
    }

    @Override
    protected void initData() {
        tv_title.setText("我要救援");
        carTypeList = new ArrayList<CarTypeBean>();
        // Item positions here must stay in step with the adapter, because onItemClick indexes this
        // list by position; submission sends the label shown in tv_car_type, not these ids.
        carTypeList.add(new CarTypeBean("1", "小型车4.7米以内"));
        carTypeList.add(new CarTypeBean("2", "中型车4.7米以上"));
        carTypeList.add(new CarTypeBean("3", "SUV车型"));
        carTypeList.add(new CarTypeBean("4", "商务车车型"));
        // Shared lists held on the application object; they may be null, which showPopListMenu
        // checks before using them.
        proNameList = ((MyApplication) getApplication()).proNameList;
        cityNameList = ((MyApplication) getApplication()).cityNameList;
        carTypeAdapter = new CarTypeAdapter(inflater, carTypeList);
        lv_car_type.setAdapter(carTypeAdapter);
        // Prefills the contact field from the stored "telephone" preference, defaulting to an
        // empty string; the cast requires the stored value to be text.
        et_contact_type.setText((CharSequence) SharedPreferenceUtil.get(currActivity, "telephone", ""));
        locationClient = new LocationClient(currActivity);
        // The listener and options are registered before start is called, so the first request
        // already uses them.
        initLocation();
        initGeoCode();
        if (!locationClient.isStarted()) {
            locationClient.start();// 开启定位
        }
    }

    public void initLocation() {
        // 注册监听函数
        locationClient.registerLocationListener(this);
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);//设置定位模式
        option.setCoorType("bd09ll");//返回的定位结果是百度经纬度
        // Although a 1000 ms interval is set, onReceiveLocation stops the client after its first
        // callback, so only one fix is applied.
        option.setScanSpan(1000);//设置发起定位请求的间隔时间为1000ms
        option.setIsNeedAddress(true);//返回的定位结果包含地址信息
        locationClient.setLocOption(option);
    }

    private void initGeoCode() {
        // Created once here and destroyed in onDestroy.
        geoCoder = GeoCoder.newInstance();
        OnGetGeoCoderResultListener listener = new OnGetGeoCoderResultListener() {

            @Override
            public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
                // A failed reverse lookup is only logged, and no field is changed.
                if (result == null
                        || result.error != SearchResult.ERRORNO.NO_ERROR) {
                    LogUtil.i(TAG, "经纬度解析失败");
                    // 详细地址获取失败
                }
            }

            @Override
            public void onGetGeoCodeResult(GeoCodeResult result) {
                if (result == null
                        || result.error != SearchResult.ERRORNO.NO_ERROR) {
                    // currSelect is read when the result arrives, not when the request was sent,
                    // so if the user switches endpoints before the reply arrives, the result goes
                    // to the other point.
                    if (currSelect == 0) {
                        latlngStart = null;
                    } else {
                        latlngEnd = null;
                    }
                    LogUtil.i(TAG, "经纬度解析失败");
                } else {
                    LatLng latLng = result.getLocation();
                    if (currSelect == 0) {
                        latlngStart = latLng;
                    } else {
                        latlngEnd = latLng;
                    }
                    // The distance is only recomputed when both ends are known; for example, a raw
                    // distance of 2500 gives distanceKilos 2.5.
                    if (latlngStart != null && latlngEnd != null) {
                        distanceKilos = DistanceUtil.getDistance(latlngStart, latlngEnd) / 1000;
                    }
                    LogUtil.i(TAG, "经度：" + latLng.longitude);
                    LogUtil.i(TAG, "纬度：" + latLng.latitude);
                }
            }
        };
        geoCoder.setOnGetGeoCodeResultListener(listener);
    }

    /**
     * 车型选择pop
     */
    private void initOrderPopWindow() {
        // The car type list lives inside this popup's layout, not in the activity layout.
        View carView = inflater.inflate(R.layout.layout_pop_car_type, null);
        lv_car_type = (ListView) carView.findViewById(R.id.lv_car_type);
        LinearLayout ll_empty = (LinearLayout) carView.findViewById(R.id.ll_empty);
        // Tapping the empty area below the list closes the popup.
        ll_empty.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (popWindowCarType != null && popWindowCarType.isShowing()) {
                    popWindowCarType.dismiss();
                }
            }
        });
        popWindowCarType = new PopupWindow(carView);
        popWindowCarType.setAnimationStyle(R.anim.abc_slide_in_top);
        popWindowCarType.setWidth(LayoutParams.MATCH_PARENT);
        // A non-null background together with setFocusable lets outside touches and the back key
        // dismiss the popup.
        popWindowCarType.setBackgroundDrawable(new BitmapDrawable());
        popWindowCarType.setFocusable(true);
        popWindowCarType.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });
        // Picks in the popup are handled by the activity's onItemClick under the lv_car_type case.
        lv_car_type.setOnItemClickListener(this);
    }

    /**
     * 地址选择pop
     */
    private void initAddressSelectPopWindow() {
        View addressView = inflater.inflate(R.layout.layout_pop_address, null);
        // Reassigns the shared lv_address field to the list inside this popup.
        lv_address = (ListView) addressView.findViewById(R.id.lv_address);
        LinearLayout ll_empty = (LinearLayout) addressView.findViewById(R.id.ll_empty);
        ll_empty.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (addressPop != null && addressPop.isShowing()) {
                    addressPop.dismiss();
                }
            }
        });
        addressPop = new PopupWindow(addressView);
        addressPop.setAnimationStyle(R.anim.abc_slide_in_top);
        addressPop.setWidth(LayoutParams.MATCH_PARENT);
        addressPop.setBackgroundDrawable(new BitmapDrawable());
        addressPop.setFocusable(true);
        addressPop.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });
        lv_address.setOnItemClickListener(this);
    }

    private void showCarTypePopWindow() {
        int[] location = new int[2];
        ll_other_title_normal.getLocationOnScreen(location);
        // The popup fills the space from the bottom of the title bar to the bottom of the screen;
        // for example, with a screen height of 1920, a title top of 50 and a title height of 120,
        // the height is 1920 - 50 - 120 = 1750.
        popWindowCarType.setHeight(DensityUtil.getScreenHeight(getWindowManager()) - location[1] - ll_other_title_normal.getHeight());
        popWindowCarType.showAsDropDown(ll_other_title_normal);
    }

    private void showAddressSelectPopWindow(View aboveView) {
        int[] location = new int[2];
        aboveView.getLocationOnScreen(location);
        // The list's top is placed halfway down aboveView, but its height is the screen height
        // minus aboveView's full bottom edge; for example, with a top of 400 and a height of 100
        // on a 1920 screen, y is 450 and the height is 1420.
        ViewCompat.setY(lv_address, location[1] + aboveView.getHeight() / 2);
        lv_address.setVisibility(View.VISIBLE);
        lv_address.getLayoutParams().height = DensityUtil.getScreenHeight(getWindowManager()) - location[1] - aboveView.getHeight();
    }

    @SuppressLint("NewApi")
    private void showPopListMenu(final int id) {
        // Uses getLeft/getTop, which are relative to the parent view, unlike the on-screen
        // coordinates used by the show methods above.
        int[] location = new int[]{ll_other_title_normal.getLeft(),
                ll_other_title_normal.getTop()};

        FragmentManager fm = getFragmentManager();
        final SelectFragment sf = SelectFragment.newInstance(location);
        FragmentTransaction ft = fm.beginTransaction();
        // The tag is how onBackPressed finds this fragment again.
        ft.add(R.id.fl_location_fragment, sf, "choiceSubject");
        // Putting the transaction on the back stack lets the back key remove the fragment.
        ft.addToBackStack(null);
        ft.commit();
        if (proNameList != null) {
            sf.setMenuData(proNameList);
            //左菜单listView的点击回调事件
            sf.setOnMenuItemClickListener(new SelectFragment.MenuItemClickListener() {

                @Override
                public void onMenuItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {
                    // Marks the province row; getMarkPosition later reads this mark to build the
                    // chosen address text.
                    sf.getMenuAdapter().checked(position);
                    sf.setSubjectData(cityNameList
                            .get(position));
                }
            });

            // 右菜单ListView的点击回调事件
            sf.setOnSubjectItemClickListener(new SelectFragment.SubjectItemClickListener() {
                @Override
                public void onSubjectItemClick(AdapterView<?> parent,
                                               View view, int position, long itemId) {
                    sf.exitAnim();
                    // Only the start and end location ids are handled; any other id closes the
                    // fragment without changing a field.
                    switch (id) {
                        case R.id.tv_start_location:
                            // The province name and the city name are joined with no separator.
                            et_start_location.setText(proNameList.get(sf.getMenuAdapter().getMarkPosition()) + sf.getSubjectList().get(position));
                            break;
                        case R.id.tv_end_location:
                            et_end_location.setText(proNameList.get(sf.getMenuAdapter().getMarkPosition()) + sf.getSubjectList().get(position));
                            break;
                    }
                }
            });
        }
    }

    @Override
    @SuppressLint("NewApi")
    public void onBackPressed() {
        Fragment fg = getFragmentManager().findFragmentByTag("choiceSubject");
        // The fragment gets the first chance to consume the back key; if it is absent or returns
        // false, normal back handling runs.
        if (fg == null || !(((SelectFragment) fg).onBackPressed())) {
            super.onBackPressed();
        }
    }

    /**
     * 根据城市+地址 获取经纬度
     */
    private void geocode(String city, String address) {
        // Both parts must be non-empty. The target coordinate is cleared first, so a lookup that
        // fails or is still pending leaves it null and blocks submission.
        if (!StringUtil.isEmpty(city) && !StringUtil.isEmpty(address)) {
            if (currSelect == 0) {
                latlngStart = null;
            } else {
                latlngEnd = null;
            }
            geoCoder.geocode(new GeoCodeOption().city(city).address(address));
        }
    }

    /**
     * 发起救援
     */
    private void publishRescueProcess() {
        // Checks stop at the first failure and show a single toast; coordinates are checked only
        // after all three text fields are filled.
        if (StringUtil.isEmpty(et_start_location.getText().toString())) {
            ToastUtil.showLengthShort(currActivity, "请输入起点");
        } else if (StringUtil.isEmpty(et_end_location.getText().toString())) {
            ToastUtil.showLengthShort(currActivity, "请输入终点");
        } else if (StringUtil.isEmpty(et_contact_type.getText().toString())) {
            ToastUtil.showLengthShort(currActivity, "请输入联系方式");
        } else if (latlngStart == null) {
            ToastUtil.showLengthShort(currActivity, "起点地址解析失败，请重新输入!");
        } else if (latlngEnd == null) {
            ToastUtil.showLengthShort(currActivity, "终点地址解析失败，请重新输入!");
        } else {
            RescueBean rescue = new RescueBean();
            rescue.setToken(ConstantValues.token);
            rescue.setAccount(ConstantValues.account);
            rescue.setShipperId(ConstantValues.userId);
            rescue.setStartAddress(et_start_location.getText().toString());
            rescue.setEndAddress(et_end_location.getText().toString());
            rescue.setStartLat(latlngStart.latitude + "");
            rescue.setStartLng(latlngStart.longitude + "");
            rescue.setEndLat(latlngEnd.latitude + "");
            rescue.setEndLng(latlngEnd.longitude + "");
            // The current time string is wrapped in single quotes before it is sent.
            rescue.setTransportTime("'" + StringUtil.dateToStrLong(new Date()) + "'");
            rescue.setCarType(tv_car_type.getText().toString());
            rescue.setMobile(et_contact_type.getText().toString());
            rescue.setNote(et_remark.getText().toString());

            // Sends "0" only when rb_is_self is checked; any other choice, or no choice (-1),
            // sends "1".
            rescue.setIsgeneration(rg_is_slef.getCheckedRadioButtonId() == R.id.rb_is_self ? "0" : "1");

            rescue.setIsrescue("1");
            publishRescueInfo(rescue);
        }
    }

    /**
     * 提交发布的救援数据
     */
    private void publishRescueInfo(final RescueBean rescue) {
        String url = AppUtil.getShipperPublishUrl("addRescueInfo");
        RescuePublishRequest request = new RescuePublishRequest(rescue);
        RequestParams params = new RequestParams();
        // The whole bean is serialized into one "data" form parameter.
        params.put("data", request.parseToJson());
        // the request data carries the token, so only the url is logged
        LogUtil.i(TAG, url);
        HttpClientUtil.getInstance().post(url, params,
                new MyTextHttpResponseHandler(currActivity, true) {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          String responseString) {
                        // If parsing yields null, nothing is shown to the user.
                        Response response = JsonParseUtil.parseObject(currActivity,
                                responseString, Response.class);
                        LogUtil.i(TAG, responseString);
                        if (response != null) {
                            // Success requires a non-null meta with statuscode "100". The record
                            // screen is then opened and this activity finishes, so back does not
                            // return to the filled form.
                            if (response.getMeta() != null
                                    && "100".equals(response.getMeta().getStatuscode())) {
                                ToastUtil.showLengthShort(currActivity, "救援信息发布成功!");
                                startActivity(new Intent(currActivity, ReleaseRecordActivity.class));
                                finish();
                            } else {
                                // On any other status the server's message is shown if present;
                                // otherwise the failure is silent.
                                if (response.getMeta() != null
                                        && response.getMeta().getMsg() != null) {
                                    ToastUtil.showLengthShort(currActivity, response
                                            .getMeta().getMsg());
                                }
                            }
                        }
                    }
                });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // Both lists share this listener, so the parent's id picks the branch.
        switch (parent.getId()) {
            case R.id.lv_address:
                if (lv_address != null && lv_address.getAdapter() != null) {
                    lv_address.setVisibility(View.GONE);
                    SearchAdapter sa = (SearchAdapter) lv_address.getAdapter();
                    // The position indexes the adapter's own search list, and the picked entry's
                    // coordinates replace any earlier ones for that endpoint.
                    SearchBean sb = sa.getSearchList().get(position);
                    if (currSelect == 0) {
                        isSelect[currSelect] = true;
                        et_start_location.setText(sb.getDetail());
                        latlngStart = sb.getLatLng();
                    } else {
                        isSelect[currSelect] = true;
                        et_end_location.setText(sb.getDetail());
                        latlngEnd = sb.getLatLng();
                    }
                }
                break;
            case R.id.lv_car_type:
                // The position maps straight into carTypeList, which holds the same items in the
                // same order as the adapter.
                CarTypeBean carTypeBean = carTypeList.get(position);
                if (carTypeBean != null && carTypeAdapter != null) {
                    if (popWindowCarType != null && popWindowCarType.isShowing()) {
                        popWindowCarType.dismiss();
                    }
                    // The adapter is given the row position, not the bean's id string.
                    carTypeAdapter.setCheckId(position);
                    tv_car_type.setText(String.valueOf(carTypeBean.getCartTypeName()));
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 选择车型
            case R.id.tv_car_type:
                showCarTypePopWindow();
                break;
            // 选择地址
            case R.id.et_start_location:
                // currSelect must be set before launching the search screen, because
                // onActivityResult uses it to decide which field receives the result.
                currSelect = 0;
                // Request code 1000 is the only code onActivityResult handles.
                startActivityForResult(new Intent(this, PoiSearchActivity.class), 1000);
                break;
            case R.id.et_end_location:
                currSelect = 1;
                startActivityForResult(new Intent(this, PoiSearchActivity.class), 1000);
                break;
            // 发起救援
            case R.id.btn_resure_rescue:
                publishRescueProcess();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        // A cancelled or failed search leaves both fields and coordinates unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1000:
                    // The extras carry "result" as the address text plus "lat" and "lng";
                    // Bundle.getDouble returns 0.0 for a missing key. Any exception, such as null
                    // data, is swallowed and leaves the fields as they were.
                    try {
                        Bundle b = data.getExtras();
                        String address = b.get("result") == null ? "" : b.get(
                                "result").toString();
                        if (currSelect == 0) {
                            latlngStart = new LatLng(b.getDouble("lat"), b.getDouble("lng"));
                            et_start_location.setText(address);
                        } else if (currSelect == 1) {
                            latlngEnd = new LatLng(b.getDouble("lat"), b.getDouble("lng"));
                            et_end_location.setText(address);
                        }
                    } catch (Exception e) {
                    }
                    break;
            }
        }
    }

    @Override
    public void onReceiveLocation(BDLocation location) {
        // Writes the fix into global ConstantValues fields that other code reads, then overwrites
        // the start field and latlngStart with the current position.
        if (location != null) {
            ConstantValues.address_detail = location.getAddrStr();
            ConstantValues.userLongitude = String.valueOf(location.getLongitude());
            ConstantValues.userLatitude = String.valueOf(location.getLatitude());
            ConstantValues.location_city = location.getCity();
            LogUtil.i(TAG, "location");
            tv_my_location.setText(ConstantValues.address_detail);
            et_start_location.setText(ConstantValues.address_detail);
            latlngStart = new LatLng(location.getLatitude(), location.getLongitude());
        }
        // The client is stopped after the first callback, whether or not a location was received.
        if (locationClient.isStarted()) {
            locationClient.stop();
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the geocoder and the location client created in initData.
        geoCoder.destroy();
        locationClient.stop();
        super.onDestroy();
    }
}
