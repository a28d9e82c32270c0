/*
 * Stand-in for the Cocos2d-x engine's activity, which is not rebuilt here: the engine's GL thread is
 * played by the main looper, which runs what is queued for it in order.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class Cocos2dxActivity extends Activity {
	private final Handler glThread = new Handler(Looper.getMainLooper());

	public void runOnGLThread(Runnable runnable) {
		glThread.post(runnable);
	}
}
