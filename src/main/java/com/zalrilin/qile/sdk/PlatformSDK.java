/*
 * Connects the game to the YSDK login, payment and crash-report APIs and to DataEye event
 * tracking, on top of AbsPlatformSDK. init reads ysdkconf.ini and registers one YSDKCallback,
 * whose login and wake-up handlers fill the m_* session fields and sdkOpenid/sdkToken before
 * letUserLogin saves them. A TYPE_SHOW_PAY upload posts message 4 to handler, which runs
 * tencentPay. The payment callback then posts message 0, which resets the retry counters and runs
 * payCheck to send the order to the pay server on a pool thread. Failed checks are retried with
 * growing pauses and recorded in SharedPreferences so that loginServer can replay them later.
 */
package com.zalrilin.qile.sdk;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.dataeye.tracking.sdk.trackingAPI.DCTrackingAgent;
import com.dataeye.tracking.sdk.trackingAPI.DCTrackingPoint;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.bugly.BuglyListener;
import com.tencent.ysdk.module.pay.PayListener;
import com.tencent.ysdk.module.pay.PayRet;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.module.user.UserRelationRet;
import com.tencent.ysdk.module.user.WakeupRet;
import com.zalrilin.qile.activity.BaseKot;
import com.zalrilin.qile.activity.Splash;
import com.zalrilin.qile.dialog.LoadingDialog;
import com.zalrilin.qile.http.HttpManager;
import com.zalrilin.qile.sdk.imp.AbsPlatformSDK;
import com.zalrilin.qile.util.GetResource;
import com.zalrilin.qile.util.IsEmtry;
import com.zalrilin.qile.util.LogUtil;
import com.zalrilin.qile.util.MakeText;
import com.zalrilin.qile.util.ThreadPoolUtil;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * sdk接口调用类
 * 
 */
public class PlatformSDK extends AbsPlatformSDK {
	
	private static String TAG="PlatformSDK";
	
	/**
	 * 支付接口
	 */
	private static String payLink  = "https://pay.example:8090/service/pay/qqysdk"; //服务器端腾讯支付地址
	
	/**
	 * Set by setLoginView from the inflated dialog; each click starts a YSDK login for one
	 * platform.
	 */
	Button button_qq;
	Button button_weixin;
	
	/**
	 * Copied from ret.platform in OnLoginNotify and OnWakeupNotify; 1 and 2 are the only values
	 * the login handler acts on.
	 */
	private int m_platform;// 平台类型
	/**
	 * pf, pfKey and the tokens come from the last successful OnLoginNotify and are read by
	 * tencentPay and payCheck.
	 */
	private String m_pf;
	private String m_pfKey;
	private String m_accessToken;
	private String m_payToken;
	private String m_openid;
	private String m_refreshToken;
	
	/**
	 * Default used when ysdkconf.ini can't be read or lacks YSDK_URL; getYsdkconf compares the
	 * loaded value to pick sign_evn.
	 */
	private String YSDK_URL="https://ysdk.qq.com";
	
	/**
	 * Either "test" or "release"; it goes into app_metadata in payCheck and into sdkTimeStamp at
	 * login.
	 */
	private String sign_evn="release";
	
	private String appId="";
	/**
	 * "QQ" or "wx", set in OnLoginNotify; tencentPay reads it to choose the session id and type,
	 * so it must be set before paying.
	 */
	private String loginSign; //腾讯微信登陆标识，QQ代表qq，wx代表微信
	/**
	 * Count of retries in the current chain; times() bumps it and retryPay stops at 5. Handler
	 * message 0 resets it, and readSavePayText sets it to 4 so a replayed order gets no further
	 * retry.
	 */
	private int retryTimes=0; //订单发放重发次数
	
	/**
	 * Highest retry count already acted on. retryPay only calls payCheck when retryTimes exceeds
	 * it, and a success sets it to 6, so any chain still sleeping stops instead of paying twice.
	 */
	private int currenTimes=0; //全局重发次数
	
	/**
	 * Filled by tencentPay or restored by readSavePayText, then sent as session_id/session_type by
	 * payCheck.
	 */
	private String m_sessionId="";
	private String m_sessionType="";
	
	public void init() {
		super.init();
		// The config is read first so that appId and sign_evn are set before any login or payment
		// uses them.
		getYsdkconf();
		YSDKApi.onCreate(BaseKot.baseKot);
		// Listeners are registered before handleIntent, so any notification raised for the
		// launching intent finds them; both use the one instance from getYSDKCallbackInstance.
		YSDKApi.setUserListener(getYSDKCallbackInstance());
		YSDKApi.setBuglyListener(getYSDKCallbackInstance());
		YSDKApi.handleIntent(BaseKot.baseKot.getIntent());
	}
	
	/**
	 * 从腾讯配置文件ysdkconf.ini获取基础信息
	 */
	public void getYsdkconf(){
		// On IOException the defaults above stay in place and only a log line records the failure.
		try {	
			//读ini文件
			InputStream in = new BufferedInputStream(BaseKot.baseKot.getAssets().open("ysdkconf.ini"));  
			Properties pp= new Properties();
			pp.load(in);
			in.close();
			YSDK_URL = pp.getProperty("YSDK_URL", "https://ysdk.qq.com");
			appId = pp.getProperty("QQ_APP_ID", "");
			// Any URL other than the test host string, including the default, leaves the
			// environment as "release".
			if(YSDK_URL.equals("https://ysdktest.qq.com")){
				sign_evn="test";
			}else{
				sign_evn="release";
			}
			LogUtil.i(TAG, "读取腾讯配置文件ysdkconf.ini数据YSDK_URL = "+YSDK_URL+" ,appId = "+appId+" ,sign_evn = "+sign_evn);
		} catch (IOException e) {
			e.printStackTrace();
			LogUtil.i(TAG, "读取腾讯配置文件ysdkconf.ini数据异常");
		}		
			
	}
	
	/**
	 * 调取 qq微信登录界面
	 */
	public void login(boolean autoLogin) {
		super.login(autoLogin);
			// returnLogin runs before the platform chooser is shown; the login outcome arrives
			// later in OnLoginNotify.
			returnLogin();
			setLoginView();
			LogUtil.i(TAG, "调起qq和微信登陆界面");
	}
	
	/**
	 * 充值
	 */
	public void recharge(String gameParams) {
		super.recharge(gameParams);
	}
	
	/**
	 * 使用腾讯充值
	 */
	private void tencentPay(){
		LogUtil.i(TAG, "YSDKApi.getPf() = "+YSDKApi.getPf());
		LogUtil.i(TAG, "YSDKApi.getPfKey() = "+YSDKApi.getPfKey());
		// The "pay_yuanbao" drawable is decoded and re-encoded as PNG at quality 100; these bytes
		// are the icon passed to YSDKApi.recharge.
		int resId = GetResource.getResourceDrawableID(BaseKot.baseKot,
				"pay_yuanbao");

		Bitmap bmp = BitmapFactory.decodeResource(BaseKot.baseKot.getResources(), resId);

		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bmp.compress(Bitmap.CompressFormat.PNG, 100, baos);
		byte[] appResData = baos.toByteArray();
				
		// With a loginSign other than "QQ" or "wx", the session fields keep their previous values.
		if(loginSign.equals("QQ")){
			m_sessionId="openid";
			m_sessionType="kp_actoken";
		}else if(loginSign.equals("wx")){
			m_sessionId="hy_gameid";
			m_sessionType="wc_actoken";
		}
		
		String userId = m_openid;
		String sessionId = m_sessionId;
		String sessionType = m_sessionType;
		String zoneId = "1";
		String pf = m_pf;
		String pfKey = m_pfKey;
		// String concatenation, not arithmetic: a price "6" becomes "60".
		String saveValue = m_storePrice+"0";  //传入的价格
		boolean isCanChange = false;
		String ysdkExt="ysdkExt";
		
		LogUtil.i(TAG, "userId = "+userId+" ,sessionId = "+sessionId+" ,sessionType = "+sessionType+" ,zoneId = "+zoneId+" ,pf = "+pf+" ,pfKey = "+pfKey+" ,saveValue = "+saveValue+" ,isCanChange = "+isCanChange+" ,appResData = "+appResData);
		
		//callback为腾讯充值回调
		YSDKApi.recharge(zoneId, saveValue, isCanChange, appResData, ysdkExt, new YSDKCallback());
	}
	
	/**
	 * 支付充值动作，请求网站数据给qq微信支付，
	 */
	public void payCheck(){
		// Runs on a pooled thread because httpPost blocks; the UI is reached only through handler
		// messages and LoadingDialog.
		ThreadPoolUtil.threadCachedPool().execute(new Runnable() {
			
			@Override
			public void run() {
				try {

				JSONObject json = new JSONObject();
				json.put("openid", sdkOpenid);
				json.put("openkey", sdkToken );
				json.put("pay_token", m_payToken );
				json.put("appId", appId );
				// payitem gets one appended "0" and amt gets "00", so a price of "6" sends payitem
				// "60" and amt "600".
				json.put("payitem", m_storePrice+"0" );
				json.put("goodsmeta", m_storeName);
				json.put("pf", m_pf);
				json.put("zoneid", "1");
				json.put("pfkey", m_pfKey);
				json.put("amt", m_storePrice+"00");
				json.put("max_num", "1");
				// The app_metadata string is built from server id, channel and environment, e.g.
				// "serverid-3_channel-x_evn-release".
				json.put("app_metadata", "serverid-"+m_serverId+"_channel-"+m_channel+"_evn-"+sign_evn);
				json.put("session_id", m_sessionId);
				json.put("session_type", m_sessionType);
				String params = json.toString();
				String result = new HttpManager(BaseKot.baseKot).httpPost(payLink,
						params, "json");
				LogUtil.i(TAG,"支付结果result = "+result);
				LoadingDialog.stopLoadingDialog();// 关闭Loading条
				// An empty reply posts message 1 (query-failed toast) with no retry, unlike a
				// non-SUCCESS reply.
				if(IsEmtry.isEmtry(result)){	
					handler.sendEmptyMessage(1);
					return;
				}else{
					JSONObject jsonResult = new JSONObject(result);
					if(jsonResult.getString("msg").equals("SUCCESS")){
						// The order id is stored for the TYPE_PAY_SUCCESS tracking event; the
						// saved failure flag is cleared before paySuccess runs.
						m_order = jsonResult.getString("order_id");
						movePayFailure();
						LogUtil.i(TAG,"支付SUCCESS,发放元宝成功");
						// 6 is above any retryTimes a chain can reach, so a retry chain still in
						// flight will not call payCheck again.
						currenTimes=6;
						paySuccess();						
					}else{
						LogUtil.i(TAG,"支付重发FAILURE == msgData");	
						retryPay(); //重发机制
						return;
					}
				}								
				} catch (JSONException e) {
					e.printStackTrace();
					handler.sendEmptyMessage(1);
					return;
				}
			}
		});	
	}
	
	/**
	 * 重发机制
	 */
	private void retryPay(){	
		// The order is persisted only on the first failure of a chain; retryPay is reached again
		// from inside a later payCheck, on the same pool thread.
		if(retryTimes == 0){
			savePayFailure();
		}
		// This call blocks the pool thread: the pauses are 15, 30, 45, 60 and 75 seconds for
		// counts 0 to 4.
		retryTimes = times(retryTimes);	
		LogUtil.i(TAG, "支付重发机制times(retryTimes) = "+retryTimes);
		// Example chain: four failures lead to payCheck at counts 1–4, and the fifth failure,
		// after a 75 s pause, reaches 5 and stops. That adds up to about 225 s of waiting.
		if(retryTimes<5){
			if(retryTimes>currenTimes){
				currenTimes=retryTimes;
				LogUtil.i(TAG, "支付重发机制启动全局次数大于记录次数,重发"+"currenTimes = "+currenTimes);
				LogUtil.i(TAG, "支付重发机制启动次数retryTimes = "+retryTimes+"间隔时间times = "+(retryTimes+1)*15000);
				payCheck();			
			}else{
				LogUtil.i(TAG, "支付重发机制启动全局次数小于记录次数,不重发"+"currenTimes = "+currenTimes);
			}				
		}else{
			LogUtil.i(TAG, "支付重发机制重置retryTimes = "+retryTimes+",重发了一定次数不再重发");
		}
	}
	
	/**
	 * 间隔发起支付订单验证
	 * @param retryTimes
	 * @return
	 */	
	public int times(int retryTimes){
		// Locking on this serializes the pauses, so two chains running at once wait one after
		// another rather than in parallel.
		synchronized(this){//同步控制重发间隔
			try {
				Thread.sleep((retryTimes+1)*15000);
			} catch (InterruptedException e) {
				LogUtil.i(TAG, "支付重发机制异常retryTimes = "+retryTimes);
				e.printStackTrace();
			}
			LogUtil.i(TAG, "线程锁控制重发次数retryTimes = "+(retryTimes+1));
			// The count is bumped even when the sleep is interrupted.
			return retryTimes+1;
		}		
	}
	
	/**
	 * 保存支付失败到文件
	 */
	public void savePayFailure(){
		LogUtil.i(TAG, "执行了savePayFailure方法,");
		// The preferences file name is open id plus server id, so each account and server pair
		// keeps at most one pending order, and a newer failure overwrites it.
		SharedPreferences save = BaseKot.baseKot.getSharedPreferences(sdkOpenid+m_serverId, Context.MODE_PRIVATE);
		Editor editor = save.edit();
		editor.putBoolean("failureOrder", true);
		editor.putString("open_id", sdkOpenid);
		editor.putString("money", m_storePrice);
		editor.putString("storeName", m_storeName);
		editor.putString("serverID", m_serverId);
		editor.putString("channel", m_channel);
		editor.putString("session_id",m_sessionId );
		editor.putString("sessionType",m_sessionType);
		// commit writes synchronously, so the record is on disk before the "retry later" toast is
		// posted.
		editor.commit();	
		LogUtil.i(TAG, "发放元宝失败保存订单数据到文件failureOrder====true"+" , sdkOpen_id====== "+sdkOpenid+" ,money = "+m_storePrice+" ,storeName = "+m_storeName+" ,serverID = "+m_serverId+" ,channel = "+m_channel+" ,session_id = "+m_sessionId+" ,sessionType = "+m_sessionType);
		handler.sendEmptyMessage(2);//支付失败提示，5分钟后重新登入游戏
	}
	
	/**
	 * 移除文件里面的订单数据
	 */
	public void movePayFailure(){
		LogUtil.i(TAG, "执行了movePayFailure方法,");
		SharedPreferences save = BaseKot.baseKot.getSharedPreferences(sdkOpenid+m_serverId, Context.MODE_PRIVATE);
		Editor editor = save.edit();
		// Only the flag is cleared; the other saved fields stay in the file until the next
		// savePayFailure overwrites them.
		editor.putBoolean("failureOrder", false);
		editor.commit();	
		LogUtil.i(TAG, "订单发放成功,移除保存在手机上失败的单");
	}
	
	/**
	 * 登录服务器后读取支付失败记录
	 */
	public void loginServer(String gameParams){
		super.loginServer(gameParams);
		// Replay has to wait for loginServer, because the file name needs sdkOpenid and
		// m_serverId.
		readSavePayText();	
	}
	
	/**
	 * 读取支付失败文本
	 */
	public void readSavePayText(){
		SharedPreferences save = BaseKot.baseKot.getSharedPreferences(sdkOpenid+m_serverId, Context.MODE_PRIVATE);	
		boolean failureOrder = save.getBoolean("failureOrder", false);
		LogUtil.i(TAG, "执行了readSavePayText方法,failureOrder = "+failureOrder);
		if(failureOrder){
			// The stored open id must match the current account; otherwise the record is ignored
			// and left in place.
			if (save.getString("open_id", "").equals(sdkOpenid)) {
				LogUtil.i(TAG, "账号"+sdkOpenid+"存在发放元宝失败订单");
				// 存在发放元宝失败的订单
				m_storeName = save.getString("storeName",m_storeName);
				m_storePrice = save.getString("money", m_storePrice);
				m_serverId = save.getString("serverID", m_serverId);
				m_channel = save.getString("channel", m_channel);
				m_sessionId = save.getString("session_id",m_sessionId );
				m_sessionType = save.getString("sessionType",m_sessionType);
				LogUtil.i(TAG, "读取到失败订单文件failureOrder====true"+" , sdkOpen_id====== "+sdkOpenid+" ,money = "+m_storePrice+" ,storeName = "+m_storeName+" ,serverID = "+m_serverId+" ,channel = "+m_channel+" ,session_id = "+m_sessionId+" ,sessionType = "+m_sessionType);
				// Set to 4 so that a failed replay waits 75 s in times, reaches 5 and stops,
				// giving one attempt per login.
				retryTimes = 4;
				payCheck();	//支付动作请求		
			} else {
				LogUtil.i(TAG, "账号"+sdkOpenid+"不存在发放元宝失败订单");
			}
		}else{
			LogUtil.i(TAG, "不存在发放元宝失败订单");
		}
	}
	
	/**
	 * 注销并返回登录
	 */
	public void letUserLogout() {
		YSDKApi.logout();
		returnLogin();
	}
	
	/**
	 * 校验登录记录并保存登录信息
	 */
	public void letUserLogin() {
		//读取登录记录
		UserLoginRet ret = new UserLoginRet();
		// getLoginRecord fills ret in place; a nonzero ret.ret logs the user out instead of
		// saving.
		YSDKApi.getLoginRecord(ret);
		LogUtil.i(TAG, "flag: " + ret.flag);
		LogUtil.i(TAG, "platform: " + ret.platform); 
		if (ret.ret != 0) {
			LogUtil.i(TAG, "UserLogin error!!!");
			letUserLogout();
			return;
		}
		
		//登陆成功后应该做的事情
		saveLoginInfo(sdkOpenid,sdkToken,sdkTimeStamp);
	}
	
	/**
	 * 提示 异账号
	 */
	public void showDiffLogin() {
		// Built on the UI thread because callers may run elsewhere; the two buttons call
		// switchUser with false (local account) or true (launched account).
		BaseKot.baseKot.runOnUiThread(new Runnable() {
			public void run() {
				AlertDialog.Builder builder = new AlertDialog.Builder(BaseKot.baseKot);
				builder.setTitle("异账号提示");
				builder.setMessage("你当前拉起的账号与你本地的账号不一致，请选择使用哪个账号登录：");
				builder.setPositiveButton("本地账号", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int whichButton) {
						MakeText.toast(BaseKot.baseKot,"选择使用本地账号");
						// A failed switch falls back to a full logout and a return to the login
						// screen.
						if (!YSDKApi.switchUser(false)) {
							letUserLogout();
							return;
						}
					}
				});
				builder.setNeutralButton("拉起账号", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int whichButton) {
						MakeText.toast(BaseKot.baseKot,"选择使用拉起账号");
						if (!YSDKApi.switchUser(true)) {
							letUserLogout();
							return;
						}
					}
				});
				builder.show();
			}
		});

	}
	
	/**
	 * 展示平台退出确认
	 */
	public boolean showPlatformExit() {
		// Returning true tells the caller to go on to showPlatformExitView.
		return true;
	}
	
	/**
	 * 平台退出
	 */
	public void showPlatformExitView() {
		super.showPlatformExitView();
		// Both activities are finished and the process is then ended with System.exit(0).
		Splash.splash.finish();
		BaseKot.baseKot.finish();
		System.exit(0);
	}
	
	/**
	 * 提示并跳转下载QQ或微信
	 */
	public void downloadQQ_WX(final String url ,String msg){	
		 // "确定" opens url in a browsable ACTION_VIEW activity; "取消" only closes the dialog.
		 AlertDialog.Builder builder = new AlertDialog.Builder(BaseKot.baseKot).setMessage(msg).setPositiveButton("确定", new DialogInterface.OnClickListener() {
				@Override  
		     public void onClick(DialogInterface dialog, int whichButton) {//如果单击"确定"按钮
					Intent intent = new Intent();
					intent.setAction(Intent.ACTION_VIEW);    
		            intent.addCategory(Intent.CATEGORY_BROWSABLE);
		            intent.setData(Uri.parse(url));
		            BaseKot.baseKot.startActivity(intent);
		        }
		    }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
		        @Override  
		        public void onClick(DialogInterface arg0, int arg1) {//如果单击"取消"按钮
		        }
		    });
		    AlertDialog dialog = builder.create();
			dialog.show();	
	}

	/**
	 * 登陆界面
	 */
	private void setLoginView(){
		// 创建弹出窗口
		 final Dialog dialog = new Dialog(
    			BaseKot.baseKot,GetResource.getResourceStyleID(BaseKot.baseKot, "twzwDialog"));
		 dialog.setContentView(GetResource.getResourceLayoutID(BaseKot.baseKot, "qile_ysdk_login"));
		 Window dialogWindow = dialog.getWindow();
		 WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		 dialogWindow.setGravity(Gravity.CENTER );// 设置居中
		 dialogWindow.setAttributes(lp);	
		 dialog.setCancelable(false);
		 dialog.setCanceledOnTouchOutside(false);
		 dialog.show();

		 
        // View ids are looked up by name through GetResource; a missing id would leave the buttons
        // null.
        button_qq = dialog.findViewById(GetResource.getResourceID(BaseKot.baseKot, "button_qq"));
        button_weixin = dialog.findViewById(GetResource.getResourceID(BaseKot.baseKot, "button_weixin"));
                   
        button_qq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
            	LogUtil.i(TAG, "执行qq登陆");
            	dialog.dismiss();
                // Each button dismisses the dialog before starting login; the result comes back
                // through OnLoginNotify.
                YSDKApi.login(ePlatform.QQ);
            }
        });
        button_weixin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
            	LogUtil.i(TAG, "执行微信登陆");
            	dialog.dismiss();
                YSDKApi.login(ePlatform.WX);
            }
        });
	}
	
	/**
	 * 上传游戏数据
	 */
	public void uploadGameData(int type){
		super.uploadGameData(type);
		// A fresh map per call holds the event's properties; types with no case send nothing.
		Map<String,String> map = new HashMap<String,String>();
		switch (type){
			case TYPE_CREAT_ROLE: //创建
				 map.put("accountId",m_roleId); //用户属性和事件属性中accountId作为保留字段分别用于标记注册用户和注册用户下的事件，
				 dataeyeUpload("_DESelf_Account_Create",map);
				 break;
			case TYPE_ENTER_SERVER://登陆
				 map.put("accountId",m_roleId); //用户属性和事件属性中accountId作为保留字段分别用于标记注册用户和注册用户下的事件，
				 dataeyeUpload("_DESelf_Account_Login",map);
				 break;
			case TYPE_SHOW_PAY://充值界面,open id与登录一致时才调起支付
				 // Payment runs through handler message 4, so tencentPay runs on the handler's
				 // thread.
				 handler.sendEmptyMessage(4);
				 break;
			case TYPE_PAY_SUCCESS://充值
				 map.put("orderId",m_order);
				 map.put("currencyAmount",m_storePrice);
				 map.put("currencyType","CNY");
				 map.put("payType","未知");
				 // The payment time is in whole seconds since the epoch, from integer division of
				 // milliseconds.
				 map.put("paymentTime",""+System.currentTimeMillis()/1000);
				 dataeyeUpload("_DESelf_Payment",map);
				 break;
			default:
				 break;
		}
	}
	
	/**
	 * 打点统计
	 * @param id
	 * @param map
	 */
	public void dataeyeUpload(String id,Map<String,String> map){
		// Every pair is logged before the event is sent under id with the whole map.
		for(String key : map.keySet()){
			LogUtil.i(TAG, "执行了userData方法  "+", key = "+key+" ,value = "+map.get(key));
		}
		LogUtil.i(TAG, "执行了userData方法 "+", id = "+id);
		DCTrackingPoint.setEffectPoint(id,map);
	}

	/**
	 * Activity 回调
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwarded so YSDK can finish login flows that return through an activity result.
		YSDKApi.onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * Activity 回调
	 */
	public void onStart() {
		super.onStart();
	}

	/**
	 * 停止游戏时调用YSDKApi.onStop(activity)
	 */
	public void onStop() {
		super.onStop();
		YSDKApi.onStop(BaseKot.baseKot);
	}

	/**
	 * 在游戏切换到后台时调用YSDKApi.onPause(activity)
	 */
	public void onPause() {
		super.onPause();
		YSDKApi.onPause(BaseKot.baseKot);// 调用
		// Pause and resume are forwarded to both YSDK and DataEye tracking, in matching order.
		DCTrackingAgent.pause(BaseKot.baseKot);//dataeye统计应用暂停
	}

	/**
	 * 当游戏重新回到前台时需要调用YSDKApi.onResume(activity)
	 */
	public void onResume() {
		super.onResume();
		YSDKApi.onResume(BaseKot.baseKot);
		DCTrackingAgent.resume(BaseKot.baseKot);//dataeye统计应用恢复
	}
	
	public void onDestroy() {
		super.onDestroy();
		YSDKApi.onDestroy(BaseKot.baseKot);
		// The YSDK session is logged out after onDestroy, so the next launch needs a new login.
		YSDKApi.logout();
	}

	private YSDKCallback ysdkCallback;

	/**
	 * 实例化回调
	 */
	public YSDKCallback getYSDKCallbackInstance() {
		// The instance is created lazily and reused by the user and crash-report registrations;
		// the recharge call creates its own.
		if (null == ysdkCallback) {
			ysdkCallback = new YSDKCallback();
		}
		return ysdkCallback;
	}

	/**
	 * Receives login, wake-up, relation, crash-report and payment callbacks, and works through the
	 * outer class's fields and handler.
	 */
	private class YSDKCallback implements UserListener,PayListener,BuglyListener{
		/**
		 * 游戏逻辑中需要根据登陆态进行不同处理
		 */
		public void OnLoginNotify(UserLoginRet ret) {
			LogUtil.i(TAG,"ret.flag"+ret.flag);
			LogUtil.i(TAG,"登录OnLoginNotify回调信息,ret.platform=="+ret.platform+" , ret.flag=="+ret.flag); 
			LogUtil.i(TAG,"登录ePlatform.PLATFORM_ID_QQ = 1 , ePlatform.PLATFORM_ID_WX = 2");
		    // Flag 0 is success. Cases 2001, 2004, 1002 and 3100 fall through one to the next, so
		    // each of them ends in letUserLogout, as does any other flag.
		    switch (ret.flag) { 
			        case 0: 
			    		// A success whose platform is neither 1 nor 2 changes nothing and does not
			    		// call letUserLogin.
			    		if(ret.platform==1){
			    			loginSign = "QQ";
			    			System.out.println("登录信息回调:QQ登录回调数据成功");
							m_openid = ret.open_id;
							m_pf=ret.pf;
							m_pfKey=ret.pf_key;
							m_platform = ret.platform;
							// On platform 1 the pay token has its own getter; on platform 2 the
							// access token is used as the pay token and the refresh token is kept
							// too.
							m_payToken = ret.getPayToken(); 
							m_accessToken = ret.getAccessToken();
							
							System.out.println("登录成功m_platform==========="+m_platform);
							System.out.println("登录成功qq_openId==========="+m_openId);
							System.out.println("登录成功qq_pf==========="+m_pf);
							System.out.println("登录成功qq_pfKey==========="+m_pfKey);
							
						sdkOpenid=m_openid;
						sdkToken = m_accessToken;
						// sdkTimeStamp carries a platform-plus-environment label such as
						// "qq_test", not a time; saveLoginInfo receives it in letUserLogin.
						sdkTimeStamp=(sign_evn.equals("test") ? "qq_test" : "qq_release" );
								letUserLogin();
			    		}else if(ret.platform==2){
			    			loginSign = "wx";
							m_openid = ret.open_id;
							m_pf=ret.pf;
							m_pfKey=ret.pf_key;
							m_platform = ret.platform;
							m_payToken = ret.getAccessToken(); 
							m_accessToken = ret.getAccessToken();
							m_refreshToken = ret.getRefreshToken();
							
							System.out.println("登录成功m_platform==========="+m_platform);
							System.out.println("登录成功weixin_openId==========="+m_openid);
							System.out.println("登录成功weixin_pf==========="+m_pf);
							System.out.println("登录成功weixin_pfKey==========="+m_pfKey);
						sdkOpenid=m_openid;
						sdkToken = m_accessToken;
						sdkTimeStamp=(sign_evn.equals("test") ? "wx_test" : "wx_release" );
						letUserLogin();
			    		}
			    		break;
					// These three flags offer the download dialog; 1005 only shows a toast.
					case 1003:
					case 1004:
					case 2002:
			        	System.out.println("qq登陆信息回调:没有安装或者版本太低");
			        	String qq_url = "http://im.qq.com/";
						downloadQQ_WX(qq_url,"请安装QQ...");
						break;
					case 1005:
						System.out.println("qq登陆信息回调:没有安装或者版本太低, 引导用户下载新版手Q");
						MakeText.toast(BaseKot.baseKot, "请安装QQ...");
						break;
			        case 2000:
			        	System.out.println("weixin登陆信息回调:没有安装或者版本太低");
			        	String wx_url = "http://weixin.qq.com/";
			        	downloadQQ_WX(wx_url,"请安装微信...");
			        	break;
			        case 2001:
			        	System.out.println("weixin登陆信息回调:没有安装或者版本太低");
			        case 2004:
			        	System.out.println("微信登录失败处理");
					case 1002:
						System.out.println("qq登录失败处理");
			        case 3100:
			        	System.out.println("登录token失效");				
						LogUtil.i(TAG, "login error : ret=" + ret.flag + " msg=" + ret.msg);
						letUserLogout();
			        break;
			        default:
						letUserLogout();
			        break;
		    }
		}
		
		@Override
		public void OnWakeupNotify(WakeupRet ret) {
			LogUtil.i(TAG, "called");

			LogUtil.i(TAG, "flag:" + ret.flag);
			LogUtil.i(TAG, "msg:" + ret.msg);
			LogUtil.i(TAG, "platform:" + ret.platform);
			
			// Flag 0 restores the recorded login, 3303 asks which account to keep, and every other
			// flag, including 3301, logs out.
			m_platform = ret.platform;
			if (0 == ret.flag) {
					LogUtil.i(TAG, "login success flag:" + ret.flag);
					letUserLogin();
			} else {
				if (3303 == ret.flag) {
					LogUtil.i(TAG, "diff account");
					showDiffLogin();
				}else if (3301 == ret.flag){
					LogUtil.i(TAG, "need login");
					letUserLogout();
				}else{
					LogUtil.i(TAG, "logout");
					letUserLogout();
				}
			}
		}

		@Override
		public void OnRelationNotify(UserRelationRet relationRet) {

		}

		@Override
		public String OnCrashExtMessageNotify() {

			LogUtil.i(TAG, String.format(Locale.CHINA, "OnCrashExtMessageNotify called"));

	        // The crash report gets a text line stamped with the current local time in the format
	        // given here.
	        Date nowTime = new Date(); 
	        SimpleDateFormat time = new  SimpleDateFormat( "yyyy-MM-dd hh:mm:ss");
			return "new Upload extra crashing message for bugly on " + time.format(nowTime);
		}

		@Override
		public byte[] OnCrashExtDataNotify() {
			// No binary data is attached to crash reports.
			return null;
		}
		//支付回调
		@Override
		public void OnPayNotify(PayRet ret){
			// Splash is started in a new task before the result is handled.
			Intent intent = new Intent(BaseKot.baseKot, Splash.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			BaseKot.baseKot.startActivity(intent);		
			LogUtil.i(TAG,"用户支付回调 : "+ret.toString()+" ,ret.ret = "+ret.ret);
			// ret.ret 0 means the call returned and payState holds the result; otherwise flag
			// holds the error, and only 3100 forces a logout.
			if(ret.ret == 0){
				switch(ret.payState){
				case -1:
					LogUtil.i(TAG,"用户支付结果未知，建议查询余额："+ret.toString());
					break;
				case 0:
					LogUtil.i(TAG,"用户支付成功，支付金额"+ret.realSaveNum+";使用渠道："+ret.payChannel+";发货状态："+ret.provideState+";业务类型："+ret.extendInfo+";建议查询余额："+ret.toString());
					break;
				case 1:
					LogUtil.i(TAG,"用户取消支付："+ret.toString());
					break;
				case 2:
					LogUtil.i(TAG,"支付异常"+ret.toString());
					break;
				}
			}else{
				switch(ret.flag){
				case 3100:
					LogUtil.i(TAG,"登陆态过期，请重新登陆："+ret.toString());
					letUserLogout();
					break;
				case 4001:
					LogUtil.i(TAG,"用户取消支付："+ret.toString());
					break;
				case 4002:
					LogUtil.i(TAG,"支付失败，参数错误"+ret.toString());
					break;
				default:
					LogUtil.i(TAG,"支付异常"+ret.toString());
					break;
				}
			}	
			// Message 0 is posted for every outcome, including cancel and error, so the server is
			// always asked whether the order went through.
			handler.sendEmptyMessage(0);
		}
	}
	
	
	/**
	 * 支付结果
	 */
 	public Handler handler=new Handler(){
		public void handleMessage(android.os.Message msg) {
			switch(msg.what){
			case 0:
				// Both counters are reset so a new purchase starts a fresh retry chain that the
				// last success's 6 won't block.
				retryTimes = 0;
				currenTimes = 0;	
				LoadingDialog.showLoadingDialog(BaseKot.baseKot);
				payCheck();//支付动作请求
				break;
			case 1:
				MakeText.toast(BaseKot.baseKot, "查询充值订单失败");
				// Sent by payCheck for an empty or unparsable reply.
				break;
			case 2:
				// Sent by savePayFailure on the first failed check of a chain.
				MakeText.toast(BaseKot.baseKot, "如果元宝发放失败,5分钟后重新登入游戏~");
				break;
			case 4:
				LogUtil.i(TAG,"调用tencent充值");
				tencentPay();
				break;
			}
		};
	};


	
}
