/*
 * Order detail fixed at construction, with a double price and its list of course lines. Only the
 * order number, price and courses are readable; the buyer contact fields, times and states are
 * stored without getters.
 */
package com.valdetor.jianzhu.model;

import java.util.List;

/**
 * 订单明细
 */
public class OrderDetail {
	private int orderId;
	private String orderNo;
	/**
	 * A double, unlike the int prices used by the course classes.
	 */
	private double price;
	private String orderTime;
	/**
	 * Status is kept as a string and not interpreted here.
	 */
	private String states;
	private String payTime;
	private String name;
	private String address;
	private String zipcode;
	private String tel;
	private String email;
	private List<CourseItem> courses;

	public OrderDetail(int orderId, String orderNo, double price,
			String orderTime, String states, String payTime, String name,
			String address, String zipcode, String tel, String email,
			List<CourseItem> courses) {
		this.orderId = orderId;
		this.orderNo = orderNo;
		this.price = price;
		this.orderTime = orderTime;
		this.states = states;
		this.payTime = payTime;
		this.name = name;
		this.address = address;
		this.zipcode = zipcode;
		this.tel = tel;
		this.email = email;
		this.courses = courses;
	}

	public String getOrderNo() {
		return orderNo;
	}

	public double getPrice() {
		return price;
	}

	public List<CourseItem> getCourses() {
		return courses;
	}
}
