/*
 * Application start-up that, after the base onCreate, reads two DataEye parameters and starts
 * tracking only when both are non-empty.
 */
package com.zalrilin.qile.sdk;

import com.dataeye.tracking.sdk.trackingAPI.DCTrackingAgent;
import com.zalrilin.qile.CrashApplication;
import com.zalrilin.qile.util.IsEmtry;

public class PlatformApplication extends CrashApplication{
	private static final String TAG = "PlatformApplication";

	public static String app_dataeye_Sign ;
	
	public static String app_dataeye_key ;
	
	@Override
	public void onCreate() {
		super.onCreate();
		
		app_dataeye_Sign = getParam("app_dataeye_Sign");
		app_dataeye_key = getParam("app_dataeye_key");
		
		if(!IsEmtry.isEmtry(app_dataeye_Sign)&&!IsEmtry.isEmtry(app_dataeye_key)){
			// The key fills the app-id argument and the sign fills the channel-id argument.
			DCTrackingAgent.initWithAppIdAndChannelId(this, app_dataeye_key, app_dataeye_Sign);
		}
	}
	
}
