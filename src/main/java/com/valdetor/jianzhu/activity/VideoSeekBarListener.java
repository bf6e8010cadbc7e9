/*
 * Converts the seek bar's progress into a playback time on each change and seeks to it when the
 * user releases the bar.
 */
package com.valdetor.jianzhu.activity;

import android.widget.SeekBar;

class VideoSeekBarListener implements SeekBar.OnSeekBarChangeListener
{
	final DownLoadVideoActivity activity;
	int progress;
	
	VideoSeekBarListener( DownLoadVideoActivity activity )
	{
		this.activity = activity;
		this.progress = 0;
	}
	
	@Override
	public void onStopTrackingTouch( SeekBar seekBar )
	{
		activity.player.seekTo( progress );
	}
	
	@Override
	public void onStartTrackingTouch( SeekBar seekBar )
	{
	}
	
	@Override
	public void onProgressChanged( SeekBar seekBar, int progress, boolean fromUser )
	{
		// For example, a duration of 600,000 ms with progress 250 of max 1000 gives 150,000 ms.
		// `fromUser` is not checked, so progress set by `ProgressUpdateHandler` also updates this
		// value.
		this.progress = (int) ( (long) activity.player.getDuration() * progress / activity.seekBar.getMax() );
	}
}
