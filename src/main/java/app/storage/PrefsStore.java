/*
 * Wraps several small SharedPreferences files, one per setting group, behind paired save and get
 * methods. The single lazily made instance holds no state: every call takes a Context, opens the
 * named file in private mode and writes with commit, which blocks until the write finishes and
 * whose success flag is ignored. Getters never fail on a missing key and return the default given
 * in each call instead. getFolders reads the saved login state, so it depends on saveLoginState
 * having run first.
 */
package app.storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import java.util.HashMap;

/**
 * 存储用户及用户选择的一些设置、用户历史上获取的一些数据内容
 * 
 */
public class PrefsStore {

	/**
	 * Public and non-final, so any code can replace or null it. getInstance checks for null
	 * without synchronization, so two threads calling it first at the same time may each create an
	 * instance; this does no harm because the instance holds no state.
	 */
	public static PrefsStore instance;
	private PrefsStore(){

	}
	public static PrefsStore getInstance() {
		if (instance == null)
			instance = new PrefsStore();
		return instance;
	}
	
	/**
	 * 存储上次用户选择的选择项
	 */
	public void saveSelectClass(Context ctx,int cid){
		SharedPreferences pref = ctx.getSharedPreferences("select_class",
				Context.MODE_PRIVATE);
		Editor editor = pref.edit();
		//清除掉所有已存的内容
		editor.clear();
		// clear is applied before putInt within the same commit, so the file ends up holding only
		// the new select key.
		editor.putInt("select",cid);
		editor.commit();
	}
	public int getSelectClass(Context ctx){
		SharedPreferences pref = ctx.getSharedPreferences("select_class",
				Context.MODE_PRIVATE);
		// Returns 0 when nothing has been saved.
		return pref.getInt("select",0);
	}
	
	/**
	 * 存储用户当前选择的科目名称
	 */
	public void saveExamSubject(Context ctx,String kmname,String kmid){
		SharedPreferences pref = ctx.getSharedPreferences("exam_subjects",
				Context.MODE_PRIVATE);
		Editor editor = pref.edit();
		//清除掉所有已存的内容
		editor.clear();
		editor.putString("kmname",kmname);
		editor.putString("kmid",kmid);
		editor.commit();
	}
	public HashMap<String, String> getExamSubject(Context ctx){
		SharedPreferences pref = ctx.getSharedPreferences("exam_subjects",
				Context.MODE_PRIVATE);
		HashMap<String,String> result = new HashMap<String,String>();
		// Missing values come back as empty strings, never null, so callers test for emptiness
		// rather than null.
		result.put("kmname",pref.getString("kmname",""));
		result.put("kmid",pref.getString("kmid",""));
		return result;
	}
	/**
	 * 存储用户当前选择的考试类型
	 */
	public void saveExamType(Context ctx,String tid,String kid,String exam_type_name,String exam_type_name_year){
		SharedPreferences pref = ctx.getSharedPreferences("exam_type_info",
				Context.MODE_PRIVATE);
		Editor editor = pref.edit();
		//清除掉所有已存的内容
		editor.clear();
		// As with the other clearing saves, any key not written in this call is removed from
		// exam_type_info.
		editor.putString("tid",tid);
		editor.putString("kid",kid);
		editor.putString("exam_type_name",exam_type_name);
		editor.putString("exam_type_name_year",exam_type_name_year);
		editor.commit();
	}
	public HashMap<String, String> getExamType(Context ctx){
		SharedPreferences pref = ctx.getSharedPreferences("exam_type_info",
				Context.MODE_PRIVATE);
		HashMap<String,String> result = new HashMap<String,String>();
		result.put("tid",pref.getString("tid",""));
		result.put("kid",pref.getString("kid",""));
		result.put("exam_type_name",pref.getString("exam_type_name",""));
		result.put("exam_type_name_year",pref.getString("exam_type_name_year",""));
		return result;
	}
	//登录状态  存储用户的状态
	public void saveLoginState(Context ctx, String userid,String name,String password) {
		SharedPreferences pref = ctx.getSharedPreferences("loginstate",
				Context.MODE_PRIVATE);
		Editor editor = pref.edit();
		editor.putString("userid", userid);
		editor.putString("name", name);
		// nothing reads the password back, so none is kept (and one kept before is dropped)
		editor.remove("password");
		editor.commit();
	}
	public String[] getLoginState(Context ctx) {
		SharedPreferences pref = ctx.getSharedPreferences("loginstate",
				Context.MODE_PRIVATE);
		// Before any save all three entries are null; after saveLoginState the password slot is
		// always null, because that method removes it.
		String userid=pref.getString("userid",null);
		String name=pref.getString("name",null);
		String password=pref.getString("password",null);
		return new String[] {userid,name,password};
	}
	
	//token  存储token
	public void saveToken(Context ctx,String token_user,String userId,String userlogintime){
		SharedPreferences pref = ctx.getSharedPreferences("write_token",
				Context.MODE_PRIVATE);
		Editor editor = pref.edit();
		editor.putString("token_user", token_user);
		editor.putString("userId", userId);
		editor.putString("userlogintime", userlogintime);
		editor.commit();
	}
	public String[] getToken(Context ctx){
		SharedPreferences pref = ctx.getSharedPreferences("write_token",
				Context.MODE_PRIVATE);
		String token=pref.getString("token_user", "");
		String userid=pref.getString("userId", "");
		String userlogintime=pref.getString("userlogintime", null);
		// The array order is userid, token, time, which differs from saveToken's parameter order
		// (token, userId, time); index 0 is the user id. userid and token default to empty
		// strings, but the login time defaults to null.
		return new String[] {userid,token,userlogintime};
	}
	
	//存储登录时iwifi
	public void saveIwifi(Context ctx, Boolean iwifi) {
		SharedPreferences pref = ctx.getSharedPreferences("loginstate_iwifi",
				Context.MODE_PRIVATE);
		Editor editor = pref.edit();
		// iwifi is unboxed here, so passing null throws NullPointerException.
		editor.putBoolean("iwifi", iwifi);
		editor.commit();
	}
	public boolean getIwifi(Context ctx){
		SharedPreferences pref = ctx.getSharedPreferences("loginstate_iwifi",
				Context.MODE_PRIVATE);
		// Defaults to true when nothing has been saved, unlike getWifiState, which defaults to
		// false.
		return pref.getBoolean("iwifi", true);
	}

	//if_index        存储次数
	public void saveCishu(Context ctx, int cishu) {
		SharedPreferences pref = ctx.getSharedPreferences("if_index",
				Context.MODE_PRIVATE);
		Editor editor = pref.edit();
		editor.putInt("cishu", cishu);
		editor.commit();
	}
	public int getCishu(Context ctx){
		SharedPreferences pref = ctx.getSharedPreferences("if_index",
				Context.MODE_PRIVATE);
		return pref.getInt("cishu", 0);
	}

	// 存储所选
	public void saveExam(Context ctx, int tid, int kid, String kname) {
		SharedPreferences pref = ctx.getSharedPreferences("Exam",
				Context.MODE_PRIVATE);
		Editor editor = pref.edit();
		// These tid and kid values are ints kept in the Exam file, separate from the string tid
		// and kid that saveExamType keeps in exam_type_info.
		editor.putInt("tid", tid);
		editor.putInt("kid", kid);
		editor.putString("kname", kname);
		editor.commit();
	}
	public Object[] getExam(Context ctx){
		SharedPreferences pref = ctx.getSharedPreferences("Exam",
				Context.MODE_PRIVATE);
		int tid=pref.getInt("tid",0);
		int kid=pref.getInt("kid",0);
		String kname=pref.getString("kname",null);
		// The ints are autoboxed, so callers cast elements 0 and 1 to Integer; kname is null until
		// saveExam runs.
		return new Object[] {tid,kid,kname};
	}
	public void saveSum(Context ctx, int sum) {
		SharedPreferences pref = ctx.getSharedPreferences("sum",
				Context.MODE_PRIVATE);
		Editor editor = pref.edit();
		editor.putInt("sum", sum);
		editor.commit();
	}
	public int getSum(Context ctx){
		SharedPreferences pref = ctx.getSharedPreferences("sum",
				Context.MODE_PRIVATE);
		return pref.getInt("sum", 0);
	}
	//存储wifi状态
	public void saveWifiState(Context ctx,boolean state){
		SharedPreferences pref = ctx.getSharedPreferences("wifi_state",
				Context.MODE_PRIVATE);
		Editor editor = pref.edit();
		editor.putBoolean("wifi_state", state);
		editor.commit();
	}
	public boolean getWifiState(Context ctx){
		SharedPreferences pref = ctx.getSharedPreferences("wifi_state",
				Context.MODE_PRIVATE);
		return pref.getBoolean("wifi_state", false);
	}
	
	public void saveEnvironmentName(Context ctx,String key,String value){
		SharedPreferences pref = ctx.getSharedPreferences("environment_name",
				Context.MODE_PRIVATE);
		Editor editor = pref.edit();
	    editor.putString(key, value);
		editor.commit();
	}
	public String getEnvironmentName(Context ctx,String key){
		SharedPreferences pref = ctx.getSharedPreferences("environment_name",
				Context.MODE_PRIVATE);
		// Any caller-chosen key shares the one environment_name file; a key never saved gives
		// null.
		return pref.getString(key, null);
	}
	
	//存储应用环境标志
	public void saveEnvironmentFlag(Context ctx,int environment){
		SharedPreferences pref = ctx.getSharedPreferences("environment_flag",
				Context.MODE_PRIVATE);
		Editor editor = pref.edit();
	    editor.putInt("environment_flag", environment);
		editor.commit();
	}
	public int getEnvironmentFlag(Context ctx){
		SharedPreferences pref = ctx.getSharedPreferences("environment_flag",
				Context.MODE_PRIVATE);
		return pref.getInt("environment_flag", 0);
	}
	
	//存储环境名称个数
	public void saveEnvironmentNum(Context ctx,int num){
		SharedPreferences pref = ctx.getSharedPreferences("environment_num",
				Context.MODE_PRIVATE);
		Editor editor = pref.edit();
	    editor.putInt("environment_num", num);
		editor.commit();
	}
	public int getEnvironmentNum(Context ctx){
		SharedPreferences pref = ctx.getSharedPreferences("environment_num",
				Context.MODE_PRIVATE);
		return pref.getInt("environment_num", 0);
	}
	
	//存储是否首次登录
	public void saveFirstLogin(Context ctx,boolean flag){
		SharedPreferences pref = ctx.getSharedPreferences("isFirstLogin",
				Context.MODE_PRIVATE);
		Editor editor = pref.edit();
	    editor.putBoolean("isFirstLogin", flag);
		editor.commit();
	}
	public boolean isFirstLogin(Context ctx){
		SharedPreferences pref = ctx.getSharedPreferences("isFirstLogin",
				Context.MODE_PRIVATE);
		// Returns false when nothing has been saved, so a fresh install reads as not first login
		// unless saveFirstLogin(true) has been called.
		return pref.getBoolean("isFirstLogin", false);
	}

	//存储离线索引writeLiXianIndex
	public void saveLiXianIndex(Context ctx, int index){
		SharedPreferences pref = ctx.getSharedPreferences("writeLiXianIndex",
				Context.MODE_PRIVATE);
		Editor editor = pref.edit();
		editor.putInt("writeLiXianIndex", index);
		editor.commit();
	}
	public int getLiXianIndex(Context ctx){
		SharedPreferences pref = ctx.getSharedPreferences("writeLiXianIndex",
				Context.MODE_PRIVATE);
		return pref.getInt("writeLiXianIndex", 0);
	}

	//存储是否已进入过主界面
	public void setEntryRecorded(Context ctx,boolean flag){
		SharedPreferences pref = ctx.getSharedPreferences("isEntryRecorded",
				Context.MODE_PRIVATE);
		Editor editor = pref.edit();
	    editor.putBoolean("isEntryRecorded", flag);
		editor.commit();
	}
	public boolean isEntryRecorded(Context ctx){
		SharedPreferences pref = ctx.getSharedPreferences("isEntryRecorded",
				Context.MODE_PRIVATE);
		return pref.getBoolean("isEntryRecorded", false);
	}

	//离线视频按用户存放，目录即当前用户id
	public String[] getFolders(Context ctx){
		// Returns a one-element array holding the saved user id, which is null when no login state
		// has been saved.
		return new String[] {getLoginState(ctx)[0]};
	}

}
