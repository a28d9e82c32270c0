/*
 * Stand-in for the game's C++ side, which implements JniHelper's natives: a Robolectric shadow
 * (listed in robolectric.properties) that keeps, in received, what the game was handed.
 */
package com.zalrilin.qile;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(JniHelper.class)
public class ShadowJniHelper {
	public static final List<String> received = Collections.synchronizedList(new ArrayList<String>());

	@Implementation
	protected static void returnLogin() {
		received.add("returnLogin");
	}

	@Implementation
	protected static void saveLoginInfo(String openid, String token, String timeStamp, boolean autoLogin) {
		received.add("saveLoginInfo " + openid + " " + token + " " + timeStamp + " " + autoLogin);
	}

	@Implementation
	protected static void shareGameCallback() {
		received.add("shareGameCallback");
	}

	@Implementation
	protected static void reloadConfig() {
		received.add("reloadConfig");
	}
}
