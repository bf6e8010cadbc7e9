/*
 * Downloads content from a URL, has the activity turn it into a list through loadListData, and
 * posts the outcome to the given Handler. Success sends MSG_DATA_LOADED with the list as msg.obj.
 * Any download error sends MSG_LOAD_FAILED with no payload, so receivers must check what before
 * reading obj.
 */
package com.valdetor.jianzhu.activity;

import android.os.Handler;
import android.os.Message;

import com.valdetor.jianzhu.net.HttpDownloadException;
import com.valdetor.jianzhu.net.HttpDownloader;

import java.io.IOException;
import java.net.MalformedURLException;
import java.util.ArrayList;

class ListLoadTask implements Runnable {
    private final String url;
    private final Handler handler;
    final BaseActivity activity;

    ListLoadTask(BaseActivity activity, String url, Handler handler) {
        this.activity = activity;
        this.url = url;
        this.handler = handler;
    }

    @Override
    public void run() {
        try {
            HttpDownloader downloader = new HttpDownloader(url);
            // Parsing is left to the activity, so one task works for any BaseActivity subclass.
            ArrayList list = activity.loadListData(downloader.readContent(30));
            Message msg = new Message();
            msg.what = BaseActivity.MSG_DATA_LOADED;
            msg.obj = list;
            handler.sendMessage(msg);
        } catch (MalformedURLException e) {
            // All three failure types send the same code, so the receiver cannot tell them apart.
            handler.sendEmptyMessage(BaseActivity.MSG_LOAD_FAILED);
        } catch (IOException e2) {
            handler.sendEmptyMessage(BaseActivity.MSG_LOAD_FAILED);
        } catch (HttpDownloadException e3) {
            handler.sendEmptyMessage(BaseActivity.MSG_LOAD_FAILED);
        }
    }
}
