/*
 * Runnable made by createReloadTask. It runs the same steps as ListLoadTask: download the URL,
 * parse it with the panel's parseList, and post MSG_LOAD_SUCCESS with the list. A malformed URL,
 * an I/O failure or an HttpDownloadException each becomes an empty MSG_LOAD_FAILED message, so the
 * handler cannot tell a reload from a first load.
 */
package app.home;

import android.os.Handler;
import android.os.Message;

import com.valdetor.jianzhu.net.HttpDownloadException;
import com.valdetor.jianzhu.net.HttpDownloader;

import java.io.IOException;
import java.net.MalformedURLException;
import java.util.ArrayList;

class ListReloadTask implements Runnable {
    private final String url;
    private final Handler handler;
     final BaseDataPanel panel;
    ListReloadTask(BaseDataPanel panel, String url, Handler handler) {
        this.url = url;
        this.handler = handler;
        this.panel = panel;
    }

    public void run() {
        try {
            HttpDownloader downloader = new HttpDownloader(url);
            String json = downloader.readContent(30);
            ArrayList<? extends Object> list = panel.parseList(json);
            Message message = new Message();
            message.what = BaseDataPanel.MSG_LOAD_SUCCESS;
            message.obj = list;
            // The handler receives the parsed list as msg.obj and treats it exactly like the
            // result of a first load.
            handler.sendMessage(message);
        } catch (MalformedURLException e) {
            handler.sendEmptyMessage(BaseDataPanel.MSG_LOAD_FAILED);
        } catch (IOException e) {
            handler.sendEmptyMessage(BaseDataPanel.MSG_LOAD_FAILED);
        } catch (HttpDownloadException e) {
            handler.sendEmptyMessage(BaseDataPanel.MSG_LOAD_FAILED);
        }
    }
}
