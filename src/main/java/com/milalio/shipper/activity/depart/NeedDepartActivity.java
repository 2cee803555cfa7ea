/*
 * Lets a shipper fill in and publish a vehicle shipment request: start and end cities, dates, car
 * type, count, car value and service options. Picking a city stores its text in a label and starts
 * an asynchronous geocode. The geocoder callback puts the coordinates in the start or end slot
 * named by currSelect. Once both slots are filled, it computes the distance in kilometres and
 * refreshes the fee label through caculateTransPrice, which the radio groups and the value dialog
 * also call. On submit the form is checked, copied into a ShipperBean and posted as JSON; a
 * success status opens the release record screen and closes this one.
 */
package com.milalio.shipper.activity.depart;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;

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
import com.milalio.shipper.activity.personal.ReleaseRecordActivity;
import com.milalio.shipper.adapter.depart.CarTypeAdapter;
import com.milalio.shipper.application.MyApplication;
import com.milalio.shipper.bean.CarTypeBean;
import com.milalio.shipper.bean.request.ShipperBean;
import com.milalio.shipper.bean.request.ShipperPublishRequest;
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
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.apache.http.Header;

/**
 * 我要发车页面
 */
public class NeedDepartActivity extends BaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener, DatePickerDialog.OnDateSetListener, RadioGroup.OnCheckedChangeListener {
	private TextView tv_end_location;
	private LinearLayout ll_other_title_normal;
	private PopupWindow popWindowCarType;
	private CarTypeAdapter carTypeAdapter;
	private List<CarTypeBean> carTypeList;
	private TextView tv_car_type,tv_start_location;
	private ImageView iv_add_num, iv_minus_num;
	private TextView tv_num, tv_car_value,et_contact_type,et_remark;
	private RadioGroup rg_is_run_normarl;
	private RadioGroup rg_is_need_trans_insurance;
	private TextView tv_trans_price;
	private Button btn_resure_repart;
	private GeoCoder geoCoder;
	private ListView lv_car_type;
	/**
	 * Straight-line distance between the two geocoded points, in kilometres; it stays 0 until both
	 * points are known, so until then the fee is only the add-ons.
	 */
	private double distanceKilos = 0;
	/**
	 * Parallel arrays indexed by currCarPriceType: the label shown for each value bracket and the
	 * insurance fee added for it, which by the tip text is 0.5% of the bracket's top value, e.g.
	 * 200000 × 0.005 = 1000.
	 */
	private String[] carPriceStr = new String[] { "10万以下", "10万到20万", "20万到50万", "50万到100万" };
	private int[] carPriceInt = new int[] { 500, 1000, 2500, 5000 };
	private int currCarPriceType = 0;
	/**
	 * Entry i holds the cities of province i in proNameList; the province list click relies on
	 * this alignment.
	 */
	private ArrayList<ArrayList<String>> cityNameList;
	private List<String> proNameList;
	/**
	 * 0 means the start point and 1 the end point; it is set just before geocode() so the
	 * asynchronous callback knows which coordinate field to fill.
	 */
	private int currSelect;
	/**
	 * Last date dialog button pressed; the dismiss listener reads it to decide whether to refresh
	 * a date label.
	 */
	private int buttonOpeType;
	private LatLng latlngStart;
	private LatLng latlngEnd;
	/**
	 * Both time strings are sent unchanged as the transport time and the valid-until time.
	 */
	private String startTime;
	private String endTime;
	private TextView tv_start_date;
	private TextView tv_end_date;
	private RadioGroup rg_is_need_to_door;
	private ImageView iv_keep_price;
	private ImageView iv_tip_price;

	@Override
	protected void setConvertView(Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.activity_need_depart, null);
	}

	@Override
	protected void initView() {
		ll_other_title_normal = getView(R.id.ll_other_title_normal);
		tv_title = getView(R.id.tv_title);
		// lv_car_type is created inside this call, and initData sets its adapter, so this must
		// have run before initData.
		initCarTypePopWindow();
		// Creates geoCoder, which geocode() needs.
		initGeoCode();

		tv_start_location = getView(R.id.tv_start_location);
		tv_end_location = getView(R.id.tv_end_location);
		tv_car_type = getView(R.id.tv_car_type);
		tv_start_date = getView(R.id.tv_start_date);
		tv_end_date = getView(R.id.tv_end_date);
		iv_add_num = getView(R.id.iv_add_num);
		tv_num = getView(R.id.tv_num);
		iv_minus_num = getView(R.id.iv_minus_num);
		rg_is_run_normarl = getView(R.id.rg_is_run_normarl);
		rg_is_need_to_door = getView(R.id.rg_is_need_to_door);
		rg_is_need_trans_insurance = getView(R.id.rg_is_need_trans_insurance);
		tv_car_value = getView(R.id.tv_car_value);
		tv_trans_price = getView(R.id.tv_trans_price);
		et_contact_type = getView(R.id.et_contact_type);
		et_remark = getView(R.id.et_remark);
		btn_resure_repart = getView(R.id.btn_resure_repart);
		iv_keep_price = getView(R.id.iv_keep_price);
		iv_tip_price = getView(R.id.iv_tip_price);
	}

	@Override
	protected void addListener() {
		tv_start_location.setOnClickListener(this);
		tv_end_location.setOnClickListener(this);
		tv_start_date.setOnClickListener(this);
		tv_end_date.setOnClickListener(this);
		tv_car_type.setOnClickListener(this);
		iv_add_num.setOnClickListener(this);
		iv_minus_num.setOnClickListener(this);
		iv_keep_price.setOnClickListener(this);
		iv_tip_price.setOnClickListener(this);
		tv_car_value.setOnClickListener(this);
		// rg_is_run_normarl gets no listener because it does not affect the fee; it is only read
		// when publishing.
		rg_is_need_to_door.setOnCheckedChangeListener(this);
		rg_is_need_trans_insurance.setOnCheckedChangeListener(this);
		btn_resure_repart.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		tv_title.setText("我要发车");
		carTypeList = new ArrayList<CarTypeBean>();
		/* (1:小型车，2：中型车，3：SUV，4：商务车) */
		carTypeList.add(new CarTypeBean("1", "小型车4.7米以内"));
		carTypeList.add(new CarTypeBean("2", "中型车4.7米以上"));
		carTypeList.add(new CarTypeBean("3", "SUV车型"));
		carTypeList.add(new CarTypeBean("4", "商务车车型"));

		// Province and city lists come from the application object; if proNameList is null, the
		// location fragment opens with no menu data.
		proNameList = ((MyApplication) getApplication()).proNameList;
		cityNameList = ((MyApplication) getApplication()).cityNameList;
		carTypeAdapter = new CarTypeAdapter(inflater, carTypeList);
		lv_car_type.setAdapter(carTypeAdapter);
		// Both date labels start at today's date string; endTime gets the day-end time appended
		// and startTime the day-start time.
		startTime = StringUtil.getDateStr();
		tv_start_date.setText(startTime);
		tv_end_date.setText(tv_start_date.getText());
		endTime = startTime+"23:59:59";
		startTime += "00:00:00";
		tv_car_value.setText(carPriceStr[currCarPriceType]);
		// The contact field is prefilled from the saved telephone preference, or left empty when
		// none is saved.
		et_contact_type.setText((CharSequence)SharedPreferenceUtil.get(currActivity,"telephone",""));
	}

	/**
	 * 初始化车型popWindow
	 */
	private void initCarTypePopWindow() {
		View view = inflater.inflate(R.layout.layout_pop_car_type, null);
		lv_car_type = (ListView) view.findViewById(R.id.lv_car_type);
		// Tapping the empty area below the list closes the popup.
		LinearLayout ll_empty = (LinearLayout) view.findViewById(R.id.ll_empty);
		ll_empty.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (null != popWindowCarType && popWindowCarType.isShowing()) {
					popWindowCarType.dismiss();
				}
			}
		});

		popWindowCarType = new PopupWindow(view);
		popWindowCarType.setAnimationStyle(R.anim.abc_slide_in_top);
		popWindowCarType.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		// 点选外部时窗口消失
		popWindowCarType.setBackgroundDrawable(new BitmapDrawable());
		popWindowCarType.setFocusable(true);
		popWindowCarType.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {

			}
		});
		// Row clicks go to this activity's onItemClick.
		lv_car_type.setOnItemClickListener(this);
	}

	/**
	 * 弹出车辆价值进行选择
	 */
	private void popCarPriceDialog() {
		new AlertDialog.Builder(this).setTitle("车辆价值").setItems(carPriceStr, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// which是点击的哪个项目的索引
				currCarPriceType = which;
				tv_car_value.setText(carPriceStr[currCarPriceType]);
				caculateTransPrice();
			}
		}).setCancelable(true).show();
	}

	/**
	 * 地理编码初始化
	 */
	private void initGeoCode() {
		// Results arrive asynchronously in the listener registered below.
		geoCoder = GeoCoder.newInstance();
		OnGetGeoCoderResultListener listener = new OnGetGeoCoderResultListener() {
			// 反地理编码查询结果回调函数
			@Override
			public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
				// No reverse geocode request is made in this class, so this path only logs.
				if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
					Log.i(TAG, "经纬度解析失败");
				}
			}

			// 地理编码查询结果回调函数
			@Override
			public void onGetGeoCodeResult(GeoCodeResult result) {
				if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
					Log.i(TAG, "经纬度解析失败");
				} else {
					LatLng latLng = result.getLocation();
					// The slot is chosen from currSelect as it stands when the callback runs, not
					// when the request was made.
					if(currSelect == 0){
						latlngStart = latLng;
					}else{
						latlngEnd = latLng;
					}
					if(latlngStart != null && latlngEnd != null){
						// getDistance returns metres, so dividing by 1000 gives kilometres; for
						// example, 600000 m becomes 600.0 km.
						distanceKilos = DistanceUtil.getDistance(latlngStart, latlngEnd)/1000d;
						caculateTransPrice();
					}
					Log.i(TAG, "经度：" + latLng.longitude);
					Log.i(TAG, "纬度：" + latLng.latitude);
				}
			}
		};
		geoCoder.setOnGetGeoCodeResultListener(listener);
	}

	/**
	 * 展示车型popWindow
	 */
	private void showCarTypePopWindow() {
		int[] location = new int[2];
		ll_other_title_normal.getLocationOnScreen(location);
		// Popup height is the screen height minus the bar's top y and its height, so the popup
		// fills the space below the bar; for example, 1920 − 75 − 144 = 1701.
		popWindowCarType.setHeight(DensityUtil.getScreenHeight(getWindowManager()) - location[1] - ll_other_title_normal.getHeight());
		popWindowCarType.showAsDropDown(ll_other_title_normal);
	}

	@SuppressLint("NewApi")
	private void showPopListMenu(final int id) {
		// getLeft and getTop are positions inside the parent layout, not screen coordinates.
		int[] location = { ll_other_title_normal.getLeft(), ll_other_title_normal.getTop() };
		FragmentManager fm = getFragmentManager();// 只有android3.0以上会存在fragment
		final SelectFragment sf = SelectFragment.newInstance(location);
		FragmentTransaction ft = fm.beginTransaction();
		// The tag "choiceSubject" is what onBackPressed looks up to find this fragment.
		ft.add(R.id.fl_location_fragment, sf, "choiceSubject");
		ft.addToBackStack(null);
		ft.commit();
		if (proNameList != null) {
			sf.setMenuData(proNameList);
			sf.setOnMenuItemClickListener(new SelectFragment.MenuItemClickListener() {
				@Override
				public void onMenuItemClick(AdapterView<?> adapterView, View view, int i, long l) {
					// Marks the tapped province and loads the city list at the same index.
					sf.getMenuAdapter().checked(i);
					sf.setSubjectData(cityNameList.get(i));
				}
			});
			sf.setOnSubjectItemClickListener(new SelectFragment.SubjectItemClickListener() {
				@Override
				public void onSubjectItemClick(AdapterView<?> adapterView, View view, int i, long l) {
					sf.exitAnim();
					switch (id) {
					case R.id.tv_start_location:
						// The label shows the province and the city joined directly. The geocode
						// call passes the province as the city option and the city as the address,
						// and currSelect is set before the request starts.
						tv_start_location.setText(proNameList.get(sf.getMenuAdapter().getMarkPosition()) + sf.getSubjectList().get(i));
						currSelect = 0;
						geocode(String.valueOf(proNameList.get(sf.getMenuAdapter().getMarkPosition())), String.valueOf(sf.getSubjectList().get(i)));
						break;
					case R.id.tv_end_location:
						tv_end_location.setText(proNameList.get(sf.getMenuAdapter().getMarkPosition()) + sf.getSubjectList().get(i));
						currSelect = 1;
						geocode(String.valueOf(proNameList.get(sf.getMenuAdapter().getMarkPosition())), String.valueOf(sf.getSubjectList().get(i)));
						break;
					}
				}
			});
		}
	}

	@SuppressLint("NewApi")
	@Override
	public void onBackPressed() {
		// When the fragment's onBackPressed returns true, it has handled the back press and the
		// activity does nothing; otherwise normal back handling runs.
		Fragment fg = getFragmentManager().findFragmentByTag("choiceSubject");
		// 如果fragment存在，执行退出动画
		if (fg != null && ((SelectFragment) fg).onBackPressed()) {

		} else {
			super.onBackPressed();
		}
	}

	@SuppressLint("NewApi")
	private void popDatePickerDialog(final int viewId) {
		// Today's date is both the initial selection and the minimum date, so past days cannot be
		// picked.
		Calendar d = Calendar.getInstance(Locale.CHINA);
		d.setTime(new Date());
		int year = d.get(Calendar.YEAR);
		int month = d.get(Calendar.MONTH);
		int day = d.get(Calendar.DAY_OF_MONTH);

		final DatePickerDialog dlg = new DatePickerDialog(this, android.R.style.Theme_Holo_Light_Panel, this, year, month, day);
		Date currStartDate = null;
		switch (viewId) {
		case R.id.tv_start_date:
			break;
		case R.id.tv_end_date:
			if (!StringUtil.isEmpty(startTime)) {
				// For the end date, the date part of startTime before the first space, plus
				// 23:59:59, becomes the picker's maximum date.
				currStartDate = StringUtil.dateStrToLong(startTime.split(" ")[0] + " " + "23:59:59");
			}
			break;
		}
	
		dlg.getDatePicker().setMinDate(d.getTimeInMillis());

		if (currStartDate != null) {
			d.setTime(currStartDate);
			dlg.getDatePicker().setMaxDate(d.getTimeInMillis());
		}
		// The picker takes the label's view id so the positive button handler can tell which field
		// it is editing.
		dlg.getDatePicker().setId(viewId);
		// The dialog can only be closed with its buttons, which set buttonOpeType before the
		// dismiss listener runs.
		dlg.setCancelable(false);
		dlg.setCanceledOnTouchOutside(false);
		dlg.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				// Dismiss runs after a button click. Only the positive button refreshes the label,
				// using the date part of the string that button just wrote.
				switch (buttonOpeType) {
				case DialogInterface.BUTTON_POSITIVE:
					switch (viewId) {
					case R.id.tv_start_date:
						tv_start_date.setText(startTime.split(" ")[0]);
						break;
					case R.id.tv_end_date:
						tv_end_date.setText(endTime.split(" ")[0]);
						break;
					}
					break;
				default:
					break;
				}
			}
		});

		dlg.setButton(DialogInterface.BUTTON_POSITIVE, "确定 ", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				buttonOpeType = which;
				DatePicker datePicker = dlg.getDatePicker();
				switch (datePicker.getId()) {
				case R.id.tv_start_date:
					// DatePicker months are zero-based, hence +1. There is no zero padding, so
					// month index 2, day 5 gives "-3-5".
					startTime = datePicker.getYear() + "-" + (datePicker.getMonth() + 1) + "-" + datePicker.getDayOfMonth() + " 00:00:00";
					break;
				case R.id.tv_end_date:
					endTime = datePicker.getYear() + "-" + (datePicker.getMonth() + 1) + "-" + datePicker.getDayOfMonth() + " 23:59:59";
					break;
				}	
			}
		});
		dlg.setButton(DialogInterface.BUTTON_NEGATIVE, "取消 ", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				buttonOpeType = which;
			}
		});
		dlg.show();
	}

	/**
	 * Left empty because the positive button set below replaces the default date-set handling.
	 */
	@Override
	public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
		
	}

	private void publishShipperProcess() {
		// 1、做信息完整性的校验
		if ("起点".equals(tv_start_location.getText().toString())) {
			ToastUtil.showLengthShort(currActivity, "请选择起点");
			return;
		}
		if ("终点".equals(tv_end_location.getText().toString())) {
			ToastUtil.showLengthShort(currActivity, "请选择终点");
			return;
		}
		if (StringUtil.isEmpty(tv_car_value.getText().toString())) {
			ToastUtil.showLengthShort(currActivity, "请输入车辆价值");
			return;
		}
		if (StringUtil.isEmpty(et_contact_type.getText().toString())) {
			ToastUtil.showLengthShort(currActivity, "请输入联系方式");
			return;
		}

		ShipperBean shipper = new ShipperBean();
		shipper.setToken(ConstantValues.token);
		shipper.setAccount(ConstantValues.account);
		shipper.setShipperId(ConstantValues.userId);
		shipper.setStartAddress(tv_start_location.getText().toString());// 发车点
		shipper.setEndAddress(tv_end_location.getText().toString());// 目的点
		// Distance and fee are recomputed here. If either point is missing, no distance is sent
		// and the fee label keeps its current text.
		if (latlngStart != null && latlngEnd != null) {// 里程计算
			distanceKilos = DistanceUtil.getDistance(latlngStart, latlngEnd) / 1000d;
			caculateTransPrice();
			shipper.setDistance(String.valueOf(distanceKilos));
		}
		shipper.setTransportTime(startTime + "");// 发车时间
		shipper.setValidTime(endTime + "");// 过期时间
		shipper.setCarType(tv_car_type.getText().toString());// 车辆类型
		shipper.setAmount(tv_num.getText().toString()); // 需求数
		shipper.setIsnormal(rg_is_run_normarl.getCheckedRadioButtonId() == R.id.rb_can_runing ? "1" : "0"); // 能否正常启动
		shipper.setIspickCar(rg_is_need_to_door.getCheckedRadioButtonId() == R.id.rb_need_to_door ? "1" : "0");// 是否上门取车
		shipper.setVehicle(tv_car_value.getText().toString()); // 车辆价值

		shipper.setIstransportMoney(rg_is_need_trans_insurance.getCheckedRadioButtonId() == R.id.rb_need_trans_insurance ? "1" : "0");// 是否需要运输险
		// Sends only the number after removing the currency sign; for example, "￥1450" becomes
		// "1450".
		shipper.setCarryMoney(tv_trans_price.getText().toString().replace("￥", "")); // 运输费
		shipper.setMobile(et_contact_type.getText().toString());// 联系方式
		shipper.setNote(et_remark.getText().toString());// 备注
		shipper.setIsgeneration("0");
		shipper.setIsrescue("0");

		publishShipperInfo(shipper);
	}

	/**
	 * shipper Info Publish
	 * 
	 */
	private void publishShipperInfo(final ShipperBean shipper) {
		String url = AppUtil.getShipperPublishUrl("addshipperInfo");
		final ShipperPublishRequest request = new ShipperPublishRequest(shipper);
		RequestParams params = new RequestParams();
		// The whole request goes in one form field, "data", as JSON.
		params.put("data", request.parseToJson());
		LogUtil.i(TAG, url + "," + params.toString());
		HttpClientUtil.getInstance().post(url, params, new MyTextHttpResponseHandler(currActivity, true) {

			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {
				Response response = JsonParseUtil.parseObject(currActivity, responseString, Response.class);
				LogUtil.i(TAG, responseString);
				// A null parse result is ignored without a message. Status "100" is handled as
				// success; finishing the activity means back does not return to the submitted
				// form.
				if (response != null) {
					if ("100".equals(response.getMeta().getStatuscode())) {
						ToastUtil.showLengthShort(currActivity, "资源发布成功!");
						startActivity(new Intent(currActivity,ReleaseRecordActivity.class));
						finish();
					} else {
						ToastUtil.showLengthShort(currActivity, response.getMeta().getMsg());
					}
				}
			}
		});
	}

	/**
	 * 地理编码
	 * 
	 * @param city
	 * @param address
	 */
	private void geocode(String city, String address) {
		// Asynchronous; the result is handled by the listener built in initGeoCode.
		geoCoder.geocode(new GeoCodeOption().city(city).address(address));
	}

	/**
	 * 计算运费
	 */
	private void caculateTransPrice() {
		int sum = 0;
		// Up to 500 km costs 2.5 per km and each km beyond costs 2. For 600 km: remain 100, so
		// 1250 + 200 = 1450. For 300 km: 750. The int cast truncates, so 123.4 km gives 308.5,
		// then 308.
		double remain = distanceKilos - 500;
		if (remain > 0) {
			sum = (int) (500 * 2.5 + 2 * remain);
		} else {
			sum = (int) (distanceKilos * 2.5);
		}
		// Door pickup adds 200, and insurance adds the bracket fee; for 600 km with both at
		// bracket index 1: 1450 + 200 + 1000 = 2650.
		if (rg_is_need_to_door.getCheckedRadioButtonId() == R.id.rb_need_to_door) {
			sum = sum + 200;
		}
		if (rg_is_need_trans_insurance.getCheckedRadioButtonId() == R.id.rb_need_trans_insurance) {
			sum = sum + carPriceInt[currCarPriceType];
		}
		tv_trans_price.setText("￥" + sum);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position indexes carTypeList directly, since the adapter was built from that list.
		CarTypeBean carTypeBean = carTypeList.get(position);
		if (carTypeBean != null && carTypeAdapter != null) {
			if (null != popWindowCarType && popWindowCarType.isShowing()) {
				popWindowCarType.dismiss();
			}
			carTypeAdapter.setCheckId(position);
			tv_car_type.setText(carTypeBean.getCartTypeName() + "");
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Both registered groups recompute the fee because each one adds its own surcharge.
		switch (group.getId()) {
		case R.id.rg_is_need_to_door:
			caculateTransPrice();
			break;
		case R.id.rg_is_need_trans_insurance:
			caculateTransPrice();
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_car_type:
			showCarTypePopWindow();
			break;
		case R.id.iv_minus_num:
			// toInt falls back to 1 for unreadable text. Minus stops at 1; plus has no upper
			// limit.
			int currNum = StringUtil.toInt(tv_num.getText().toString(), 1);
			if (currNum > 1) {
				tv_num.setText((--currNum) + "");
			}
			break;
		case R.id.iv_add_num:
			currNum = StringUtil.toInt(tv_num.getText().toString(), 1);
			tv_num.setText((++currNum) + "");
			break;
		case R.id.tv_car_value:
			popCarPriceDialog();
			break;
		case R.id.iv_keep_price:
			showKeepPriceDialog("");
			break;
		case R.id.tv_start_location:
			showPopListMenu(R.id.tv_start_location);
			break;
		case R.id.tv_end_location:
			showPopListMenu(R.id.tv_end_location);
			break;
		case R.id.tv_start_date:
			popDatePickerDialog(R.id.tv_start_date);
			break;
		case R.id.tv_end_date:
			popDatePickerDialog(R.id.tv_end_date);
			break;
		case R.id.iv_tip_price:
			// The tip text describes the same constants used in caculateTransPrice.
			showKeepPriceDialog("运车参考运价计算标准：运车距离500公里以内，每公里2.5元，超过500时，每公里2元；司机上门取车为200元；运输险计算方法，根据车辆价值每个挡里最高价值的千分之五，比如10-20万一档，那就是20万的千分之五，即1000元保费。参考运价是上面三种费用的累加。");
			break;
		case R.id.btn_resure_repart:
			publishShipperProcess();
			break;
		}
	}

	private void showKeepPriceDialog(String tip) {
		final AlertDialog dialog = new AlertDialog.Builder(this).create();
		// The window is sized and given its content only after show().
		dialog.show();
		Window window = dialog.getWindow();
		// The width is 70% of the screen width held as a string in ConstantValues, e.g. 1080 gives
		// 756. parseInt throws if that string is not numeric.
		window.setLayout((int) (Integer.parseInt(ConstantValues.screen_width) * 0.7), ViewGroup.LayoutParams.WRAP_CONTENT);
		window.setContentView(R.layout.alert_resure_dialog_layout);

		// An empty tip leaves the layout's own title text.
		if (!StringUtil.isEmpty(tip)) {
			TextView tv_dialog_title = (TextView) window.findViewById(R.id.tv_dialog_title);
			tv_dialog_title.setText(tip);
		}
		// Only the cancel button is wired, and it simply closes the dialog.
		Button bt_dialog_cancle = (Button) window.findViewById(R.id.bt_dialog_cancle);
		bt_dialog_cancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.cancel();
			}
		});
	}
}
