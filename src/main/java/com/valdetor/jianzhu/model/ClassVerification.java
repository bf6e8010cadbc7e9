/*
 * Offline-video check record with two names for each field. getCount returns the same value as
 * getPlayCount and getTime the same as getVerifyTime, so either naming reads one stored value.
 */
package com.valdetor.jianzhu.model;

/**
 * 离线视频的验证记录: 剩余播放次数(count)及验证时间(time)
 */
public class ClassVerification {
	private int playCount;
	private long verifyTime;

	public int getPlayCount() {
		return playCount;
	}

	public int getCount() {
		return playCount;
	}

	public void setPlayCount(int playCount) {
		this.playCount = playCount;
	}

	public long getVerifyTime() {
		return verifyTime;
	}

	public long getTime() {
		return verifyTime;
	}

	public void setVerifyTime(long verifyTime) {
		this.verifyTime = verifyTime;
	}
}
