/*
 * Holds constants for file locations, preference file names and keys, cache limits and numeric
 * state codes. The external and data directory paths are read from Environment once, when the
 * class loads, and stay fixed for the life of the process. Most STATE_ values are named after
 * their own number and carry no further meaning here; a few are not final. CACHE_MAX_AGE_MS must
 * keep its trailing L: 30*24*60*60 is 2,592,000 as an int, and only multiplying by 1000L gives
 * 2,592,000,000 in long arithmetic, which is beyond int range.
 */
package app.storage;

import android.os.Environment;

import java.io.File;

/**
 * 
 * @Description: 定义app内与存储文件相关的常量
 */
public class StorageConfig
{

  /**与本app相关的数据存放的根路径*/
  public static final String ROOT_DIR=Environment.getExternalStorageDirectory().getPath()+"/htexam/";
  
  /**与本app相关的缓存存放的根路径*/
  public static final String CACHE_DIR=ROOT_DIR+"cache/";
  /**
   * Same path as CACHE_DIR without the trailing slash, so joining a file name to it needs a
   * separator.
   */
  public static final String CACHE_DIR_NO_SLASH=ROOT_DIR+"cache";
  
  public static final int MAX_CACHE_BYTES = 100000;
  /**
   * Prefixes /data to the data directory path. With the usual /data data directory this gives
   * /data/data/com.ht.exam/newsCache, a location inside the app's data area rather than on
   * external storage.
   */
  public static final String NEWS_CACHE_DIR = "/data"+Environment.getDataDirectory().getAbsolutePath()+"/com.ht.exam/newsCache";
  
	public static final String IMAGE_DIR =Environment.getExternalStorageDirectory().getAbsolutePath()+File.separator+"haoxue/images";
	public static final int STATE_ONE  = 1;
	public static final int STATE_TWO = 2;
	public static final int STATE_FOUR = 4;
	public static final String PREF_TITLE_DATA="ht_sp_updata_titledata";
	public static final String PREF_CATEGORY_DATA="ht_sp_category_data";
	public static final String PREF_AREA_DATA="ht_sp_diqu_data";
	public static final String PREF_SUBJECT_DATA="ht_sp_kemu_data";
	public static final String PREF_USER_ID_DATA="ht_sp_username_id_data";
	public static final String PREF_FILE = "ht_sp_file";
	public static final int STATE_ZERO = 0;
	public static final int STATE_THREE = 3;
	public static final int STATE_SIX = 6;
	 public static final int STATE_SEVEN = 7;
	public static final int STATE_EIGHT = 8;
	public static final int STATE_NINE = 9;
	public static final int STATE_TEN = 10;
	public static final int STATE_ELEVEN = 11;
	public static final int STATE_TWELVE = 12;
	public static final int STATE_SIXTEEN = 16;
	public static final int STATE_THIRTEEN=13;
	public static final int STATE_FOURTEEN=14;
	public static final int STATE_FIFTEEN=15;
	public static final int STATE_SEVENTEEN=17;
	public static final int STATE_EIGHTEEN=18;
	public static final int STATE_NINETEEN=19;
	/**
	 * These three are not final, so they are not compile-time constants: they cannot be switch
	 * case labels, and any code can reassign them.
	 */
	public static int STATE_TWENTY_THREE=23;
	public static int STATE_TWENTY_FOUR=24;
	public static int STATE_TWENTY_FIVE=25;
	public static final int STATE_TWENTY=20;
	public static final int STATE_TWENTY_ONE=21;
	public static final int STATE_TWENTY_TWO=22;
	
	public static final int STATE_TWENTY_SIX=26;
	public static final int STATE_TWENTY_SEVEN=27;
	public static final int STATE_TWENTY_EIGHT=28;
	public static final int STATE_TWENTY_NINE=29;
	public static final int STATE_THIRTY=30;
	public static final int STATE_THIRTY_ONE=31;
	
	
	public static final int STATE_THIRTY_TWO=32;
	public static final int STATE_THIRTY_THREE=33;
	public static final int STATE_THIRTY_FOUR=34;
	public static final int STATE_THIRTY_FIVE=35;	
	public static final int STATE_THIRTY_SIX=36;
	public static final int STATE_THIRTY_SEVEN=37;
	public static final int STATE_THIRTY_EIGHT=38;
	public static final int STATE_THIRTY_NINE=39;
	public static final int STATE_FORTY=40;
	public static final int STATE_FORTY_ONE=41;
	public static final int STATE_FORTY_TWO=42;
	public static final int STATE_FORTY_THREE=43;
	public static final int STATE_FORTY_FOUR=44;
	public static final int STATE_FORTY_FIVE=45;
	public static final int STATE_FORTY_SIX=46;
	public static final int STATE_FORTY_SEVEN=47;
	public static final int STATE_FORTY_EIGHT=48;
	public static final int STATE_FORTY_NINE=49;
	public static final int STATE_FIFTY=50;
	public static final int STATE_FIFTY_ONE=51;
	public static final int STATE_FIFTY_TWO=52;
	public static final int STATE_FIFTY_THREE=53 ;
	public static final int STATE_NONE=-1;
	public static final String PREF_USER_INFO = "userInfo";
	public static final String KEY_USER_NAME = "UserName";
	public static final String KEY_USER_ID = "UserId";
	public static final String KEY_USER_PASSWORD = "UserPassword";
	
	
	/**
	 * Holds 44, the same value as STATE_FORTY_FOUR, so a comparison cannot tell the two apart.
	 */
	public static final int STATE_FORTY_FOUR_ALT=44;
	public static final String VIDEO_SERVICE_CLASS = "com.valdetor.jianzhu.service.VideoDownLoadService";
	public static final String PREF_SHARE_DATA="ht_sp_share_data";
	 
		public final static String PREF_SHARE = "ht_sp_share";
	/**
	 * 10 * 60 = 600 seconds, or ten minutes.
	 */
	public static final long CACHE_TIMEOUT_SEC = 10 * 60;
	/**
	 * 7603200 seconds is 88 days (86400 * 88).
	 */
	public static final long CACHE_EXPIRE_SEC = 7603200L;
	/**
	 * StreamSaver uses its own 8192-byte buffer literal rather than this constant.
	 */
	public final static int BUFFER_SIZE = 8192;
	
	/**
	 * These hold the same values as the action strings in AppConfig.
	 */
	public static final String ACTION_OFFLINE_SUCCESS="com.ht.service.offlinesuccess";
	  public static final String ACTION_OFFLINE_REFRESH="com.ht.service.offlinerefresh";
	  public static final String ACTION_OFFLINE_REFRESH_INSTER="com.ht.service.offlinerefreshInsterDD";
	/** 缓存时间为一个月 */
	  public final static long CACHE_MAX_AGE_MS = 30 * 24 * 60 * 60 * 1000L;
	private static StorageConfig instance;
	
}
