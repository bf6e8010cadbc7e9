/*
 * Trial video holding an id, title and URL, set once and only read after that.
 */
package com.valdetor.jianzhu.model;

/**
 * 试听视频
 */
public class TitledLink {
	private int id;
	private String title;
	private String url;

	public TitledLink(int id, String title, String url) {
		this.id = id;
		this.title = title;
		this.url = url;
	}

	public int getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getUrl() {
		return url;
	}
}
