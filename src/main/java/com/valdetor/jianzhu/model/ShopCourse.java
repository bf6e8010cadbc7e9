/*
 * Shop-list course summary fixed at construction, with every field readable. Prices and counts are
 * ints, unlike the string fields of CenterContentItem. price and auPrice are kept side by side;
 * nothing in this class compares them.
 */
package com.valdetor.jianzhu.model;

/**
 * 商城列表中的一门课程(课程概要), 不同于订单中的CourseItem.
 * lessonCount为课时, price为价格, auPrice为实际价格, buyCount为购买人数
 */
public class ShopCourse {
	private int id;
	private String title;
	private String imageUrl;
	private int lessonCount;
	private int price;
	private int auPrice;
	private int buyCount;

	public ShopCourse(int id, String title, String imageUrl, int lessonCount,
			int price, int auPrice, int buyCount) {
		this.id = id;
		this.title = title;
		this.imageUrl = imageUrl;
		this.lessonCount = lessonCount;
		this.price = price;
		this.auPrice = auPrice;
		this.buyCount = buyCount;
	}

	public int getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public int getLessonCount() {
		return lessonCount;
	}

	public int getPrice() {
		return price;
	}

	public int getAuPrice() {
		return auPrice;
	}

	public int getBuyCount() {
		return buyCount;
	}
}
