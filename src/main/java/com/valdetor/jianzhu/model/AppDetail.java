/*
 * Holds a single version number as a double, which is written through its only setter and has no
 * getter here.
 */
package com.valdetor.jianzhu.model;

/**
 * 版本信息, verCode为版本号
 */
public class AppDetail {
	private double verCode;

	public void setVerCode(double verCode) {
		this.verCode = verCode;
	}
}
