/*
 * Runs the app's home screen: a five-entry circular menu that opens the feature screens, an
 * auto-rotating banner loaded from the server, a message icon and a label showing the located
 * city. initData registers push notifications, starts the city polling and requests banner data.
 * The response fills viewList and the ViewPager, and a one-shot Timer posts to the shared Handler
 * to advance the pager. Each page change re-arms that timer, while showBannerData, onResume and
 * onPause replace or cancel it. A second back press within two seconds stops location and exits
 * the application.
 */
package com.milalio.shipper.activity;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.baidu.location.LocationClient;
import com.milalio.shipper.R;
import com.milalio.shipper.activity.depart.NeedDepartActivity;
import com.milalio.shipper.activity.online.OnlineYardActivity;
import com.milalio.shipper.activity.personal.PersonalCenterActivity;
import com.milalio.shipper.activity.rescue.NeedRescueActivity;
import com.milalio.shipper.activity.rescue.RescueOfferMsgActivity;
import com.milalio.shipper.activity.save.MySaveListActivity;
import com.milalio.shipper.application.MyApplication;
import com.milalio.shipper.bean.BannerImageBean;
import com.milalio.shipper.bean.request.LoginRequest;
import com.milalio.shipper.bean.request.UserBean;
import com.milalio.shipper.bean.response.Response;
import com.milalio.shipper.constant.ConstantValues;
import com.milalio.shipper.util.AppUtil;
import com.milalio.shipper.util.HttpClientUtil;
import com.milalio.shipper.util.JsonParseUtil;
import com.milalio.shipper.util.LogUtil;
import com.milalio.shipper.util.MyTextHttpResponseHandler;
import com.milalio.shipper.util.SharedPreferenceUtil;
import com.milalio.shipper.util.StringUtil;
import com.milalio.shipper.util.ToastUtil;
import com.milalio.shipper.view.CircleMenuLayout;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.android.tpush.XGBasicPushNotificationBuilder;
import com.tencent.android.tpush.XGPushManager;
import com.umeng.message.PushAgent;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.Header;

/**
 * 程序主界面
 */
public class MainActivity extends BaseActivity implements View.OnClickListener, CircleMenuLayout.OnMenuItemClickListener, ViewPager.OnPageChangeListener {
	/**
	 * Message code for the city-label refresh; the banner task posts messages with the default
	 * code 0, which the handler treats as "advance the banner".
	 */
	private static final int REFRESH_MY_ADDRESS_CITY = 1;
	private String ALIAS_TYPE_AS = "2";
	private CircleMenuLayout view_menulayout;
	private TextView tv_myselect_city;  // 我的定位城市
	private ImageView iv_msg;
	private ViewPager vp_banner;
	private CirclePageIndicator cpi_banner_indicator;// 圆点
	/**
	 * timer and timerTask are always replaced as a pair, because a cancelled Timer accepts no new
	 * tasks and a TimerTask can be scheduled only once.
	 */
	private Timer timer;           // 定时
	private TimerTask timerTask;   // 定时任务
	private List<BannerImageBean> imgList;  // banner图片
	/**
	 * One ImageView per banner entry, filled by showBannerData; the adapter and the auto-advance
	 * code both index it, and the advance code does nothing while it is empty.
	 */
	private List<ImageView> viewList = new ArrayList<ImageView>();
	private PagerAdapter bannerAdatper;
	// 菜单图标和字符串
	private String[] mItemTexts = new String[] { "个人中心 ", "我要救援", "网上车场",
			"我要发车", "车友互帮" };
	/**
	 * Same length and order as mItemTexts; itemClick relies on that order when it maps a tapped
	 * position to a screen.
	 */
	private int[] mItemImgs = new int[] { R.drawable.iv_customer_info_center,
			R.drawable.iv_need_help, R.drawable.iv_online_car_place,
			R.drawable.iv_want_start_up, R.drawable.iv_one_key_help };	
	
	@Override
	protected void setConvertView(Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.activity_main, null);
	}

	@Override
	protected void initView() {
		tv_myselect_city = getView(R.id.tv_myselect_city);
		iv_msg = getView(R.id.iv_msg);
		vp_banner = getView(R.id.vp_banner);
		cpi_banner_indicator = getView(R.id.cpi_banner_indicator);
		view_menulayout = getView(R.id.view_menulayout);
		initIndicator();
	}

	@Override
	protected void addListener() {
		iv_msg.setOnClickListener(this);
		view_menulayout.setOnMenuItemClickListener(this);
	}

	@Override
	protected void initData() {
		MyApplication.getInstance().addActivity(this);
		PushAgent.getInstance(this).onAppStart();
		LogUtil.i(TAG,"deviceInfo = " + getDeviceInfo(this));
		/**
		 * 消息推送注册
		 */
		ConstantValues.userId = (String) SharedPreferenceUtil.get(getApplicationContext(), "userId", "");
		// Registers this device for push under the current account, then installs a notification
		// style as builder id 1: app icon, alarm ringtone as sound, vibration, and auto-cancel
		// when tapped.
		XGPushManager.registerPush(getApplicationContext(), ConstantValues.account);
		XGBasicPushNotificationBuilder build = new XGBasicPushNotificationBuilder();
		build.setIcon(R.drawable.icon)
				.setSound(
						RingtoneManager
								.getActualDefaultRingtoneUri(
										getApplicationContext(),
										RingtoneManager.TYPE_ALARM))
				.setDefaults(Notification.DEFAULT_VIBRATE).setFlags(
						Notification.FLAG_AUTO_CANCEL).buildNotification(this);
		XGPushManager.setPushNotificationBuilder(this, 1, build);
		
		// First city check after 1 s; if no city is known yet, the handler keeps reposting this
		// message itself.
		handler.sendEmptyMessageDelayed(REFRESH_MY_ADDRESS_CITY, 1000);
		
		// 首先进行网络请求进行得到banner图片地址
		loadBannerInfo();
		// Page changes are received through the indicator, because setViewPager makes the
		// indicator the pager's own listener and it passes changes on; onPageSelected here is what
		// keeps the rotation going.
		cpi_banner_indicator.setOnPageChangeListener(this);
		//添加菜单图标
		view_menulayout.setMenuItemIconsAndTexts(mItemImgs, mItemTexts);
	}
	
	/**
	 * 首先进行网络请求进行得到banner图片地址
	 */
	private void loadBannerInfo() {
		String url = AppUtil.getBannerUrl("getListbanner");
		// The account and token go out as JSON in the form field "data"; only a status code of
		// "100" counts as success, any other code shows the server's message.
		LoginRequest loginRequest = new LoginRequest(new UserBean(ConstantValues.account, null, ConstantValues.token));
		RequestParams params = new RequestParams();
		params.put("data", JSON.toJSONString(loginRequest));
		LogUtil.i(TAG,url);
		HttpClientUtil.getInstance().post(url, params, new MyTextHttpResponseHandler(this,true,"加载中...") {

			@Override
			public void onSuccess(int arg0, Header[] arg1, String response) {
				LogUtil.i(TAG, response);					
				// 统一解析结果
				Response userResponse = JsonParseUtil.parseObject(currActivity, response, Response.class);
				if (userResponse != null) {
					// 结果码为 100 执行业务操作
					if ("100".equals(userResponse.getMeta().getStatuscode())) {
						// A null list from a failed parse leaves viewList empty, so the banner
						// task never posts anything.
						imgList = JsonParseUtil.parseObject(currActivity, userResponse.getData(), new TypeReference<List<BannerImageBean>>() {});
						if (imgList != null) {
							// 展示banner图片
							showBannerData();
						}
					}
					// 结果码不为100 ，提示错误
					else {	
						ToastUtil.showLengthShort(currActivity, userResponse.getMeta().getMsg());
					}
				}
			}
		});
	}

	private void showBannerData() {
		// Every entry gets a view, even a null one, so pager positions match imgList indexes; a
		// null entry just shows no image.
		for (int i = 0; i < imgList.size(); i++) {
			ImageView img = new ImageView(getApplicationContext());
			img.setScaleType(ImageView.ScaleType.FIT_XY);
			viewList.add(img);
			BannerImageBean imgBean = imgList.get(i);
			if (imgBean != null) {
				ImageLoader.getInstance().displayImage(AppUtil.getImageUrl(imgBean.getUrl()), img, ConstantValues.store_options);
			}
		}
		vp_banner.setAdapter(new PagerAdapter() {
			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				// getCount equals viewList.size, so position is always below the size and the
				// modulo leaves it unchanged.
				container.addView(viewList.get(position % viewList.size()));
				return viewList.get(position % viewList.size());
			}

			@Override
			public void destroyItem(ViewGroup container, int position,
					Object object) {
				container.removeView(viewList.get(position % viewList.size()));
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public int getCount() {
				return viewList.size();
			}
		});
		cpi_banner_indicator.setViewPager(vp_banner);
		// Cancel any running countdown and start a fresh 4 s one-shot; each later advance is
		// re-armed by onPageSelected.
		if (timer != null) {
			timer.cancel();
			timer = null;
			timerTask = null;
		}
		if (timer == null) {
			timer = new Timer();
			if (timerTask == null) {
				timerTask = new ChangeImgTask();
			}
		}
		timer.schedule(timerTask, 4000);
	}

	@Override
	protected void onResume() {
		// Restarts the 4 s countdown that onPause cancelled, before the base class resumes.
		if (timer != null) {
			timer.cancel();
			timer = null;
			timerTask = null;
		}
		if (timer == null) {
			timer = new Timer();
			if (timerTask == null) {
				timerTask = new ChangeImgTask();
			}
		}
		timer.schedule(timerTask, 4000);
		super.onResume();
		/**
		 * 定时上传位置信息
		 */
		if (MyApplication.getInstance() != null){
			// Location upload runs only while this screen is in front; onPause stops it again.
			MyApplication.getInstance().startUploadLocation();
		}		
	}
	
	@Override
	protected void onPause() {
		// With the timer cancelled, no banner message is posted while the screen is paused.
		if (timer != null) {
			timer.cancel();
			timer = null;
			timerTask = null;
		}
		super.onPause();
		/**
		 * 停止定时上传位置信息
		 */
		if (MyApplication.getInstance() != null){
			MyApplication.getInstance().stopUploadLocation();
		}	
	}

	/** Ends the REFRESH_MY_ADDRESS_CITY polling, which reposts itself until a located city is known. */
	@Override
	protected void onDestroy() {
		handler.removeMessages(REFRESH_MY_ADDRESS_CITY);
		super.onDestroy();
	}

	/**
	 * Builds a JSON string with "mac" and "device_id"; here it is only written to the log.
	 */
	public static String getDeviceInfo(Context context) {
		try {
			org.json.JSONObject json = new org.json.JSONObject();
			android.telephony.TelephonyManager tm = (android.telephony.TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);

			String device_id = tm.getDeviceId();

			android.net.wifi.WifiManager wifi = (android.net.wifi.WifiManager) context
					.getSystemService(Context.WIFI_SERVICE);

			String mac = wifi.getConnectionInfo().getMacAddress();
			json.put("mac", mac);

			// Falls back from the telephony device id to the Wi-Fi MAC, then to ANDROID_ID, so
			// device_id holds the first non-empty value found.
			if (TextUtils.isEmpty(device_id)) {
				device_id = mac;
			}

			if (TextUtils.isEmpty(device_id)) {
				device_id = android.provider.Settings.Secure.getString(
						context.getContentResolver(),
						android.provider.Settings.Secure.ANDROID_ID);
			}

			json.put("device_id", device_id);

			return json.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 消息
		case R.id.iv_msg:
			Intent intent = new Intent(currActivity,RescueOfferMsgActivity.class);
			intent.setAction("NotFromTPush");
			startActivity(intent);
			break;
		default:
			break;
		}
	}	
    /** 双击退出程序 */
    private long exitTime = 0;
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN
                && (event.getKeyCode() == KeyEvent.KEYCODE_BACK)) {
        	// exitTime starts at 0, so the first back press always shows the toast; a second press
        	// within 2000 ms of it exits.
        	if((System.currentTimeMillis() - exitTime) > 2000){  
                Toast.makeText(this, "再按一次退出程序", 1000).show();                                
                exitTime = System.currentTimeMillis();   
           } else {
        	   // 关闭定位的Service
               MyApplication myApplication = (MyApplication)getApplication();
                // The location client is stopped before exit so it does not keep running after the
                // activities close.
                LocationClient mLocationClient = myApplication.mLocationClient;
                if (mLocationClient != null && mLocationClient.isStarted()){
                	mLocationClient.stop();
                }
              MyApplication.getInstance().exit();
           }
            return true;
        }  
        // The menu key is consumed, so it has no effect on this screen.
        if (event.getAction() == KeyEvent.ACTION_DOWN
                && (event.getKeyCode() == KeyEvent.KEYCODE_MENU)) {
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

	@Override
	public void itemClick(View view, int pos) {
		// Positions follow the order of mItemTexts, from 0 (personal center) to 4; any other
		// position is ignored.
		switch (pos) {
		case 0:
			startActivity(new Intent(getApplicationContext(), PersonalCenterActivity.class));
			break;
		case 1:
			startActivity(new Intent(getApplicationContext(), NeedRescueActivity.class));
			break;
		case 2:
			startActivity(new Intent(getApplicationContext(), OnlineYardActivity.class));
			break;
		case 3:
			startActivity(new Intent(getApplicationContext(), NeedDepartActivity.class));
			break;
		case 4:
			startActivity(new Intent(getApplicationContext(), MySaveListActivity.class));
			break;
		default:
			break;
		}

	}

	@Override
	public void itemCenterClick(View view) {
		
	}

	private void initIndicator() {
		float density = getResources().getDisplayMetrics().density;
		// The radius is given in dp and converted to pixels, for example 3.5 × density 2.0 = 7 px.
		cpi_banner_indicator.setRadius(3.5f * density);
		// Opaque white for unselected dots.
		cpi_banner_indicator.setPageColor(Color.WHITE);
		// Colour of the selected dot, as opaque ARGB.
		cpi_banner_indicator.setFillColor(0xff51B4F5);
		cpi_banner_indicator.setStrokeWidth(0 * density);
	}

	/**
	 * Runs on the Timer's background thread, so it only posts a message; the ViewPager is changed
	 * later by the handler on the thread that created it.
	 */
	class ChangeImgTask extends TimerTask {
		@Override
		public void run() {
			if (viewList != null && !viewList.isEmpty()) {
				handler.obtainMessage().sendToTarget();
			}
		}
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		
	}

	@Override
	public void onPageSelected(int arg0) {
		// Any selection, whether from a swipe or from the automatic advance, restarts a full 4 s
		// countdown, so a manual swipe delays the next automatic move.
		if (timer != null) {
			timer.cancel();
		}
		timerTask = null;
		timer = null;
		timer = new Timer();
		timerTask = new ChangeImgTask();
		timer.schedule(timerTask, 4000);
	}
	
	/**
	 * Created with the activity, so its messages run on the main thread; it serves both the city
	 * polling and the banner advances.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case REFRESH_MY_ADDRESS_CITY:
					LogUtil.i(TAG, "CITY");
					// REFRESH_MY_ADDRESS_CITY refreshes the city label. It polls every 1.5 s until a
					// located city is known.
					String locationCity = ConstantValues.location_city;
					if (!StringUtil.isEmpty(locationCity)){
						// A trailing 市 is dropped before display, so a four-character city name
						// ending in it shows as three characters.
						if (locationCity.endsWith("市")){
							locationCity = locationCity.substring(0, locationCity.length() - 1);
						}
						tv_myselect_city.setText(locationCity);
					}else{
						handler.sendEmptyMessageDelayed(REFRESH_MY_ADDRESS_CITY, 1500);
					}				
					break;
				default:
					// Advances one page and wraps: with 3 images, item 2 becomes 3 % 3 = 0, back
					// to the first.
					if (viewList != null && !viewList.isEmpty()) {
						int currentItem = vp_banner.getCurrentItem();
						currentItem++;
						vp_banner.setCurrentItem(currentItem % viewList.size());
					}
					break;
			}
		}
	};
}
