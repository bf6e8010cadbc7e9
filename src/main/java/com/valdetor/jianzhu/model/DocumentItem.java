/*
 * Handout title and file URL, set once in the constructor and not exposed by getters.
 */
package com.valdetor.jianzhu.model;

/**
 * 讲义
 */
public class DocumentItem {
	private String title;
	private String fileUrl;

	public DocumentItem(String title, String fileUrl) {
		this.title = title;
		this.fileUrl = fileUrl;
	}
}
