package app.util;

import android.annotation.SuppressLint;
import android.os.Handler;

import java.util.Date;

/**
 * Counts down (or up) towards an end time, with regular notifications
 * on intervals along the way.
 *
 * The calls to {@link #onTick(long, int)} are synchronized to this object so that
 * one call to {@link #onTick(long, int)} won't ever occur before the previous
 * callback is complete.
 */
@SuppressLint("HandlerLeak")
public abstract class CountdownTimer {

	/**
	 * Millis since epoch when alarm should stop.
	 */
	long endTime;
	
	/**
	 * The interval in millis that the user receives callbacks
	 */
	final long countDownInterval;
	
	/**
	 * Millis remained until finish
	 */
	long millisUntilFinished;
	
	/**
	 * boolean to indicate if we need just countUp, or when to stop
	 */
	boolean countUp;
	
	/**
	 * Total duration in millis, used to compute the progress percentage
	 */
	long millisInFuture;

	// time of the last pause, in millis since epoch
	private long pauseTime;

	/**
	 * Message codes. CountdownHandler acts only on STATE_TICK.
	 */
	static final int STATE_TICK = 1;
	private static final int STATE_PAUSE = 2;
	
	// handles counting down
	private Handler handler = new CountdownHandler(this);

	/**
	 * @param millisInFuture
	 *            The total duration in millis, used to compute the
	 *            progress passed to {@link #onTick(long, int)}.
	 * @param countDownInterval
	 *            The interval along the way to receive
	 *            {@link #onTick(long, int)} callbacks.
	 * @param endTime
	 *            Millis since epoch when the countdown should stop.
	 * @param countUp
	 *            boolean to indicate if we need just countUp, or when to stop
	 */
	public CountdownTimer(long millisInFuture, long countDownInterval, long endTime, boolean countUp) {
		 this.millisInFuture = millisInFuture;
		 this.countDownInterval = countDownInterval;
		 this.millisUntilFinished = millisInFuture;
		 this.countUp = countUp;
		 this.endTime = endTime;
	}

	/**
	 * Returns the value last set by the constructor, setProgress or the most recent tick.
	 */
	public long getMillisUntilFinished() {
		return millisUntilFinished;
	}
	
	/**
	 * Sets the remaining time from a progress value
	 * @param progress progress in percentage
	 */
	final public void setProgress(int progress) {
		synchronized (CountdownTimer.this) {
			// For example, progress 25 with millisInFuture 60000 gives 45000. The next tick
			// recomputes this from endTime, so the value holds only until then.
			this.millisUntilFinished = (100 - progress) * this.millisInFuture / 100;
		}
	}
	
	/**
	 * Sets time to count up to
	 * @param endTime time to count up to
	 */
	final public void setEndTime(long endTime) {
		this.endTime = endTime;
	}
	
	/**
	 * Cancel the countdown.
	 */
	final public void cancel() {
		handler.removeMessages(STATE_TICK);
		handler.removeMessages(STATE_PAUSE);
	}

	/**
	 * Resumes ticking and shifts the end time by the paused duration.
	 */
	final public void resume() {
		handler.removeMessages(STATE_PAUSE);
		handler.sendMessageAtFrontOfQueue(handler.obtainMessage(STATE_TICK));
		// Zero means pause has never run. Otherwise endTime moves later by the paused span, so a
		// 3000 ms pause pushes it 3000 ms out.
		if (pauseTime != 0)
			endTime += new Date().getTime() - pauseTime;
	}
	
	/**
	 * Stops ticking and remembers when the pause started.
	 */
	final public void pause() {
		// Each tick schedules the next one from inside the handler, so removing the pending tick
		// stops the chain.
		handler.removeMessages(STATE_TICK);
		// The handler acts only on STATE_TICK, so this message triggers no callback.
		handler.sendMessageAtFrontOfQueue(handler.obtainMessage(STATE_PAUSE));
		pauseTime = new Date().getTime();
		
	}

	/**
	 * Start the countdown.
	 */
	final public synchronized CountdownTimer start() {
		// Count-up timers always start ticking. A countdown with no time left calls onFinish at
		// once and never ticks.
		if (!countUp && millisUntilFinished <= 0) {
			onFinish();
		} else {
			// The first tick comes after one full interval, not immediately.
			handler.sendMessageDelayed(handler.obtainMessage(STATE_TICK), countDownInterval);
		}
		
		return this;
	}

	/**
	 * Callback fired on regular interval.
	 * 
	 * @param millisUntilFinished
	 *            The amount of time until finished.
	 * @param percentComplete
	 *            The elapsed part of the total duration in percent.
	 */
	abstract public void onTick(long millisUntilFinished, int percentComplete);

	/**
	 * Callback fired when the time is up.
	 */
	abstract public void onFinish();
}
