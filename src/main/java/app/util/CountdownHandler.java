/*
 * On each STATE_TICK, recomputes the timer's remaining time from endTime and the clock, then
 * either finishes or reports progress and schedules the next tick. It holds the timer's lock so
 * that setProgress cannot interleave.
 */
package app.util;

import android.os.Handler;
import android.os.Message;

import java.util.Date;

class CountdownHandler extends Handler {
	final CountdownTimer timer;
	
	CountdownHandler(CountdownTimer timer) {
		this.timer = timer;
	}
	
	@Override
	public void handleMessage(Message msg) {
		synchronized (timer) {
			if (msg.what == CountdownTimer.STATE_TICK) {
				long now = new Date().getTime();
				timer.millisUntilFinished = timer.endTime - now;
				
				if (!timer.countUp && timer.millisUntilFinished < 0) {
					timer.onFinish();
				} else {
					int progress = 0;
					if(timer.millisInFuture > 0) {
						// Elapsed share in percent: with millisInFuture 10000 and 2500 left, 100 *
						// 7500 / 10000 = 75. A zero duration keeps progress at 0 and avoids
						// dividing by zero.
						progress = (int)(100l * (timer.millisInFuture - timer.millisUntilFinished) 
								/ timer.millisInFuture);
					}
					
					timer.onTick(timer.millisUntilFinished, progress);
					// Send next message after delay.
					sendMessageDelayed(obtainMessage(CountdownTimer.STATE_TICK), timer.countDownInterval);
				}
				
			}
		}
	}
}
