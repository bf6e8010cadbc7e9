/*
 * Static, process-wide strings that start empty and are shared by every reader and writer rather
 * than held per instance.
 */
package com.valdetor.jianzhu.mbean;

/**
 * 当前用户的收货信息
 */
public class UserInfo {
	public static String recipientName = "";
	public static String phone = "";
	public static String address = "";
	public static String postcode = "";
	public static String courseId = "";
}
