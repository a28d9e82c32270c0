/*
 * Sends one JSON record per event to a fixed data address: the event name, the openid and the
 * app's package name. Each upload runs on the shared cached pool, so callers return at once, and
 * the reply only reaches the log.
 */
package com.zalrilin.qile.model;

import android.content.Context;

import com.zalrilin.qile.http.HttpManager;
import com.zalrilin.qile.util.LogUtil;
import com.zalrilin.qile.util.ThreadPoolUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reports the player's first enter and logins to the game's data server.
 */
public class UploadUserData {
	private static final String TAG = "UploadUserData";

	private static String dataLink = "https://pay.example:8090/service/user/data"; //服务器端用户数据地址

	private static UploadUserData instance;

	private final Context context;

	private UploadUserData(Context context) {
		this.context = context;
	}

	public static synchronized UploadUserData getInstance(Context context) {
		if (instance == null) {
			// Keeps the application context, so the singleton never holds an activity. Later calls
			// ignore their context argument.
			instance = new UploadUserData(context.getApplicationContext());
		}
		return instance;
	}

	public void firstEnter() {
		// At first enter there is no account yet, so openid is sent as an empty string.
		upload("firstEnter", "");
	}

	public void loginSuccess(String openid) {
		upload("loginSuccess", openid);
	}

	private void upload(final String event, final String openid) {
		ThreadPoolUtil.threadCachedPool().execute(new Runnable() {
			@Override
			public void run() {
				try {
					JSONObject json = new JSONObject();
					json.put("event", event);
					json.put("openid", openid);
					json.put("package", context.getPackageName());
					// A null result means the POST failed. It is only logged and not retried.
					String result = new HttpManager(context).httpPost(dataLink, json.toString(), "json");
					LogUtil.i(TAG, event + " result = " + result);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
}
