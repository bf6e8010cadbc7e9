/*
 * A VideoView that plays a video addressed by a user id and a video id. setVideoCCURI joins the
 * base URL, the user id, a slash, the video id and ".mp4", then passes the parsed Uri to
 * setVideoURI. Every other override calls straight through to VideoView, so playback, seeking and
 * listeners behave as the platform's. Callers set the ids before start, as the audition player
 * does in onStart.
 */
package com.quasator.videoplayer.utils;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.MediaController;
import android.widget.VideoView;

/**
 * 播放视频的类，调用者直接调用setVideoCCURI方法，传递用户id和视频ID，即可
 *
 * @see VideoView
 */
public final class CCVideoPlayHelper extends VideoView{

	/**
	 * 视频基础URL
	 */
	private static String baseUrl = "http://union.bokecc.com/file/";
	
	/**
	 * Constructor for building the view in code; the layout inflater uses the two-argument one
	 * when the view is declared in XML.
	 */
	public CCVideoPlayHelper(Context context) {
		super(context);
	}

	public CCVideoPlayHelper(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CCVideoPlayHelper(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * From here through suspend, each override only calls the VideoView method of the same name,
	 * so it adds no behaviour of its own.
	 */
	public boolean canPause() {
		return super.canPause();
	}

	public boolean canSeekBackward() {
		return super.canSeekBackward();
	}

	public boolean canSeekForward() {
		return super.canSeekForward();
	}

	public int getBufferPercentage() {
		return super.getBufferPercentage();
	}

	public int getCurrentPosition() {
		return super.getCurrentPosition();
	}

	public int getDuration() {
		return super.getDuration();
	}

	public boolean isPlaying() {
		return super.isPlaying();
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	public boolean onTouchEvent(MotionEvent ev) {
		return super.onTouchEvent(ev);
	}

	public boolean onTrackballEvent(MotionEvent ev) {
		return super.onTrackballEvent(ev);
	}

	public void pause() {
		super.pause();
	}

	public int resolveAdjustedSize(int desiredSize, int measureSpec) {
		return super.resolveAdjustedSize(desiredSize, measureSpec);
	}

	public void resume() {
		super.resume();
	}

	public void seekTo(int msec) {
		super.seekTo(msec);
	}

	public void setMediaController(MediaController controller) {
		super.setMediaController(controller);
	}

	public void setOnCompletionListener(MediaPlayer.OnCompletionListener l) {
		super.setOnCompletionListener(l);
	}

	public void setOnErrorListener(MediaPlayer.OnErrorListener l) {
		super.setOnErrorListener(l);
	}

	public void setOnPreparedListener(MediaPlayer.OnPreparedListener l) {
		super.setOnPreparedListener(l);
	}

	public void setVideoPath(String path) {
		super.setVideoPath(path);
	}

	public void setVideoURI(Uri uri) {
		super.setVideoURI(uri);
	}

	public void start() {
		super.start();
	}

	public void stopPlayback() {
		super.stopPlayback();
	}

	public void suspend() {
		super.suspend();
	}
	
	/**
	 * 设置播放路径
	 * @param userId - 用户id
	 * @param videoId - 视频id
	 */
	public void setVideoCCURI(final String userId, final String videoId) {
        // The ids are joined as given, without escaping, so user id "u1" and video id "v9" give a
        // path ending in "/u1/v9.mp4", and a null id becomes the text "null".
        Uri uri = Uri.parse(baseUrl + userId + "/" + videoId + ".mp4");
        this.setVideoURI(uri);
	}
}
