package com.valdetor.jianzhu.activity;

/**
 * 界面之间传值的键与播放器消息
 */
public class Constants {

	/** 图片浏览：类别 */
	public static final String RETCODE_INDEX_ID = "retcode_index_id";
	/** 图片浏览：起始位置 */
	public static final String RETCODE_OTHER_ID = "retcode_other_id";
	/** 图片浏览：图片地址列表 */
	public static final String RETCODE_URLS = "retcode_urls";
	/** 图片浏览：标题列表 */
	public static final String RETCODE_TITLES = "retcode_titles";

	/** 播放器：刷新进度 */
	public static final int PLAYER_UPTETIME = 1;
	/** 播放器：隐藏控制条 */
	public static final int PLAYER_HIDEN = 2;
}
