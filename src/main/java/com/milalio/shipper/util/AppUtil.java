/*
 * Static helpers shared across the app: reading the installed version, collecting device
 * identifiers, locating and sizing a cache directory, checking external storage, and building
 * server URLs. Every URL builder joins BASEURL with a controller path and the operation name plus
 * ".do", and returns an empty string when the name is empty.
 */
package com.milalio.shipper.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.io.File;
import java.text.DecimalFormat;

import org.json.JSONObject;

public class AppUtil {
	
	/**
	 * Read from the system property shipper.server when set, otherwise a built-in default; all URL
	 * builders below depend on it.
	 */
	public static final String BASEURL = System.getProperty("shipper.server", "http://203.0.113.10:8080/car-shipment");
	
	private static final String TAG = "AppUtil";
	
	public static String getAppVersion(Context context)
	{
		PackageManager pm = context.getPackageManager();
		String versionName = "";
		// Looks up a fixed package name rather than the context's own; if that package is not
		// found, the empty string is returned.
		try {
			PackageInfo pi = pm.getPackageInfo("com.milalio.shipper",
					0);
			versionName = pi.versionName;

		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionName;
	}
	
	/**<p>
	 * <br>功能描述:获取设备信息
	 * <br>参数:上下文
	 * <br>返回值:设备信息的json字符串，包括MAC、IMEI
	 * </p>
	 */
	public static String getDeviceInfo(Context ctx){
		// Stays null if anything in the try block throws, so callers can receive null.
		String info = null;
		try{
			JSONObject json = new JSONObject();
			TelephonyManager tm = (TelephonyManager) ctx
					.getSystemService(Context.TELEPHONY_SERVICE); 
			String device_id = tm.getDeviceId(); 
			WifiManager wifi = (WifiManager) ctx.getSystemService(Context.WIFI_SERVICE);  
			String mac = wifi.getConnectionInfo().getMacAddress(); 
			json.put("mac", mac);  
			// Fallback chain for device_id: the telephony device id, then the MAC address, then
			// Settings.Secure.ANDROID_ID, each used only when the previous one is empty.
			if( TextUtils.isEmpty(device_id) ){  
				device_id = mac;  
			}  
			if( TextUtils.isEmpty(device_id) ){  
				device_id = Settings.Secure.getString(ctx.getContentResolver(),Settings.Secure.ANDROID_ID);  
			}  
			json.put("device_id", device_id); 
			info = json.toString();
		}catch(Exception e){
			e.printStackTrace();
		}
		return info;
	}
	public static String getDeviceToken(Context ctx){
		// Only the telephony device id, without the fallbacks used by getDeviceInfo; null if the
		// lookup throws.
		String deviceToken = null;
		try{
			TelephonyManager tm = (TelephonyManager) ctx
					.getSystemService(Context.TELEPHONY_SERVICE); 
			deviceToken = tm.getDeviceId(); 
		}catch(Exception e){
			e.printStackTrace();
		}
		return deviceToken;
	}
	
	
    public static File getDiskCacheDir(String path,Context context) {  
        String cachePath = null;  
        // Uses the external storage root when it is mounted, else the app's internal cache dir, so
        // the same relative path can land in two places; the File is built even if it does not
        // exist.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {  
          cachePath = Environment.getExternalStorageDirectory().getPath();  
        } else {  
           cachePath = context.getCacheDir().getPath();  
         }  
        return new File(cachePath + File.separator + path);  
      } 
	   public static String getDiskCacheSize(Context context){
   		File cacheFile = getDiskCacheDir("shipper/cache",context);
			// Default text when nothing is counted, since getFileLength returns 0 for a missing
			// directory.
			String text = "0.00KB";
   		if(cacheFile!=null){
				long totalSpace = getFileLength(cacheFile);
   			LogUtil.i(TAG, "totalSpace: "+totalSpace);
        		DecimalFormat fnum = new DecimalFormat("#.##");
				// Units switch at 900 of the smaller unit: 512000 bytes gives 500KB, while 921600
				// bytes (900KB) gives 0.88MB through the "#.##" pattern.
				if (totalSpace < 1024 * 900)
				{
					text = fnum.format(totalSpace / 1024d) + "KB";
				} else if (totalSpace < 1024 * 1024 * 900)
				{
					text = fnum.format(totalSpace / (1024d * 1024)) + "MB";
				} else
				{
					text = fnum.format(totalSpace / (1024d * 1024 * 1024)) + "GB";
				}
        	}
        	return text;
   }
	
		private static long getFileLength(File dir){
		long totalSpace = 0l;
		if (dir == null) {
			return 0l;
		}
		File[] children = dir.listFiles();
		// listFiles() yields null when the directory does not exist
		if (children == null) {
			return 0l;
		}
		// Recurses into subdirectories and also adds each child's own length() to the total.
		for (File child : children) {
			if (child.isDirectory()) {
				totalSpace += getFileLength(child);
			}
			totalSpace += child.length();
		}
		return totalSpace;
	}

    public static boolean hasSdcard() {   
	      String state = Environment.getExternalStorageState();   
	      if (state.equals(Environment.MEDIA_MOUNTED)) {   
	          return true;   
	      } else {   
	          return false;   
	      }   
     }
    
    /**
     * Avoids a doubled separator: "/a.png" is appended as is, while "a.png" gets File.separator
     * inserted before it.
     */
    public static String getImageUrl(String imgName) {
    	if(StringUtil.isEmpty(imgName))
    		return "";
    	else if (imgName.startsWith(File.separator))
    		return BASEURL+imgName;
    	else 
    		return BASEURL+File.separator+imgName;
    }
    
    /**
     * For example getUserUrl("login") gives BASEURL + "/user/login.do"; the other builders follow
     * the same shape with their own controller path.
     */
    public static String getUserUrl(String opeName) {
    	if(StringUtil.isEmpty(opeName))
    		return "";
    	else 
    		return BASEURL+"/user/"+opeName+".do";
    }
    
    public static String getComplainUrl(String opeName) {
    	if(StringUtil.isEmpty(opeName))
    		return "";
    	else 
    		return BASEURL+"/complainController/"+opeName+".do";
    }
    
    public static String getShipperPublishUrl(String opeName) {
    	if(StringUtil.isEmpty(opeName))
    		return "";
    	else 
    		return BASEURL+"/shipperPublish/"+opeName+".do";
    }
    
    public static String getCarPublishUrl(String opeName) {
    	if(StringUtil.isEmpty(opeName))
    		return "";
    	else 
    		return BASEURL+"/carPublish/"+opeName+".do";
    }
    
    public static String getBannerUrl(String opeName) {
    	if(StringUtil.isEmpty(opeName))
    		return "";
    	else 
    		return BASEURL+"/bannerController/"+opeName+".do";
    }
    
    
    public static String getOrderUrl(String opeName) {
    	if(StringUtil.isEmpty(opeName))
    		return "";
    	else 
    		return BASEURL+"/order/"+opeName+".do";
    }
    
    
    public static String getGrabOrderUrl(String opeName) {
    	if(StringUtil.isEmpty(opeName))
    		return "";
    	else 
    		return BASEURL+"/grabOrder/"+opeName+".do";
    }
    
    public static String getInformationControllerUrl(String opeName) {
    	if(StringUtil.isEmpty(opeName))
    		return "";
    	else 
    		return BASEURL+"/informationController/"+opeName+".do";
    }
    
    
}
