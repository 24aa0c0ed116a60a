package com.zalmero.commomutils;

/**
 * Implemented by the Context passed to DownloadUrlTask, and called on the UI thread.
 */
public interface DownloadUrlCallbackInterface {

	/**
	 * data is null when the request or the read failed.
	 */
	public void downloadFinished(String requestTag, boolean isSuccess, String data);
}
