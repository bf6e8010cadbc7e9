/*
 * Runnable that fetches a URL, parses the body with the panel's parseList, and posts
 * MSG_LOAD_SUCCESS carrying the list to the handler. A malformed URL, an I/O error or an
 * HttpDownloadException is each turned into an empty MSG_LOAD_FAILED message instead.
 */
package app.home;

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
    final BaseDataPanel panel;

    ListLoadTask(BaseDataPanel panel,String url, Handler handler) {
        this.url = url;
        this.handler = handler;
        this.panel=panel;
    }

    public void run() {
        try {
            HttpDownloader downloader = new HttpDownloader(url);
            String json = downloader.readContent(30);
            // Parsing happens in the same run as the download, before any message is built.
            ArrayList<? extends Object>list = panel.parseList(json);
            Message message = new Message();
            message.what = BaseDataPanel.MSG_LOAD_SUCCESS;
            // obj holds whatever parseList returned, including null; each handler casts it to its
            // own element type.
            message.obj = list;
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
