package com.zalrilin.qile;

/**
 * The bridge to the game's C++ side. The game sends its values as JSON with the keys below, under
 * the object PARAMS_KEY_GAME, and it implements the native methods that return results to it.
 * The natives must be called on the GL thread.
 */
public class JniHelper {

	public static final String PARAMS_KEY_GAME = "game";
	public static final String PARAMS_KEY_CHANNEL = "channel";
	public static final String PARAMS_KEY_OPENT_ID = "openId";
	public static final String PARAMS_KEY_ROLE_ID = "roleId";
	public static final String PARAMS_KEY_ROLE_NAME = "roleName";
	public static final String PARAMS_KEY_ROLE_LEVEL = "roleLevel";
	public static final String PARAMS_KEY_ROLE_VIP = "roleVip";
	public static final String PARAMS_KEY_SERVER_ID = "serverId";
	public static final String PARAMS_KEY_SERVER_NAME = "serverName";
	public static final String PARAMS_KEY_ARMY_GROUP_NAME = "armyGroupName";
	public static final String PARAMS_KEY_OWN_GEM = "ownGem";
	public static final String PARAMS_KEY_STORE_ID = "storeId";
	public static final String PARAMS_KEY_STORE_NAME = "storeName";
	public static final String PARAMS_KEY_STORE_PRICE = "storePrice";
	public static final String PARAMS_KEY_CHARGE_GEM = "chargeGem";
	public static final String PARAMS_KEY_ADDITIONAL_GEM = "additionalGem";

	/** Sends the game back to its login screen. */
	public static native void returnLogin();

	/** Hands the SDK login to the game. */
	public static native void saveLoginInfo(String openid, String token, String timeStamp, boolean autoLogin);

	public static native void shareGameCallback();

	public static native void reloadConfig();
}
