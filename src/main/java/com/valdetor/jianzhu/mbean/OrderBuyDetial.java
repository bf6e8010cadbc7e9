/*
 * Holds four string results of creating an order: an order number, two money values and total
 * points. Each is set separately, and the class has no getters.
 */
package com.valdetor.jianzhu.mbean;

/**
 * 生成订单的结果
 */
public class OrderBuyDetial {
	private String mOrderNumber;
	private String mMoneySum;
	private String mTotalPoint;
	private String mMoneyTotal;

	public void setmOrderNumber(String mOrderNumber) {
		this.mOrderNumber = mOrderNumber;
	}

	public void setmMoneySum(String mMoneySum) {
		this.mMoneySum = mMoneySum;
	}

	public void setmTotalPoint(String mTotalPoint) {
		this.mTotalPoint = mTotalPoint;
	}

	public void setmMoneyTotal(String mMoneyTotal) {
		this.mMoneyTotal = mMoneyTotal;
	}
}
