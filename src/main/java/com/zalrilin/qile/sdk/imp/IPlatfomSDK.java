/*
 * Each channel build supplies one implementation of this contract. BaseKot passes its activity
 * callbacks to it, and the game calls the remaining methods through BaseKot.platfomSDK. Results go
 * back to the game through the JniHelper natives.
 */
package com.zalrilin.qile.sdk.imp;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

/**
 * What the game and the game activity call on the channel's SDK adapter.
 */
public interface IPlatfomSDK {

	void uploadGameData(int gameDataType);

	/**
	 * BaseKot.onCreate calls this before init.
	 */
	void onCreat();

	void onStart();

	void onResume();

	void onPause();

	void onStop();

	void onRestart();

	void onDestroy();

	void onActivityResult(int requestCode, int resultCode, Intent data);

	void onBackPressed();

	void onConfigurationChanged(Configuration newConfig);

	void onNewIntent(Intent intent);

	void onSaveInstanceState(Bundle outState);

	void onRestoreInstanceState(Bundle savedInstanceState);

	void onWindowFocusChanged(boolean hasFocus);

	boolean userSDK();

	void init();

	String getOpenid();

	String getToken();

	String getTimeStamp();

	void login(boolean isAutoLogin);

	/**
	 * params is the game's JSON, with a "game" object keyed as in JniHelper. The tests show
	 * PlatformSDK sends nothing to the game when that object is missing.
	 */
	void loginServer(String params);

	void recharge(String params);

	void rechargeResult(boolean success, String order);

	void rechargeResult(int type, String receipt, int purchase);

	void roleRegister();

	void updateNickName(int pid, String uid);

	void updateLevel(int level);

	void shareGame(String imagePath, String share_title, String share_desc, String score, String type);

	void changeAccount();

	boolean userCenter();

	void clearPlatformLoginInfo();

	void exitGame();

	boolean showPlatformExit();

	void showPlatformExitView();

	/**
	 * Takes three arguments, while the native JniHelper.saveLoginInfo also takes an autoLogin
	 * flag.
	 */
	void saveLoginInfo(String userId, String token, String timeStamp);

	void returnLogin();

	void shareGameCallback();

	void reloadConfig();

	void paySuccess();
}
