/*
 * Performs HTTP requests with HttpURLConnection and returns the responses as text, streams or
 * files. readContent fetches the url field set by the constructors or setUrl, and each call opens
 * a fresh connection through openReader. readUrl and openStream take a URL string but also
 * overwrite that field, so a later readContent on the same object goes to the newer address.
 * Timeouts, keep-alive headers and error handling differ between the methods.
 */
package com.valdetor.jianzhu.net;

import android.os.Bundle;
import android.util.Log;

import app.util.FileUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Set;

public class HttpDownloader {

	private URL url = null;
	private static final String TAG = "HttpDownload";
	
	public HttpDownloader(){}

	public HttpDownloader(String url) throws MalformedURLException {

		this.setUrl(url);
	}

	public HttpDownloader(URL url) {

		this.setUrl(url);
	}

	public void setUrl(String url) throws MalformedURLException {

		this.url = new URL(url);
	}

	public void setUrl(URL url) {

		this.url = url;
	}

	/**
	 * Returns null when no URL has been set, which readContent turns into an empty string. Errors
	 * while opening or connecting are rethrown as HttpDownloadException. An error from
	 * getInputStream, such as an HTTP error status, escapes as IOException. A keepAlive of 0 or
	 * less omits the keep-alive headers.
	 */
	private InputStreamReader openReader(int keepAlive) throws IOException,HttpDownloadException {

		HttpURLConnection httpConn = null;
		InputStreamReader in = null;
		if (this.url == null) {
			return in;
		}
		try {
			httpConn = (HttpURLConnection) this.url.openConnection();
			httpConn.setDoInput(true);
			httpConn.setRequestProperty("Content-Type","application/x-www-form-urlencoded;charset=UTF-8");
			// Both timeouts are in milliseconds, 20 seconds each.
			httpConn.setConnectTimeout(20000);
			httpConn.setReadTimeout(20000);
			if (keepAlive > 0) {
				httpConn.setRequestProperty("Connection","Keep-Alive");
				httpConn.setRequestProperty("Keep-Alive",String.valueOf(keepAlive));
			}
			httpConn.connect();
		} catch (Exception e) {
			throw new HttpDownloadException(e.getMessage());
		}
		in = new InputStreamReader(httpConn.getInputStream());
		return in;
	}
	
	
	/**
	 * Sends a POST when parameters is non-null, writing each key=value followed by "&", giving a
	 * body such as "a=1&b=2&". With null parameters it sends a plain request. The connect timeout
	 * here is 10 seconds and the read timeout 20.
	 */
	private static InputStream configureAndConnect(HttpURLConnection conn,
			Bundle parameters, int keepAlive) throws Exception {

		conn.setConnectTimeout(10000);

		conn.setReadTimeout(20000);

		if (keepAlive > 0) {
			conn.setRequestProperty("Connection", "Keep-Alive");
			conn.setRequestProperty("Keep-Alive", String.valueOf(keepAlive));
		}
		conn.setRequestProperty("Content-Type",
				"application/x-www-form-urlencoded;charset=UTF-8");
		if (parameters != null) {
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);

			StringBuilder sb = new StringBuilder();
			Set<String> keys = parameters.keySet();
			for (String key : keys) {
				sb.append(key).append("=")
						.append(parameters.getString(key)).append("&");
			}
			byte[] postdata = sb.toString().getBytes();
			conn.getOutputStream().write(postdata);
		}
		conn.connect();
		return conn.getInputStream();
	}
	
	/**
	 * Reads the whole body line by line and ends every line with a newline, so a body "ab" comes
	 * back as "ab\n". Closing the BufferedReader also closes the connection's stream.
	 */
	public String readContent(int keepAlive) throws IOException,HttpDownloadException {

		String str = "";
		InputStreamReader in = this.openReader(keepAlive);
		if (in == null){
			return str;
		}
		
		BufferedReader br = null;
		try {
			br = new BufferedReader(in);
			String line;
			while ((line = br.readLine()) != null) {
				str += line + "\n";
			}
		} finally {
			br.close();
		}
		return str;
	}

	/**
	 * Joins lines with no separator, unlike readContent, and sends no keep-alive headers. On error
	 * it logs and returns what was read so far, possibly an empty string, instead of throwing.
	 */
	public String readUrl(String urlStr) {

		StringBuffer str = new StringBuffer();
		BufferedReader buff = null;

		try {
			url = new URL(urlStr);
			HttpURLConnection  urlConnection = (HttpURLConnection) url
							.openConnection();
			
			urlConnection.setConnectTimeout(20000);
			urlConnection.setReadTimeout(20000);
			
			buff = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
			String line;
			while ((line = buff.readLine()) != null) {
				str.append(line);
			}
		} catch (Exception e) {
			Log.e(TAG, e.getMessage());
		} finally {
			try {
				if (buff != null) {
					buff.close();
				}
			} catch (IOException e) {
				Log.e(TAG, e.getMessage());
			}
		}
		return str.toString();
	}

	// Returns 1 if the file already exists, 0 on success, -1 on failure.
	public int downloadToFile(String url, String dir, String filename) {
		InputStream stream = null ;
		try {
			FileUtils fileUtils = new FileUtils();
			// The existence check joins dir and filename directly, so dir needs its trailing
			// separator: "/data/" + "a.pdf". When the file already exists, no request is made.
			if (fileUtils.exists(dir + filename)) {
				return 1;
			}
			File file = null;
			stream = openStream(url);
			file = fileUtils.writeStreamToFile(dir, filename, stream);
			if (file == null) {
				return -1;
			}
		} catch (Exception e) {
			return -1;
		} finally {
			// The stream is closed here on every path, including the early returns.
			try {
				if (stream != null) {
					stream.close();
				}
			} catch (IOException e) {
			}
		}
		return 0;
	}

	/**
	 * Sets no timeouts. It returns null after logging when the URL is malformed or the connection
	 * fails, and the caller must close the stream it gets back.
	 */
	public InputStream openStream(String urlStr) {
		InputStream inputStream = null;
		try {
			url = new URL(urlStr);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			inputStream = conn.getInputStream();
		} catch (MalformedURLException e) {
			Log.e(TAG, e.getMessage());
		} catch (IOException e) {
			Log.e(TAG, e.getMessage());
		}
		return inputStream;
	}

}
