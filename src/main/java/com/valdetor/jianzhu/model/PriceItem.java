package com.valdetor.jianzhu.model;

/**
 * 版本信息, price为版本号
 */
public class PriceItem {
	private double price;

	public void setPrice(double price) {
		this.price = price;
	}
}
