/*
 * Follows the same flow as ListLoadTask, but for map-shaped data. The downloaded content goes
 * through the activity's loadMapData, and the Handler gets code 3007 with the map as msg.obj on
 * success, or an empty 3001 message on any download failure.
 */
package com.valdetor.jianzhu.activity;

import android.os.Handler;
import android.os.Message;

import com.valdetor.jianzhu.net.HttpDownloadException;
import com.valdetor.jianzhu.net.HttpDownloader;

import java.io.IOException;
import java.net.MalformedURLException;
import java.util.Map;

class MapLoadTask implements Runnable {
    private final String url;
    private final Handler handler;
    final BaseActivity activity;

    MapLoadTask(BaseActivity activity, String url, Handler handler) {
        this.activity = activity;
        this.url = url;
        this.handler = handler;
    }

    @Override
    public void run() {
        try {
            HttpDownloader downloader = new HttpDownloader(url);
            Map map = activity.loadMapData(downloader.readContent(30));
            Message msg = new Message();
            // The receiving Handler has to switch on these raw codes, not on the BaseActivity
            // constants.
            msg.what = 3007;
            msg.obj = map;
            handler.sendMessage(msg);
        } catch (MalformedURLException e) {
            handler.sendEmptyMessage(3001);
        } catch (IOException e2) {
            handler.sendEmptyMessage(3001);
        } catch (HttpDownloadException e3) {
            handler.sendEmptyMessage(3001);
        }
    }
}
