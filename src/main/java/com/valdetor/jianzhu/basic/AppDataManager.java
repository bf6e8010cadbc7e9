/*
 * Holds app-wide state in static fields that other screens read and write directly. These include
 * shared preference handles and their editors, a StreamSaver, lesson and chapter lists, storage
 * paths and UI flags. getInstance builds the single instance on its first call, and that
 * constructor fills the preference and StreamSaver fields. It must therefore run before the cache
 * methods or any code that uses those statics. The two cache methods clear the file preferences
 * when the cache or root directory is empty or missing, so the stored records match what is on
 * disk.
 */
package com.valdetor.jianzhu.basic;

import app.storage.StorageConfig;
import app.storage.StreamSaver;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Button;

import com.valdetor.jianzhu.model.FirstTitleItem;
import com.valdetor.jianzhu.model.DownloadItem;
import com.valdetor.jianzhu.model.LessonVideo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AppDataManager {

	public static SharedPreferences sharePrefs, shareDataPrefs, filePrefs,
			extraPrefs;

	public static SharedPreferences.Editor sharePrefsEditor,
			shareDataPrefsEditor, filePrefsEditor, extraPrefsEditor;

	public static StreamSaver dataService;

	private static final String TAG = "Manager";

	private static AppDataManager instance;

	public static List<FirstTitleItem> firstTitles = null;

	private Context appContext;

	public static Boolean loaded = false;
	public static int count = 0;
	public static String fallbackText = "\ufffd\ufffd";
	public static String defaultName = "null";
	public static String defaultValue = "null";
	public static String defaultCode = "null";
	public static String filterAll = "quanbu";

	public static Button button = null;
	public static View.OnClickListener clickListener = null;
	public static Boolean enabled = false;
	public static List<LessonVideo> downloadItems = null;
	public static ArrayList<DownloadItem> chapters = null;
	public static String cachePath = null;
	public static String downloadPath = null;
	public static String videoPath = null;
	public static String tempPath = null;
	public static String sdcardPath = null;

	public static Boolean isSelecting = false;

	public static int mode = 2;
	public static int entryState = 0;

	/**
	 * Writes to static fields through this. Only getInstance can call the private constructor, and
	 * it does so once, so the values are set a single time.
	 */
	private AppDataManager(Context context) {
		this.appContext = context;
		this.dataService = new StreamSaver();
		this.filePrefs = context.getSharedPreferences(
				"ht_sp_file", Context.MODE_PRIVATE);
		this.filePrefsEditor = this.filePrefs.edit();
		this.sharePrefs = context.getSharedPreferences(
				"ht_sp_share", Context.MODE_PRIVATE);
		this.sharePrefsEditor = this.sharePrefs.edit();
		this.shareDataPrefs = context.getSharedPreferences(
				"ht_sp_share_data", Context.MODE_PRIVATE);
		this.shareDataPrefsEditor = this.shareDataPrefs.edit();
	}

	/**
	 * The context from the first call is the one kept. Later calls return the same instance and
	 * ignore their argument.
	 */
	public static AppDataManager getInstance(Context context) {
		if (instance == null) {
			instance = new AppDataManager(context);
		}
		return instance;
	}

	/**
	 * Creates the root directory if it is missing, then checks the cache directory. An empty cache
	 * clears the file preferences, and a missing cache is created and also clears them. After
	 * that, an empty root clears them again. Each clear is followed by commit, which writes the
	 * change at once.
	 */
	public void clearStaleCache() {
		File rootFile = new File(StorageConfig.ROOT_DIR);
		File cacheFile = new File(StorageConfig.CACHE_DIR);
		if (!rootFile.exists()) {
			rootFile.mkdir();
		}
		if (cacheFile.exists()) {
			if(cacheFile.list().length == 0){
				filePrefsEditor.clear();
				filePrefsEditor.commit();
			}
		} else {
			cacheFile.mkdir();	
			filePrefsEditor.clear();
			filePrefsEditor.commit();
		}

		if(rootFile.exists()){
			if(rootFile.list().length == 0){
				filePrefsEditor.clear();
				filePrefsEditor.commit();
			}
		}
	}

	/**
	 * Deletes each entry directly inside the cache directory and then commits a cleared
	 * file-preference set. File.delete fails on a directory that still has contents, so such
	 * subdirectories stay.
	 */
	public void clearAllCache() {
		File examPicDir = new File(StorageConfig.CACHE_DIR);
		File examTextDir = new File(StorageConfig.CACHE_DIR);
		if (examPicDir.exists()) {
			File[] files = examPicDir.listFiles();
			for (File file : files) {
				file.delete();
			}
		}
		if (examTextDir.exists()) {
			File[] files = examTextDir.listFiles();
			for (File file : files) {
				file.delete();
			}
		}

		filePrefsEditor.clear();
		filePrefsEditor.commit();
		System.gc();
	}

}
