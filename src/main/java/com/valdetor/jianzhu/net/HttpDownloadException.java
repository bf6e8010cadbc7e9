/*
 * Checked exception that HttpDownloader raises when opening or connecting fails, carrying the
 * original error's message.
 */
package com.valdetor.jianzhu.net;

public class HttpDownloadException extends Exception {
	
	private static final long serialVersionUID = 1L;
	public HttpDownloadException(String message){
		super(message);
	}
	
}
