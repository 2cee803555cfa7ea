/*
 * Collects a rescue request (start and end address, car type, contact phone, remark, whether the
 * vehicle is the user's own) and posts it to the server. The start field is first filled from a
 * one-shot device location fix. Typing in either address field asks the map SDK for keyword
 * suggestions, and picking a suggestion sets that end's coordinate. The fields currSelect,
 * isSelect, latlngStart and latlngEnd are shared by the text watchers, the suggestion callback,
 * the list click handler and the publish check. The request goes out only when both coordinates
 * are non-null.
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
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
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
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.location.LocationClientOption.LocationMode;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.sug.OnGetSuggestionResultListener;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.baidu.mapapi.search.sug.SuggestionResult.SuggestionInfo;
import com.baidu.mapapi.search.sug.SuggestionSearch;
import com.baidu.mapapi.search.sug.SuggestionSearchOption;
import com.baidu.mapapi.utils.DistanceUtil;
import com.milalio.shipper.R;
import com.milalio.shipper.activity.BaseActivity;
import com.milalio.shipper.activity.depart.SelectFragment;
import com.milalio.shipper.activity.depart.SelectFragment.MenuItemClickListener;
import com.milalio.shipper.activity.depart.SelectFragment.SubjectItemClickListener;
import com.milalio.shipper.activity.personal.ReleaseRecordActivity;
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
 * 需要救援的位置
 */
public class CopyOfNeedRescueActivity extends BaseActivity implements OnClickListener,
		OnItemClickListener, BDLocationListener, OnGetSuggestionResultListener {
	private ScrollView sv_parent;
	private RadioGroup rg_is_slef;
	private LinearLayout ll_other_title_normal;
	private EditText et_end_location, et_remark, et_contact_type;
	private EditText et_start_location;
	private Button btn_resure_rescue;

	private TextView tv_car_type, tv_my_location;

	private LocationClient locationClient;

	private ListView lv_car_type, lv_address;
	private List<CarTypeBean> carTypeList;

	private PopupWindow popWindowCarType, addressPop;

	private CarTypeAdapter carTypeAdapter;
	private GeoCoder geoCoder;

	/**
	 * Coordinates of the two ends in the bd09ll system; null means the current text has no
	 * resolved point, and publishRescueProcess refuses to send while either is null.
	 */
	private LatLng latlngStart, latlngEnd;
	/**
	 * Straight-line distance between the two ends, in kilometres (metres from DistanceUtil divided
	 * by 1000).
	 */
	private double distanceKilos;

	private List<String> proNameList;

	private ArrayList<ArrayList<String>> cityNameList;

	private Handler handler = new Handler();
	// 用于输入提示搜索
	private SuggestionSearch mSuggestionSearch = null;
	private SearchAdapter sugAdapter = null;

	// 0 代表当前选择的是起点,否则为终点
	private int currSelect;
	// 用于判断是否已经点击item选择地址
	private boolean[] isSelect = new boolean[2];

	@Override
	protected void setConvertView(Bundle savedInstanceState) {
		// The layout inflated here is the one every getView call in initView looks up, so this
		// must run before initView.
		view = inflater.inflate(R.layout.activity_need_rescue, null);

	}

	@Override
	protected void initView() {
		sv_parent = getView(R.id.sv_parent);
		ll_other_title_normal = getView(R.id.ll_other_title_normal);

		tv_title = getView(R.id.tv_title);
		rg_is_slef = getView(R.id.rg_is_slef);
		// initOrderPopWindow assigns lv_car_type, which initData later gives an adapter, so
		// initView has to run before initData.
		initOrderPopWindow();

		// This is the suggestion list embedded in the activity layout; showAddressSelectPopWindow
		// moves and sizes it rather than opening a popup.
		lv_address = getView(R.id.lv_address);

		tv_my_location = getView(R.id.tv_my_location);
		et_start_location = getView(R.id.et_start_location);
		et_end_location = getView(R.id.et_end_location);
		// 布局为 NeedRescueActivity 的点选设为不可聚焦，这里两个地址输入框需要输入文字
		et_start_location.setFocusableInTouchMode(true);
		et_end_location.setFocusableInTouchMode(true);

		tv_car_type = getView(R.id.tv_car_type);
		et_contact_type = getView(R.id.et_contact_type);
		et_remark = getView(R.id.et_remark);
		btn_resure_rescue = getView(R.id.btn_resure_rescue);

	}

	@Override
	protected void addListener() {
		// Any change to the start text, including setText calls made by this class, lands here and
		// marks the start end as the one being edited.
		et_start_location.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				currSelect = 0;
				if(s.length() > 0) {
					// isSelect[0] is true only right after a suggestion was picked; in that case
					// the new text already matches a known coordinate, so neither the clearing nor
					// a new search happens.
					if (!isSelect[currSelect]) {
						// 输入的文字已不是原坐标的地址，清除坐标，须重新选择提示地址
						latlngStart = null;
						String city = ConstantValues.location_city;
						if(TextUtils.isEmpty(city)) {
							Toast.makeText(currActivity, "定位失败", Toast.LENGTH_SHORT).show();
							return;
						}
						// mSuggestionSearch is created further down in addListener; by then no
						// text change has happened yet, so it is set before this watcher first
						// fires.
						mSuggestionSearch
								.requestSuggestion((new SuggestionSearchOption()).keyword(s.toString()).city(city));
					}
					// Resetting the flag means only the single change caused by picking a
					// suggestion is skipped; the next keystroke clears the coordinate again. An
					// empty field skips this whole block, leaving both the flag and the coordinate
					// as they were.
					isSelect[currSelect] = false;
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
		et_end_location.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Mirrors the start watcher for the end field, with index 1 of isSelect and
				// latlngEnd.
				currSelect = 1;
				if(s.length() > 0) {
					if (!isSelect[currSelect]) {
						latlngEnd = null;
						String city = ConstantValues.location_city;
						if(TextUtils.isEmpty(city)) {
							Toast.makeText(currActivity, "定位失败", Toast.LENGTH_SHORT).show();
							return;
						}
						mSuggestionSearch
								.requestSuggestion((new SuggestionSearchOption()).keyword(s.toString()).city(city));
					}
					isSelect[currSelect] = false;
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		tv_car_type.setOnClickListener(this);
		btn_resure_rescue.setOnClickListener(this);

		// 输入提示查找
		mSuggestionSearch = SuggestionSearch.newInstance();
		mSuggestionSearch.setOnGetSuggestionResultListener(this);
		lv_address.setOnItemClickListener(this);
		// One adapter instance is kept for the whole life of the activity; onGetSuggestionResult
		// refills its list in place instead of replacing it.
		sugAdapter = new SearchAdapter(inflater);

		lv_address.setAdapter(sugAdapter);
	}

	@Override
	protected void initData() {
		tv_title.setText("我要救援");
		carTypeList = new ArrayList<CarTypeBean>();
		// The ids are "1" to "4" in list order, and the adapter's check mark uses the list
		// position (0 to 3), not these ids.
		carTypeList.add(new CarTypeBean("1", "小型车4.7米以内"));
		carTypeList.add(new CarTypeBean("2", "中型车4.7米以上"));
		carTypeList.add(new CarTypeBean("3", "SUV车型"));
		carTypeList.add(new CarTypeBean("4", "商务车车型"));

		proNameList = ((MyApplication) getApplication()).proNameList;
		cityNameList = ((MyApplication) getApplication()).cityNameList;

		carTypeAdapter = new CarTypeAdapter(inflater, carTypeList);
		lv_car_type.setAdapter(carTypeAdapter);
		// 获取电话信息
		et_contact_type.setText((CharSequence) SharedPreferenceUtil.get(currActivity, "telephone", ""));
		// The client is started only after initLocation has registered the listener and set its
		// options, so the first fix already uses those settings.
		locationClient = new LocationClient(currActivity);
		initLocation();
		initGeoCode();
		// 启动定位
		if (!locationClient.isStarted()) {
			locationClient.start();
		}
	}

	/**
	 * 初始化定位信息
	 */
	public void initLocation() {
		// This activity is the listener, so each fix is delivered to onReceiveLocation.
		locationClient.registerLocationListener(this);
		// 声明LocationClientOption对象
		LocationClientOption option = new LocationClientOption();
		// 设置定位模式，高精度，低功耗，仅设备
		option.setLocationMode(LocationMode.Hight_Accuracy);
		// 设置返回经纬度坐标类型
		option.setCoorType("bd09ll");
		// 设置发起定位请求的间隔时间为1000ms
		option.setScanSpan(1000);
		// 需要返回地址信息
		option.setIsNeedAddress(true);

		locationClient.setLocOption(option);
	}

	/**
	 * 逆地理编码、地理编码
	 */
	private void initGeoCode() {
		// 初始化逆地理编码、地址地理编码模块
		geoCoder = GeoCoder.newInstance();
		OnGetGeoCoderResultListener listener = new OnGetGeoCoderResultListener() {
			/**
			 * 逆地理编码的回调
			 */
			@Override
			public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
				if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
					// 地址转化失败2没有检索到结果
					LogUtil.i(TAG, "经纬度解析失败");
				}
			}

			/**
			 * 地理编码的回调
			 */
			@Override
			public void onGetGeoCodeResult(GeoCodeResult result) {
				if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
					// 地址转化失败2没有检索到结果
					if (currSelect == 0) {
						latlngStart = null;
					} else {
						latlngEnd = null;
					}
					LogUtil.i(TAG, "经纬度解析失败");
				} else {
					// 地址转化成功
					LatLng latLng = result.getLocation();
					if (currSelect == 0) {
						latlngStart = latLng;
					} else {
						latlngEnd = latLng;
					}
					// 计算两个点直接的距离
					if (latlngStart != null && latlngEnd != null) {
						distanceKilos = DistanceUtil.getDistance(latlngStart, latlngEnd) / 1000;
					}
					LogUtil.i(TAG, "经度：" + latLng.longitude);
					LogUtil.i(TAG, "纬度：" + latLng.latitude);
				}
			}
		};
		// 设置地址解析回调监听
		geoCoder.setOnGetGeoCodeResultListener(listener);
	}

	/**
	 * 初始化车型选择弹出层
	 */
	private void initOrderPopWindow() {
		View carView = inflater.inflate(R.layout.layout_pop_car_type, null);
		lv_car_type = (ListView) carView.findViewById(R.id.lv_car_type);
		LinearLayout ll_empty = (LinearLayout) carView.findViewById(R.id.ll_empty);
		ll_empty.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (popWindowCarType != null && popWindowCarType.isShowing()) {
					popWindowCarType.dismiss();
				}
			}
		});
		popWindowCarType = new PopupWindow(carView);
		// Both popups are set up in the same way; the empty area below the list (ll_empty)
		// dismisses the popup when tapped.
		popWindowCarType.setAnimationStyle(R.anim.abc_slide_in_top);
		popWindowCarType.setWidth(LayoutParams.MATCH_PARENT);
		// 支持物理返回键的消失
		popWindowCarType.setBackgroundDrawable(new BitmapDrawable());
		// Sets whether this popup window should be focusable.
		popWindowCarType.setFocusable(true);
		popWindowCarType.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
			}
		});
		// Car-type clicks go to the same onItemClick as address clicks; parent.getId() tells them
		// apart.
		lv_car_type.setOnItemClickListener(this);
	}

	/**
	 * 初始化地址提示弹框
	 */
	private void initAddressSelectPopWindow() {
		View addressView = inflater.inflate(R.layout.layout_pop_address, null);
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
		// 支持物理返回键的消失
		addressPop.setBackgroundDrawable(new BitmapDrawable());
		// Sets whether this popup window should be focusable.
		addressPop.setFocusable(true);
		addressPop.setOnDismissListener(new OnDismissListener() {

			@Override
			public void onDismiss() {
			}
		});
		lv_address.setOnItemClickListener(this);
	}

	/**
	 * 车型选择弹窗
	 */
	private void showCarTypePopWindow() {
		int[] location = new int[2];
		ll_other_title_normal.getLocationOnScreen(location);
		// 设置高度为标题栏以下的屏幕剩余高度
		popWindowCarType.setHeight(DensityUtil.getScreenHeight(getWindowManager()) - location[1]
				- ll_other_title_normal.getHeight());
		popWindowCarType.showAsDropDown(ll_other_title_normal);
	}

	/**
	 * 位置选择弹窗
	 */
	private void showAddressSelectPopWindow(View view) {
		// The anchor is the address field that was edited; the list's top is put at the field's
		// vertical middle, taken from its on-screen position.
		int[] location = new int[2];
		view.getLocationOnScreen(location);
		ViewCompat.setY(lv_address, location[1] + view.getHeight() / 2);
		lv_address.setVisibility(View.VISIBLE);
		// 设置高度为输入框以下的屏幕剩余高度
		lv_address.getLayoutParams().height = DensityUtil.getScreenHeight(getWindowManager())
				- location[1] - view.getHeight();
	}
	
	/**
	 * 显示省市选择菜单
	 */
	@SuppressLint("NewApi")
	private void showPopListMenu(final int id) {
		int[] location = new int[2];
		location[0] = ll_other_title_normal.getLeft();
		location[1] = ll_other_title_normal.getTop();
		FragmentManager fm = getFragmentManager();
		final SelectFragment sf = SelectFragment.newInstance(location);
		FragmentTransaction ft = fm.beginTransaction();
		ft.add(R.id.fl_location_fragment, sf, "choiceSubject");
		ft.addToBackStack(null);
		ft.commit();
		if (proNameList != null) {
			sf.setMenuData(proNameList);
			sf.setOnMenuItemClickListener(new MenuItemClickListener() {

				@Override
				public void onMenuItemClick(AdapterView<?> parent, View view, int position, long itemId) {
					sf.getMenuAdapter().checked(position);
					sf.setSubjectData(cityNameList.get(position));
				}
			});
			sf.setOnSubjectItemClickListener(new SubjectItemClickListener() {

				@Override
				public void onSubjectItemClick(AdapterView<?> parent, View view, int position, long itemId) {
					sf.exitAnim();
					switch (id) {
					case R.id.tv_start_location:
						et_start_location.setText(proNameList.get(sf.getMenuAdapter()
								.getMarkPosition()) + sf.getSubjectList().get(position));
						break;
					case R.id.tv_end_location:
						et_end_location.setText(proNameList.get(sf.getMenuAdapter()
								.getMarkPosition()) + sf.getSubjectList().get(position));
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
		// 选择弹框显示时，返回键先交给该fragment处理
		Fragment fg = getFragmentManager().findFragmentByTag("choiceSubject");
		// Gives the select fragment the first chance at the back key; only when it is absent or
		// returns false does the activity handle back normally.
		if (fg != null && ((SelectFragment) fg).onBackPressed())
			return;
		super.onBackPressed();
	}

	/**
	 * 地址解析为经纬度
	 */
	private void geocode(String city, String address) {
		if (!StringUtil.isEmpty(city) && !StringUtil.isEmpty(address)) {
			if (currSelect == 0) {
				latlngStart = null;
			} else {
				latlngEnd = null;
			}
			geoCoder.geocode(new GeoCodeOption().city(city).address(address));
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Both lists share this handler, so the view id decides whether a suggestion or a car type
		// was tapped.
		switch (parent.getId()) {
		case R.id.lv_address:
			// 地址选择
			if (lv_address != null && lv_address.getAdapter() != null) {
				lv_address.setVisibility(View.GONE);
				// position indexes the same list that onGetSuggestionResult filled, and every
				// entry in it has a non-null coordinate.
				SearchAdapter sa = (SearchAdapter) lv_address.getAdapter();
				SearchBean sb = sa.getSearchList().get(position);
				if (currSelect == 0) {
					// 起点
					isSelect[currSelect] = true;
					et_start_location.setText(sb.getDetail());
					latlngStart = sb.getLatLng();
				} else {
					// 终点
					isSelect[currSelect] = true;
					et_end_location.setText(sb.getDetail());
					latlngEnd = sb.getLatLng();
				}
			}
			break;
		case R.id.lv_car_type:
			// 车型选择
			CarTypeBean carTypeBean = carTypeList.get(position);
			if (carTypeBean != null && carTypeAdapter != null) {
				if (popWindowCarType != null && popWindowCarType.isShowing()) {
					popWindowCarType.dismiss();
				}
				// The adapter marks the tapped position, and the label shown in tv_car_type is the
				// text later sent as the car type.
				carTypeAdapter.setCheckId(position);
				tv_car_type.setText(carTypeBean.getCartTypeName() + "");
			}
			break;
		default:
			break;
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_car_type:
			// 车型选择弹窗
			showCarTypePopWindow();
			break;
		case R.id.btn_resure_rescue:
			// 发布救援信息
			publishRescueProcess();
			break;

		default:
			break;
		}
	}

	/**
	 * 确认救援
	 */
	private void publishRescueProcess() {
		// Checks run in a fixed order and only the first failing one shows a toast; for example, a
		// filled start whose coordinate is still null gives the start-address parse message even
		// if the end is missing too.
		if (StringUtil.isEmpty(et_start_location.getText().toString())) {
			ToastUtil.showLengthShort(currActivity, "请输入起点");
		} else if (StringUtil.isEmpty(et_end_location.getText().toString())) {
			ToastUtil.showLengthShort(currActivity, "请输入终点");
		} else if (StringUtil.isEmpty(et_contact_type.getText().toString())) {
			ToastUtil.showLengthShort(currActivity, "请输入联系方式");
		} else if(latlngStart == null) {
			ToastUtil.showLengthShort(currActivity, "起点地址解析失败，请重新输入!");
		} else if(latlngEnd == null) {
			ToastUtil.showLengthShort(currActivity, "终点地址解析失败，请重新输入!");
		} else {
			// 救援消息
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
			rescue.setTransportTime("'" + StringUtil.dateToStrLong(new Date()) + "'");
			rescue.setCarType(tv_car_type.getText().toString());
			rescue.setMobile(et_contact_type.getText().toString());
			rescue.setNote(et_remark.getText().toString());
			// "0" is sent when the rb_is_self radio button is checked, and "1" for any other
			// selection, including none.
			rescue.setIsgeneration(rg_is_slef.getCheckedRadioButtonId() == R.id.rb_is_self ? "0" : "1");
			rescue.setIsrescue("1");
			
			publishRescueInfo(rescue);
		}
	}

	/**
	 * 救援信息发布
	 */
	private void publishRescueInfo(RescueBean rescue) {
		// The record is wrapped in a RescuePublishRequest and sent as a single form field named
		// "data" that holds its JSON.
		String url = AppUtil.getShipperPublishUrl("addRescueInfo");
		RescuePublishRequest request = new RescuePublishRequest(rescue);

		RequestParams params = new RequestParams();
		params.put("data", request.parseToJson());
		LogUtil.i(TAG, url);
		
		HttpClientUtil.getInstance().post(url, params, new MyTextHttpResponseHandler(currActivity,
				true) {
			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {

				Response response = JsonParseUtil.parseObject(currActivity, responseString,
						Response.class);
				LogUtil.i(TAG, responseString);
				if (response != null) {

					// Only status code "100" counts as success: the user is sent to the release
					// record screen and this activity finishes. Any other code shows the server's
					// message when it has one, and an unparsable response shows nothing.
					if (response.getMeta() != null && "100".equals(response.getMeta().getStatuscode())) {
						ToastUtil.showLengthShort(currActivity, "救援信息发布成功!");
						startActivity(new Intent(currActivity, ReleaseRecordActivity.class));
						finish();
					}else if(response.getMeta() != null && response.getMeta().getMsg() != null){
						ToastUtil.showLengthShort(currActivity, response.getMeta().getMsg());
					}
				}
			}
		});
	}

	@Override
	public void onGetSuggestionResult(SuggestionResult res) {
		// A null result, or one with no suggestion list, returns before the list is shown, so the
		// list stays as it was.
		if (res == null || res.getAllSuggestions() == null) {
			return;
		}
		// 返回关键字匹配的地址
		if (currSelect == 0) {
			showAddressSelectPopWindow(et_start_location);
		} else {
			showAddressSelectPopWindow(et_end_location);
		}
		// The old entries are cleared first, so the list holds only the latest query's matches.
		sugAdapter.getSearchList().clear();
		for (SuggestionInfo info : res.getAllSuggestions()) {
			LogUtil.i(TAG, info.city + "," + info.key + "," + info.pt);
			// Entries without a name or a point are dropped, so any row the user can tap yields a
			// usable coordinate.
			if (info.key != null && info.pt != null) {
				SearchBean sb = new SearchBean();
				sb.setLatLng(info.pt);
				sb.setCity(info.city + info.district);
				sb.setDetail(info.key);
				sugAdapter.getSearchList().add(sb);
			}
		}
		sugAdapter.notifyDataSetChanged();
	}

	@Override
	public void onReceiveLocation(BDLocation location) {
		if (location != null) {
			// These global fields are shared across the app; location_city is the city the address
			// watchers send with each suggestion query.
			ConstantValues.address_detail = location.getAddrStr();
			ConstantValues.userLongitude = String.valueOf(location.getLongitude());
			ConstantValues.userLatitude = String.valueOf(location.getLatitude());
			ConstantValues.location_city = location.getCity();
			LogUtil.i(TAG, "location");
			tv_my_location.setText(ConstantValues.address_detail);
			// setText triggers the start watcher, which sets latlngStart to null and starts a
			// suggestion search, so the fix's coordinate has to be stored after this line to
			// stick.
			et_start_location.setText(ConstantValues.address_detail);
			latlngStart = new LatLng(location.getLatitude(), location.getLongitude());
		}
		// The client is stopped even when the fix is null, so a failed first fix is not retried
		// here.
		if (locationClient.isStarted()) {
			locationClient.stop();
		}
	}

	@Override
	protected void onDestroy() {
		// Releases the suggestion search created in addListener, the geocoder and the location
		// client created in initData.
		if (mSuggestionSearch != null) {
			mSuggestionSearch.destroy();
		}
		geoCoder.destroy();
		locationClient.stop();
		super.onDestroy();
	}
}
