/*
 * Base of the Robolectric tests. Before each test it starts PayServer and clears the records of
 * YSDKApi, ShadowJniHelper and DCTrackingAgent, along with the static activity and SDK fields, so
 * no test sees another test's state. launch and signIn drive the app the way Android and a player
 * would: through the real launcher intent and the dialog's buttons. idle runs the main looper, and
 * waitFor polls for results of work done on background threads.
 */
package com.zalrilin.qile;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;

import com.dataeye.tracking.sdk.trackingAPI.DCTrackingAgent;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.framework.common.ePlatform;
import com.zalrilin.qile.activity.BaseKot;
import com.zalrilin.qile.activity.KingOfTower;
import com.zalrilin.qile.activity.Splash;
import com.zalrilin.qile.sdk.PlatformSDK;
import com.zalrilin.qile.server.PayServer;
import com.zalrilin.qile.util.GetResource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Starts the app as Android does and plays the game's part, as the game calls BaseKot.platfomSDK. */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTest {
	/**
	 * The ShadowJniHelper record of a saveLoginInfo with no account. It is the empty openid, token
	 * and time stamp, each joined by one space, followed by false, which gives the four spaces.
	 */
	protected static final String LOGGED_OUT = "saveLoginInfo    false";
	protected ActivityController<Splash> splash;
	protected ActivityController<KingOfTower> game;

	@Before
	public void resetHosts() throws Exception {
		PayServer.start();
		// Null lets PayServer answer normally. A reply forced by one test must not reach the next.
		PayServer.forcedReply = null;
		YSDKApi.reset();
		ShadowJniHelper.received.clear();
		DCTrackingAgent.log.clear();
		// These statics outlive the activities, so they are cleared; otherwise a test could reach
		// the previous test's SDK.
		BaseKot.baseKot = null;
		BaseKot.platfomSDK = null;
		Splash.splash = null;
	}

	/** The launcher intent opens Splash; its animation opens KingOfTower, which sets up the SDK. */
	protected PlatformSDK launch() {
		Application app = RuntimeEnvironment.getApplication();
		// Checks that the manifest's launcher is Splash, so each test starts where a real launch
		// does.
		Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		assertEquals(Splash.class.getName(), launcher.getComponent().getClassName());
		splash = Robolectric.buildActivity(Splash.class, launcher).setup();
		// Three seconds of looper time passes the splash's two-second delay, which then asks to
		// start KingOfTower.
		shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
		Intent next = shadowOf(app).getNextStartedActivity();
		assertEquals(KingOfTower.class.getName(), next.getComponent().getClassName());
		game = Robolectric.buildActivity(KingOfTower.class, next).setup();
		// The cast fails unless this build's adapter is PlatformSDK.
		return (PlatformSDK) BaseKot.platfomSDK;
	}

	/** Launches, then the player signs in with the platform's account in the login dialog. */
	protected PlatformSDK signIn(ePlatform platform, String openId) {
		PlatformSDK sdk = launch();
		// Registers the account YSDKApi returns once that platform is chosen. Token, pf and pfkey
		// are built from the openId, so "qq-3" gets the token "token-qq-3".
		YSDKApi.addAccount(platform, openId, "token-" + openId, "pf-" + openId, "pfkey-" + openId);
		sdk.login(false);
		idle();
		// Only QQ maps to button_qq; every other platform presses the WeChat button.
		click(platform == ePlatform.QQ ? "button_qq" : "button_weixin");
		return sdk;
	}

	protected static void click(String button) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		// Finds the button by resource name, as the app's shared code does, instead of through one
		// build's R class.
		dialog.findViewById(GetResource.getResourceID(dialog.getContext(), button)).performClick();
		idle();
	}

	protected static String gameJson(String openId, String roleName, String level, String serverId, String price)
			throws Exception {
		// Builds the game's JSON as the C++ side sends it, using JniHelper's keys. The role id is
		// "role-" plus the openId, which the DataEye checks look for. The charge gem is always 60.
		JSONObject game = new JSONObject().put(JniHelper.PARAMS_KEY_CHANNEL, "ysdk")
				.put(JniHelper.PARAMS_KEY_OPENT_ID, openId).put(JniHelper.PARAMS_KEY_ROLE_ID, "role-" + openId)
				.put(JniHelper.PARAMS_KEY_ROLE_NAME, roleName).put(JniHelper.PARAMS_KEY_ROLE_LEVEL, level)
				.put(JniHelper.PARAMS_KEY_ROLE_VIP, "0").put(JniHelper.PARAMS_KEY_SERVER_ID, serverId)
				.put(JniHelper.PARAMS_KEY_SERVER_NAME, "server " + serverId)
				.put(JniHelper.PARAMS_KEY_ARMY_GROUP_NAME, "").put(JniHelper.PARAMS_KEY_OWN_GEM, "0")
				.put(JniHelper.PARAMS_KEY_STORE_ID, "1").put(JniHelper.PARAMS_KEY_STORE_NAME, "元宝")
				.put(JniHelper.PARAMS_KEY_STORE_PRICE, price).put(JniHelper.PARAMS_KEY_CHARGE_GEM, "60")
				.put(JniHelper.PARAMS_KEY_ADDITIONAL_GEM, "0");
		// Wraps it in the "game" object, which getGameParams requires.
		return new JSONObject().put(JniHelper.PARAMS_KEY_GAME, game).toString();
	}

	protected static void idle() {
		shadowOf(getMainLooper()).idle();
	}

	/** Runs what reaches the main looper until done, for up to ten seconds. */
	protected static void waitFor(String what, BooleanSupplier done) throws InterruptedException {
		// 200 rounds of 50 ms give the ten seconds. Each round runs whatever background threads
		// posted to the main looper.
		for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
			Thread.sleep(50);
			idle();
		}
		// Fails with the given message if the condition is still false after the last round.
		assertTrue(what, done.getAsBoolean());
	}

	protected static boolean has(List<String> list, String part) {
		// Searches a copy, because background threads may append to the list during the search.
		return new ArrayList<String>(list).stream().anyMatch(line -> line.contains(part));
	}
}
