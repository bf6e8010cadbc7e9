/*
 * Serializable course entry for the cart or an order. idString and lengthString hold ints and
 * priceString holds a double, whatever their names suggest.
 */
package com.valdetor.jianzhu.mbean;

import java.io.Serializable;

/**
 * 购物车或订单中的一门课程, flag为是否勾选
 */
public class ShopClassListItemDetail implements Serializable {
	private static final long serialVersionUID = 1L;
	private int idString;
	private String titleString;
	/**
	 * Has a setter but no getter in this class.
	 */
	private int lengthString;
	private double priceString;
	private String BK;
	private String url;
	private String type;
	/**
	 * Defaults to false, so a newly created entry starts unchecked.
	 */
	private boolean flag;

	public int getIdString() {
		return idString;
	}

	public void setIdString(int idString) {
		this.idString = idString;
	}

	public String getTitleString() {
		return titleString;
	}

	public void setTitleString(String titleString) {
		this.titleString = titleString;
	}

	public void setLengthString(int lengthString) {
		this.lengthString = lengthString;
	}

	public double getPriceString() {
		return priceString;
	}

	public void setPriceString(double priceString) {
		this.priceString = priceString;
	}

	public String getBK() {
		return BK;
	}

	public void setBK(String bK) {
		// The parameter bK differs from the field only in case, so the unqualified BK here is the
		// field.
		BK = bK;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public boolean isFlag() {
		return flag;
	}

	public void setFlag(boolean flag) {
		this.flag = flag;
	}
}
