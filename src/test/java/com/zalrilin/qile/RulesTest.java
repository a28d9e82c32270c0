/*
 * Checks the rules and error paths the jobs depend on. Covered are bad game JSON, level 0, orders
 * for another account, login without QQ, wake-up flags, failed and unpaid pay checks, DataEye's
 * manifest values, and a second launch while the game runs. Each test sets up through GameTest and
 * inspects the same records.
 */
package com.zalrilin.qile;

import static android.content.Context.MODE_PRIVATE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;

import com.dataeye.tracking.sdk.trackingAPI.DCTrackingAgent;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.WakeupRet;
import com.zalrilin.qile.activity.KingOfTower;
import com.zalrilin.qile.activity.Splash;
import com.zalrilin.qile.sdk.PlatformApplication;
import com.zalrilin.qile.sdk.PlatformSDK;
import com.zalrilin.qile.server.PayServer;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The rules and error paths that the jobs rest on. */
public class RulesTest extends GameTest {

	@Test
	public void gameParamsNeedTheGameObject() throws Exception {
		PlatformSDK sdk = launch();
		// null for text that is not JSON, and for JSON with no "game" object.
		assertNull(sdk.getGameParams("not json"));
		assertNull(sdk.getGameParams("{}"));
		assertNull(sdk.getGameParams("{\"other\":{}}"));
		assertEquals("qq-1", sdk.getGameParams(gameJson("qq-1", "", "1", "s1", "6")).getString(JniHelper.PARAMS_KEY_OPENT_ID));
		// loginServer and recharge send nothing to the game when getGameParams gives null.
		sdk.loginServer("{}");
		sdk.recharge("not json");
		idle();
		assertTrue("nothing sent for bad game params", ShadowJniHelper.received.isEmpty());
	}

	@Test
	public void levelZeroIsReportedAsOne() throws Exception {
		PlatformSDK sdk = launch();
		sdk.loginServer(gameJson("qq-2", "Hero", "0", "s2", "6"));
		// Level "0" is stored as "1", while 12 is kept as given.
		assertEquals("1", sdk.m_roleLevel);
		sdk.updateLevel(12);
		assertEquals("12", sdk.m_roleLevel);
	}

	@Test
	public void rechargeForAnotherOpenIdGoesBackToLogin() throws Exception {
		PlatformSDK sdk = signIn(ePlatform.QQ, "qq-r");
		ShadowJniHelper.received.clear();
		// The game's openid differs from the signed-in account, so the game is logged out and no
		// payment is shown.
		sdk.recharge(gameJson("someone-else", "Hero", "3", "sr", "6"));
		idle();
		assertEquals(Arrays.asList(LOGGED_OUT), ShadowJniHelper.received);
		assertFalse("no payment shown", YSDKApi.calls.contains("recharge 60"));
	}

	@Test
	public void weChatLoginOnTestHost() {
		signIn(ePlatform.WX, "wx-t");
		// WeChat puts wx_test in the time stamp's place, just as QQ puts qq_test.
		assertEquals(Arrays.asList(LOGGED_OUT, "saveLoginInfo wx-t token-wx-t wx_test false"), ShadowJniHelper.received);
	}

	@Test
	public void loginWithoutQqPromptsForQqOnly() {
		PlatformSDK sdk = launch();
		sdk.login(false);
		idle();
		ShadowJniHelper.received.clear();
		// With no QQ account added, pressing QQ shows an alert asking to install QQ. No toast
		// appears and nothing goes to the game.
		click("button_qq");
		assertEquals("请安装QQ...", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		assertFalse("no toast", ShadowToast.showedToast("请安装QQ..."));
		assertTrue(ShadowJniHelper.received.isEmpty());
	}

	@Test
	public void wakeUpFlags() {
		PlatformSDK sdk = launch();
		YSDKApi.addAccount(ePlatform.QQ, "qq-w", "token-qq-w", "pf", "pfkey");
		Intent byQq = new Intent().putExtra(YSDKApi.EXTRA_WAKEUP_PLATFORM, "QQ");
		splash.newIntent(byQq);
		idle();
		// The assertion message names this flag 3301: a wake-up with nobody signed in logs the
		// game out.
		assertEquals("3301, none signed in: log out", Arrays.asList(LOGGED_OUT), ShadowJniHelper.received);

		sdk.login(false);
		idle();
		click("button_qq");
		// A second QQ account makes the waking account differ from the signed-in one.
		YSDKApi.addAccount(ePlatform.QQ, "qq-w2", "token-qq-w2", "pf", "pfkey");
		ShadowJniHelper.received.clear();
		splash.newIntent(byQq);
		idle();
		// The assertion message names this flag 3303: the game is told nothing until the player
		// picks an account.
		assertTrue("3303 asks which account first", ShadowJniHelper.received.isEmpty());
		// The neutral button picks the waking account, as the toast confirms, and logs it in.
		ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_NEUTRAL).performClick();
		idle();
		assertTrue(ShadowToast.showedToast("选择使用拉起账号"));
		assertEquals("saveLoginInfo qq-w2 token-qq-w2 qq_test false", last());

		WakeupRet other = new WakeupRet();
		other.flag = 3302;
		UserListener listener = sdk.getYSDKCallbackInstance();
		// Flag 3302, passed straight to the listener, logs the game out.
		listener.OnWakeupNotify(other);
		idle();
		assertEquals(LOGGED_OUT, last());
	}

	@Test
	public void failedPayCheckIsSavedThenRecheckedAtLoginServer() throws Exception {
		PlatformSDK sdk = signIn(ePlatform.QQ, "qq-f");
		String params = gameJson("qq-f", "Hero", "3", "sf", "6");
		sdk.loginServer(params);
		YSDKApi.setPays(true);
		// Makes PayServer answer FAILURE to the pay check.
		PayServer.forcedReply = "{\"msg\":\"FAILURE\"}";
		sdk.recharge(params);
		// The failed order is kept in preferences named by openid plus server id, so "qq-f" and
		// "sf" give "qq-fsf". It is stored under failureOrder.
		SharedPreferences saved = RuntimeEnvironment.getApplication().getSharedPreferences("qq-fsf", MODE_PRIVATE);
		waitFor("failure saved", () -> saved.getBoolean("failureOrder", false));
		waitFor("failure toast", () -> ShadowToast.showedToast("如果元宝发放失败,5分钟后重新登入游戏~"));
		assertFalse(has(DCTrackingAgent.log, "_DESelf_Payment"));

		PayServer.forcedReply = null;
		// The next loginServer checks the saved order again. Once the check passes, DataEye gets
		// the payment and failureOrder is set back to false.
		sdk.loginServer(params);
		waitFor("re-checked and reported", () -> has(DCTrackingAgent.log, "_DESelf_Payment {currencyAmount=6"));
		assertFalse(saved.getBoolean("failureOrder", true));
	}

	@Test
	public void unpaidRechargeFailsAndNoReplyIsToasted() throws Exception {
		PlatformSDK sdk = signIn(ePlatform.QQ, "qq-n");
		sdk.loginServer(gameJson("qq-n", "Hero", "3", "sn", "6"));
		// Without setPays the order is never paid, so it is saved as failed.
		sdk.recharge(gameJson("qq-n", "Hero", "3", "sn", "6"));
		waitFor("unpaid order saved as failed", () -> RuntimeEnvironment.getApplication()
				.getSharedPreferences("qq-nsn", MODE_PRIVATE).getBoolean("failureOrder", false));
		// An empty server reply counts as no reply, and a toast says the order query failed.
		PayServer.forcedReply = "";
		sdk.recharge(gameJson("qq-n", "Hero", "3", "sn", "6"));
		waitFor("no reply toast", () -> ShadowToast.showedToast("查询充值订单失败"));
	}

	@Test
	public void dataEyeNeedsBothManifestValues() {
		PlatformApplication app = (PlatformApplication) RuntimeEnvironment.getApplication();
		// Blanks the sign value in the manifest data, leaving one of the two DataEye values set.
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
				.applicationInfo.metaData.putString("app_dataeye_Sign", "");
		DCTrackingAgent.appId = null;
		// Runs the application's startup again. With a value missing DataEye is not set up, so
		// appId stays null.
		app.onCreate();
		assertNull(DCTrackingAgent.appId);
	}

	@Test
	public void splashBringsRunningGameForward() {
		launch();
		// A second Splash created while the game runs starts KingOfTower at once, with
		// FLAG_ACTIVITY_NEW_TASK as its only flag.
		Robolectric.buildActivity(Splash.class).create();
		Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(KingOfTower.class.getName(), next.getComponent().getClassName());
		assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, next.getFlags());
	}

	private static String last() {
		// The newest JNI record; it throws if nothing was recorded.
		return ShadowJniHelper.received.get(ShadowJniHelper.received.size() - 1);
	}
}
