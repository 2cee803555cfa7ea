/*
 * Sets up process-wide services when the app starts. onCreate initializes the Baidu map SDK,
 * configures and starts a Baidu LocationClient and sets up Universal Image Loader. It also fills
 * province and city name lists from the citys.xml asset on a background thread. Each location
 * callback in MyLocationListener writes address, longitude, latitude and city into static
 * ConstantValues fields. A second background thread wakes every 30 seconds and, while the upload
 * flag is on, posts those stored coordinates with ConstantValues.userId. A static activity list,
 * kept through addActivity and removeActivity, lets exit finish every registered activity and
 * optionally end the process.
 */
package com.milalio.shipper.application;

import android.app.Activity;
import android.app.Application;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.SDKInitializer;
import com.milalio.shipper.bean.CityBean;
import com.milalio.shipper.bean.LocationBean;
import com.milalio.shipper.bean.ProvinceBean;
import com.milalio.shipper.bean.request.CommonRequest;
import com.milalio.shipper.constant.ConstantValues;
import com.milalio.shipper.util.AppUtil;
import com.milalio.shipper.util.HttpClientUtil;
import com.milalio.shipper.util.LogUtil;
import com.milalio.shipper.util.MyTextHttpResponseHandler;
import com.milalio.shipper.util.ProvinceCityParse;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.cache.disc.impl.TotalSizeLimitedDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.Header;

public class MyApplication extends Application {
	private static final String TAG = "MyApplication";
	/**
	 * Assigned in onCreate, so getInstance returns null to any caller that runs before onCreate.
	 */
	private static MyApplication instance;
	public LocationClient mLocationClient;
	public MyLocationListener mMyLocationListener;
	/**
	 * Allows one retry: only the first null location result calls requestLocation, and later nulls
	 * are ignored.
	 */
	private boolean boolFirstRequestLocation = true;
	/**
	 * Assigned by loadProvinceData on the parsing thread, and null until that thread has parsed
	 * the asset.
	 */
	public ArrayList<ProvinceBean> provinceList;
	public ArrayList<String> proNameList = new ArrayList<String>();// 省名集合
	/**
	 * Index i holds the city names of the province at index i of proNameList, because loadProCity
	 * appends to both lists together for each non-null province.
	 */
	public ArrayList<ArrayList<String>> cityNameList = new ArrayList<ArrayList<String>>();// 省-城市名称集合
	/**
	 * Static, so it is shared across the process, and it keeps activities in the order they were
	 * added.
	 */
	private static List<Activity> activityList = new LinkedList<Activity>();
	/**
	 * Volatile because startUploadLocation and stopUploadLocation write it from their callers'
	 * threads while the polling thread started in onCreate reads it.
	 */
	private volatile boolean isOnResume;
	private boolean isLocated = false;

	@Override
	public void onCreate() {
		super.onCreate();
		
		SDKInitializer.initialize(this);

		mLocationClient = new LocationClient(getApplicationContext());
		mMyLocationListener = new MyLocationListener();
		instance = this;
		// Registers the listener and options before mLocationClient.start runs below, so the first
		// result already uses them.
		initLocation();
		initImageLoader();// 初始化Universal-Image-Loader图片加载框架

		// Parsing runs off the main thread, and loadProCity must come after loadProvinceData
		// because it iterates provinceList, which the first call assigns.
		new Thread() {// 初始化省、市数组
			@Override
			public void run() {
				loadProvinceData();
				loadProCity();
			}

		}.start();
		mLocationClient.start();// 启动定位服务
		// Polls on a fixed 30 s sleep instead of reacting to location callbacks, so each wake-up
		// sends whatever coordinates were last stored, possibly the same ones again. An interrupt
		// is only printed and the loop continues; the thread never ends.
		new Thread() {
			@Override
			public void run() {
				while(true) {
					try {
						sleep(30 * 1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					if(isOnResume) {//上报位置
						uploadLocation();
					}
				}
			}
		}.start();
		
	}

	/**
	 * 上报位置信息
	 */
	private void uploadLocation() {
		// Builds a LocationBean from the static ConstantValues coordinates and user id, wraps it
		// in CommonRequest and posts its JSON as the single form field "data". Before the first
		// location fix, the coordinates hold whatever ConstantValues started with.
		String url = AppUtil.BASEURL + "/location/uploadAddress.do";
		RequestParams requestParams = new RequestParams();
		LocationBean locationBean = new LocationBean();
		locationBean.setLatitude(ConstantValues.userLatitude);
		locationBean.setLontitude(ConstantValues.userLongitude);
		locationBean.setUserId(ConstantValues.userId);
		CommonRequest<LocationBean> request = new CommonRequest<LocationBean>(locationBean);
		requestParams.put("data", request.parseToJson());
		LogUtil.i(TAG, requestParams.toString());
		// Only onSuccess is overridden here, so every other outcome is left to
		// MyTextHttpResponseHandler's own handling.
		HttpClientUtil.getSyncInstance().post(url, requestParams, new MyTextHttpResponseHandler(this, false, false) {
			
			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {
				LogUtil.i(TAG, "success" + responseString);
			}
		});
	}

	public void initLocation() {
		mLocationClient.registerLocationListener(mMyLocationListener);

		// Uses high-accuracy mode and bd09ll latitude/longitude. The scan span is 30 000 ms,
		// matching the upload thread's 30 s sleep. Address info is requested so getAddrStr and
		// getCity can return values.
		LocationClientOption option = new LocationClientOption();

		// 设置定位模式
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);

		// 设置返回经纬度坐标类型
		option.setCoorType("bd09ll");
		// 设置发起定位请求的间隔，单位ms
		option.setScanSpan(30 * 1000);
		// 设置是否需要地址信息
		option.setIsNeedAddress(true);

		mLocationClient.setLocOption(option);
	}

	/**
	 * 初始化Universal-Image-Loader图片加载器
	 */
	private void initImageLoader() {
		// Worked example: a 256 MB heap limit gives maxMemory 268,435,456 bytes, so the LRU memory
		// cache gets one eighth, 33,554,432 bytes.
		int maxMemory = (int) Runtime.getRuntime().maxMemory();
		int memoryCacheSize = maxMemory / 8;
		// Uses four loader threads with LIFO order, so the newest request loads first, and keeps
		// one decoded size per image in memory. The disk cache under shipper/cache is size-limited
		// and uses MD5 file names, and downloads have a 5 s connect and 30 s read timeout.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
				.threadPoolSize(4).threadPriority(3)
				.denyCacheImageMultipleSizesInMemory()
				.memoryCache(new LruMemoryCache(memoryCacheSize))
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				.discCache(
						new TotalSizeLimitedDiscCache(AppUtil.getDiskCacheDir("shipper/cache",
								this), new Md5FileNameGenerator(), ConstantValues.DISK_CACHE_SIZE
								.intValue())).defaultDisplayImageOptions(DisplayImageOptions.createSimple())
				.imageDownloader(new BaseImageDownloader(this, 5 * 1000, 30 * 1000))
				.build();
		// Initialize ImageLoader with configuration.
		ImageLoader.getInstance().init(config);
	}

	/**
	 * 加载省份城市数据
	 *
	 */
	private void loadProvinceData() {
		// 解析原生xml文件
		InputStream is = null;
		// If opening the asset throws, the exception is only printed and is stays null, and that
		// null is still passed to xmlParseObj.
		try {
			is = getAssets().open("citys.xml");
		} catch (IOException e) {
			e.printStackTrace();
		}
		ProvinceCityParse pcp = new ProvinceCityParse();
		provinceList = pcp.xmlParseObj(is);
	}

	/**
	 * Appends each non-null province name to proNameList and a list of its non-null city names to
	 * cityNameList. A province whose citys is null still gets an empty list, keeping both lists
	 * index-aligned. Example: A with cities a1, a2 and B with null citys give [A, B] and [[a1,
	 * a2], []]. Nothing clears the lists, so a second call appends duplicates.
	 */
	private void loadProCity() {
		if (null != proNameList) {
			for (Iterator<ProvinceBean> iterator = provinceList.iterator(); iterator
					.hasNext();) {
				// 遍历所有省name
				ProvinceBean provinceBean = iterator.next();
				if (null != provinceBean) {
					proNameList.add(provinceBean.getName());
					ArrayList<String> cityList = new ArrayList<String>();
					
					if (null != provinceBean.getCitys()) {
						// 遍历所有城市name
						for (Iterator<CityBean> cityIterator = provinceBean.getCitys().iterator(); cityIterator
								.hasNext();) {
							CityBean cityBean = cityIterator.next();
							if (null != cityBean) {
								cityList.add(cityBean.getName());
							}
						}
					}
					cityNameList.add(cityList);
				}
			}
		}
	}

	private void initNoCatchException() {
	}

	public static MyApplication getInstance() {
		return instance;
	}

	/**
	 * 添加Activity到容器中
	 * 
	 * @param activity
	 */
	public void addActivity(Activity activity) {
		// Null activities are skipped. An activity added twice appears twice, and removeActivity's
		// remove(Object) drops only the first occurrence.
		if (activityList != null && activity != null) {
			activityList.add(activity);
		}
	}
	
	/**
	 * position counts addActivity calls in order, and LinkedList.get throws
	 * IndexOutOfBoundsException outside 0 to size-1.
	 */
	public Activity getActivity(int position) {
		if(activityList != null) {
			return activityList.get(position);
		}
		return null;
	}
	
	/**
	 * 开启上传位置信息
	 */
	public void startUploadLocation() {
		// Only sets the flag, so the first upload happens at the polling thread's next 30 s
		// wake-up, not at once.
		isOnResume = true;
	}
	
	/**
	 * 停止上传位置信息
	 */
	public void stopUploadLocation() {
		// Uploads stop from the next wake-up, and a post already under way is not cancelled.
		isOnResume = false;
	}
	

	/**
	 * 删除已存在的Activity
	 * 
	 * @param activity
	 */
	public void removeActivity(Activity activity) {
		if (activityList != null && activity != null) {
			activityList.remove(activity);
		}
	}

	/**
	 * 遍历所有Activity,关闭所有Activity
	 */
	public void exit() {
		if (activityList != null) {
			// Activities are finished but not removed from the list, and System.exit(0) then ends
			// the process.
			for (Activity activity : activityList) {
				if (activity != null) {
					activity.finish();
				}
			}
		}
		System.exit(0);
	}

	/**
	 * 遍历所有Activity,关闭所有Activity
	 * 
	 * @param isExit
	 *            是否退出程序
	 */
	public void exit(boolean isExit) {
		if (activityList != null) {
			for (Activity activity : activityList) {
				if (activity != null) {
					activity.finish();
				}
			}
		}

		// With isExit false the process stays alive, and activityList still holds the finished
		// activities.
		if (isExit) {// 退出程序
			System.exit(0);
		}
	}

	public class MyLocationListener implements BDLocationListener {
		
		@Override
		public void onReceiveLocation(BDLocation location) {
			// A null result returns without touching ConstantValues, so the previously stored
			// address and coordinates stay in place.
			if (location == null) {
				if (boolFirstRequestLocation) {
					boolFirstRequestLocation = false;
					mLocationClient.requestLocation();
				}
				return;
			}
			
			// Coordinates are stored as decimal strings through String.valueOf, so 116.404 becomes
			// "116.404", which uploadLocation sends unchanged.
			ConstantValues.address_detail = location.getAddrStr(); //获取地址描述  
			ConstantValues.userLongitude = String.valueOf(location.getLongitude()); //获取经度  
		    ConstantValues.userLatitude = String.valueOf(location.getLatitude());   //获取纬度

			String city = location.getCity();//获取城市描述
			// A null city, or one containing '?', is treated as unusable and
			// ConstantValues.selected_city is used instead. Otherwise the located city replaces
			// location_city.
			if(city == null || city.contains("?")) {
				ConstantValues.location_city = ConstantValues.selected_city;
				LogUtil.i(TAG, "默认城市city = " + ConstantValues.location_city);
			} else {
				ConstantValues.location_city = city;
				LogUtil.i(TAG, "定位成功city = " + city);
			}
		}

	}

}
