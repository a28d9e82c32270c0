package com.zalrilin.qile.sdk.imp;

import android.content.Intent;

/**
 * Base for a channel's splash adapter. The splash activity hands it its lifecycle; each method does
 * nothing until a channel overrides it.
 */
public abstract class AbsPlatformSplash {

	public void onCreat() {
	}

	/** True when the channel's init() drives the start page instead of the splash's own animation. */
	public boolean isUseSDKStartPage() {
		return false;
	}

	public void init() {
	}

	public void onNewIntent(Intent intent) {
	}

	public void onStart() {
	}

	public void onStop() {
	}

	public void onPause() {
	}

	public void onDestroy() {
	}

	public void onResume() {
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	public void onRestart() {
	}
}
