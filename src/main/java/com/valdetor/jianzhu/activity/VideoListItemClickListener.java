/*
 * Plays the tapped lesson. It parses the entry's params into a URL and key, stores them and the
 * title on the activity, starts playback and resets the video layout to screen size. It then
 * highlights the entry and shows the buffering indicator. `ManagerClickListener` later reads the
 * stored URL, key and title.
 */
package com.valdetor.jianzhu.activity;

import android.view.View;
import android.widget.AdapterView;

import com.valdetor.jianzhu.model.LessonDetail;

import app.util.AuditionLauncher;

class VideoListItemClickListener implements AdapterView.OnItemClickListener
{
	final DownLoadVideoActivity activity;
	
	VideoListItemClickListener( DownLoadVideoActivity activity )
	{
		this.activity = activity;
	}
	
	@Override
	public void onItemClick( AdapterView<?> adapterView, View view, int position, long id )
	{
		LessonDetail detail = AuditionLauncher.parseParams( activity.lessonVideos.get( position ).getParams() );
		activity.videoUrl = detail.getVideoUrl();
		activity.videoKey = detail.getVideoKey();
		activity.selectedVideo = activity.lessonVideos.get( position ).getTitle();
		activity.playVideo( activity.videoUrl, activity.videoKey, false );
		activity.updateVideoLayout( activity.screenWidth, activity.screenHeight );
		activity.videoAdapter.setSelectedId( activity.lessonVideos.get( position ).getId() );
		activity.bufferProgress.setVisibility( View.VISIBLE );
	}
}
