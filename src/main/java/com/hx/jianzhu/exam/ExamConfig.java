package com.hx.jianzhu.exam;

/**
 * 应用程序配置
 */
public final class ExamConfig {
	// 是否调试模式
	public static final boolean DEBUG = false;

}
