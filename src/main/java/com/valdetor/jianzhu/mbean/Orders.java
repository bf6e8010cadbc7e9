/*
 * One row of the order list. All five values are strings given to the constructor, and the class
 * has no setters, so they can only be read afterwards.
 */
package com.valdetor.jianzhu.mbean;

/**
 * 订单列表中的一个订单
 */
public class Orders {
	private String orderid;
	private String orderno;
	/**
	 * Kept as text, so any sum or comparison of prices must parse it first.
	 */
	private String price;
	private String ordertime;
	private String states;

	public Orders(String orderid, String orderno, String price,
			String ordertime, String states) {
		this.orderid = orderid;
		this.orderno = orderno;
		this.price = price;
		this.ordertime = ordertime;
		this.states = states;
	}

	public String getOrderid() {
		return orderid;
	}

	public String getOrderno() {
		return orderno;
	}

	public String getPrice() {
		return price;
	}

	public String getOrdertime() {
		return ordertime;
	}

	public String getStates() {
		return states;
	}
}
