/*
 * Downloads one image, stores it in AsyncImageLoader's cache, then posts it to the caller's
 * handler as message 0 with the bitmap as obj.
 */
package app.util;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

class BitmapFetchTask implements Runnable {
    private final String url;
    private final Handler handler;

    BitmapFetchTask(String url, Handler handler) {
		this.url = url;
		this.handler = handler;
	}

	@Override
	public void run() {
        Bitmap bitmap = AsyncImageLoader.downloadBitmap(url);
		
		// 把下载好的图像加到缓存
        AsyncImageLoader.put(url, bitmap);
		
		// 通知更新UI的handler图像下载完毕
		Message msg = handler.obtainMessage(0, bitmap);
		// A failed download still caches an empty reference and delivers null, so a later load
		// fetches the image again.
		handler.sendMessage(msg);
	}
	
}
