/*
 * Downloads a file into a cache directory once and returns its absolute path. The name comes from
 * AppUtils2.getFileName on the URL, so an existing file with that name is returned without any
 * request. A read error deletes the partial file before rethrowing, so it is never later taken as
 * cached.
 */
package app.util;

import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class FileDownloader {

	public static String downloadToCache(String fileUrl, String cacheDir) throws Exception {
		
		//create cache dir
		File cacheDirFile = new File(cacheDir);
		if (!cacheDirFile.exists()) {
			cacheDirFile.mkdirs();
		}
		// cache file path
	    File cacheFile = new File(cacheDir, AppUtils2.getFileName(fileUrl));
        Log.e("cacheDir",cacheFile.getAbsolutePath());
		// 如果缓存过则直接返回
		if(cacheFile.exists()) {
			return cacheFile.getAbsolutePath();
		}

		// 没有缓存就去下载到缓存目录
		URL url = new URL(fileUrl);
		HttpURLConnection conn = (HttpURLConnection) url.openConnection();
		conn.setConnectTimeout(5000);
		conn.setRequestMethod("GET");
		// A status other than 200 writes nothing, yet the path of the file that was not written is
		// still returned below, and callers get no error.
		if (conn.getResponseCode() == 200) {
			FileOutputStream fos = new FileOutputStream(cacheFile);
			InputStream inStream = conn.getInputStream();

			byte[] buffer = new byte[1024];
			int len = 0;

			try {
				while ((len = inStream.read(buffer)) != -1) {
					fos.write(buffer, 0, len);
				}
			} catch (IOException e) {
				// a partial file must not count as cached
				cacheFile.delete();
				throw e;
			} finally {
				inStream.close();
				fos.close();
			}
            Log.e("cacheDir",cacheFile.toString()+"cacheDir3");

		}

        
		return cacheFile.getAbsolutePath();

	}

}
