/*
 * Splash-screen hooks for the YSDK build: each lifecycle callback calls its base version and
 * forwards to YSDKApi with the static Splash.splash activity, while resume and stop also resume
 * and pause DataEye tracking. onCreat starts YSDK and then forces a logout. init either plays the
 * splash animation or jumps straight to KingOfTower. onNewIntent hands the intent to YSDK before
 * opening KingOfTower.
 */
package com.zalrilin.qile.sdk;

import android.content.Intent;

import com.dataeye.tracking.sdk.trackingAPI.DCTrackingAgent;
import com.tencent.ysdk.api.YSDKApi;
import com.zalrilin.qile.activity.BaseKot;
import com.zalrilin.qile.activity.KingOfTower;
import com.zalrilin.qile.activity.Splash;
import com.zalrilin.qile.sdk.imp.AbsPlatformSplash;
import com.zalrilin.qile.util.LogUtil;

public class PlatfromSplash extends AbsPlatformSplash{
	private static final String TAG = "PlatfromSplash";
	
	@Override
	public void onCreat() {
		super.onCreat();
		// Order matters: YSDK is created before it handles the launch intent, and the logout that
		// follows means each splash creation ends with no YSDK session.
		YSDKApi.onCreate(Splash.splash);
		YSDKApi.handleIntent(Splash.splash.getIntent());
		YSDKApi.logout();
	}

	@Override
	public boolean isUseSDKStartPage() {
		return true;
	}
	
	@Override
	public void init() {
		super.init();
		// With no BaseKot instance the splash animation plays; otherwise KingOfTower is started
		// again, with FLAG_ACTIVITY_NEW_TASK because the intent is built from the splash context.
		if(BaseKot.baseKot==null){
			LogUtil.i(TAG, "========splash  onCreate BaseKot.static_BaseKot == null===============");
			Splash.splash.animation();
		}else{
			LogUtil.i(TAG, "========splash  onCreate BaseKot.static_BaseKot != null===============");
			Intent intent = new Intent(Splash.splash,KingOfTower.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			Splash.splash.startActivity(intent);
		}
	}
	
	@Override
	public void onNewIntent(Intent intent) {
		LogUtil.i(TAG, "onNewIntent");
		super.onNewIntent(intent);
		LogUtil.i(TAG, "========splash  onNewIntent===============");
		YSDKApi.handleIntent(intent);
		// Unlike init, this starts KingOfTower without the new-task flag and whether or not
		// BaseKot exists.
		Intent in = new Intent(Splash.splash,KingOfTower.class);
		Splash.splash.startActivity(in);
	}
	
	@Override
	public void onStart() {
		super.onStart();
		LogUtil.i(TAG, "========splash  onStart===============");
	}
	
	@Override
	public void onStop() {
		super.onStop();
		YSDKApi.onStop(Splash.splash);
		LogUtil.i(TAG, "========splash  onStop===============");
		DCTrackingAgent.pause(Splash.splash);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		YSDKApi.onPause(Splash.splash);
		LogUtil.i(TAG, "========splash  onPause===============");
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		LogUtil.i(TAG, "========splash  onDestroy===============");
		YSDKApi.onDestroy(Splash.splash);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		YSDKApi.onResume(Splash.splash);
		LogUtil.i(TAG, "========splash  onResume===============");
		DCTrackingAgent.resume(Splash.splash);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The base method is not called; results go only to BaseKot.platfomSDK and are dropped
		// while it is null.
		LogUtil.i(TAG, "========splash  onActivityResult===============");
		if(BaseKot.platfomSDK!=null){
			BaseKot.platfomSDK.onActivityResult(requestCode, resultCode, data);
		}
	}
	
	@Override
	public void onRestart() {
		super.onRestart();
		YSDKApi.onRestart(Splash.splash);
		LogUtil.i(TAG, "========splash  onRestart===============");
	}
	
}
