/*
 * Stand-in for DataEye's tracking SDK, which no registry serves. Once started it keeps, in log,
 * what it would send: each event with its values, and the app's pauses and resumes.
 */
package com.dataeye.tracking.sdk.trackingAPI;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DCTrackingAgent {
	public static String appId;
	public static String channelId;
	public static final List<String> log = Collections.synchronizedList(new ArrayList<String>());

	public static void initWithAppIdAndChannelId(Context context, String appId, String channelId) {
		DCTrackingAgent.appId = appId;
		DCTrackingAgent.channelId = channelId;
	}

	public static void pause(Context context) {
		record("pause " + context.getClass().getSimpleName());
	}

	public static void resume(Context context) {
		record("resume " + context.getClass().getSimpleName());
	}

	static void record(String line) {
		if (appId != null) {
			log.add(line);
		}
	}
}
