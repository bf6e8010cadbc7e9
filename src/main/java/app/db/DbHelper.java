/*
 * Declares the app's SQLite schema through SQLiteOpenHelper. Table names are public constants, and
 * onCreate creates nine tables with CREATE TABLE IF NOT EXISTS when Android first creates the
 * database file. Both constructors name the file after AppConfig.brandName.
 */
package app.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.storage.AppConfig;

public class DbHelper extends SQLiteOpenHelper {

    public static final String TAG = "MainDbHelper";
	
	public static final String TABLE_CLASS_LEARN_HISTORY = "class_learn_history";
	public static final String TABLE_LESSON_LEARN_HISTORY="lesson_learn_history";
	public static final String TABLE_VIDEO_POSITION = "video_position";
	public static final String TABLE_OFFLINE_CLASS = "offline_class";
	public static final String TABLE_OFFLINE_CLASS_NEW = "offline_class_new";
	public static final String TABLE_CLASS_VERIFICATION = "class_verification";
	public static final String TABLE_FAVORITE_CLASS_NEW_TWO = "favorite_class_new_two";
	public static final String TABLE_FAVORITE_CLASS = "favorite_class";
	public static final String TABLE_SHOP_CART = "shop_cart";
	public static final String TABLE_SHOP_CART_NEW_TWO = "shop_cart_new_two";
	/**
	 * The name argument is not used: the file name comes from AppConfig.brandName, as in the other
	 * constructor, while factory and version are passed on.
	 */
	public DbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
		super(context, AppConfig.brandName, factory, version);
	}
	
	public DbHelper(Context context) {
		// AppConfig.dbVersion is the schema version. onCreate runs only when the file
		// does not exist yet and onUpgrade does nothing, so tables added to onCreate never appear
		// in an existing database file.
		super(context, AppConfig.brandName, null, AppConfig.dbVersion);
	}

	/**
	 * SQLiteOpenHelper runs this inside a transaction, so if one statement throws, none of the
	 * tables created before it are kept.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {

		// VERCHAR columns get TEXT affinity in SQLite because the declared type contains CHAR, and
		// INTEGER PRIMARY KEY makes _id an alias for the rowid.
		db.execSQL("CREATE TABLE IF NOT EXISTS "
				+ TABLE_CLASS_LEARN_HISTORY
				+ "(_id INTEGER PRIMARY KEY,classId INTEGER,lastLearnDate VERCHAR)");
		db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_VIDEO_POSITION
				+ "(_id INTEGER PRIMARY KEY,videoId VERCHAR,position INTEGER)");
		
		db.execSQL("CREATE TABLE IF NOT EXISTS "
				+ TABLE_LESSON_LEARN_HISTORY
				+"(_id INTEGER PRIMARY KEY,classId INTEGER,lessonId INTEGER,title VERCHAR,playurl VERCHAR)");
		// The composite key allows one row per (vid, userid) pair, so inserting the same pair
		// again fails instead of adding a second row.
		db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_CLASS_VERIFICATION
		+ "(vid VERCHAR NOT NULL,userid VERCHAR NOT NULL,bofangcishu VERCHAR,yanzhengshijian VERCHAR,beiyong VERCHAR,PRIMARY KEY (vid,userid))");
		
		// Keyed the same way as class_verification. The four cart and favourite tables after this
		// one share title, length and true_price, and only the two _new_two tables add the userid
		// column that ShopCartDao filters and deletes on.
		db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_OFFLINE_CLASS_NEW
		+ "(vid VERCHAR NOT NULL,userid VERCHAR NOT NULL,uid VERCHAR,lession VERCHAR,title VERCHAR,success VERCHAR,start VERCHAR,end VERCHAR,classid VERCHAR,expired VERCHAR ,PRIMARY KEY (vid,userid))");
		//购物车
		db.execSQL("CREATE TABLE IF NOT EXISTS "	+ TABLE_SHOP_CART
				+ "(_id INTEGER PRIMARY KEY,title VERCHAR,length INTEGER,true_price INTEGER)");
		//收藏
		db.execSQL("CREATE TABLE IF NOT EXISTS "+ TABLE_FAVORITE_CLASS
				+ "(_id INTEGER PRIMARY KEY,title VERCHAR,length INTEGER,true_price INTEGER)");
		//购物车  课程包
		db.execSQL("CREATE TABLE IF NOT EXISTS "	+ TABLE_SHOP_CART_NEW_TWO
				+ "(_id INTEGER PRIMARY KEY,title VERCHAR,length INTEGER,true_price INTEGER,bk VERCHAR,url VERCHAR,type VERCHAR,userid VERCHAR)");
		//收藏  课程包
		db.execSQL("CREATE TABLE IF NOT EXISTS "	+ TABLE_FAVORITE_CLASS_NEW_TWO
				+ "(_id INTEGER PRIMARY KEY,title VERCHAR,length INTEGER,true_price INTEGER,bk VERCHAR,url VERCHAR,type VERCHAR,userid VERCHAR)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

}
