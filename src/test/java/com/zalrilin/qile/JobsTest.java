/*
 * Each test drives one job of the app from start to finish. It launches or signs in through
 * GameTest, makes the calls the game would make on PlatformSDK, and checks what reached YSDKApi,
 * DCTrackingAgent, PayServer and ShadowJniHelper. Work on the background pool is awaited with
 * waitFor, and work posted to the main looper is run with idle.
 */
package com.zalrilin.qile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.widget.Button;

import com.dataeye.tracking.sdk.trackingAPI.DCTrackingAgent;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.zalrilin.qile.kot.wxapi.WXEntryActivity;
import com.zalrilin.qile.sdk.PlatformSDK;
import com.zalrilin.qile.server.PayServer;
import com.zalrilin.qile.util.GetResource;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/** One test for each job of the app, through the calls the game makes. */
public class JobsTest extends GameTest {

	/** The README's start command runs this one. */
	@Test
	public void launchOpensGameThenLoginDialog() {
		PlatformSDK sdk = launch();
		// The application sets these from manifest values when it starts, as RulesTest's check
		// with a blanked value shows.
		assertEquals("qile-dataeye-app", DCTrackingAgent.appId);
		assertEquals("ysdk", DCTrackingAgent.channelId);
		sdk.login(false);
		// login shows the platform choice dialog at once, without running the looper.
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		Button qq = dialog.findViewById(GetResource.getResourceID(dialog.getContext(), "button_qq"));
		Button weixin = dialog.findViewById(GetResource.getResourceID(dialog.getContext(), "button_weixin"));
		System.out.println("Started " + splash.get().getLocalClassName() + " -> " + game.get().getLocalClassName()
				+ "; DataEye app " + DCTrackingAgent.appId + ", channel " + DCTrackingAgent.channelId
				+ "; YSDK " + YSDKApi.calls + "; login dialog buttons: " + qq.getText() + ", " + weixin.getText());
		// Pins the labels and their order: QQ first, then WeChat.
		assertEquals(Arrays.asList("QQ", "微信"), Arrays.asList(qq.getText().toString(), weixin.getText().toString()));
	}

	@Test
	public void initUploadsFirstEnterAndSetsUpYsdk() throws Exception {
		launch();
		// Each activity passes its onCreate to YSDK, recorded with its class name.
		assertTrue(YSDKApi.calls.containsAll(Arrays.asList("onCreate Splash", "onCreate KingOfTower")));
		// The upload runs on the cached pool, so the test waits for PayServer to record the body
		// posted to the user data path.
		waitFor("first enter uploaded", () -> has(PayServer.received, "/service/user/data {\"event\":\"firstEnter\""));
	}

	@Test
	public void qqLoginReachesGameAndIsUploaded() throws Exception {
		signIn(ePlatform.QQ, "qq-3");
		// The log-out comes first, before any account is chosen. The QQ login follows, with
		// qq_test in the time stamp's place and autoLogin false.
		assertEquals(Arrays.asList(LOGGED_OUT, "saveLoginInfo qq-3 token-qq-3 qq_test false"), ShadowJniHelper.received);
		waitFor("login uploaded", () -> has(PayServer.received, "\"event\":\"loginSuccess\",\"openid\":\"qq-3\""));
	}

	@Test
	public void wakeUpBySignedInAccountLogsIn() {
		signIn(ePlatform.QQ, "qq-4");
		ShadowJniHelper.received.clear();
		// A QQ wake-up while that same QQ account is signed in logs the game in again with it, and
		// shows no dialog.
		splash.newIntent(new Intent().putExtra(YSDKApi.EXTRA_WAKEUP_PLATFORM, "QQ"));
		idle();
		assertEquals(Arrays.asList("saveLoginInfo qq-4 token-qq-4 qq_test false"), ShadowJniHelper.received);
	}

	@Test
	public void enterServerReportsLogin() throws Exception {
		// loginServer with a named role is enough to report the DataEye login, keyed by the role
		// id from gameJson.
		signIn(ePlatform.QQ, "qq-5").loginServer(gameJson("qq-5", "Hero", "3", "s5", "6"));
		waitFor("login reported", () -> has(DCTrackingAgent.log, "_DESelf_Account_Login {accountId=role-qq-5}"));
	}

	@Test
	public void createRoleLevelAndNickname() throws Exception {
		PlatformSDK sdk = signIn(ePlatform.QQ, "qq-6");
		// An empty role name stands for a role that has not been named yet.
		sdk.loginServer(gameJson("qq-6", "", "1", "s6", "6"));
		sdk.roleRegister();
		// Level 0 is kept as "1", as the next assertion checks.
		sdk.updateLevel(0);
		idle();
		assertTrue(has(DCTrackingAgent.log, "_DESelf_Account_Create {accountId=role-qq-6}"));
		assertEquals("1", sdk.m_roleLevel);
		// Waits 1.2 seconds and runs the looper, so a report posted in that time would appear;
		// none may while the role is unnamed.
		Thread.sleep(1200);
		idle();
		assertFalse("no server entry before the role has a name", has(DCTrackingAgent.log, "_DESelf_Account_Login"));
		// Naming the role lets the server entry be reported.
		sdk.updateNickName(1, "Hero");
		waitFor("login reported once named", () -> has(DCTrackingAgent.log, "_DESelf_Account_Login"));
	}

	@Test
	public void paidRechargeIsCheckedAndReported() throws Exception {
		PlatformSDK sdk = signIn(ePlatform.QQ, "qq-7");
		sdk.loginServer(gameJson("qq-7", "Hero", "3", "s7", "6"));
		// Makes YSDKApi's payment succeed; without it the order stays unpaid, as RulesTest covers.
		YSDKApi.setPays(true);
		sdk.recharge(gameJson("qq-7", "Hero", "3", "s7", "6"));
		idle();
		// YSDK is asked for the charge gem, 60, not the price.
		assertTrue(YSDKApi.calls.contains("recharge 60"));
		// DataEye gets the price, 6, in CNY, together with the order id.
		waitFor("payment reported", () -> has(DCTrackingAgent.log, "_DESelf_Payment {currencyAmount=6, currencyType=CNY, orderId=order-"));
		// The pay check sends the YSDK token as both openkey and pay_token, plus the app id and
		// payitem 60.
		assertTrue(has(PayServer.received, "\"openid\":\"qq-7\",\"openkey\":\"token-qq-7\",\"pay_token\":\"token-qq-7\",\"appId\":\"1000000000\",\"payitem\":\"60\""));
		// app_metadata joins the server id, channel and environment; here these are s7, ysdk and
		// test.
		assertTrue(has(PayServer.received, "\"app_metadata\":\"serverid-s7_channel-ysdk_evn-test\""));
	}

	@Test
	public void switchAccountAndLogout() throws Exception {
		PlatformSDK sdk = signIn(ePlatform.QQ, "qq-8");
		sdk.loginServer(gameJson("qq-8", "Hero", "3", "s8", "6"));
		ShadowJniHelper.received.clear();
		// Together with the two calls below, this sends returnLogin and then two log-outs, in that
		// order.
		sdk.changeAccount();
		idle();
		sdk.clearPlatformLoginInfo();
		sdk.letUserLogout();
		idle();
		assertEquals(Arrays.asList("returnLogin", LOGGED_OUT, LOGGED_OUT), ShadowJniHelper.received);
		UserLoginRet record = new UserLoginRet();
		YSDKApi.getLoginRecord(record);
		// A non-zero ret means YSDK has no login record left.
		assertTrue("YSDK logged out", record.ret != 0);
	}

	@Test
	public void exitFinishesSplash() {
		PlatformSDK sdk = launch();
		// This channel reports that it shows its own exit.
		assertTrue(sdk.showPlatformExit());
		sdk.exitGame();
		// exitGame finishes the splash that stayed under the game.
		assertTrue(splash.get().isFinishing());
	}

	@Test
	public void gameCallbacksRunOnGlThread() {
		PlatformSDK sdk = launch();
		// Both callbacks reach the game only after the main looper runs, and in the order they
		// were called.
		sdk.shareGameCallback();
		sdk.reloadConfig();
		assertTrue(ShadowJniHelper.received.isEmpty());
		idle();
		assertEquals(Arrays.asList("shareGameCallback", "reloadConfig"), ShadowJniHelper.received);
	}

	@Test
	public void lifecycleReachesYsdkAndDataEye() {
		launch();
		YSDKApi.calls.clear();
		DCTrackingAgent.log.clear();
		// The splash is restarted but never started or resumed again, so only its pause, stop and
		// restart reach YSDK.
		splash.pause().stop().restart();
		game.pause().stop().restart().start().resume();
		shadowOf(game.get()).callOnActivityResult(1, -1, null);
		shadowOf(splash.get()).callOnActivityResult(2, 0, null);
		game.pause().stop().destroy();
		// By the expected list, the game's restart and start do not reach YSDK, while the splash's
		// restart does.
		assertEquals(Arrays.asList("onPause Splash", "onStop Splash", "onRestart Splash", "onPause KingOfTower", "onStop KingOfTower",
				"onResume KingOfTower", "onActivityResult 1 -1", "onActivityResult 2 0",
				"onPause KingOfTower", "onStop KingOfTower", "onDestroy KingOfTower"), YSDKApi.calls);
		// DataEye hears only pause and resume, each tagged with the activity's name.
		assertEquals(Arrays.asList("pause Splash", "pause KingOfTower", "resume KingOfTower", "pause KingOfTower"),
				DCTrackingAgent.log);
	}

	@Test
	public void weChatEntryHandsIntentToYsdk() throws Exception {
		signIn(ePlatform.WX, "wx-12");
		ComponentName entry = new ComponentName(RuntimeEnvironment.getApplication(), WXEntryActivity.class);
		// WXEntryActivity must be declared in the manifest, or it cannot be started.
		assertNotNull(RuntimeEnvironment.getApplication().getPackageManager().getActivityInfo(entry, 0));
		ShadowJniHelper.received.clear();
		// Creating it is enough: it passes its wake-up intent on, and the signed-in WeChat account
		// is logged into the game again.
		Robolectric.buildActivity(WXEntryActivity.class, new Intent().putExtra(YSDKApi.EXTRA_WAKEUP_PLATFORM, "WX")).create();
		idle();
		assertEquals(Arrays.asList("saveLoginInfo wx-12 token-wx-12 wx_test false"), ShadowJniHelper.received);
	}

	@Test
	public void crashReportAsksForExtras() throws Exception {
		launch();
		// The exception goes uncaught on a plain thread. The Bugly log must show that extra data
		// was requested and that it came to 0 bytes.
		Thread crash = new Thread(() -> {
			throw new IllegalStateException("crash for the report");
		});
		crash.start();
		crash.join();
		assertTrue(ShadowLog.getLogsForTag("Bugly").stream().anyMatch(log -> log.msg.contains(
				"message: new Upload extra crashing message for bugly on ") && log.msg.contains("data: 0 bytes")));
	}
}
