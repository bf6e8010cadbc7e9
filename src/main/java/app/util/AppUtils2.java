/*
 * Static helpers with no instance state, used from screens for app and device info, network
 * checks, time text, file copying and storage sizes. fetchUrlContent does a blocking HTTP GET and
 * feeds fetchUpdateInfo, which turns the first JSON entry into an AppDetail. Per-banci cache files
 * live under BANCI_DATA_DIR: saveCache writes one, hasCache and getBanciFilePath find it, readFile
 * reads it back, and isCacheExpired compares its modification time with CACHE_EXPIRY_MILLIS.
 * parseVideoId changes shared state: it edits entries of AppDataManager.downloadItems in place by
 * index.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.os.StatFs;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.hx.jianzhu.exam.R;
import com.valdetor.jianzhu.basic.AppDataManager;
import com.valdetor.jianzhu.mbean.ShopClassListItemDetail;
import com.valdetor.jianzhu.model.AppDetail;
import com.valdetor.jianzhu.model.StorageUtils;
import app.storage.AppConfig;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.ProxySelector;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.SystemDefaultRoutePlanner;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppUtils2 {

    public static final String LOG_TAG = "Utils";

	public static final int CACHE_EXPIRY_MS = 5 * 60 * 1000;
	
	/**
	 * Age limit read by isCacheExpired and isCacheOutdated; 300000 ms is five minutes, the same
	 * span as CACHE_EXPIRY_MS.
	 */
	public static final long CACHE_EXPIRY_MILLIS = 300000; // 300 seconds
	/**
	 * INVALID_VALUE and ERROR_MARKER are written by parseVideoId as video and site ids when a URL
	 * matches neither known query format.
	 */
	private static final String INVALID_VALUE = "-11111";
	private static final String ERROR_MARKER = "CCEROR";
    /**
     * Every cache method builds its file name as this directory plus banci plus ".dat", so callers
     * must pass the same banci string to find a saved file.
     */
    public static final String BANCI_DATA_DIR = "mnt/sdcard/haoxuejianzhu/userdata/banci/";
	
	/**
	 * RGB_565 stores 2 bytes per pixel instead of 4 for ARGB_8888 and drops alpha, halving memory
	 * for large images; BitmapFactory returns null when the stream cannot be decoded.
	 */
	public static Bitmap decodeBitmap(InputStream is) {
		BitmapFactory.Options ops = new BitmapFactory.Options();
        ops.inPreferredConfig = Bitmap.Config.RGB_565;
        ops.inPurgeable = true;
        ops.inInputShareable = true;
        return BitmapFactory.decodeStream(is, null, ops);
        
	}

    public static ViewGroup.LayoutParams createLayoutParams(){
        return createCenteredLayoutParams();
    }

    /**
     * Both addRule calls center the view on each axis of its RelativeLayout parent while keeping
     * its wrapped size.
     */
    public static ViewGroup.LayoutParams createCenteredLayoutParams(){
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // These params only take effect inside a RelativeLayout.
        lp.addRule(RelativeLayout.CENTER_HORIZONTAL,RelativeLayout.TRUE);
        lp.addRule(RelativeLayout.CENTER_VERTICAL,RelativeLayout.TRUE);
        return lp;
    }

	/**
	 * Reads the versionName of this app's own package; returns an empty string if the package
	 * lookup fails.
	 */
	public static String getAppVersionName(Context context) {
		String versionName = "";
		PackageManager manager = context.getPackageManager();
		try {
			PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
			versionName = info.versionName;
		} catch (NameNotFoundException e) {
			Log.e(LOG_TAG, e.getMessage());
		}
		return versionName;
	}

	/**
	 * Same lookup as getAppVersionName, but -1 signals that the package could not be found.
	 */
	public static int getAppVersionCode(Context context) {
		int versionCode = -1;
		PackageManager manager = context.getPackageManager();
		try {
			PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
			versionCode = info.versionCode;
		} catch (NameNotFoundException e) {
			Log.e(LOG_TAG, e.getMessage());
		}
		return versionCode;
	}

	/**
	 * Size in physical pixels of the default display, queried through the activity's window
	 * manager each time it is called.
	 */
	public static  int getScreenWidth(Activity activity) {

		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		return dm.widthPixels;
		
	}
	
	public static int getScreenHeight(Activity activity) {
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		return dm.heightPixels;

	}

/**
 * Gives a ListView a fixed height equal to all its rows plus dividers, so it no longer scrolls by
 * itself; it does nothing when no adapter is set.
 */
public static void setListViewHeightToContent(ListView list) {
	
	ListAdapter listAdapter = list.getAdapter();
	if (listAdapter == null)
		return;
	int totalHeight = 0;
	for (int index = 0, len = listAdapter.getCount(); index < len; index++) {
		
		View listItem = listAdapter.getView(index, null, list);
		// Passing 0 for both specs measures each row unconstrained, so the height is the row's
		// natural height, not one fitted to the list width.
		listItem.measure(0, 0);
		totalHeight += listItem.getMeasuredHeight();
	}
	
	ViewGroup.LayoutParams params = list.getLayoutParams();
	// Dividers sit only between rows: 3 rows of 50 px with a 2 px divider give 150 + 2 * 2 = 154
	// px.
	params.height = totalHeight
			+ (list.getDividerHeight() * (listAdapter.getCount() - 1));

	list.setLayoutParams(params);
}
/**
 * Only the first element of the JSON array is read. Its verCode is stored through setVerCode. An
 * empty or unparsable response yields an AppDetail that was never set.
 */
public static AppDetail fetchUpdateInfo(Context c) {
	AppDetail appDetail = new AppDetail();
	String urlResult = fetchUrlContent(c.getString(R.string.update_url_jianzhu));

	JSONArray jArray = null;
	String prompt;
	String appName;
	String apkName;
	try {
		// A failed download yields an empty string, which the JSONArray constructor rejects, so
		// network failures also land in the catch below.
		jArray = new JSONArray(urlResult);
		if (jArray.length() > 0) {
			JSONObject jObj = jArray.getJSONObject(0);
			appName = jObj.getString("appname");
			apkName = jObj.getString("apkname");
			prompt = jObj.getString("prompt");
			// verCode is read as a string and parsed, so "12" becomes 12.0.
			double verCode = Double.parseDouble(jObj.getString("verCode"));
			Log.e("verCode", verCode + "verCode"+appName+"prompt" + prompt);
			appDetail.setVerCode(verCode);
		}

	} catch (JSONException e) {
		e.printStackTrace();
	}
	return appDetail;
}

/**
 * Blocking GET that returns the body text, or an empty string on a non-200 status or on any
 * protocol or I/O error; a new client is built per call.
 */
public static String fetchUrlContent(String url) {

	HttpGet get = new HttpGet(url);
	String result = "";
	try {
		DefaultHttpClient httpclient = new DefaultHttpClient();
		// Follows Java's proxy settings (http.proxyHost/http.proxyPort).
		httpclient.setRoutePlanner(new SystemDefaultRoutePlanner(ProxySelector.getDefault()));
		HttpResponse response = httpclient.execute(get);
		StatusLine state = response.getStatusLine();
		int statuscode = state.getStatusCode();
		if (statuscode != 200) {
			return result;
		} else {

			// The response body is decoded as GB2312 whatever charset the server declares.
			result = EntityUtils.toString(response.getEntity(), "GB2312");
		}

	} catch (ClientProtocolException e) {
		e.printStackTrace();
	} catch (IOException e) {
		e.printStackTrace();
	}
	return result;
}
	/**
	 * Formats the current moment in the default time zone as year-month-day and 24-hour time.
	 */
	public static String getCurrentTimeString() {
		
		// Get a Calendar object with current time
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(new Date().getTime());
		return (new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss"))
				.format(cal.getTime());
	}
	/**
	 * Coarse "time ago" text: a null time and anything under one minute, including a future time,
	 * give the same not-studied text; otherwise whole minutes, hours, days or 30-day months.
	 */
	public static String formatRelativeTime(Date time) {

		String result = "";
		  
        if (time == null) {

        	result = "未学习";

        } else {

        	long diff = (new Date()).getTime() - time.getTime();
            if (diff < 60000L) {
            	result = "未学习";
            } else if (diff >= 60000L && diff < 3600000L) {

            	// Division truncates: a diff of 150000 ms gives 2 minutes, and 7199999 ms stays in
            	// this branch as 119 minutes.
            	int min = (int) (diff / 60000L);
            	result  = min + "分钟前";

            } else if (diff >= 3600000L && diff < 86400000L) {

            	int hrs = (int) (diff / 3600000L);
            	result  = hrs + "小时前";

            } else if (diff >= 86400000L) {

            	int days = (int) (diff / 86400000L);
                if (days < 30) {

                	result  = days + "天前";

                } else {
                	// For example 75 days give 75 / 30 = 2 months.
                	int months = days / 30; // approximation: 30 days per month
                	result  =  months + "个月前";

                }
            }

        }

        return result;
   
	}
	/**
	 * Days, hours and minutes are each whole truncated counts of the full difference, and the
	 * first non-zero unit wins; past 7 whole days the absolute date and time is returned instead.
	 */
	public static String formatRelativeDate(Date date) {



	    Date now = new Date();
	    long diff = now.getTime() - date.getTime();
	    long diffSec = diff / 1000;
	    long diffDays = diffSec / (24*3600);
	    long diffHours = diffSec / 3600;
	    long diffMinutes = diffSec / 60;

	    SimpleDateFormat expectedDate = null;
	    // diffDays > 7 needs at least 8 full days: 7 days and 23 hours still give the days-ago
	    // text, and under one minute gives 0 minutes.
	    if(diffDays > 7){
	        expectedDate = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
	        return expectedDate.format(date);
	    }else if(diffDays > 0){
	        return diffDays + "天前";
	    }else if(diffHours > 0){
	        return diffHours + "小时前";
	    }else{
	        return diffMinutes + "分钟前";
	    }
	}
	/**
	 * Returns "WIFI" or a name for five mobile technologies; every other case, including no
	 * manager, no active network, another mobile subtype or another network type, logs and returns
	 * null.
	 */
	public static String getNetworkType(Activity mAct) {
    	String result =null;
    	ConnectivityManager cm = (ConnectivityManager)
    			mAct.getSystemService(Context.CONNECTIVITY_SERVICE);
    	if (cm == null) {

			android.util.Log.e("", "No Network");
		} else {

			NetworkInfo ni = cm.getActiveNetworkInfo();
			if (ni == null) {

		android.util.Log.e("", "No Network");

			} else {

				if (ni.getType() == ConnectivityManager.TYPE_MOBILE) {

					TelephonyManager tm= (TelephonyManager)
 mAct.getSystemService(Context.TELEPHONY_SERVICE);
					// Any mobile subtype not listed here falls out of the switch to the log line
					// below and the null result.
					switch (tm.getNetworkType()) {
					case TelephonyManager.NETWORK_TYPE_UNKNOWN:
						return "unknown";
					case TelephonyManager.NETWORK_TYPE_GPRS:
						return "GPRS";
					case TelephonyManager.NETWORK_TYPE_EDGE:
						return "EDGE";
					case TelephonyManager.NETWORK_TYPE_UMTS:
						return "UMTS";
					case TelephonyManager.NETWORK_TYPE_CDMA:
						return "CDMA";
					}
				} else if (ni.getType() == ConnectivityManager.TYPE_WIFI) {

					return "WIFI";

				}
				android.util.Log.e("", "No Network");
			}
		}
		return result;
    }
	/**
	 * Same test as isNetworkAvailableFromContext, reached through the activity's application
	 * context: true only when an active network exists and reports isAvailable.
	 */
	public static boolean isNetworkAvailable(Activity mAct) {
        boolean state = false;
        Context context = mAct.getApplicationContext();
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            state = false;
        } else {
            NetworkInfo networkinfo = connectivityManager.getActiveNetworkInfo();
            if (networkinfo == null || !networkinfo.isAvailable()) {
                state = false;
            } else {
                state = true;
            }
        }
        return state;

    }
	public static boolean isNetworkAvailableFromContext(Context context) {
        boolean state = false;
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            state = false;
        } else {
            NetworkInfo networkinfo = connectivityManager.getActiveNetworkInfo();
            if (networkinfo == null || !networkinfo.isAvailable()) {
                state = false;
            } else {
                state = true;
            }
        }
        return state;

    }
	/**
	 *   复制单个文件
	 *   @param   oldPath   String   原文件路径
	 *   @param   newPath   String   复制后路径
	 */

	public static void copyFile(String oldPath, String newPath) {
		// Copies a single file byte by byte; a missing source does nothing, and any exception is
		// printed and swallowed, so callers get no failure signal.
		try {

			int bytesum = 0;
			int byteread = 0;
			File oldfile = new File(oldPath);
			if (oldfile.exists()) { //文件存在时 
				InputStream inStream = new FileInputStream(oldPath); //读入原文件 
				FileOutputStream fs = new FileOutputStream(newPath);
				byte[] buffer = new byte[1444];

				// The running byte total is printed after each chunk of at most 1444 bytes.
				while ((byteread = inStream.read(buffer)) != -1) {
					bytesum += byteread; //字节数 文件大小 
					System.out.println(bytesum);
					fs.write(buffer, 0, byteread);

				}
				inStream.close();
				fs.close();
			}

		} catch (Exception e) {
			System.out.println("复制单个文件操作出错");
			e.printStackTrace();

		}

	}
	
	/**
	 * Copies a fixed database file to StorageUtils.rootPath under the name AppConfig.brandName
	 * plus ".db", overwriting any file already there; I/O errors are only printed.
	 */
	public static void copyDatabaseFile() {
		File databaseFile = new File("/data/data/com.ht.exam/databases/huatu");
		databaseFile.listFiles();
		try {
			InputStream myInput = new FileInputStream(databaseFile);
			String outFileName = StorageUtils.rootPath +"/"+ AppConfig.brandName + ".db";
			// Open the output file as the output stream 
			FileOutputStream myOutput = new FileOutputStream(outFileName);
			// transfer bytes from the inputfile to the outputfile 
			int bytesum = 0;
			int length = 0;
			byte[]
					buffer = new byte[1024];
			while ((length = myInput.read(buffer)) != -1) {
				bytesum += length;
				System.out.println(bytesum);
				myOutput.write(buffer, 0, length);
			}
			// Close the input stream 
			myInput.close();
			myOutput.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	/**
	 *   复制整个文件夹内容
	 *   @param   oldPath   String   原文件路径
	 *   @param   newPath   String   复制后路径
	 */
	public static void copyDirectory(String oldPath, String newPath) {
		// Recursive copy: creates newPath, copies each plain file with a 5 KB buffer, and recurses
		// into each subdirectory.
		try {
			(new File(newPath)).mkdirs(); //如果文件夹不存在 则建立新文件夹 
			File oldDir = new File(oldPath);
			// File.list returns null when oldPath is not a readable directory, so the loop header
			// throws and the catch below prints the message.
			String[] file = oldDir.list();
			File entry = null;
			for (int i = 0; i < file.length; i++) {
				// Avoids a doubled separator when oldPath already ends with one.
				if (oldPath.endsWith(File.separator)) {
					entry = new File(oldPath + file[i]);
				} else {
					entry = new File(oldPath + File.separator + file[i]);
				}

				if (entry.isFile()) {
					FileInputStream input = new FileInputStream(entry);
					FileOutputStream output = new FileOutputStream(newPath + "/"
							+ (entry.getName()).toString());
					byte[] b = new byte[1024 * 5];
					int len;
					while ((len = input.read(b)) != -1) {
						output.write(b, 0, len);
					}
					output.flush();
					output.close();
					input.close();
				}
				if (entry.isDirectory()) { //如果是子文件夹 
					// Depth-first: a subdirectory's whole tree is copied before the next entry of
					// this one.
					copyDirectory(oldPath + "/" + file[i], newPath + "/" + file[i]);
				}
			}
		} catch (Exception e) {
			System.out.println("复制整个文件夹内容操作出错");
			e.printStackTrace();

		}

	}
	/**
	 * Reports the radio state, not a connection: ENABLING already counts as enabled, and every
	 * other state, including unknown, gives false.
	 */
	public static boolean isWifiEnabled(Context context) {
		    WifiManager wifiManager = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);
		    switch(wifiManager.getWifiState())
		       {
		case WifiManager.WIFI_STATE_ENABLED:
		case WifiManager.WIFI_STATE_ENABLING:
		return true;
		          case WifiManager.WIFI_STATE_DISABLED:
		case WifiManager.WIFI_STATE_DISABLING:
		case WifiManager.WIFI_STATE_UNKNOWN:
		return false;
		              default: 
		return false;
		        }
	  
	}
	public static boolean isWifiOnlyEnabled(Context c) {
		return isOnlyWifiEnabled(c);
	}

	/**
	 * Reads the user's Wi-Fi-only setting from the private "wifi_state" preferences file under the
	 * same key; false when it was never stored.
	 */
	public static boolean isOnlyWifiEnabled(Context c) {
		 
	           
		 // Get a SharedPreferences instance holding user-defined preferences
		SharedPreferences appPreferences = c
           .getSharedPreferences("wifi_state", Context.MODE_PRIVATE);

// Retrieve the value of the isOnlyWifi setting        
		return appPreferences.getBoolean("wifi_state", false);
		
	}
	/**
	 * Builds an HTML fragment: a fixed style header, the title, the formatted time and the content
	 * appended as raw HTML.
	 */
	public static String buildHtmlContent(String title,
			  String time, String content) {
		  long timestamp = Long.parseLong(time);
		  // time must be whole seconds since the epoch as a decimal string; Long.parseLong throws
		  // on anything else, and the value is multiplied by 1000 for Date's milliseconds.
		  Date date = new Date(timestamp * 1000);
		  SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		StringBuffer sb = new StringBuffer(
		        "<HR style='FILTER: alpha(opacity=100,finishopacity=0,style=3)' width='100%' color=Lightgray SIZE=1>"
		        + "     <style type='text/css'>  body{background:#f6f6f6}  *{  font-family:Verdana, Arial, Helvetica, sans-serif; font-size:17px;}  a:link { text-decoration: none;}  .main{"
		        + "color:#4c4c4c;font-size:20px; letter-spacing:1; line-height:26px}  .time {   font-size:13px;  color:gray;    margin-top: 10px;   margin-bottom: 10px;  }  " 
                + "   .title { color:#373737; font-size:19px;   margin-top: 5px;   margin-bottom: 10px;  }  "
                + " .image { max-height:300px;  max-width:300px;   width:expression( (this.width > 300 && this.width > this.height) ? '300px': this.width+'px'); " 
                + " height:expression( (this.width > 300 ) ? this.height*300/this.width+'px': this.height+'px'); " 
                + " border: 0px; vertical-align: middle; } </style>  <div class='main'>");
		    // Only strong tags are stripped, which removes bold styling; all other markup in
		    // content passes through unchanged.
		    content= content.replace("<strong>", "");
                 content= content.replace("</strong>", "");
		    sb.append("<div class='title'>" + title + "</div><div class='time'>" + formatter.format(date) + "</div>");
		    sb.append(content);
		    return sb.toString();
		     
		   }
	/**
	 * Splits the URL of downloadItems[position] into a site id and a video id and stores both on
	 * that item; the position must be a valid index.
	 */
	public static void parseVideoId(int position) {
		String url = AppDataManager.downloadItems.get(position).getUrl();
		
		String videoId;
		String siteId;
		
		if (url.contains("videoID")) {

			// The matching is case-sensitive, so this branch needs the exact text "videoID=".
			String videoToken = url.substring(url.indexOf("videoID="))
					.split("&")[0];

			 // Offset 8 skips "videoID=": the token "videoID=12_ab" gives site id "12" and video
			 // id "ab", the part after the first underscore.
			 siteId = videoToken.substring(8, videoToken.indexOf('_'));
			 videoId = videoToken.substring(videoToken.indexOf('_')+1);
			 
			 AppDataManager.downloadItems.get(position).setSiteId(siteId);
			 AppDataManager.downloadItems.get(position).setVideoId(videoId);
		} else if (url.contains("siteid")) {

			String siteToken = url.substring(url.indexOf("siteid="))
					.split("&")[0];
			 // Offsets 7 and 4 skip "siteid=" and "vid=": "...siteid=5&vid=99&x=1" gives site id
			 // "5" and video id "99"; this branch expects "vid=" to be present as well.
			 siteId = siteToken.substring(7);

			String videoToken = url.substring(url.indexOf("vid="))
					.split("&")[0];
			 videoId = videoToken.substring(4);
			 
			 AppDataManager.downloadItems.get(position).setSiteId(siteId);
			 AppDataManager.downloadItems.get(position).setVideoId(videoId);
		} else {
			AppDataManager.downloadItems.get(position).setSiteId(ERROR_MARKER);
			AppDataManager.downloadItems.get(position).setVideoId(INVALID_VALUE);
		}
	}
	/**
	 * A null list sums to 0.0, and so does an empty one.
	 */
	public static double sumPrices(ArrayList<ShopClassListItemDetail> items){
		double result = 0.0d;
		if(items!=null){
		for(int i=0; i<items.size(); i++){
			result += items.get(i).getPriceString();
		}}
		return result;
	}
/**
 * Size in bytes of the file system holding filePath; the product is computed in long, so 4096-byte
 * blocks times 1000000 blocks give 4096000000 without int overflow.
 */
public static long getTotalSpace(String filePath) {

		
		StatFs sf = new StatFs(filePath);

		long blockSize = sf.getBlockSize();
		long blockCount = sf.getBlockCount();

		return  blockSize * blockCount;
	}
	
	
/**
 * Counts only blocks available to the app, not the file system's total free blocks.
 */
public static long getAvailableSpace(String filePath) {

	
	StatFs sf = new StatFs(filePath);

	long blockSize = sf.getBlockSize();
	long availCount = sf.getAvailableBlocks();

	return  availCount * blockSize;
}
/**
 * Same computation as getTotalSpace, applied to the primary external storage directory.
 */
public static long getExternalTotalSpace() {

StatFs sf = new StatFs(Environment.getExternalStorageDirectory().getPath());
long blockSize = sf.getBlockSize();
long blockCount = sf.getBlockCount();
return  blockSize * blockCount;
}


public static long getExternalAvailableSpace() {
	
	
	StatFs sf = new StatFs(Environment.getExternalStorageDirectory().getPath());
	long blockSize = sf.getBlockSize();
	long availCount = sf.getAvailableBlocks();
	return  availCount * blockSize;
}
	
	public static void placeholder(){};
	
	/**
	 * 获取SD卡路径
	 */
	public static String getSdCardPath()
	{
	 // Scans /proc/mounts for a line naming both "sdcard" and ".android_secure" and derives the
	 // card's mount point from it; on no match or any exception it returns the primary external
	 // storage path.
	 Runtime runtime = Runtime.getRuntime();
	 Process proc = null;

	 try {
	  
	  String command = "cat /proc/mounts";
	     
	  proc = runtime.exec(command);

	  InputStream is = proc.getInputStream();
	  BufferedInputStream bs = new BufferedInputStream(is);
	  InputStreamReader isr = new InputStreamReader(bs);
	  BufferedReader br = new BufferedReader(isr);
	  String line;	
	  while ((line = br.readLine()) != null) {
	   Log.i("CommonUtil:getSDCardPath", line);
	   // Fields are split on single spaces; field 1 is the mount point, and at least 5 fields are
	   // required before it is used.
	   if (line.contains("sdcard") && line.contains(".android_secure")) {
	    String[] strArray = line.split(" ");
	    if (strArray != null && strArray.length >= 5) {
	     // A mount point "/mnt/sdcard/.android_secure" yields "/mnt/sdcard".
	     String result = strArray[1].replace("/.android_secure", "");

	     Log.i("CommonUtil:getSDCardPathResult", result);
	      return result;
	    }
	   }
	   // After every non-matching line the method waits for the cat process to exit and logs when
	   // its exit value is 1.
	   proc.waitFor();
	   if(proc.exitValue() == 1)
	    Log.e("CommonUtil:getSDCardPath", "命令执行失败!");
	      }
	  br.close();
	  bs.close();
	     }
	     catch(Exception e)
	     {
	      Log.e("CommonUtil:getSDCardPath", e.toString());
	      return Environment.getExternalStorageDirectory().getPath();
	     }

	     return Environment.getExternalStorageDirectory().getPath();
	}
	/**
	 * Whitespace-only strings count as blank, as does null.
	 */
	public static boolean isBlank(String input) {
		return input == null || "".equals(input.trim());
		
	}
	
	/**
	 * A null input appends the text "null", as StringBuffer.append does.
	 */
	public static StringBuffer toStringBuffer(String input) {
		StringBuffer buffer = new StringBuffer();
		return buffer.append(input);
	}
	
public static String getFileName(String pathandname){


	 // Without any "/" lastIndexOf gives -1 and the whole string is returned; "a/b/c.txt" gives
	 // "c.txt".
	 int start=pathandname.lastIndexOf("/");
	 return pathandname.substring(start+1);
}
/**
 * Returns the path unchanged when it exists, otherwise an empty string.
 */
public static String getPathIfExists(String path) {
	
	if(!new File(path).exists()){
		return "";
	} else {
		return path;
	}
}
/**
 * True when the main screens are already open, that is when this screen was started by one of
 * them for a result.
 */
public static boolean isAppRunning(Context c) {
    // A context that is not an Activity, such as the application context, always gives false.
    return c instanceof Activity && ((Activity) c).getCallingActivity() != null;
}
/**
 * Logged in means the "loginstate" preferences hold both a non-empty userid and a non-empty name.
 */
public static boolean isLoggedIn(Context c) {
    SharedPreferences localSharedPreferences = c.getSharedPreferences(
            "loginstate", Context.MODE_PRIVATE);
    String userid = localSharedPreferences.getString(
            "userid", null);
    String username = localSharedPreferences.getString(
            "name", null);
    if (userid == null || userid.equals("") || username == null
            || username.equals("")) {
        return false;
    }
    return true;
}
	
    /**
     * Creates the cache directory on first use, then writes data as UTF-8 to the banci file,
     * replacing older content; errors are printed and swallowed.
     */
    public static void saveCache(String banci, String data) {
        try {
            File bd_path = new File(BANCI_DATA_DIR);
            if (!bd_path.exists()) {
                bd_path.mkdirs();
            }
            File file = new File(BANCI_DATA_DIR + banci + ".dat");
            FileOutputStream outStream = new FileOutputStream(file, false);//覆盖原文件
            OutputStreamWriter writer = new OutputStreamWriter(outStream, "UTF-8");
            writer.write(data);
            writer.flush();
            writer.close();
            outStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
	
    /**
     * Existence only; use isCacheExpired to tell whether the file is still fresh.
     */
    public static boolean hasCache(String banci) {
        File file = new File(BANCI_DATA_DIR + banci + ".dat");
        return file.exists();
    }

    /**
     * Absolute path of the banci cache file, or null when it does not exist; isCacheExpired relies
     * on the null to skip missing files.
     */
    public static String getBanciFilePath(String banci) {
        File file = new File(BANCI_DATA_DIR + banci + ".dat");
        if (file.exists()) {
            return file.getAbsolutePath();
        } else {
            return null;
        }
    }

    public static String getCacheFile(String banci) {
        return getBanciFilePath(banci);
    }

    public static String readFile(String filePath) {
        return readFileToString(filePath);
    }
    /**
     * Concatenates lines with their line terminators removed, so "a\nb" reads back as "ab"; any
     * failure, including a missing file, returns an empty string.
     */
    public static String readFileToString(String filePath) {
        String fileContent = "";
        try {
            StringBuffer fileData = new StringBuffer();
            File file = new File(filePath);
            BufferedReader reader = new BufferedReader(new FileReader(file));
            String line = "";
            while ((line = reader.readLine()) != null) {
                fileData.append(line);
            }
            reader.close();
            fileContent = fileData.toString();
        } catch (Exception e) {
        }
        return fileContent;
    }
	
    /**
     * 判断class数据是否过期
     */
    public static boolean isCacheExpired(String banci) {
        // Stale means the file exists and was last modified more than CACHE_EXPIRY_MILLIS ago; a
        // missing file reports false, so callers must check hasCache separately.
        boolean result = false;
        if (AppUtils2.getBanciFilePath(banci) != null) {
            File file = new File(AppUtils2.getBanciFilePath(banci));
            // The comparison is strict: a file written 300 seconds ago is still fresh, one written
            // 301 seconds ago is expired.
            if (System.currentTimeMillis() - file.lastModified() > CACHE_EXPIRY_MILLIS) {
                result = true;
            }
        }
        return result;
    }
    /**
     * Same rule as isCacheExpired: a missing file is never outdated.
     */
    public static boolean isCacheOutdated(String banci) {
        boolean result = false;
        if (AppUtils2.getBanciFilePath(banci) != null) {
            File file = new File(AppUtils2.getBanciFilePath(banci));
            if (System.currentTimeMillis() - file.lastModified() > CACHE_EXPIRY_MILLIS) {
                result = true;
            }
        }
        return result;
    }
}
