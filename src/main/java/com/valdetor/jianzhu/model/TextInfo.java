/*
 * Teacher info held in generic text fields. getName returns the same value as getContent, and
 * getImage the same value as getSubtitle, so each field is readable under two names.
 */
package com.valdetor.jianzhu.model;

/**
 * 老师信息: content为姓名(name), title为简介, subtitle为照片地址(image), footer为介绍
 */
public class TextInfo {
	private String content;
	private String title;
	private String subtitle;
	private String footer;

	public String getContent() {
		return content;
	}

	public String getName() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getSubtitle() {
		return subtitle;
	}

	public String getImage() {
		return subtitle;
	}

	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}

	public String getFooter() {
		return footer;
	}

	public void setFooter(String footer) {
		this.footer = footer;
	}
}
