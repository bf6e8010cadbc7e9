package com.quasator.videoplayer;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.MediaController;

import java.io.FileDescriptor;
import java.io.IOException;

/** Stand-in for the CC video SDK's CCVideoView: a VideoView-like view that plays a downloaded file, skipping its 2-byte pads. */
public class CCVideoView extends SurfaceView implements MediaController.MediaPlayerControl,
		SurfaceHolder.Callback {
	/** DownloadWorker writes the video from offset 2 and appends 2 zero bytes after it. */
	private static final long PAD = 2L;

	private MediaPlayer player;
	private MediaController mediaController;
	private MediaPlayer.OnCompletionListener onCompletionListener;
	private SurfaceHolder surfaceHolder;
	private boolean prepared = false;
	/** start() and seekTo() before the player is prepared are done once it is. */
	private boolean startWanted = false;
	private int seekWanted = 0;

	public CCVideoView(Context context) {
		super(context);
		getHolder().addCallback(this);
	}

	public CCVideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		getHolder().addCallback(this);
	}

	/** Plays the length bytes of fd less the pads; preparing runs in the background. */
	public void setVideoSource(FileDescriptor fd, long length) throws IOException {
		releasePlayer();
		player = new MediaPlayer();
		player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				prepared = true;
				if (seekWanted > 0) {
					mp.seekTo(seekWanted);
				}
				if (startWanted) {
					mp.start();
				}
			}
		});
		player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				startWanted = false;
				if (onCompletionListener != null) {
					onCompletionListener.onCompletion(mp);
				}
			}
		});
		if (surfaceHolder != null) {
			player.setDisplay(surfaceHolder);
		}
		player.setDataSource(fd, PAD, length - 2 * PAD);
		player.prepareAsync();
	}

	public void setOnCompletionListener(MediaPlayer.OnCompletionListener listener) {
		onCompletionListener = listener;
	}

	public void setMediaController(MediaController controller) {
		if (mediaController != null) {
			mediaController.hide();
		}
		mediaController = controller;
		if (controller != null) {
			controller.setMediaPlayer(this);
			controller.setAnchorView(getParent() instanceof View ? (View) getParent() : this);
		}
	}

	/** A tap shows or hides the media controller once the video is prepared. */
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN && prepared && mediaController != null) {
			if (mediaController.isShowing()) {
				mediaController.hide();
			} else {
				mediaController.show();
			}
		}
		return false;
	}

	@Override
	public void start() {
		startWanted = true;
		if (prepared) {
			player.start();
		}
	}

	@Override
	public void pause() {
		startWanted = false;
		if (prepared && player.isPlaying()) {
			player.pause();
		}
	}

	@Override
	public void seekTo(int msec) {
		if (prepared) {
			player.seekTo(msec);
		} else {
			seekWanted = msec;
		}
	}

	@Override
	public int getCurrentPosition() {
		return prepared ? player.getCurrentPosition() : seekWanted;
	}

	@Override
	public int getDuration() {
		return prepared ? player.getDuration() : -1;
	}

	@Override
	public boolean isPlaying() {
		return prepared && player.isPlaying();
	}

	/** The file is local, so all of it is at hand. */
	@Override
	public int getBufferPercentage() {
		return player != null ? 100 : 0;
	}

	@Override
	public boolean canPause() {
		return true;
	}

	@Override
	public boolean canSeekBackward() {
		return true;
	}

	@Override
	public boolean canSeekForward() {
		return true;
	}

	@Override
	public int getAudioSessionId() {
		return player != null ? player.getAudioSessionId() : 0;
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		surfaceHolder = holder;
		if (player != null) {
			player.setDisplay(holder);
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		surfaceHolder = null;
		if (player != null) {
			player.setDisplay(null);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		releasePlayer();
	}

	private void releasePlayer() {
		if (player != null) {
			player.release();
			player = null;
		}
		prepared = false;
	}
}
