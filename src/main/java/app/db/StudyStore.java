/*
 * Keeps a learning app's local state in SQLite through one shared DbHelper. It stores verification
 * records per video and user, offline download rows whose success column holds a text status,
 * per-video playback positions, and per-class last-study times and last-watched lessons. Callers
 * get the single StudyStore from getInstance, which builds the helper from the first Context it is
 * given. Most methods open the database, run their statements and close it before returning, so no
 * connection is held between calls and open() has nothing to do. Verification values are
 * URL-encoded and passed through DesUtil before storage, and decrypted on read. The list and map
 * queries return null rather than an empty collection when nothing matches.
 */
package app.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import app.util.DesUtil;

import com.valdetor.jianzhu.model.ClassLearnHistory;
import com.valdetor.jianzhu.model.ClassVerification;
import com.valdetor.jianzhu.model.LessonVideo;
import com.valdetor.jianzhu.model.DownloadItem;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

/**
 * 学习记录和离线数据存储管理器
 * 管理视频验证记录、离线课程、学习历史、视频播放位置等相关数据
 */
public class StudyStore {

    /**
     * The one shared instance, created lazily by getInstance and never cleared, so it lives for
     * the rest of the process.
     */
    private static StudyStore mInstance;
    /**
     * Every method asks this helper for a database handle. It is set from the first Context passed
     * to getInstance, and later Contexts are ignored while it is non-null.
     */
    private DbHelper dbHelper;

    /**
     * Private so that callers go through getInstance, which also makes sure the helper exists
     * before any query runs.
     */
    private StudyStore() {
    }

    public static StudyStore getInstance(Context context) {
        // Two separate null checks: the first builds the instance and the second attaches a
        // DbHelper, so the returned instance always has a helper.
        if (mInstance == null) {
            mInstance = new StudyStore();
        }
        if (mInstance.dbHelper == null) {
            mInstance.dbHelper = new DbHelper(context);
        }
        return mInstance;
    }

    /**
     * 保存视频验证记录
     */
    public void saveVerification(String vid, String userid, String beiyong) {
        // The current time in milliseconds is stored as its decimal digits, e.g. a value of 1234
        // becomes "1234".
        long curTime = System.currentTimeMillis();

        SQLiteDatabase db = dbHelper.getReadableDatabase();

        // A new record starts with the string "100000" in bofangcishu whatever the arguments are;
        // updatePlayCount later replaces it with a count from the caller.
        String bofangcishu = "100000";
        String yanzhengshijian = curTime + "";

        // Each value is URL-encoded and then passed to DesUtil.encryptWithDefaultKey. These
        // strings hold only digits, which URL-encoding leaves unchanged, so getVerification can
        // parse the decrypted text directly without URL-decoding. On UnsupportedEncodingException
        // the stack trace is printed, and any variable not yet replaced keeps its plain digit
        // string.
        try {
            yanzhengshijian = DesUtil.encryptWithDefaultKey(URLEncoder.encode(yanzhengshijian, "utf8"));
            bofangcishu = DesUtil.encryptWithDefaultKey(URLEncoder.encode(bofangcishu, "utf8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        ContentValues cv = new ContentValues();
        cv.put("vid", vid);
        cv.put("userid", userid);
        cv.put("bofangcishu", bofangcishu);
        cv.put("yanzhengshijian", yanzhengshijian);
        cv.put("beiyong", beiyong);
        // Inserts without looking for an existing row for this vid and userid; updateVerification
        // is the method that changes an existing row.
        db.insert("class_verification", null, cv);
        db.close();
    }

    /**
     * 获取视频验证记录
     */
    public ClassVerification getVerification(String vid, String userid) {
        // Looks up by vid and userid. String.valueOf turns a null argument into the text "null"
        // rather than binding SQL NULL.
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = db.rawQuery(
                "SELECT * FROM class_verification where vid=? and userid=?",
                new String[]{String.valueOf(vid), String.valueOf(userid)});
        ClassVerification classVerification = null;
        // Returns null when no row matches. With several matching rows, each pass builds a new
        // object, so the last row read is the one returned.
        if (cursor != null && cursor.getCount() != 0) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                classVerification = new ClassVerification();
                String bofangcishu = cursor.getString(cursor.getColumnIndex("bofangcishu"));
                // Stored values are decrypted and then parsed as numbers. Text that does not parse
                // makes Integer.valueOf or Long.valueOf throw NumberFormatException, which reaches
                // the caller because nothing here catches it.
                bofangcishu = DesUtil.decryptWithDefaultKey(bofangcishu);
                String yanzhengshijian = cursor.getString(cursor.getColumnIndex("yanzhengshijian"));
                yanzhengshijian = DesUtil.decryptWithDefaultKey(yanzhengshijian);
                int number = Integer.valueOf(bofangcishu);
                long time = Long.valueOf(yanzhengshijian);
                // Only play count and verify time are set on the result; vid, userid and beiyong
                // are not set on it here.
                classVerification.setPlayCount(number);
                classVerification.setVerifyTime(time);
                cursor.moveToNext();
            }
            cursor.close();
            db.close();
            return classVerification;
        } else {
            cursor.close();
            db.close();
            return classVerification;
        }
    }

    /**
     * 更新视频验证记录
     */
    public void updateVerification(String vid, String userid) {
        // Rewrites an existing record in place: the time becomes now and bofangcishu goes back to
        // "100000", encoded as in saveVerification. If no row matches vid and userid nothing is
        // written, because this method never inserts.
        long curTime = System.currentTimeMillis();
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        String bofangcishu = "100000";
        String yanzhengshijian = curTime + "";
        try {
            yanzhengshijian = DesUtil.encryptWithDefaultKey(URLEncoder.encode(yanzhengshijian, "utf8"));
            bofangcishu = DesUtil.encryptWithDefaultKey(URLEncoder.encode(bofangcishu, "utf8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        ContentValues cv = new ContentValues();
        cv.put("bofangcishu", bofangcishu);
        cv.put("yanzhengshijian", yanzhengshijian);
        db.update("class_verification", cv, "vid=? and userid=?",
                new String[]{String.valueOf(vid), String.valueOf(userid)});
        db.close();
    }

    /**
     * 更新播放次数
     */
    public void updatePlayCount(String vid, String userid, int count) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        // Only bofangcishu changes and the verify time stays as it was. The int is written as
        // decimal text, e.g. 7 becomes "7" and -1 becomes "-1" (URL-encoding keeps '-'), so
        // Integer.valueOf in getVerification reads it back.
        String cnt = count + "";
        try {
            cnt = DesUtil.encryptWithDefaultKey(URLEncoder.encode(cnt, "utf8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        ContentValues cv = new ContentValues();
        cv.put("bofangcishu", cnt);
        db.update("class_verification", cv, "vid=? and userid=?",
                new String[]{String.valueOf(vid), String.valueOf(userid)});
        db.close();
    }

    /**
     * 保存离线课程
     */
    public void saveOfflineClass(String vid, String uid, String userid, String lession,
                                 String title, String success, String start, String end,
                                 String classId, String expired) {
        // Inserts one row per call with every field stored as text. Of the readers below, only
        // getOfflineClassesForUser (for status '1' rows), getUnfinishedOfflineClasses and
        // getCompletedOfflineClasses read classid back, and none of them reads expired.
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("vid", vid);
        cv.put("userid", userid);
        cv.put("uid", uid);
        cv.put("lession", lession);
        cv.put("title", title);
        cv.put("success", success);
        cv.put("start", start);
        cv.put("end", end);
        cv.put("classid", classId);
        cv.put("expired", expired);
        db.insert("offline_class_new", null, cv);
        db.close();
    }

    /**
     * 删除离线课程
     */
    public void deleteOfflineClass(String vid) {
        // Deletes by vid alone, so matching rows of every user are removed.
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        db.delete("offline_class_new", "vid=?", new String[]{String.valueOf(vid)});
        db.close();
    }

    /**
     * 获取所有离线课程
     */
    public ArrayList<DownloadItem> getOfflineClasses() {
        // Returns rows for all users, with classid left unset on each item; returns null when the
        // table is empty.
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT * FROM offline_class_new", null);
        ArrayList<DownloadItem> dict = null;
        if (cursor != null && cursor.getCount() != 0) {
            dict = new ArrayList<DownloadItem>();
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                String vid = cursor.getString(cursor.getColumnIndex("vid"));
                String title = cursor.getString(cursor.getColumnIndex("title"));
                // The uid column goes into setUid and the userid column into setUserid; they are
                // two distinct columns.
                String user_id = cursor.getString(cursor.getColumnIndex("uid"));
                String userid = cursor.getString(cursor.getColumnIndex("userid"));
                String lession = cursor.getString(cursor.getColumnIndex("lession"));
                String success = cursor.getString(cursor.getColumnIndex("success"));
                String start = cursor.getString(cursor.getColumnIndex("start"));
                String end = cursor.getString(cursor.getColumnIndex("end"));
                DownloadItem msg = new DownloadItem();
                msg.setLession(lession);
                msg.setStart(start);
                msg.setSuccess(success);
                msg.setTitle(title);
                msg.setUid(user_id);
                msg.setUserid(userid);
                msg.setVid(vid);
                msg.setEnd(end);
                dict.add(msg);
                cursor.moveToNext();
            }
            cursor.close();
            db.close();
            return dict;
        } else {
            cursor.close();
            db.close();
            return dict;
        }
    }

    /**
     * 根据用户ID获取其所有离线课程ID
     */
    public ArrayList<String> getOfflineClassIds(String userId) {
        // Selects only the vid column. The result lists vids in query order, or is null when the
        // user has no rows.
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT vid FROM offline_class_new where userid=?",
                new String[]{String.valueOf(userId)});
        ArrayList<String> dict = null;
        if (cursor != null && cursor.getCount() != 0) {
            dict = new ArrayList<String>();
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                String vid = cursor.getString(cursor.getColumnIndex("vid"));
                dict.add(vid);
                cursor.moveToNext();
            }
            cursor.close();
            db.close();
            return dict;
        } else {
            cursor.close();
            db.close();
            return dict;
        }
    }

    /**
     * 根据状态获取离线课程
     */
    public ArrayList<DownloadItem> getOfflineClassesBySuccess(String status) {
        // Matches success by exact text, e.g. "2" matches rows stored as '2'. Items carry the same
        // fields as in getOfflineClasses.
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT * FROM offline_class_new where success=?",
                new String[]{String.valueOf(status)});
        ArrayList<DownloadItem> dict = null;
        if (cursor != null && cursor.getCount() != 0) {
            dict = new ArrayList<DownloadItem>();
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                String vid = cursor.getString(cursor.getColumnIndex("vid"));
                String title = cursor.getString(cursor.getColumnIndex("title"));
                String user_id = cursor.getString(cursor.getColumnIndex("uid"));
                String userid = cursor.getString(cursor.getColumnIndex("userid"));
                String lession = cursor.getString(cursor.getColumnIndex("lession"));
                String success = cursor.getString(cursor.getColumnIndex("success"));
                String start = cursor.getString(cursor.getColumnIndex("start"));
                String end = cursor.getString(cursor.getColumnIndex("end"));
                DownloadItem msg = new DownloadItem();
                msg.setLession(lession);
                msg.setStart(start);
                msg.setSuccess(success);
                msg.setTitle(title);
                msg.setUid(user_id);
                msg.setUserid(userid);
                msg.setVid(vid);
                msg.setEnd(end);
                dict.add(msg);
                cursor.moveToNext();
            }
            cursor.close();
            db.close();
            return dict;
        } else {
            cursor.close();
            db.close();
            return dict;
        }
    }

    /**
     * 删除离线课程（直接执行SQL）
     */
    public void removeOfflineClass(String vid) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        // Has the same effect as deleteOfflineClass, issued through execSQL with a bound argument.
        String sql = "delete from offline_class_new where vid=?";
        db.execSQL(sql, new Object[]{String.valueOf(vid)});
        db.close();
    }

    /**
     * 将状态为2的离线课程逐条改为状态3
     */
    public void markPendingAsFinished() {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        // Collects rows whose success is '2' and sets each one to '3' with a separate update. Each
        // update matches on vid alone, so another row sharing that vid is also set to '3',
        // whatever its status or user.
        Cursor cursor = db.rawQuery("SELECT * FROM offline_class_new where success='2'", null);
        if (cursor != null && cursor.getCount() != 0) {
            String status = "3";
            cursor.moveToFirst();
            // One ContentValues is built before the loop and reused for every update, because the
            // new value is the same for each row.
            ContentValues cv = new ContentValues();
            cv.put("success", status);
            while (!cursor.isAfterLast()) {
                String vid = cursor.getString(cursor.getColumnIndex("vid"));
                db.update("offline_class_new", cv, "vid=?", new String[]{String.valueOf(vid)});
                cursor.moveToNext();
            }
            cursor.close();
            db.close();
        } else {
            cursor.close();
            db.close();
        }
    }

    /**
     * 将状态为0或2的离线课程改为状态3
     */
    public void markAllOfflineClassesDone() {
        // A single update covers rows in status 0 and 2 at once. The list is written unquoted,
        // unlike the quoted '2' literals used elsewhere.
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        try {
            ContentValues cv = new ContentValues();
            cv.put("success", "3");
            db.update("offline_class_new", cv, "success in (0,2)", null);
            db.close();
        } catch (IllegalStateException e) {
            Log.e("no exsit", "TABLE_OFF_LINE_CLASS_NEW");
        }
    }

    /**
     * 根据用户获取离线课程
     */
    public ArrayList<DownloadItem> getOfflineClassesByUser(String userid) {
        // Filters by userid. The loop then reuses the userid parameter for each row's value, which
        // does not change the filter because the query has already bound it.
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT * FROM offline_class_new where userid=?",
                new String[]{String.valueOf(userid)});
        ArrayList<DownloadItem> dict = null;
        if (cursor != null && cursor.getCount() != 0) {
            dict = new ArrayList<DownloadItem>();
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                String vid = cursor.getString(cursor.getColumnIndex("vid"));
                String title = cursor.getString(cursor.getColumnIndex("title"));
                String user_id = cursor.getString(cursor.getColumnIndex("uid"));
                userid = cursor.getString(cursor.getColumnIndex("userid"));
                String lession = cursor.getString(cursor.getColumnIndex("lession"));
                String success = cursor.getString(cursor.getColumnIndex("success"));
                String start = cursor.getString(cursor.getColumnIndex("start"));
                String end = cursor.getString(cursor.getColumnIndex("end"));
                DownloadItem msg = new DownloadItem();
                msg.setLession(lession);
                msg.setStart(start);
                msg.setSuccess(success);
                msg.setTitle(title);
                msg.setUid(user_id);
                msg.setUserid(userid);
                msg.setVid(vid);
                msg.setEnd(end);
                dict.add(msg);
                cursor.moveToNext();
            }
            cursor.close();
            db.close();
            return dict;
        } else {
            cursor.close();
            db.close();
            return dict;
        }
    }

    /**
     * 检查是否存在离线课程
     */
    public boolean hasOfflineClass(String vid, String userid) {
        // Reports whether at least one row matches both vid and userid; the rows are only counted,
        // not read.
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT * FROM offline_class_new where vid=? and userid=?",
                new String[]{String.valueOf(vid), String.valueOf(userid)});
        if (cursor != null && cursor.getCount() != 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 获取特定用户的所有离线课程（按状态2、3、1的顺序）
     */
    public ArrayList<DownloadItem> getOfflineClassesForUser(String userid) {
        // Builds one list in a fixed order: all status '2' rows, then '3', then '1', each group in
        // query order. Rows with any other status, such as '0', are left out. The list is created
        // by whichever query first returns rows, and the method returns null if all three queries
        // are empty.
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        String sql = "SELECT * FROM offline_class_new where success='2' and userid=?";
        ArrayList<DownloadItem> dict = null;
        Cursor cursor2 = db.rawQuery(sql, new String[]{String.valueOf(userid)});
        if (cursor2 != null && cursor2.getCount() != 0) {
            dict = new ArrayList<DownloadItem>();
            cursor2.moveToFirst();
            while (!cursor2.isAfterLast()) {
                String vid = cursor2.getString(cursor2.getColumnIndex("vid"));
                String title = cursor2.getString(cursor2.getColumnIndex("title"));
                String user_id = cursor2.getString(cursor2.getColumnIndex("uid"));
                String userid2 = cursor2.getString(cursor2.getColumnIndex("userid"));
                String lession = cursor2.getString(cursor2.getColumnIndex("lession"));
                String success = cursor2.getString(cursor2.getColumnIndex("success"));
                String start = cursor2.getString(cursor2.getColumnIndex("start"));
                String end = cursor2.getString(cursor2.getColumnIndex("end"));
                DownloadItem msg = new DownloadItem();
                msg.setLession(lession);
                msg.setStart(start);
                msg.setSuccess(success);
                msg.setTitle(title);
                msg.setUid(user_id);
                msg.setUserid(userid2);
                msg.setVid(vid);
                msg.setEnd(end);
                dict.add(msg);
                cursor2.moveToNext();
            }
        }
        // The second group appends status '3' rows after the '2' rows, creating the list only if
        // the first query found none.
        String sql3 = "SELECT * FROM offline_class_new where success='3' and userid=?";
        Cursor cursor3 = db.rawQuery(sql3, new String[]{String.valueOf(userid)});
        if (cursor3 != null && cursor3.getCount() != 0) {
            if (dict == null) {
                dict = new ArrayList<DownloadItem>();
            }
            cursor3.moveToFirst();
            while (!cursor3.isAfterLast()) {
                String vid = cursor3.getString(cursor3.getColumnIndex("vid"));
                String title = cursor3.getString(cursor3.getColumnIndex("title"));
                String user_id = cursor3.getString(cursor3.getColumnIndex("uid"));
                String userid2 = cursor3.getString(cursor3.getColumnIndex("userid"));
                String lession = cursor3.getString(cursor3.getColumnIndex("lession"));
                String success = cursor3.getString(cursor3.getColumnIndex("success"));
                String start = cursor3.getString(cursor3.getColumnIndex("start"));
                String end = cursor3.getString(cursor3.getColumnIndex("end"));
                DownloadItem msg = new DownloadItem();
                msg.setLession(lession);
                msg.setStart(start);
                msg.setSuccess(success);
                msg.setTitle(title);
                msg.setUid(user_id);
                msg.setUserid(userid2);
                msg.setVid(vid);
                msg.setEnd(end);
                dict.add(msg);
                cursor3.moveToNext();
            }
        }
        // The last group, status '1'; only these items also get classid from their row.
        String sql1 = "SELECT * FROM offline_class_new where success='1' and userid=?";
        Cursor cursor = db.rawQuery(sql1, new String[]{String.valueOf(userid)});
        if (cursor != null && cursor.getCount() != 0) {
            if (dict == null) {
                dict = new ArrayList<DownloadItem>();
            }
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                String vid = cursor.getString(cursor.getColumnIndex("vid"));
                String title = cursor.getString(cursor.getColumnIndex("title"));
                String user_id = cursor.getString(cursor.getColumnIndex("uid"));
                String userid1 = cursor.getString(cursor.getColumnIndex("userid"));
                String lession = cursor.getString(cursor.getColumnIndex("lession"));
                String success = cursor.getString(cursor.getColumnIndex("success"));
                String start = cursor.getString(cursor.getColumnIndex("start"));
                String end = cursor.getString(cursor.getColumnIndex("end"));
                String classid = cursor.getString(cursor.getColumnIndex("classid"));
                DownloadItem msg = new DownloadItem();
                msg.setLession(lession);
                msg.setStart(start);
                msg.setSuccess(success);
                msg.setTitle(title);
                msg.setUid(user_id);
                msg.setUserid(userid1);
                msg.setVid(vid);
                msg.setEnd(end);
                msg.setClassid(classid);
                dict.add(msg);
                cursor.moveToNext();
            }
            cursor.close();
            db.close();
            return dict;
        } else {
            cursor.close();
            db.close();
            return dict;
        }
    }

    /**
     * 获取状态不为1的离线课程
     */
    public ArrayList<DownloadItem> getUnfinishedOfflineClasses(String userid) {
        // success <> '1' matches every other text value, including '0', '2' and '3'. Rows whose
        // success is NULL do not match, because a comparison with NULL is never true in SQL. Items
        // include classid.
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT * FROM offline_class_new where success <> '1' and userid=?",
                new String[]{String.valueOf(userid)});
        ArrayList<DownloadItem> dict = null;
        if (cursor != null && cursor.getCount() != 0) {
            dict = new ArrayList<DownloadItem>();
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                String vid = cursor.getString(cursor.getColumnIndex("vid"));
                String title = cursor.getString(cursor.getColumnIndex("title"));
                String user_id = cursor.getString(cursor.getColumnIndex("uid"));
                String userid1 = cursor.getString(cursor.getColumnIndex("userid"));
                String lession = cursor.getString(cursor.getColumnIndex("lession"));
                String success = cursor.getString(cursor.getColumnIndex("success"));
                String start = cursor.getString(cursor.getColumnIndex("start"));
                String end = cursor.getString(cursor.getColumnIndex("end"));
                DownloadItem msg = new DownloadItem();
                msg.setLession(lession);
                msg.setStart(start);
                msg.setSuccess(success);
                msg.setTitle(title);
                msg.setUid(user_id);
                msg.setUserid(userid1);
                msg.setVid(vid);
                msg.setEnd(end);
                msg.setClassid(cursor.getString(cursor.getColumnIndex("classid")));
                dict.add(msg);
                cursor.moveToNext();
            }
            cursor.close();
            db.close();
            return dict;
        } else {
            cursor.close();
            db.close();
            return dict;
        }
    }

    /**
     * 获取状态为1的离线课程
     */
    public ArrayList<DownloadItem> getCompletedOfflineClasses(String userid) {
        // Same filter as the last group of getOfflineClassesForUser, returned as its own list with
        // classid set on each item.
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT * FROM offline_class_new where success='1' and userid=?",
                new String[]{String.valueOf(userid)});
        ArrayList<DownloadItem> dict = null;
        if (cursor != null && cursor.getCount() != 0) {
            dict = new ArrayList<DownloadItem>();
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                String vid = cursor.getString(cursor.getColumnIndex("vid"));
                String title = cursor.getString(cursor.getColumnIndex("title"));
                String user_id = cursor.getString(cursor.getColumnIndex("uid"));
                String userid1 = cursor.getString(cursor.getColumnIndex("userid"));
                String lession = cursor.getString(cursor.getColumnIndex("lession"));
                String success = cursor.getString(cursor.getColumnIndex("success"));
                String start = cursor.getString(cursor.getColumnIndex("start"));
                String end = cursor.getString(cursor.getColumnIndex("end"));
                DownloadItem msg = new DownloadItem();
                msg.setLession(lession);
                msg.setStart(start);
                msg.setSuccess(success);
                msg.setTitle(title);
                msg.setUid(user_id);
                msg.setUserid(userid1);
                msg.setVid(vid);
                msg.setEnd(end);
                msg.setClassid(cursor.getString(cursor.getColumnIndex("classid")));
                dict.add(msg);
                cursor.moveToNext();
            }
            cursor.close();
            db.close();
            return dict;
        } else {
            cursor.close();
            db.close();
            return dict;
        }
    }

    /**
     * 获取一个离线课程（根据状态）
     */
    public DownloadItem getOfflineClass(String status) {
        // At most one item is built, because the loop body ends with break. Without ORDER BY, the
        // "first" row is whatever the table's default order yields. Returns null when no row has
        // this status.
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT * FROM offline_class_new where success=?",
                new String[]{String.valueOf(status)});
        DownloadItem msg = null;
        if (cursor != null && cursor.getCount() != 0) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                String vid = cursor.getString(cursor.getColumnIndex("vid"));
                String title = cursor.getString(cursor.getColumnIndex("title"));
                String user_id = cursor.getString(cursor.getColumnIndex("uid"));
                String userid1 = cursor.getString(cursor.getColumnIndex("userid"));
                String lession = cursor.getString(cursor.getColumnIndex("lession"));
                String success = cursor.getString(cursor.getColumnIndex("success"));
                String start = cursor.getString(cursor.getColumnIndex("start"));
                String end = cursor.getString(cursor.getColumnIndex("end"));
                msg = new DownloadItem();
                msg.setLession(lession);
                msg.setStart(start);
                msg.setSuccess(success);
                msg.setTitle(title);
                msg.setUid(user_id);
                msg.setUserid(userid1);
                msg.setVid(vid);
                msg.setEnd(end);
                break;
            }
            cursor.close();
            db.close();
            return msg;
        } else {
            cursor.close();
            db.close();
            return msg;
        }
    }

    /**
     * 获取离线课程的映射
     */
    public HashMap<String, DownloadItem> getOfflineClassMap(String userid) {
        // Builds a map keyed by vid that holds only vid, uid and success. If two rows share a vid,
        // the later row read replaces the earlier one. Returns null when the user has no rows.
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT * FROM offline_class_new where  userid=?",
                new String[]{String.valueOf(userid)});
        HashMap<String, DownloadItem> map = null;
        if (cursor != null && cursor.getCount() != 0) {
            map = new HashMap<String, DownloadItem>();
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                DownloadItem msg = new DownloadItem();
                String vid = cursor.getString(cursor.getColumnIndex("vid"));
                String uid = cursor.getString(cursor.getColumnIndex("uid"));
                String status = cursor.getString(cursor.getColumnIndex("success"));
                msg.setVid(vid);
                msg.setUid(uid);
                msg.setSuccess(status);
                map.put(vid, msg);
                cursor.moveToNext();
            }
            cursor.close();
            db.close();
            return map;
        } else {
            cursor.close();
            db.close();
            return map;
        }
    }

    /**
     * 更新离线课程状态
     */
    public void updateOfflineClassStatus(String vid, String userid, String status) {
        // Sets the status on the row for this vid and user. Matching nothing is not an error and
        // writes nothing.
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("success", status);
        db.update("offline_class_new", cv,
                "vid=? and userid=?", new String[]{String.valueOf(vid), String.valueOf(userid)});
        db.close();
    }

    /**
     * 更新离线课程的时间和状态
     */
    public void updateOfflineClassTimes(String vid, String userid, String start, String end, String status) {
        // Writes start, end and success in one update, so the three change together for that row.
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("start", start);
        cv.put("end", end);
        cv.put("success", status);
        db.update("offline_class_new", cv,
                "vid=? and userid=?", new String[]{String.valueOf(vid), String.valueOf(userid)});
        db.close();
    }

    /**
     * 保存视频播放位置
     */
    public void saveVideoPosition(String videoId, int position) {
        // Upsert done by hand: an existence query decides between update and insert, which keeps
        // one row per videoId as long as writes go through here. Example: the first save for "v1"
        // at 3000 inserts (v1, 3000), and a later save at 4500 updates that row to 4500.
        String whereClause = "videoId=?";
        String[] whereArgs = {String.valueOf(videoId)};
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor c = db.rawQuery("SELECT * FROM video_position WHERE " + whereClause, whereArgs);
        boolean isExist = true;
        if (c.getCount() == 0) {
            isExist = false;
        }
        // The cursor is closed before the write, once its count has been read.
        c.close();
        if (isExist) {
            ContentValues v = new ContentValues();
            v.put("position", position);
            db.update("video_position", v, whereClause, whereArgs);
        } else {
            ContentValues v = new ContentValues();
            v.put("videoId", videoId);
            v.put("position", position);
            db.insert("video_position", null, v);
        }
        db.close();
    }

    /**
     * 获取视频播放位置
     */
    public int getVideoPosition(String videoId) {
        // Returns 0 when no position is saved, which is also what recordStudyProgress leads to by
        // deleting the row. If several rows exist, the last one read wins.
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT * FROM video_position WHERE videoId = ?", new String[]{videoId});
        int position = 0;
        if (cursor != null && cursor.getCount() != 0) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                position = cursor.getInt(cursor.getColumnIndex("position"));
                cursor.moveToNext();
            }
            cursor.close();
            db.close();
            return position;
        } else {
            cursor.close();
            db.close();
            return position;
        }
    }

    /**
     * 保存课程学习时间
     */
    public void saveClassLearnTime(int classId) {
        // Same check-then-write pattern as saveVideoPosition, keyed on classId. The stored value
        // is the current local time as text in the pattern yyyy-MM-dd HH:mm:ss.
        String whereClause = "classId=?";
        String[] whereArgs = {String.valueOf(classId)};
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor c = db.rawQuery("SELECT * FROM class_learn_history WHERE " +
                whereClause, whereArgs);
        boolean isExist = true;
        if (c.getCount() == 0) {
            isExist = false;
        }
        c.close();
        if (isExist) {
            ContentValues v = new ContentValues();
            v.put("lastLearnDate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            // The update's where clause is built by concatenating the int. It matches the same
            // rows as the bound classId=? used in the existence check.
            db.update("class_learn_history", v, "classId=" + classId, null);
        } else {
            ContentValues v = new ContentValues();
            v.put("lastLearnDate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            v.put("classId", classId);
            db.insert("class_learn_history", null, v);
        }
        db.close();
    }

    /**
     * 获取课程学习历史记录
     */
    public HashMap<Integer, ClassLearnHistory> getClassLearnHistory() {
        // Reads every row into a map keyed by classId, parsing lastLearnDate with the same pattern
        // saveClassLearnTime writes. The two patterns must stay identical for dates to come back.
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = db.query("class_learn_history", null, null, null, null, null, null);
        HashMap<Integer, ClassLearnHistory> dict = null;
        if (cursor != null && cursor.getCount() != 0) {
            dict = new HashMap<Integer, ClassLearnHistory>();
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                int classId = cursor.getInt(cursor.getColumnIndex("classId"));
                String lastLearnDate = cursor.getString(cursor.getColumnIndex("lastLearnDate"));
                ClassLearnHistory c = new ClassLearnHistory();
                c.setClassId(classId);
                SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                try {
                    // A ParseException is swallowed: the entry is still added, with lastLearnDate
                    // unset.
                    c.setLastLearnDate(df.parse(lastLearnDate));
                } catch (ParseException e) {
                }
                dict.put(classId, c);
                cursor.moveToNext();
            }
            cursor.close();
            db.close();
            return dict;
        } else {
            cursor.close();
            db.close();
            return dict;
        }
    }

    /**
     * 获取课程的学习历史
     */
    public LessonVideo getLessonLearnHistory(int classId) {
        // Returns the lesson saved for this class, or null if none. The classId argument is set on
        // the result; the classId column is not read.
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT * FROM lesson_learn_history WHERE classId = ?",
                new String[]{String.valueOf(classId)});
        LessonVideo l = null;
        if (cursor != null && cursor.getCount() != 0) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                String title = cursor.getString(cursor.getColumnIndex("title"));
                String playurl = cursor.getString(cursor.getColumnIndex("playurl"));
                int lessonId = cursor.getInt(cursor.getColumnIndex("lessonId"));
                l = new LessonVideo();
                l.setClassId(classId);
                l.setLessonId(lessonId);
                l.setPlayUrl(playurl);
                l.setTitle(title);
                cursor.moveToNext();
            }
            cursor.close();
            db.close();
            return l;
        } else {
            cursor.close();
            db.close();
            return l;
        }
    }

    /**
     * 保存课程的学习历史
     */
    public void saveLessonLearnHistory(LessonVideo lesson, int classId) {
        // Keeps one lesson row per classId: an existing row gets lessonId, title and playurl
        // overwritten, otherwise a new row is inserted. lesson must be non-null because its
        // getters are called in both branches.
        String whereClause = "classId=?";
        String[] whereArgs = {String.valueOf(classId)};
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor c = db.rawQuery("SELECT * FROM lesson_learn_history WHERE " +
                whereClause, whereArgs);
        boolean isExist = true;
        if (c.getCount() == 0) {
            isExist = false;
        }
        c.close();
        if (isExist) {
            ContentValues v = new ContentValues();
            v.put("lessonId", lesson.getLessonId());
            v.put("title", lesson.getTitle());
            v.put("playurl", lesson.getPlayUrl());
            db.update("lesson_learn_history", v, "classId=" + classId, null);
        } else {
            ContentValues v = new ContentValues();
            v.put("classId", classId);
            v.put("lessonId", lesson.getLessonId());
            v.put("title", lesson.getTitle());
            v.put("playurl", lesson.getPlayUrl());
            db.insert("lesson_learn_history", null, v);
        }
        db.close();
    }

    /**
     * 删除视频播放位置
     */
    public void deleteVideoPosition(String videoId) {
        // Deletes by videoId; afterwards getVideoPosition returns 0 for that video.
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        db.delete("video_position", "videoId=?", new String[]{String.valueOf(videoId)});
        db.close();
    }

    /**
     * 清空学习历史和视频播放位置
     */
    public void clearLearnHistory() {
        // Empties the three history tables for every user and leaves offline rows and verification
        // records untouched.
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        db.delete("class_learn_history", null, null);
        db.delete("lesson_learn_history", null, null);
        db.delete("video_position", null, null);
        db.close();
    }

    /**
     * 清空学习历史、视频播放位置，并删除该用户的离线课程
     */
    public void clearUserData(String userId) {
        // Unlike clearLearnHistory, this also removes the given user's offline rows. The history
        // deletes have no filter, so those tables are still emptied for everyone.
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        db.delete("class_learn_history", null, null);
        db.delete("lesson_learn_history", null, null);
        db.delete("video_position", null, null);
        db.delete("offline_class_new", "userid=?", new String[]{String.valueOf(userId)});
        db.close();
    }

    /**
     * 清空离线课程表
     */
    public void clearOfflineClasses() {
        // Removes offline rows for all users; the verification, history and position tables are
        // untouched.
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        db.delete("offline_class_new", null, null);
        db.close();
    }

    // Names the screens use for the methods above.

    public void open() {
        // Every method opens and closes the database itself.
    }

    /**
     * Returns status '1' rows with classid set, or null when there are none.
     */
    public ArrayList<DownloadItem> getFinishedList(String userid) {
        return getCompletedOfflineClasses(userid);
    }

    /**
     * Returns every row whose status is not '1', or null when there are none.
     */
    public ArrayList<DownloadItem> getUnfinishedList(String userid) {
        return getUnfinishedOfflineClasses(userid);
    }

    /**
     * A trial played to the end starts from the beginning next time.
     */
    public void recordStudyProgress(String vid) {
        // Removing the saved position makes the next getVideoPosition for this vid return 0.
        deleteVideoPosition(vid);
    }
}
