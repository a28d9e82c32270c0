/*
 * Sends one blocking HTTP POST per call and reads the whole reply into memory as UTF-8. Android
 * forbids network calls on the main thread, so callers run it in the background, as UploadUserData
 * does through the shared pool.
 */
package com.zalrilin.qile.http;

import android.content.Context;

import com.zalrilin.qile.util.LogUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpManager {
	private static final String TAG = "HttpManager";

	/**
	 * The context is accepted but not stored.
	 */
	public HttpManager(Context context) {
	}

	/**
	 * Posts params as the body, as JSON when type is "json", and returns the reply's body, or null
	 * when the request fails.
	 */
	public String httpPost(String url, String params, String type) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			// Connecting and reading each wait up to 15 seconds. A timeout raises an IOException,
			// which becomes a null result.
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(15000);
			conn.setRequestProperty("Content-Type", "json".equals(type)
					? "application/json;charset=UTF-8" : "application/x-www-form-urlencoded;charset=UTF-8");
			OutputStream out = conn.getOutputStream();
			out.write(params.getBytes("UTF-8"));
			out.close();
			// HttpURLConnection throws here for an error status, so a 4xx or 5xx reply also
			// returns null instead of its body.
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			for (int n; (n = in.read(buffer)) != -1;) {
				body.write(buffer, 0, n);
			}
			in.close();
			return body.toString("UTF-8");
		} catch (IOException e) {
			LogUtil.i(TAG, "httpPost " + url + " failed: " + e);
			return null;
		} finally {
			// conn is still null if opening the URL failed, hence the check.
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
