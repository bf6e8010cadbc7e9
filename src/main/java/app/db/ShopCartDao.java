/*
 * Reads and writes rows in the DbHelper tables that carry a userid column, with the table name
 * supplied by the caller so one object serves several tables. getInstance keeps one shared object
 * and gives it a DbHelper on first use. Each method then opens the database, runs one statement
 * and closes it again. Rows belong to a user through userid: insertItem stores it, deleteItem and
 * queryItems filter on it, and containsId looks at _id alone.
 */
package app.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.valdetor.jianzhu.mbean.ShopClassListItemDetail;

import java.util.ArrayList;

/**
 * 购物车 课程
 */

public class ShopCartDao {
	 private DbHelper dbHelper;
    private static ShopCartDao instance;
   
	private ShopCartDao(){
	}
	/**
	 * The context is used only while dbHelper is still null, so the helper is built from the first
	 * context passed in and later contexts are ignored.
	 */
	public static ShopCartDao getInstance(Context context){
		if(instance==null){
			instance=new ShopCartDao();
		}
		if(instance.dbHelper==null){
			instance.dbHelper=new DbHelper(context);
		}
		return instance;
	}
	/**
	 * The url argument is stored in the url column. _id is the primary key, so inserting an id
	 * that already exists fails (insert returns -1) instead of overwriting the row. Call
	 * containsId first.
	 */
	public void insertItem(String tablename,int id,String title,int length,int true_price,String bk,String url,String type,String uid){
		SQLiteDatabase dbWriter = dbHelper.getReadableDatabase();
		ContentValues contentValues = new ContentValues();
		contentValues.put("_id",id);
		contentValues.put("title", title);
		contentValues.put("length", length);
		contentValues.put("true_price", true_price);
		contentValues.put("bk",bk);
		contentValues.put("url",url);
		contentValues.put("type",type);
		contentValues.put("userid",uid);
		dbWriter.insert(tablename, null, contentValues);
		dbWriter.close();
		Log.e("insterShopCart ","dbName ="+tablename+",id = "+id +", BK ="+bk);
	}

	public void deleteItem(String tablename,int id,String userid) {
	SQLiteDatabase sq=dbHelper.getWritableDatabase();
	// A row is removed only when both _id and userid match, so another user's row with the same id
	// stays. String.valueOf turns a null userid into the text "null", which matches no row whose
	// userid is SQL NULL.
	sq.delete(tablename,"_id=? and userid=?",new String[]{String.valueOf(id),String.valueOf(userid)});
	sq.close();
    }
	/**
	 * Returns null rather than an empty list when no row has this userid, so callers must test for
	 * null. Otherwise it returns one item per row in cursor order, copying _id, title, length,
	 * true_price, bk, url and type but not userid.
	 */
	public ArrayList<ShopClassListItemDetail> queryItems(String dbName,String userid){
		ShopClassListItemDetail detail = null;
		ArrayList<ShopClassListItemDetail> item = null;
		SQLiteDatabase dbReader = dbHelper.getReadableDatabase();
		Cursor cursor;
		// The table name is concatenated into the SQL because it cannot be bound. Only userid goes
		// through the ? placeholder.
		cursor = dbReader.rawQuery("SELECT * FROM "+dbName+" where userid=?", new String[]{String.valueOf(userid)});
		if (cursor == null){
            cursor.close();
			dbReader.close();
			return item;
		}
		if(cursor.getCount()==0){
            cursor.close();
			dbReader.close();
			return item;

		}
         item  = new ArrayList<ShopClassListItemDetail>();
		cursor.moveToFirst();
		while (!cursor.isAfterLast()){
	          int id = cursor.getInt(cursor.getColumnIndex("_id"));
              String title=cursor.getString(cursor.getColumnIndex("title"));
              int length=cursor.getInt(cursor.getColumnIndex("length"));
              int price=cursor.getInt(cursor.getColumnIndex("true_price"));
              String bk=cursor.getString(cursor.getColumnIndex("bk"));
              String url=cursor.getString(cursor.getColumnIndex("url"));
              String type=cursor.getString(cursor.getColumnIndex("type"));
	             detail=new ShopClassListItemDetail();
				detail.setIdString(id);
				detail.setTitleString(title);
				detail.setLengthString(length);
				detail.setPriceString(price);
				detail.setBK(bk);
				detail.setUrl(url);
				detail.setType(type);
				item.add(detail);
			Log.e("ShopCartActivty getShopCartList", "id  ="+id+",BK ="+bk+"item ="+item.toString());
				cursor.moveToNext();
		}
        cursor.close();
		dbReader.close();
		return item;
	}
	/**
	 * Returns false when a row with this _id exists and true when none is found, so true means
	 * insertItem can add the id. userid is ignored, so an id saved for any user counts as present.
	 */
	public boolean containsId(String tablename,int id){
		boolean out = true;
		SQLiteDatabase dbReader = dbHelper.getReadableDatabase();
		Cursor cursor = dbReader.rawQuery("SELECT * FROM "+tablename +" where _id= "+id, null);
		if (cursor == null){
            cursor.close();
			dbReader.close();
			return out;
		}
		if(cursor.getCount()==0){
            cursor.close();
			dbReader.close();
			return out;

		}
		cursor.moveToFirst();
		// only the first row is compared
		if (!cursor.isAfterLast()){
			int getId = cursor.getInt(cursor.getColumnIndex("_id"));
			// The query already filters on _id, so a first row, when there is one, always carries
			// this id and the result becomes false.
			if(getId==id){
				out = false;
			}
		}
        cursor.close();
		dbReader.close();
		return out;
	}

}
