/*
 * Holds one order and its courses, filled only through setters. All fields are private with no
 * getters in this class, and money and the add time are kept as strings, so no parsing or
 * formatting happens here.
 */
package com.valdetor.jianzhu.mbean;

import java.util.ArrayList;

/**
 * 我的订单中的一个订单及其课程
 */
public class MyOrderDetial {
	private String mOrderId;
	private String mOrderNum;
	private String mAddTime;
	private String mMoneyTotal;
	private String mMoneySum;
	private String mOrderStatus;
	/**
	 * The setter stores the given list reference, so later changes to that list show through this
	 * object.
	 */
	private ArrayList<ShopClassListItemDetail> classDetial;

	public void setmOrderId(String mOrderId) {
		this.mOrderId = mOrderId;
	}

	public void setmOrderNum(String mOrderNum) {
		this.mOrderNum = mOrderNum;
	}

	public void setmAddTime(String mAddTime) {
		this.mAddTime = mAddTime;
	}

	public void setmMoneyTotal(String mMoneyTotal) {
		this.mMoneyTotal = mMoneyTotal;
	}

	public void setmMoneySum(String mMoneySum) {
		this.mMoneySum = mMoneySum;
	}

	public void setmOrderStatus(String mOrderStatus) {
		this.mOrderStatus = mOrderStatus;
	}

	public void setClassDetial(ArrayList<ShopClassListItemDetail> classDetial) {
		this.classDetial = classDetial;
	}
}
