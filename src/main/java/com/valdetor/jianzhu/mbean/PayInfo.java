package com.valdetor.jianzhu.mbean;

/**
 * 支付信息
 */
public class PayInfo {
}
