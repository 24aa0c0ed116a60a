/*
 * Runs one HTTP request, GET or POST as given to the constructor, on a background thread and hands
 * the response body to the launching context. doInBackground needs that context to implement
 * DownloadUrlCallbackInterface and cancels the task otherwise. The download methods read the body
 * as UTF-8 and clear isSuccess on any failure. onPostExecute then passes requestTag, isSuccess and
 * the body to the callback on the UI thread.
 */
package com.zalmero.commomutils;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;

public class DownloadUrlTask extends AsyncTask<Void, Void, String> {

	/**
	 * Set in doInBackground and read in onPostExecute; null means there is no callback to report
	 * to.
	 */
	DownloadUrlCallbackInterface downloadUrlCallbackInterface;
	private HttpPost mHttpPost;
	private HttpGet mHttpGet;
	private Context mContext;
	private String requestTag;
	/**
	 * Starts true and is only ever cleared, so one failure in any step marks the whole result as
	 * failed.
	 */
	private boolean isSuccess = true;
	String data;

	/**
	 * Each constructor sets only one of mHttpGet and mHttpPost, and that one decides which
	 * download method runs.
	 */
	public DownloadUrlTask(Context context, HttpGet httpGet) {
		mContext = context;
		mHttpGet = httpGet;
	}

	public DownloadUrlTask(Context context, HttpPost httpPost) {
		mContext = context;
		mHttpPost = httpPost;
	}

	@Override
	protected String doInBackground(Void... params) {
		// The callback comes from the context here. Without one the task cancels itself, and a
		// cancelled AsyncTask calls onCancelled instead of onPostExecute, so nothing is reported.
		if (mContext instanceof DownloadUrlCallbackInterface) {
			downloadUrlCallbackInterface = (DownloadUrlCallbackInterface) mContext;
		} else {
			// no callback to report to
			cancel(true);
			return null;
		}
		

		// POST wins if both are set. If neither is set, data stays null while isSuccess stays
		// true.
		if(mHttpPost != null) {
			data = downloadUrlPost();
		} else if (mHttpGet != null) {
			data = downloadUrlGet();
		}
		// Concatenating with "" logs "null" when there is no body.
		Log.e("GETPOST:", ""+data);
		return data;
	}

	/**
	 * Works in two stages: execute the request and take the entity's stream, then read that
	 * stream. When the first stage throws, inputStream is still null, so building the reader below
	 * throws too. That exception is caught, so result stays null and isSuccess is false.
	 */
	private String downloadUrlGet() {
		String result = null;
		InputStream inputStream = null;

		// instantiate a HttpClient
		try {

			HttpClient httpClient = new DefaultHttpClient();
			HttpResponse httpResponse = httpClient.execute(mHttpGet);

			HttpEntity httpEntity = httpResponse.getEntity();

			inputStream = httpEntity.getContent();

		} catch (UnsupportedEncodingException unsupportedEncodingException) {
			Log.e("UnsupportedEncodingException", unsupportedEncodingException.toString());
			isSuccess = false;
			unsupportedEncodingException.printStackTrace();
		} catch (ClientProtocolException clientProtocolException) {
			Log.e("ClientProtocolException", clientProtocolException.toString());
			isSuccess = false;
			clientProtocolException.printStackTrace();
		} catch (IllegalStateException illegalStateException) {
			Log.e("IllegalStateException", illegalStateException.toString());
			isSuccess = false;
			illegalStateException.printStackTrace();
		} catch (IOException ioException) {
			Log.e("IOException", ioException.toString());
			isSuccess = false;
			ioException.printStackTrace();
		}
		// Decodes as UTF-8 and drops line breaks: a two-line body "a" then "b" comes back as "ab".
		// The 8 is the reader's buffer size in characters.
		try (BufferedReader bReader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"), 8)) {

			StringBuilder sBuilder = new StringBuilder();

			String line = null;

			while ((line = bReader.readLine()) != null) {
				sBuilder.append(line);
			}

			inputStream.close();
			result = sBuilder.toString();
		} catch (Exception e) {
			isSuccess = false;
			Log.e("StringBuilding & BufferedReader", "Error converting result " + e.toString());
		}

		return result;
	}

	/**
	 * Runs on the UI thread with doInBackground's return value; it is skipped entirely when the
	 * task was cancelled.
	 */
	@Override
	protected void onPostExecute(String result) {
		if (downloadUrlCallbackInterface != null) {
			downloadUrlCallbackInterface.downloadFinished(requestTag, isSuccess, result);
		}
	}

	/**
	 * Uses the same two stages and failure handling as downloadUrlGet, applied to mHttpPost.
	 */
	private String downloadUrlPost() {
		String result = null;
		InputStream inputStream = null;

		// instantiate a HttpClient
		try {

			HttpClient httpClient = new DefaultHttpClient();
			HttpResponse httpResponse = httpClient.execute(mHttpPost);

			HttpEntity httpEntity = httpResponse.getEntity();

			inputStream = httpEntity.getContent();

		} catch (UnsupportedEncodingException unsupportedEncodingException) {
			Log.e("UnsupportedEncodingException", unsupportedEncodingException.toString());
			isSuccess = false;
			unsupportedEncodingException.printStackTrace();
		} catch (ClientProtocolException clientProtocolException) {
			Log.e("ClientProtocolException", clientProtocolException.toString());
			isSuccess = false;
			clientProtocolException.printStackTrace();
		} catch (IllegalStateException illegalStateException) {
			Log.e("IllegalStateException", illegalStateException.toString());
			isSuccess = false;
			illegalStateException.printStackTrace();
		} catch (IOException ioException) {
			Log.e("IOException", ioException.toString());
			isSuccess = false;
			ioException.printStackTrace();
		}
		try (BufferedReader bReader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"), 8)) {

			StringBuilder sBuilder = new StringBuilder();

			String line = null;

			while ((line = bReader.readLine()) != null) {
				sBuilder.append(line);
			}

			inputStream.close();
			result = sBuilder.toString();
		} catch (Exception e) {
			Log.e("StringBuilding & BufferedReader", "Error converting result " + e.toString());
			isSuccess = false;
		}

		return result;
	}


	public String getRequestTag() {
		return requestTag;
	}

	/**
	 * The tag is read only in onPostExecute, so the value set before the task finishes is the one
	 * reported; left unset, the callback receives null.
	 */
	public void setRequestTag(String requestTag) {
		this.requestTag = requestTag;
	}
}
