/*
 * Mutable bean for one live item. path and link can be read and written, while id and title have
 * setters only.
 */
package com.valdetor.jianzhu.model;

/**
 * 今日直播中的一项: path为图片地址, link为直播页地址
 */
public class TextBundle {
	private String path;
	private String id;
	private String title;
	private String link;

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
	}
}
