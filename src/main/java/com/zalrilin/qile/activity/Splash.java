/*
 * Starts the game. onCreate stores itself in splash, builds the channel's PlatfromSplash adapter
 * and calls onCreat. Then either the adapter's init drives the start, or the splash shows its own
 * layout and opens KingOfTower two seconds later. Every other callback is passed to the adapter
 * after the Activity super call.
 */
package com.zalrilin.qile.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.zalrilin.qile.kot.R;
import com.zalrilin.qile.sdk.PlatfromSplash;
import com.zalrilin.qile.sdk.imp.AbsPlatformSplash;

/**
 * The launcher. It hands its lifecycle to the channel's splash adapter, which decides how the game
 * starts. The splash stays under the game until exitGame finishes it.
 */
public class Splash extends Activity {

	/**
	 * Static so that other code can finish the launcher later. It is overwritten each time a
	 * Splash is created.
	 */
	public static Splash splash;

	private AbsPlatformSplash platformSplash;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		splash = this;
		platformSplash = new PlatfromSplash();
		platformSplash.onCreat();
		// The base adapter returns false, so unless a channel overrides it the splash runs its own
		// animation.
		if (platformSplash.isUseSDKStartPage()) {
			platformSplash.init();
		} else {
			animation();
		}
	}

	/**
	 * Shows the splash briefly, then opens the game.
	 */
	public void animation() {
		setContentView(R.layout.twzw_splash);
		// The Handler binds to the looper of the thread running onCreate, the main thread. The
		// splash itself stays open after the game starts.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				startActivity(new Intent(Splash.this, KingOfTower.class));
			}
		}, 2000);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		platformSplash.onNewIntent(intent);
	}

	@Override
	protected void onStart() {
		super.onStart();
		platformSplash.onStart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		platformSplash.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		platformSplash.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
		platformSplash.onStop();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		platformSplash.onRestart();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		platformSplash.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		platformSplash.onActivityResult(requestCode, resultCode, data);
	}
}
