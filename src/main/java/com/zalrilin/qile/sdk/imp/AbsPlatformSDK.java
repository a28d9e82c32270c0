/*
 * Shared base for platform SDK adapters: it holds the current role, server and purchase fields
 * parsed from game JSON, the SDK login credentials, and no-op lifecycle hooks. Game events (role
 * creation, server entry, level change, pay screen, pay success) become messages on pHandler,
 * which calls uploadGameData with the event type, so a subclass overrides uploadGameData to report
 * them. Login changes go the other way: saveLoginInfo and returnLogin update the credential fields
 * and then pass them to native code on the GL thread through JniHelper. isEnterServer decides
 * whether native code is first sent back to login.
 */
package com.zalrilin.qile.sdk.imp;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.zalrilin.qile.JniHelper;
import com.zalrilin.qile.activity.BaseKot;
import com.zalrilin.qile.activity.Splash;
import com.zalrilin.qile.model.UploadUserData;
import com.zalrilin.qile.util.IsEmtry;
import com.zalrilin.qile.util.LogUtil;
import com.zalrilin.qile.util.ThreadPoolUtil;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class AbsPlatformSDK implements IPlatfomSDK{

	/**
	 * Message codes for pHandler; each is passed unchanged to uploadGameData.
	 */
	public static final int TYPE_CREAT_ROLE = 0x1;
	public static final int TYPE_ENTER_SERVER = 0x2;
	public static final int TYPE_UPDATE_LEVEL = 0x3;
	public static final int TYPE_SHOW_PAY = 0x4;
	public static final int TYPE_PAY_SUCCESS =0x5;
	
	public static final String CREAT_ROLE = "CREAT_ROLE";
	public static final String ENTER_SERVER = "ENTER_SERVER";
	public static final String UPDATE_LEVEL ="UPDATE_LEVEL";
	public static final String SHOW_PAY ="SHOW_PAY";
	public static final String PAY_SUCCESS ="PAY_SUCCESS";
	
	/**
	 * Role, server and purchase fields are overwritten by loginServer, recharge, updateNickName
	 * and updateLevel, and stay null until first set.
	 */
	public String m_extra;
	public String m_channel;
	public String m_openId;
	public String m_roleId;
	public String m_roleName;
	
	public String m_roleLevel;
	public String m_roleVip;
	public String m_serverId;
	public String m_serverName;
	public String m_own_money;
	public String m_army_group_name;
	public String m_own_gem;
	
	public String m_storePrice;
	public String m_storeId;
	public String m_storeName;
	public String m_order;
	public String m_change_gem;
	public String m_additional_gem;
	/**
	 * True from loginServer until login or clearPlatformLoginInfo; while true, credential changes
	 * first send native code back to login.
	 */
	public boolean isEnterServer;
	public boolean m_autoLogin;
	/**
	 * Returns the object under JniHelper.PARAMS_KEY_GAME, or null when params is an empty object,
	 * malformed, or lacks that key, since getJSONObject then throws and the exception is only
	 * printed.
	 */
	public JSONObject getGameParams(String params){
		JSONObject gpo = null;
		try {
			JSONObject json = new JSONObject(params);
			if(json.length()>0){
				gpo = json.getJSONObject(JniHelper.PARAMS_KEY_GAME);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return gpo;
	}

	/**
	 * Created with no Looper argument, so it is bound to the looper of the thread that constructs
	 * the SDK object; that is how the pooled thread in loginServer gets uploadGameData run back on
	 * that thread. Unknown codes are ignored.
	 */
	public Handler pHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch(msg.what){
			case TYPE_CREAT_ROLE:
				LogUtil.i("AbsPlatformSDK", "执行了TYPE_CREAT_ROLE");
				uploadGameData(TYPE_CREAT_ROLE);
				break;
			case TYPE_ENTER_SERVER:
				LogUtil.i("AbsPlatformSDK", "执行了TYPE_ENTER_SERVER");
				uploadGameData(TYPE_ENTER_SERVER);
				break;
			case TYPE_UPDATE_LEVEL:
				LogUtil.i("AbsPlatformSDK", "执行了TYPE_UPDATE_LEVEL");
				uploadGameData(TYPE_UPDATE_LEVEL);
				break;
			case TYPE_SHOW_PAY:
				LogUtil.i("AbsPlatformSDK", "执行了TYPE_SHOW_PAY");
				uploadGameData(TYPE_SHOW_PAY);
				break;
			case TYPE_PAY_SUCCESS:
				LogUtil.i("AbsPlatformSDK", "执行了TYPE_PAY_SUCCESS");
				uploadGameData(TYPE_PAY_SUCCESS);
				break;
			default:
				break;
			}
		}
	};

	/**
	 * No-op default; subclasses override it to report each event type posted through pHandler.
	 */
	@Override
	public void uploadGameData(int gameDataType) {
	}

	@Override
	public void onCreat() {
	}

	@Override
	public void onStart() {
	}

	@Override
	public void onResume() {
	}

	@Override
	public void onPause() {
	}

	@Override
	public void onStop() {
	}

	@Override
	public void onRestart() {
	}

	@Override
	public void onDestroy() {
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	@Override
	public void onBackPressed() {
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
	}
	
	@Override
	public void onNewIntent(Intent intent) {
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
	}

	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
	}

	/**
	 * Default true, so recharge checks the game's openId against the SDK login.
	 */
	@Override
	public boolean userSDK(){
		return true;
	}
	/**
	 * SDK login credentials: empty strings mean no login; set by saveLoginInfo and cleared by
	 * returnLogin.
	 */
	public String sdkOpenid = "";
	public String sdkToken = "";
	public String sdkTimeStamp = "";
	/**
	 * Reports first entry through UploadUserData, passing BaseKot.baseKot as its argument.
	 */
	@Override
	public void init(){
		//上传数据
		UploadUserData.getInstance(BaseKot.baseKot).firstEnter();
	}
	@Override
	public String getOpenid() {
		return sdkOpenid;
	}

	@Override
	public String getToken() {
		return sdkToken;
	}

	@Override
	public String getTimeStamp() {
		return sdkTimeStamp;
	}

	/**
	 * Remembers the auto-login flag later passed to native code and marks the player as outside
	 * any server.
	 */
	@Override
	public void login(boolean isAutoLogin) {
		this.m_autoLogin = isAutoLogin;
		this.isEnterServer = false;
	}

	/**
	 * isEnterServer is set before parsing, so it stays true even when the params are rejected.
	 * Each getString throws on a missing key, which stops the assignments at that point and leaves
	 * the later fields with their previous values.
	 */
	@Override
	public void loginServer(String params) {
		this.isEnterServer = true;
		JSONObject gpo = getGameParams(params);
		if(gpo == null){
			return;
		}
		LogUtil.i("PlatformSDK", "进入服务器游戏json : " + gpo.toString());
		try {
			Iterator<String> it = gpo.keys();
			while (it.hasNext()) {
				String key = it.next();
				String value = gpo.getString(key);
				Log.i("PlatformSDK", "进入服务器获取游戏参数 : " + key + " = "
						+ value);
			}

			m_channel = gpo.getString(JniHelper.PARAMS_KEY_CHANNEL);
			m_roleId = gpo.getString(JniHelper.PARAMS_KEY_ROLE_ID);
			m_roleName = gpo.getString(JniHelper.PARAMS_KEY_ROLE_NAME);

			// A level of "0" is reported as "1"; any other level, such as "7", is kept.
			m_roleLevel = gpo.getString(JniHelper.PARAMS_KEY_ROLE_LEVEL).equals("0") ? "1" : gpo.getString(JniHelper.PARAMS_KEY_ROLE_LEVEL);
			m_roleVip = gpo.getString(JniHelper.PARAMS_KEY_ROLE_VIP);
			m_serverId = gpo.getString(JniHelper.PARAMS_KEY_SERVER_ID);
			m_serverName = gpo.getString(JniHelper.PARAMS_KEY_SERVER_NAME);
			m_army_group_name = gpo.getString(JniHelper.PARAMS_KEY_ARMY_GROUP_NAME);
			m_own_gem = gpo.getString(JniHelper.PARAMS_KEY_OWN_GEM);

			// On a pooled thread, polls once a second until m_roleName is non-empty, for example
			// after updateNickName, then posts TYPE_ENTER_SERVER so the upload runs on pHandler's
			// thread.
			ThreadPoolUtil.threadCachedPool().execute(new Runnable() {
				@Override
				public void run() {
					// wait until the role name is known before reporting the server entry
					while(IsEmtry.isEmtry(m_roleName)){
						try {
							Thread.sleep(1000L);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
					pHandler.sendEmptyMessage(TYPE_ENTER_SERVER);
				}
			});
			
		} catch (JSONException e) {
			e.printStackTrace();
			LogUtil.i("PlatformSDK", "进入服务器获取参数异常");
		}
	}

	/**
	 * Unlike loginServer, this also reads the openId and store fields, and it keeps a level of "0"
	 * unchanged.
	 */
	@Override
	public void recharge(String params) {
		JSONObject gpo = getGameParams(params);
		if(gpo == null){
			return;
		}
		LogUtil.i("PlatformSDK", "进入充值界面游戏json : " + gpo.toString());
		try {
			Iterator<String> it = gpo.keys();
			while (it.hasNext()) {
				String key = it.next();
				String value = gpo.getString(key);
				Log.i("PlatformSDK", "进入充值界面游戏参数 : " + key + " = "
						+ value);
			}

			m_channel = gpo.getString(JniHelper.PARAMS_KEY_CHANNEL);
			m_openId = gpo.getString(JniHelper.PARAMS_KEY_OPENT_ID);
			m_roleId = gpo.getString(JniHelper.PARAMS_KEY_ROLE_ID);
			m_roleName = gpo.getString(JniHelper.PARAMS_KEY_ROLE_NAME);

			m_roleLevel = gpo.getString(JniHelper.PARAMS_KEY_ROLE_LEVEL);
			m_roleVip = gpo.getString(JniHelper.PARAMS_KEY_ROLE_VIP);
			m_serverId = gpo.getString(JniHelper.PARAMS_KEY_SERVER_ID);
			m_army_group_name = gpo.getString(JniHelper.PARAMS_KEY_ARMY_GROUP_NAME);
			m_own_gem = gpo.getString(JniHelper.PARAMS_KEY_OWN_GEM);

			m_storeId = gpo.getString(JniHelper.PARAMS_KEY_STORE_ID);
			m_storeName = gpo.getString(JniHelper.PARAMS_KEY_STORE_NAME);
			m_storePrice = gpo.getString(JniHelper.PARAMS_KEY_STORE_PRICE);

			m_change_gem = gpo.getString(JniHelper.PARAMS_KEY_CHARGE_GEM);
			m_additional_gem = gpo.getString(JniHelper.PARAMS_KEY_ADDITIONAL_GEM);
		
			// A purchase for an openId other than the SDK login forces returnLogin instead of the
			// pay screen; for example, after returnLogin sdkOpenid is empty, so any non-empty
			// openId is sent back to login.
			if(!m_openId.equals(sdkOpenid)&&userSDK()){
				returnLogin();
			}else{
				pHandler.sendEmptyMessage(TYPE_SHOW_PAY);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			LogUtil.i("PlatformSDK", "进入充值界面获取参数异常");
		}
	}

	@Override
	public void rechargeResult(boolean success, String order) {
	}

	@Override
	public void rechargeResult(int type, String receipt, int purchase) {
	}

	@Override
	public void roleRegister() {
		pHandler.sendEmptyMessage(TYPE_CREAT_ROLE);
	}

	/**
	 * pid is unused; uid becomes the role name, which also ends the wait in loginServer.
	 */
	@Override
	public void updateNickName(int pid, String uid) {
		m_roleName = String.valueOf(uid);
	}

	@Override
	public void updateLevel(int level) {
		// Level 0 becomes "1" and 12 becomes "12"; the level event is then posted.
		this.m_roleLevel =String.valueOf(level).equals("0") ? "1" : String.valueOf(level);
		pHandler.sendEmptyMessage(TYPE_UPDATE_LEVEL);
	}

	@Override
	public void shareGame(String imagePath, String share_title, String share_desc,
			String score, String type) {
	}

	/**
	 * With the default userCenter() of false, switching account clears the login through
	 * returnLogin.
	 */
	@Override
	public void changeAccount() {
		if(!userCenter()){
			returnLogin();
		}
	}
	
	@Override
	public boolean userCenter(){
		return false;
	}

	/**
	 * Resets only isEnterServer; the stored SDK credentials are kept.
	 */
	@Override
	public void clearPlatformLoginInfo() {
		this.isEnterServer = false;
	}

	/**
	 * Finishes the static Splash.splash activity, not a BaseKot instance.
	 */
	@Override
	public void exitGame() {
		Splash.splash.finish();
	}

	@Override
	public boolean showPlatformExit() {
		return false;
	}

	@Override
	public void showPlatformExitView() {
	}
	/**
	 * Stores the credentials, then on the GL thread sends native code back to login if a server
	 * was entered and passes the new credentials and auto-login flag. The runnable reads the
	 * fields when it runs, not when it is posted.
	 */
	@Override
	public void saveLoginInfo(String userId,String token,String timeStamp){
		sdkOpenid = userId;
		sdkToken = token;
		sdkTimeStamp = timeStamp;
		
		LogUtil.i("PlatformSDK", "SDK登录参数"+"openId = "+userId+" ,timesTamp = "+timeStamp);
		
		BaseKot.baseKot.runOnGLThread(new Runnable() {
			@Override
			public void run() {
				if(isEnterServer){
					JniHelper.returnLogin();
				}
				JniHelper.saveLoginInfo(sdkOpenid,sdkToken,sdkTimeStamp,m_autoLogin);
			}
		});
		
		// Reports the login with the new openId on the caller's thread, without waiting for the
		// GL-thread task.
		UploadUserData.getInstance(BaseKot.baseKot).loginSuccess(sdkOpenid);
	}

	/**
	 * The credentials are cleared first, so native code receives empty strings together with the
	 * m_autoLogin flag from the last login call.
	 */
	@Override
	public void returnLogin(){
		sdkOpenid = "";
		sdkToken = "";
		sdkTimeStamp = "";
		
		BaseKot.baseKot.runOnGLThread(new Runnable() {
			@Override
			public void run() {
				if(isEnterServer){
					JniHelper.returnLogin();
				}
				JniHelper.saveLoginInfo(sdkOpenid,sdkToken,sdkTimeStamp,m_autoLogin);
			}
		});
	}
	
	/**
	 * Like saveLoginInfo and returnLogin, this makes its JniHelper call on the GL thread through
	 * runOnGLThread.
	 */
	@Override
	public void shareGameCallback() {
		BaseKot.baseKot.runOnGLThread(new Runnable() {
			@Override
			public void run() {
				JniHelper.shareGameCallback();
			}
		});
	}

	@Override
	public void reloadConfig(){
		BaseKot.baseKot.runOnGLThread(new Runnable() {
			@Override
			public void run() {
				JniHelper.reloadConfig();
			}
		});
	}
	/**
	 * Posts the pay-success event; the upload itself happens in uploadGameData on pHandler's
	 * thread.
	 */
	@Override
	public void paySuccess() {
		pHandler.sendEmptyMessage(TYPE_PAY_SUCCESS);
	}
	
}
