/* Stand-in for Tencent YSDK, which no registry serves: QQ or WeChat woke the game. */
package com.tencent.ysdk.module.user;

public class WakeupRet {
	public int flag;
	public String msg = "";
	public int platform;
}
