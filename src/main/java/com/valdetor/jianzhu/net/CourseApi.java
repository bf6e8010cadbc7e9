/*
 * Builds the addresses for the shop lists, course details, orders and payment, all under the base
 * directory that ApiUrls computes. The order actions share order.php and differ by the act
 * parameter, except that the create address takes act from the caller's state argument. Strings
 * are encoded with ApiUrls.encode, while the ints and the create price are joined as Java prints
 * them.
 */
package com.valdetor.jianzhu.net;

/**
 * Builds the shop, course, order and payment addresses. The shop lists take (kid, tid) and their
 * addresses already carry a query, so callers may append "&name=value".
 */
public class CourseApi {

	private static final String BASE_URL = ApiUrls.BASE_URL;

	/** 热门课程 */
	public String buildHotCoursesUrl(int kid, int tid) {
		return BASE_URL + "hot.php?kid=" + kid + "&tid=" + tid;
	}

	/** 班次及班次下的课程 */
	public String buildClassUrl(int kid, int tid) {
		return BASE_URL + "banci.php?kid=" + kid + "&tid=" + tid;
	}

	/** 科目及科目下的课程 */
	public String buildSubjectUrl(int kid, int tid) {
		return new ApiUrls().getSubjectsUrl(kid, tid);
	}

	/** 相关课程：bid 为 "bcid" 时按班次，否则按科目 */
	public String buildRelatedCoursesUrl(int cid, int eid, int bdi, String bid) {
		// Example: bid "bcid", cid 35, eid 351 and bdi 1 give BASE_URL +
		// "banci.php?kid=35&tid=351&bcid=1". Any other bid, such as "kmid", uses kemu.php and
		// appends that name with bdi.
		String url = "bcid".equals(bid) ? buildClassUrl(cid, eid) : buildSubjectUrl(cid, eid);
		return url + "&" + ApiUrls.encode(bid) + "=" + bdi;
	}

	/** 课程详情 */
	public String buildCourseUrl(int classId) {
		return BASE_URL + "kecheng.php?kcid=" + classId;
	}

	/** 用户的订单列表 */
	public String buildStudentOrdersUrl(String user, int page) {
		return BASE_URL + "order.php?act=list&username=" + ApiUrls.encode(user)
				+ "&page=" + page;
	}

	/** 订单详情 */
	public String getOrderDetailUrl(String orderNo, String user) {
		return BASE_URL + "order.php?act=detail&orderno=" + ApiUrls.encode(orderNo)
				+ "&username=" + ApiUrls.encode(user);
	}

	/** 生成订单 */
	public String getCreateOrderUrl(String name, String phone, String address,
			String postcode, String ids, double price, String state, String user) {
		// price is a double, so 380 goes out as "380.0". phone is sent as tel and postcode as
		// zipcode.
		return BASE_URL + "order.php?act=" + ApiUrls.encode(state) + "&username="
				+ ApiUrls.encode(user) + "&ids=" + ApiUrls.encode(ids) + "&price="
				+ price + "&name=" + ApiUrls.encode(name) + "&tel="
				+ ApiUrls.encode(phone) + "&address=" + ApiUrls.encode(address)
				+ "&zipcode=" + ApiUrls.encode(postcode);
	}

	/** 支付订单 */
	public String getPayUrl(String orderId, String ids, String price) {
		return BASE_URL + "order.php?act=pay&orderno=" + ApiUrls.encode(orderId)
				+ "&ids=" + ApiUrls.encode(ids) + "&price=" + ApiUrls.encode(price);
	}

	/** 收货人信息 */
	public String getUserInfoUrl(String user) {
		return BASE_URL + "userinfo.php?username=" + ApiUrls.encode(user);
	}

	/** 支付成功后更新订单 */
	public String buildOrderUpdateUrl(String orderNo, String courseIds, String amount,
			String user) {
		return BASE_URL + "order.php?act=update&orderno=" + ApiUrls.encode(orderNo)
				+ "&ids=" + ApiUrls.encode(courseIds) + "&price="
				+ ApiUrls.encode(amount) + "&username=" + ApiUrls.encode(user);
	}
}
