/*
 * Turns JSON replies from the course service into model objects: categories with their
 * subcategories, subjects and class batches that each hold course lists, one course detail with
 * teachers and trial links, flat course lists, address records and an order. Each parse method
 * stands alone and keeps no state between calls; it builds a fresh result and returns it. Null
 * input or any JSONException gives null, while a well-formed reply with empty arrays gives an
 * empty list. Nested and flat course entries are all read from the same seven keys.
 */
package app.parse;

import android.os.Message;
import android.util.Log;

import com.valdetor.jianzhu.model.AddressInfo;
import com.valdetor.jianzhu.model.ClassGroup;
import com.valdetor.jianzhu.model.CourseDetail;
import com.valdetor.jianzhu.model.CourseItem;
import com.valdetor.jianzhu.model.ShopCourse;
import com.valdetor.jianzhu.model.Category;
import com.valdetor.jianzhu.model.HotCourse;
import com.valdetor.jianzhu.model.OrderDetail;
import com.valdetor.jianzhu.model.SubCategory;
import com.valdetor.jianzhu.model.Subject;
import com.valdetor.jianzhu.model.SubjectCourses;
import com.valdetor.jianzhu.model.Teacher;
import com.valdetor.jianzhu.model.TitledLink;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CatalogParser {
	public static final String TAG = "OpenKeMuDetailParse";
	/**
	 * These static fields are shared by every instance; the parse methods never fill them and
	 * return new lists instead.
	 */
	public static Category currentCategory = null;
	public static List<Category> categories = new ArrayList<Category>();
	public static List<SubCategory> subCategories = new ArrayList<SubCategory>();
	private static Message handlerMessage = new Message();

	

	/**
	 * Returns the shared static field as it stands, which starts null.
	 */
	public static Category getCurrentCategory() {
		return currentCategory;
	}

	/**
	 * Returns the static list itself, so any caller that changes it changes what every other
	 * caller sees.
	 */
	public static List<Category> getCategories() {
		return categories;
	}

	/**
	 * 获取课程类别
	 * 
	 * @param result
	 */
	public List<Category> parseCategories(String result) {
		// Starts empty, so a reply whose category array is empty returns an empty list rather than
		// null.
		List<Category> _result = new ArrayList<Category>();
		try {
			// Null input gives null rather than an empty list, so callers can tell a missing reply
			// apart from a reply with no categories.
			if (result != null) {
				// Expects {"categorys":{"category":[{tid,tname,xn:[{kid,kname}]}]}}; a missing key
				// at any level throws JSONException and ends the whole parse.
				JSONObject parentJsonObject = new JSONObject(result)
						.getJSONObject("categorys");
				JSONArray jsonArray = parentJsonObject
						.getJSONArray("category");
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject category = jsonArray.getJSONObject(i);
					int tid = category.getInt("tid");
					String tname = category.getString("tname");
					JSONArray childJsonArray = category.getJSONArray("xn");
					// A new local list for each category, so every Category keeps its own
					// subcategories; it hides the static subCategories field, which is left
					// untouched.
					List<SubCategory> subCategories = new ArrayList<SubCategory>();
					for (int j = 0; j < childJsonArray.length(); j++) {
						JSONObject subCategory = childJsonArray
								.getJSONObject(j);
						int kid = subCategory.getInt("kid");
						String kname = subCategory.getString("kname");
						subCategories.add(new SubCategory(kid, kname));
					}
					_result.add(new Category(tid, tname, subCategories));
				}
			} else {
				_result = null;
			}
		} catch (JSONException e) {
			e.printStackTrace();
			_result = null;
		}
		return _result;
	}

	/**
	 * 获取课程目录
	 * 
	 * @param courseDetail
	 * @return List<Subject>
	 */
	public List<Subject> parseSubjects(String courseDetail) {
		// Reads {"kemus":{"kemu":[{kmid,kmname,courses:[...]}]}}, the same shape
		// parseSubjectCourses reads, but wraps each entry in a Subject.
		List<Subject> _result = new ArrayList<Subject>();
		try {
			if (courseDetail == null) {
				_result = null;
			} else {
				JSONObject parentJsonObject = new JSONObject(courseDetail)
						.getJSONObject("kemus");
				JSONArray jsonArray = parentJsonObject.getJSONArray("kemu");
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject itemInfo = jsonArray.getJSONObject(i);
					int kmid = itemInfo.getInt("kmid");
					String kmname = itemInfo.getString("kmname");
					JSONArray childJsonArray = itemInfo.getJSONArray("courses");
					// Each course object must carry all seven keys; getInt also accepts numeric
					// strings such as "120", but a missing key aborts the whole reply.
					ArrayList<ShopCourse> courseItems = new ArrayList<ShopCourse>();
					for (int j = 0; j < childJsonArray.length(); j++) {
						JSONObject cItemInfo = childJsonArray.getJSONObject(j);
						int kcid = cItemInfo.getInt("kcid");
						String kcname = cItemInfo.getString("kcname");
						String kcimg = cItemInfo.getString("kcimg");
						int kctime = cItemInfo.getInt("kctime");
						int kcprice = cItemInfo.getInt("kcprice");
						int kctrueprice = cItemInfo.getInt("kctrueprice");
						int kcclick = cItemInfo.getInt("kcclick");
						// Arguments run id, name, image, time, price, true price, click count, in
						// the same order the keys are read above.
						courseItems.add(new ShopCourse(kcid, kcname, kcimg,
								kctime, kcprice, kctrueprice, kcclick));
					}
					Subject subject = new Subject(kmid, kmname, courseItems);
					_result.add(subject);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			_result = null;
		}
		return _result;
	}

	/**
	 * 获取班次
	 * 
	 * @param result
	 * @return List<ClassGroup>
	 */
	public ArrayList<ClassGroup> parseClassBatches(String result) {
		// Reads {"bancis":{"banci":[{bcid,bcname,courses:[...]}]}}, with course entries in the
		// same shape as in parseSubjects.
		ArrayList<ClassGroup> _result = new ArrayList<ClassGroup>();
		try {
			if (result == null) {
				_result = null;
			} else {
				JSONObject parentJsonObject = new JSONObject(result)
						.getJSONObject("bancis");
				JSONArray jsonArray = parentJsonObject.getJSONArray("banci");
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject itemInfo = jsonArray.getJSONObject(i);
					int bcid = itemInfo.getInt("bcid");
					String name = itemInfo.getString("bcname");
					JSONArray childJsonArray = itemInfo.getJSONArray("courses");
					ArrayList<ShopCourse> courseItems = new ArrayList<ShopCourse>();
					for (int j = 0; j < childJsonArray.length(); j++) {
						JSONObject cItemInfo = childJsonArray.getJSONObject(j);
						int kcid = cItemInfo.getInt("kcid");
						String coursename = cItemInfo.getString("kcname");
						String imgurl = cItemInfo.getString("kcimg");
						int hours = cItemInfo.getInt("kctime");
						int price = cItemInfo.getInt("kcprice");
						int truePrice = cItemInfo.getInt("kctrueprice");
						int pv = cItemInfo.getInt("kcclick");
						courseItems.add(new ShopCourse(kcid, coursename,
								imgurl, hours, price, truePrice, pv));
					}
					ClassGroup classGroup = new ClassGroup(bcid, name,
							courseItems);
					_result.add(classGroup);
				}
			}
		} catch (JSONException e) {
			// Logs only a fixed text, so the failing key or position does not appear in the log.
			Log.e("JSONException", "JSONException");
			_result = null;
		}
		return _result;
	}

	/**
	 * 获取科目
	 * 
	 * @param result
	 * @return List
	 */
	public ArrayList<SubjectCourses> parseSubjectCourses(String result) {
		// Takes the same input as parseSubjects but returns SubjectCourses in a concrete
		// ArrayList; failures are logged like parseClassBatches and give null.
		ArrayList<SubjectCourses> _result = new ArrayList<SubjectCourses>();
		try {
			if (result == null) {
				_result = null;
			} else {
				JSONObject parentJsonObject = new JSONObject(result)
						.getJSONObject("kemus");
				JSONArray jsonArray = parentJsonObject.getJSONArray("kemu");
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject itemInfo = jsonArray.getJSONObject(i);
					int kmid = itemInfo.getInt("kmid");
					String subject = itemInfo.getString("kmname");
					JSONArray childJsonArray = itemInfo.getJSONArray("courses");
					ArrayList<ShopCourse> courseItems = new ArrayList<ShopCourse>();
					for (int j = 0; j < childJsonArray.length(); j++) {
						JSONObject cItemInfo = childJsonArray.getJSONObject(j);
						int kcid = cItemInfo.getInt("kcid");
						String coursename = cItemInfo.getString("kcname");
						String imgurl = cItemInfo.getString("kcimg");
						int hours = cItemInfo.getInt("kctime");
						int price = cItemInfo.getInt("kcprice");
						int truePrice = cItemInfo.getInt("kctrueprice");
						int pv = cItemInfo.getInt("kcclick");
						courseItems.add(new ShopCourse(kcid, coursename,
								imgurl, hours, price, truePrice, pv));
					}
					SubjectCourses subject2 = new SubjectCourses(kmid,
							subject, courseItems);
					_result.add(subject2);
				}
			}

		} catch (JSONException e) {
			Log.e("JSONException", "JSONException");
			_result = null;
		}
		return _result;
	}

	/**
	 * 获取课程明细
	 * 
	 * @param result
	 * @return CourseDetail
	 */
	public CourseDetail parseCourseDetail(String result) {
		// Starts null rather than empty, so null input and a parse failure both return null.
		CourseDetail _result = null;
		try {
			if (result == null) {
				_result = null;
			} else {
				// Besides the seven course fields, the course object must also hold kmid and bcid,
				// the same keys that carry the subject and batch ids in the methods above.
				JSONObject parentJsonObject = new JSONObject(result)
						.getJSONObject("course");
				int kcid = parentJsonObject.getInt("kcid");
				String kcname = parentJsonObject.getString("kcname");
				String kcimg = parentJsonObject.getString("kcimg");
				int kctime = parentJsonObject.getInt("kctime");
				int kcprice = parentJsonObject.getInt("kcprice");
				int kctrueprice = parentJsonObject.getInt("kctrueprice");
				int kcclick = parentJsonObject.getInt("kcclick");
				int kmid = parentJsonObject.getInt("kmid");
				int bcid = parentJsonObject.getInt("bcid");
				String detailintroduce = parentJsonObject.getString("kccontent");
				// Both the jiaoshi and shiting arrays are required; an empty array gives an empty
				// list, but a missing one fails the whole detail.
				JSONArray childjsonArray = parentJsonObject.getJSONArray("jiaoshi");
				List<Teacher> teachers = new ArrayList<Teacher>();
				for (int j = 0; j < childjsonArray.length(); j++) {
					JSONObject cItemInfo = childjsonArray.getJSONObject(j);
					String jsname = cItemInfo.getString("jsname");
					String jsimg = cItemInfo.getString("jsimg");
					String jsjianjie = cItemInfo.getString("jsjianjie");
					String jsjieshao = cItemInfo.getString("jsjieshao");
					// Each teacher needs all four string keys; one missing key in any teacher
					// entry makes the method return null.
					teachers.add(new Teacher(jsname, jsimg, jsjianjie, jsjieshao));
				}
				JSONArray shitingArray = parentJsonObject.getJSONArray("shiting");
				List<TitledLink> shitingList = new ArrayList<TitledLink>();
				for (int j = 0; j < shitingArray.length(); j++) {
					JSONObject cItemInfo = shitingArray.getJSONObject(j);
					int shtid = cItemInfo.getInt("shtid");
					String sttitle = cItemInfo.getString("sttitle");
					String sturl = cItemInfo.getString("sturl");
					// Each trial link is built from shtid, sttitle and sturl in that order.
					shitingList.add(new TitledLink(shtid, sttitle, sturl));
				}
				_result = new CourseDetail(kcid, kcname, kcimg, kctime, kcprice,
						kctrueprice, kcclick, kmid, bcid, detailintroduce,
						teachers, shitingList);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			_result = null;
		}
		return _result;
	}

	/**
	 * 获取课程概要
	 * 
	 * @param result
	 * @return List<HotCourse>
	 */
	public List<HotCourse> parseCourseSummaries(String result) {
		// Unlike the nested methods, the courses array sits at the top level of the reply:
		// {"courses":[...]}.
		List<HotCourse> _result = new ArrayList<HotCourse>();
		try {
			if (result == null) {
				_result = null;
			} else {
				JSONObject parentJsonObject = new JSONObject(result);
				JSONArray jsonArray = parentJsonObject.getJSONArray("courses");
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject itemInfo = jsonArray.getJSONObject(i);
					int kcid = itemInfo.getInt("kcid");
					String kcname = itemInfo.getString("kcname");
					String kcimg = itemInfo.getString("kcimg");
					int kctime = itemInfo.getInt("kctime");
					int kcprice = itemInfo.getInt("kcprice");
					int kctrueprice = itemInfo.getInt("kctrueprice");
					int kcclick = itemInfo.getInt("kcclick");
					_result.add(new HotCourse(kcid, kcname, kcimg, kctime, kcprice,
							kctrueprice, kcclick));
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			_result = null;
		}
		return _result;
	}

	/**
	 * 获取课程概要
	 * 
	 * @param result
	 */
	public ArrayList<ShopCourse> parseCourses(String result) {
		// Reads the same top-level courses array as parseCourseSummaries, but builds ShopCourse
		// objects in an ArrayList.
		ArrayList<ShopCourse> _result = new ArrayList<ShopCourse>();
		try {
			if (result == null) {
				_result = null;
			} else {
				JSONObject parentJsonObject = new JSONObject(result);
				JSONArray jsonArray = parentJsonObject.getJSONArray("courses");
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject itemInfo = jsonArray.getJSONObject(i);
					int kcid = itemInfo.getInt("kcid");
					String kcname = itemInfo.getString("kcname");
					String kcimg = itemInfo.getString("kcimg");
					int kctime = itemInfo.getInt("kctime");
					int kcprice = itemInfo.getInt("kcprice");
					int kctrueprice = itemInfo.getInt("kctrueprice");
					int kcclick = itemInfo.getInt("kcclick");
					_result.add(new ShopCourse(kcid, kcname, kcimg, kctime,
							kcprice, kctrueprice, kcclick));
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			_result = null;
		}
		return _result;
	}

	/**
	 * 获取地址信息
	 * 
	 * @param result
	 * @return List<AddressInfo>
	 */
	public ArrayList<AddressInfo> parseUsers(String result) {
		// The reply must be a bare JSON array, not an object; each element needs all six keys,
		// passed in the order username, uname, email, mobile, address, zip.
		ArrayList<AddressInfo> _result = new ArrayList<AddressInfo>();
		try {
			if (result == null) {
				_result = null;
			} else {
				JSONArray jsonArray = new JSONArray(result);
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject itemInfo = jsonArray.getJSONObject(i);
					String user_name = itemInfo.getString("username");
					String nick_name = itemInfo.getString("uname");
					String email = itemInfo.getString("email");
					String phone = itemInfo.getString("mobile");
					String address = itemInfo.getString("address");
					String postalcode = itemInfo.getString("zip");
					_result.add(new AddressInfo(user_name, nick_name, email,
							phone, address, postalcode));
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			_result = null;
		}
		return _result;
	}

	public OrderDetail parseOrders(String url) {
		// Stays null for null input, for an empty array and on any parse error, so callers get
		// null in all three cases.
		OrderDetail _result = null;
		// These locals are declared outside the loop so each order overwrites them in turn; they
		// are only read when the OrderDetail is built.
		int orderid = 0;
		String orderno = null;
		double price = 0;
		String ordertime = null;
		String states = null;
		String paytime = null;
		String uname = null;
		String address = null;
		String zipcode = null;
		String tel = null;
		String email = null;
		int courseid = 0;
		String coursename = null;

		List<CourseItem> courseItems = new ArrayList<CourseItem>();
		try {
			if (url == null) {
			} else {
				// Logs the whole reply text at error level before parsing.
				Log.e("OrdersFrom", "url = " + url);
				JSONArray parentJsonArray = new JSONArray(url);
				// only the last order is returned
				for (int i = 0; i < parentJsonArray.length(); i++) {
					JSONObject parentJsonObject = parentJsonArray
							.getJSONObject(i);
					// A fresh list for each order keeps one order's courses from being added to
					// the next order's list.
					courseItems = new ArrayList<CourseItem>();
					orderid = parentJsonObject.getInt("orderid");
					orderno = parentJsonObject.getString("orderno");
					// Price is read as a double, unlike the integer prices in the course methods,
					// so a value such as 99.5 keeps its fraction.
					price = parentJsonObject.getDouble("price");
					ordertime = parentJsonObject.getString("ordertime");
					states = parentJsonObject.getString("states");
					paytime = parentJsonObject.getString("paytime");
					uname = parentJsonObject.getString("uname");
					address = parentJsonObject.getString("address");
					zipcode = parentJsonObject.getString("zipcode");
					tel = parentJsonObject.getString("tel");
					email = parentJsonObject.getString("email");
					JSONArray childjsonArray = parentJsonObject
							.getJSONArray("courses");
					for (int j = 0; j < childjsonArray.length(); j++) {
						JSONObject cItemInfo = childjsonArray.getJSONObject(j);
						courseid = cItemInfo.getInt("courseid");
						coursename = cItemInfo.getString("coursename");
						courseItems.add(new CourseItem(courseid, coursename));
					}
					_result = new OrderDetail(orderid, orderno, price,
							ordertime, states, paytime, uname, address,
							zipcode, tel, email, courseItems);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			_result = null;
		}
		return _result;
	}
}
