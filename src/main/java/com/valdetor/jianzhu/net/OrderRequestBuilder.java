/*
 * Returns the paged order-list address by delegating to a new CourseApi on each call.
 */
package com.valdetor.jianzhu.net;

/**
 * The order-list address under the name actui.MyOrderActivty uses; same as
 * CourseApi.buildStudentOrdersUrl.
 */
public class OrderRequestBuilder {

	public String buildOrderUrl(String user, int page) {
		return new CourseApi().buildStudentOrdersUrl(user, page);
	}
}
