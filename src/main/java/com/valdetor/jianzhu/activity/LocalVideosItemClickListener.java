/*
 * Plays a tapped offline video. The file path is built from the video id, and a missing file only
 * shows a toast. Otherwise the folder, title, id and getVerification result are recorded in the
 * activity before PlayActivity starts with the path and id.
 */
package com.valdetor.jianzhu.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import java.io.File;

class LocalVideosItemClickListener implements AdapterView.OnItemClickListener {

	final LocalVideosActivity activity;
	
	LocalVideosItemClickListener(LocalVideosActivity owner) {
		activity=owner;
	}
	
	@Override
	public void onItemClick(
			AdapterView<?> parent,
			View view,
			int position, 
			long id) {
		String filepath = activity.buildVideoPath(activity
				.videos.get(position).getVideoId());
			File video = new File(filepath);
			if(!video.exists()){
				Toast.makeText(activity, "没有播放成功", Toast.LENGTH_SHORT).show();
			} else {
				activity.folderPath = activity.videos.get(position).getFolderPath();
				activity.videoTitle = activity.videos.get(position).getTitle();
				activity.videoId = activity.videos.get(position).getVideoId();
				// getVerification takes the videoId and folderPath fields, so those two must be
				// assigned just before it.
				activity.currentVideo = activity.videoScanner.getVerification(activity.videoId, activity.folderPath);
				Intent i = new Intent(activity, PlayActivity.class);
				i.putExtra("filepath", activity.buildVideoPath(activity.videoId));
				i.putExtra("vid", activity.videoId);
				activity.startActivity(i);
			}
	}

	
}
