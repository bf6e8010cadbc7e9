/*
 * Serializable holder for a user id, an order id, an amount and course ids, so it can travel as an
 * Intent or Bundle extra.
 */
package com.valdetor.jianzhu.mbean;

import java.io.Serializable;

/**
 * 下单后返回的订单信息, 交给支付结果页
 */
public class GetBuy_FanHuiZhi implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * Set by both constructors but never returned by this class.
	 */
	private String userid;
	private String orderid;
	private double buymoney;
	/**
	 * Not set by either constructor; it stays null until setCourseIds is called.
	 */
	private String courseIds;

	/**
	 * With this constructor, buymoney stays 0.0 until setBuymoney is called.
	 */
	public GetBuy_FanHuiZhi(String userid, String orderid) {
		this.userid = userid;
		this.orderid = orderid;
	}

	public GetBuy_FanHuiZhi(String userid, String orderid, double buymoney) {
		this.userid = userid;
		this.orderid = orderid;
		this.buymoney = buymoney;
	}

	public String getOrderid() {
		return orderid;
	}

	public double getBuymoney() {
		return buymoney;
	}

	public void setBuymoney(double buymoney) {
		this.buymoney = buymoney;
	}

	public String getCourseIds() {
		return courseIds;
	}

	public void setCourseIds(String courseIds) {
		this.courseIds = courseIds;
	}
}
