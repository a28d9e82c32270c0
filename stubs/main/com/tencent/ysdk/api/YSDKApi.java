/*
 * Stand-in for Tencent YSDK's entry point (QQ/WeChat sign-in, payment, crash reports), which no
 * registry serves; the sign-in and billing services themselves are not rebuilt. Neither QQ nor
 * WeChat is installed here: a login of a platform succeeds only for an account that a test's or
 * run's own call added with addAccount. Payment answers unpaid until a test's own call to
 * setPays(true). What the app hands to YSDK is kept in calls.
 */
package com.tencent.ysdk.api;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.bugly.BuglyListener;
import com.tencent.ysdk.module.pay.PayListener;
import com.tencent.ysdk.module.pay.PayRet;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.module.user.WakeupRet;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class YSDKApi {
	/** The intent extra, "QQ" or "WX", by which that app launches the game for its account. */
	public static final String EXTRA_WAKEUP_PLATFORM = "platform";

	public static final List<String> calls = Collections.synchronizedList(new ArrayList<String>());

	private static final Map<ePlatform, UserLoginRet> accounts = new HashMap<ePlatform, UserLoginRet>();
	private static final Map<String, Integer> balances = new HashMap<String, Integer>();
	private static UserLoginRet record;
	private static UserLoginRet wakeupAccount;
	private static UserListener userListener;
	private static BuglyListener buglyListener;
	private static boolean crashHandlerSet;
	private static boolean pays;

	/** The account that the platform's app is signed in with. */
	public static void addAccount(ePlatform platform, String openId, String token, String pf, String pfKey) {
		accounts.put(platform, new UserLoginRet(platform.id, openId, token, pf, pfKey));
	}

	/** Whether the player completes the payments that follow. */
	public static void setPays(boolean pay) {
		pays = pay;
	}

	/** The game's pay server takes what a delivery costs from what the player paid in. */
	public static synchronized boolean takeBalance(String openId, int amount) {
		Integer balance = balances.get(openId);
		if (balance == null || balance < amount) {
			return false;
		}
		balances.put(openId, balance - amount);
		return true;
	}

	public static synchronized void reset() {
		calls.clear();
		accounts.clear();
		balances.clear();
		record = null;
		wakeupAccount = null;
		pays = false;
	}

	public static void onCreate(Activity activity) {
		calls.add("onCreate " + activity.getClass().getSimpleName());
	}

	public static void onResume(Activity activity) {
		calls.add("onResume " + activity.getClass().getSimpleName());
	}

	public static void onPause(Activity activity) {
		calls.add("onPause " + activity.getClass().getSimpleName());
	}

	public static void onStop(Activity activity) {
		calls.add("onStop " + activity.getClass().getSimpleName());
	}

	public static void onRestart(Activity activity) {
		calls.add("onRestart " + activity.getClass().getSimpleName());
	}

	public static void onDestroy(Activity activity) {
		calls.add("onDestroy " + activity.getClass().getSimpleName());
	}

	public static void onActivityResult(int requestCode, int resultCode, Intent data) {
		calls.add("onActivityResult " + requestCode + " " + resultCode);
	}

	public static void setUserListener(UserListener listener) {
		userListener = listener;
	}

	/** Crashes that nothing else catches are reported with the listener's extras, then handed on. */
	public static synchronized void setBuglyListener(BuglyListener listener) {
		buglyListener = listener;
		if (crashHandlerSet) {
			return;
		}
		crashHandlerSet = true;
		final Thread.UncaughtExceptionHandler next = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
			@Override
			public void uncaughtException(Thread thread, Throwable e) {
				byte[] data = buglyListener.OnCrashExtDataNotify();
				Log.i("Bugly", "crash " + e + " message: " + buglyListener.OnCrashExtMessageNotify()
						+ ", data: " + (data == null ? 0 : data.length) + " bytes");
				if (next != null) {
					next.uncaughtException(thread, e);
				} else {
					thread.getThreadGroup().uncaughtException(thread, e);
				}
			}
		});
	}

	/**
	 * An intent by which QQ or WeChat launched the game wakes it for that app's account: flag 0 when
	 * it is the one signed in, 3303 when another one is, 3301 when none is.
	 */
	public static void handleIntent(Intent intent) {
		String platform = intent == null ? null : intent.getStringExtra(EXTRA_WAKEUP_PLATFORM);
		calls.add("handleIntent " + platform);
		if (platform == null || userListener == null) {
			return;
		}
		wakeupAccount = accounts.get(ePlatform.valueOf(platform));
		if (wakeupAccount == null) {
			return;
		}
		WakeupRet ret = new WakeupRet();
		ret.platform = wakeupAccount.platform;
		ret.flag = record == null ? 3301 : record.open_id.equals(wakeupAccount.open_id) ? 0 : 3303;
		userListener.OnWakeupNotify(ret);
	}

	public static void login(ePlatform platform) {
		UserLoginRet account = accounts.get(platform);
		if (account == null) {
			UserLoginRet ret = new UserLoginRet();
			ret.ret = 1;
			ret.flag = platform == ePlatform.QQ ? 1004 : 2000;
			ret.platform = platform.id;
			ret.msg = platform + " is not installed";
			userListener.OnLoginNotify(ret);
		} else {
			signIn(account);
		}
	}

	private static void signIn(UserLoginRet account) {
		record = account;
		UserLoginRet ret = new UserLoginRet();
		ret.copyFrom(account);
		userListener.OnLoginNotify(ret);
	}

	public static void logout() {
		record = null;
	}

	public static void getLoginRecord(UserLoginRet ret) {
		if (record == null) {
			ret.ret = 1;
			ret.flag = 3100;
		} else {
			ret.copyFrom(record);
		}
	}

	/** True to sign in with the account that last woke the game, false to keep the one signed in. */
	public static boolean switchUser(boolean useWakeupAccount) {
		if (!useWakeupAccount) {
			return record != null;
		}
		if (wakeupAccount == null) {
			return false;
		}
		signIn(wakeupAccount);
		return true;
	}

	public static String getPf() {
		return record == null ? "" : record.pf;
	}

	public static String getPfKey() {
		return record == null ? "" : record.pf_key;
	}

	/** saveValue is paid into the signed-in player's balance, when the player pays. */
	public static void recharge(String zoneId, String saveValue, boolean isCanChange, byte[] appResData,
			String ysdkExt, PayListener listener) {
		calls.add("recharge " + saveValue);
		PayRet ret = new PayRet();
		if (record == null) {
			ret.ret = 1;
			ret.flag = 3100;
		} else if (!pays) {
			ret.ret = 1;
			ret.flag = 4001;
		} else {
			ret.realSaveNum = Integer.parseInt(saveValue);
			ret.payState = 0;
			ret.provideState = 0;
			synchronized (YSDKApi.class) {
				Integer balance = balances.get(record.open_id);
				balances.put(record.open_id, (balance == null ? 0 : balance) + ret.realSaveNum);
			}
		}
		listener.OnPayNotify(ret);
	}
}
