/*
 * Runs the game and passes each of its activity and system callbacks to the channel's SDK adapter,
 * always after the Cocos2dxActivity super call. onCreate stores this activity and a new
 * PlatformSDK in static fields, so the game and other code can reach them without holding a
 * reference. Each new instance replaces both fields. The adapter gets onCreat before init, and
 * every later callback relies on onCreate having set platfomSDK.
 */
package com.zalrilin.qile.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.zalrilin.qile.sdk.PlatformSDK;
import com.zalrilin.qile.sdk.imp.IPlatfomSDK;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * The game activity. It creates the channel's SDK adapter, which the game calls through
 * platfomSDK, and hands it each activity callback.
 */
public class BaseKot extends Cocos2dxActivity {

	/**
	 * Holds the instance created most recently. onCreate sets it, and nothing in this class clears
	 * it.
	 */
	public static BaseKot baseKot;

	/**
	 * Null until the first onCreate. Every forwarding method reads it directly, so none of them
	 * may run before onCreate.
	 */
	public static IPlatfomSDK platfomSDK;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		baseKot = this;
		// A new adapter is built on each creation, so a recreated activity does not keep state
		// from the previous adapter.
		platfomSDK = new PlatformSDK();
		// onCreat runs before init, and both run after baseKot is set, so the adapter can already
		// reach this activity.
		platfomSDK.onCreat();
		platfomSDK.init();
	}

	@Override
	protected void onStart() {
		super.onStart();
		platfomSDK.onStart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		platfomSDK.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		platfomSDK.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
		platfomSDK.onStop();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		platfomSDK.onRestart();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		platfomSDK.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		platfomSDK.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		platfomSDK.onBackPressed();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		platfomSDK.onConfigurationChanged(newConfig);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		platfomSDK.onNewIntent(intent);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		platfomSDK.onSaveInstanceState(outState);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		platfomSDK.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		platfomSDK.onWindowFocusChanged(hasFocus);
	}
}
