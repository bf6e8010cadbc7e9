package app.player;

import android.content.Context;
import android.media.MediaPlayer;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

/** Stand-in for the CC video SDK's player: a MediaPlayer fed (video id, user id, API key) that plays the video host's file. */
public class VideoPlayer extends MediaPlayer {
	/** The video host's file address, as CCVideoPlayHelper and DownloadTask build it. */
	private static final String BASE_URL = "http://union.bokecc.com/file/";

	/**
	 * Set once prepared: as on a device, prepare() on a prepared player throws (Robolectric's
	 * player would quietly prepare it again).
	 */
	private boolean prepared = false;

	public VideoPlayer() {
		super();
		setOnPreparedListener(null);
	}

	/** The address is BASE_URL + uid + "/" + vid + ".mp4"; the host needs no key for it. */
	public void setSource(String vid, String uid, String apiKey, Context context)
			throws IOException {
		setDataSource(BASE_URL + uid + "/" + vid + ".mp4");
	}

	public void setDataSource(String vid, String uid, String apiKey, Context context)
			throws IOException {
		setSource(vid, uid, apiKey, context);
	}

	public void setVideoSource(String vid, String uid, String apiKey, Context context)
			throws IOException {
		setSource(vid, uid, apiKey, context);
	}

	public void setLocalSource(String path, Context context) throws IOException {
		setDataSource(path);
	}

	/** Definition name to definition code; the host keeps one file a video, so there is one. */
	public Map<String, Integer> getDefinitionInfo() {
		Map<String, Integer> definitions = new LinkedHashMap<String, Integer>();
		definitions.put("标清", 0);
		return definitions;
	}

	public Map<String, Integer> getMediaInfo() {
		return getDefinitionInfo();
	}

	public Map<String, Integer> getDefinitionMap() {
		return getDefinitionInfo();
	}

	/** The played part of the video, 0 to 100. */
	public int percentage() {
		int duration = getDuration();
		if (duration <= 0) {
			return 0;
		}
		return (int) ((long) getCurrentPosition() * 100 / duration);
	}

	@Override
	public void prepare() throws IOException, IllegalStateException {
		if (prepared) {
			throw new IllegalStateException("prepare() called in state Prepared");
		}
		super.prepare();
		prepared = true;
	}

	@Override
	public void setOnPreparedListener(final OnPreparedListener listener) {
		super.setOnPreparedListener(new OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				prepared = true;
				if (listener != null) {
					listener.onPrepared(mp);
				}
			}
		});
	}

	@Override
	public void stop() throws IllegalStateException {
		super.stop();
		prepared = false;
	}

	@Override
	public void reset() {
		super.reset();
		prepared = false;
	}

	@Override
	public void release() {
		super.release();
		prepared = false;
	}
}
