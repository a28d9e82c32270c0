/* Stand-in for Tencent YSDK, which no registry serves: asked for extras when a crash is reported. */
package com.tencent.ysdk.module.bugly;

public interface BuglyListener {
	String OnCrashExtMessageNotify();

	byte[] OnCrashExtDataNotify();
}
