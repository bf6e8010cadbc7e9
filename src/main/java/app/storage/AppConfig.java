/*
 * Holds app-wide constants and a few mutable globals: storage paths, request URLs, message and
 * status codes, broadcast action names and page size. No code runs here except the static
 * initialisers, which build CACHE_DIR from the external storage directory once, when the class is
 * first loaded. Fields not marked final are shared mutable state that any class can reassign at
 * run time, so a change made in one place is seen by every later reader.
 */
package app.storage;

import android.content.pm.PackageInfo;
import android.os.Environment;

import java.io.File;

public class AppConfig
{
  /**
   * Has no leading separator, so a File built from this string alone is a relative path rather
   * than one rooted at /mnt.
   */
  public static String USER_DATA_DIR = "mnt/sdcard/wangxiao/userdata/";
  /**
   * Computed once at class load from Environment; a later change of the external storage location
   * is not picked up, though the field itself can be reassigned.
   */
  public static String CACHE_DIR = Environment.getExternalStorageDirectory()
          + File.separator + "wangxiao" + File.separator + "userdata"
          + File.separator + "cache" + File.separator;
  /**
   * Names no storage volume; on its own it resolves to /wangxiao/userdata_download/ at the
   * filesystem root.
   */
  public static String DOWNLOAD_DIR=File.separator + "wangxiao" + File.separator + "userdata_download" + File.separator;
  /**
   * pageSize and defaultPageSizeText are separate fields that both hold 20; nothing keeps them in
   * step if one of them is changed.
   */
  public static int pageSize=20;
  public static String defaultPageSizeText="20";
  public static final String APP_ID_TEXT = "3";
  public static final String APP_TYPE_TEXT = "2";
  public static final String PLATFORM_TEXT = "1";
  public static final String INVALID_TEXT = "-1";
  public static final String APP_VERSION="1.0";

  /**
   * Holds 212, the same value as CODE_DOWNLOAD_PAUSED, and because it is not final it cannot be
   * used as a switch case label.
   */
  public static int defaultCode = 212;
  public static int retryCode = 555;
  public static final int CODE_DOWNLOAD_BEGIN = 433;
  public static final int CODE_DOWNLOAD_OK = 211;
  public static final int CODE_DOWNLOAD_PAUSED = 212;
  public static final int CODE_DOWNLOAD_RESUMED = 213;
  public static final int CODE_DOWNLOAD_CANCELLED = 214;
  public static final String CLASS_LIST_URL =  "http://www.study-portal.example/api/ccmobile/class.php";
  public static final String LESSON_LIST_URL = "http://www.study-portal.example/api/ccmobile/lessonlist.php";
  public static String LESSON_LOG_URL = "http://www.study-portal.example/api/ccmobile/lessonlog.php";
  public static final String LOGIN_URL = "http://www.study-portal.example/api/ccmobile/login.php";
  public static final String REGISTER_URL ="http://www.study-portal.example/api/ccmobile/reg.php";
  public static final int CODE_PLAY_BEGIN = 311;
  public static final int CODE_PLAY_OK = 312;
  public static final int CODE_PLAY_PAUSED = 313;
  public static final int CODE_PLAY_STOPPED = 314;
  public static final int CODE_SYNC_BEGIN = 411;
  public static final int CODE_SYNC_OK = 412;
  public static final int CODE_SYNC_FAILED = 413;
  public static final int CODE_SYNC_CANCELLED = 414;
  /**
   * The same three action strings are declared with identical values in StorageConfig, so a
   * broadcast sent with one constant matches a receiver registered with the other as long as the
   * values stay equal.
   */
  public static final String ACTION_OFFLINE_SUCCESS="com.ht.service.offlinesuccess";
  public static final String ACTION_OFFLINE_REFRESH="com.ht.service.offlinerefresh";
  public static final String ACTION_OFFLINE_REFRESH_INSTER="com.ht.service.offlinerefreshInsterDD";
  public static String VERSION_CHECK_URL = "http://app.exam-portal.example/download/Android/Mobile_verCheck.txt";

  /* 请求码 */
  public final static int STATUS_NONE = -1;
  public final static int STATUS_BUSY = 422;
  /**
   * STATUS_READY and STATUS_SUCCESS are both 111, so code comparing a status cannot tell them
   * apart, and both cannot be case labels in one switch.
   */
  public final static int STATUS_READY = 111;
  public final static int STATUS_SUCCESS = 111;
  /** Login failed for another reason than a refused user or password; LoginHandler shows the network toast. */
  public final static int STATUS_ERROR = 7;

  /** The splash delay time. */
  public final static long SPLASH_DELAY_MS = 3000L;
  /** The session timeout time. */
  public final static long SESSION_TIMEOUT_MS = 3600L * 100L;
  public final static String PRODUCT_NAME = "hthaoxue";
  public final static int LEVEL_FIVE = 5;
  public final static int LEVEL_SIX = 6;
  public final static int LEVEL_SEVEN = 7;
  public final static int LEVEL_EIGHT = 8;
  public final static int LEVEL_NINE = 9;
  public final static int LEVEL_TEN = 10;
  public final static int LEVEL_ELEVEN = 11;
  public final static int LEVEL_TWELVE = 12;
  public final static int LEVEL_THIRTEEN = 13;
  public final static int LEVEL_FOURTEEN = 14;

  public static final int MAX_ATTEMPTS = 5;
  /** The database schema version (DbHelper). */
  public static int dbVersion = 1;
  public static int webNumber = 2;
  public static int threadCount = 32;
  public static boolean useCache = true;
  public static boolean debugEnabled = false;
  public static String brandName = "huatu";
  public static int defaultLevel = 13;

  public static int initialState = 1;
  public final static int STATUS_ZERO = 0;
  public final static int STATUS_ONE = 1;
  public final static int STATUS_TWO = 2;
  public final static int STATUS_THREE = 3;
  public final static int STATUS_FOUR = 4;

  /**
   * Names the haoxue folder, but OfflineVideoStore builds its paths from string literals and does
   * not read this field, so changing it does not move that store's file.
   */
  public static String APP_FOLDER = "haoxue";

  public static String pendingFileName;

  public static long lastUpdateTime=0;

  /**
   * packageInfo and pendingFileName stay null until some code assigns them, so readers must check
   * for null before use.
   */
  public static PackageInfo packageInfo=null;

}
