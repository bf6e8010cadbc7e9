/*
 * Runnable made by createMapTask. It downloads a URL, parses the body with the panel's parseMap,
 * and posts MSG_LOAD_SUCCESS with the resulting map. A malformed URL, an I/O error or an
 * HttpDownloadException each becomes an empty MSG_LOAD_FAILED message.
 */
package app.home;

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
     final BaseDataPanel panel;

    MapLoadTask(BaseDataPanel panel, String url, Handler handler) {
        this.url = url;
        this.handler = handler;
        this.panel=panel;
    }

    public void run() {
        try {
            HttpDownloader downloader = new HttpDownloader(url);
            String json = downloader.readContent(30);
            // Each panel here returns null from parseMap, so with those panels the success message
            // carries a null obj.
            Map<String,? extends Object> list = panel.parseMap(json);

            Message message = new Message();
            message.what = BaseDataPanel.MSG_LOAD_SUCCESS;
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
