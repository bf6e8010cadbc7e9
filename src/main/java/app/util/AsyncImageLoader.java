package app.util;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Enumeration;
import java.util.concurrent.ConcurrentHashMap;

public class AsyncImageLoader {
	public static final String TAG = "AsyncImageLoader";

	public interface ImageCallback {
        public void onLoaded(Bitmap bitmap, String imageUrl);
	}

    /**
     * Soft references let the VM reclaim bitmaps under memory pressure. Entries whose bitmap was
     * reclaimed stay in the map until CacheCleaner removes them.
     */
    private static ConcurrentHashMap<String, SoftReference<Bitmap>> cache = new ConcurrentHashMap<String, SoftReference<Bitmap>>();
	private static int MAX_CACHE_SIZE = 200;
	/**
	 * Stops trimCache from starting a second cleaner while one is still running. The cleaner
	 * resets it when done.
	 */
	private static boolean isCleaning = false;
	
	/**
	 * Removes only entries whose bitmap has been reclaimed. Live entries stay even when the map is
	 * above MAX_CACHE_SIZE.
	 */
	private static class CacheCleaner extends Thread {

		@Override
		public void run() {
			if (cache == null || cache.size() <= MAX_CACHE_SIZE) {
				isCleaning = false;
				return;
			}
			
			// ConcurrentHashMap enumeration tolerates concurrent changes, so entries can be
			// removed during the loop.
			Enumeration<String> keys = cache.keys();
			String key = null;
			SoftReference<Bitmap> reference = null;
			Bitmap bitmap = null;
			while(keys.hasMoreElements()) {
				key = keys.nextElement();
				if(key == null || !cache.containsKey(key)) {
					continue;
				}
				reference = cache.get(key);
				if(reference == null) {
					continue;
				}
				bitmap = reference.get();
				if(bitmap == null) {
					cache.remove(key);
				}
			}
			isCleaning = false;
		}
		
	}
	
	public static Bitmap load(final String imageUrl, final ImageCallback callback) {
        Bitmap bitmap = null;
		// The text "null", in any case, is treated the same as no URL.
		if(imageUrl == null || "null".equalsIgnoreCase(imageUrl)
				|| imageUrl.equals("")) {
			return bitmap;
		}

		// 如果缓存过就直接从缓存中取出
		synchronized(cache) {
			if(cache.containsKey(imageUrl)) {
				// A failed download is stored as a reference to null, so it reads as a miss here
				// and starts a new download.
				bitmap = cache.get(imageUrl).get();
				if(bitmap != null) {
					return bitmap;
				}
			}
		}
		
		// Created on the calling thread, which must have a Looper. The callback later runs there,
		// receiving null if the download failed.
		final Handler handler = new CallbackHandler(callback, imageUrl);
		TaskExecutor.getInstance().execute(new BitmapFetchTask(imageUrl, handler));
		TaskExecutor.getInstance().reset();

		// Null means the bitmap will arrive later through the callback.
		return null;
	}
	
	// returns the cached bitmap, or starts a background download into the cache
    public static Bitmap load(String imageUrl) {
        Bitmap bitmap = null;
		// Unlike the callback variant, an empty string is not rejected here.
		if(imageUrl == null || "null".equalsIgnoreCase(imageUrl)) {
			return bitmap;
		}

		// 如果缓存过就直接从缓存中取出
		synchronized(cache) {
			if(cache.containsKey(imageUrl)) {
				bitmap = cache.get(imageUrl).get();
				if(bitmap != null) {
					return bitmap;
				}
			}
		}
		
		TaskExecutor.getInstance().execute(new BitmapPrefetchTask(imageUrl));
		TaskExecutor.getInstance().reset();
		
		return null;
	}
	
	/**
	 * A null bitmap is stored too and later reads back as a cache miss.
	 */
	public static void put(String imageUrl, Bitmap bitmap) {
		synchronized(cache) {
			cache.put(imageUrl, new SoftReference<Bitmap>(bitmap));
		}
	}
	
	// wrapper to load drawable using InputStream from URL
    public static Drawable loadDrawable(final String imageUrl) {
    	Drawable drawable = null;
    	boolean hasLoop = true;
    	InputStream is = null;
		// One pass: a reply that does not decode ends the loop as a URL or I/O error does, and the
		// decode of a missing stream gives null.
		while(hasLoop) {
			try {
				URL url = new URL(imageUrl);
		        HttpURLConnection conn = (HttpURLConnection)url.openConnection();
		        conn.setDoInput(true);
		        conn.setConnectTimeout(5 * 1000);
		        conn.connect();
		        
		        is = conn.getInputStream();
			} catch (MalformedURLException e) {
                hasLoop = false;
			} catch (IOException e) {
                hasLoop = false;
			}
			drawable = Drawable.createFromStream(is, "src");
			hasLoop = false;
		}

		return drawable;
	}
	
	// wrapper to get bitmap from URL
    public static Bitmap downloadBitmap(final String imageUrl) {
    	Bitmap bitmap = null;
		
    	boolean hasLoop = true;
		// One pass: a body that does not decode, or a URL or I/O error, ends the loop and leaves
		// bitmap null.
		while(hasLoop) {
			try {
				URL url = new URL(imageUrl);
		        HttpURLConnection conn = (HttpURLConnection)url.openConnection();
		        conn.setDoInput(true);
		        conn.setConnectTimeout(5 * 1000);
		        conn.connect();
		        
		        InputStream is = conn.getInputStream();
		        
		        // read given InputStream and get byte array to cache
		        ByteArrayOutputStream baos = new ByteArrayOutputStream();
		        byte[] buffer = new byte[1024];
		        int len = 0;
		        // Buffers the whole body in memory so decoding works from a stream independent of
		        // the connection.
		        do {
		        	len = is.read(buffer);
		        	if(len == -1) {
		        		break;
		        	}
		        	baos.write(buffer, 0, len);
		        } while(true);

		        // read cached byte array and get bitmap
		        ByteArrayInputStream bais = new ByteArrayInputStream(baos.toByteArray());
		        
		        // release resources
		        is.close();
		        baos.close();
		        // try to decode bitmap
		        bitmap = AppUtils2.decodeBitmap(bais);
		        hasLoop = false;
		        // release resources
		        bais.close();
			} catch (MalformedURLException e) {
				hasLoop = false;
			} catch (IOException e) {
				hasLoop = false;
			}
		}

		return bitmap;
	}
	
    public static void trimCache() {
		// Cleanup starts only above 200 entries and runs on a separate thread.
		if(cache != null && cache.size() > MAX_CACHE_SIZE) {
			// 大于预设的最大值，则需要开启单独线程来清除没用的cache
			if (!isCleaning) {
				// 不能重复运行清除线程
				isCleaning = true;
				TaskExecutor.getInstance().execute(new CacheCleaner());
			}
		}
		
	}
}
