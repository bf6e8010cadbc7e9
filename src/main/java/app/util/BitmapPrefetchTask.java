/*
 * Downloads one image into AsyncImageLoader's cache and notifies no one; a failed download caches
 * an empty reference.
 */
package app.util;

import android.graphics.Bitmap;

class BitmapPrefetchTask implements Runnable {
    private final String url;

    BitmapPrefetchTask(String url) {
		this.url = url;
	}

	@Override
	public void run() {
        Bitmap bitmap = AsyncImageLoader.downloadBitmap(url);
		
		// 把下载好的图像加到缓存
        AsyncImageLoader.put(url, bitmap);
	}
	
}
