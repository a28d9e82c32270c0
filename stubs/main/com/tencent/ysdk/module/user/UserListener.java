/* Stand-in for Tencent YSDK, which no registry serves: told of logins and of wake-ups by QQ/WeChat. */
package com.tencent.ysdk.module.user;

public interface UserListener {
	void OnLoginNotify(UserLoginRet ret);

	void OnWakeupNotify(WakeupRet ret);

	void OnRelationNotify(UserRelationRet relationRet);
}
