package com.zalrilin.qile.dialog;

import android.app.Dialog;
import android.content.Context;

import com.zalrilin.qile.kot.R;

/**
 * The one loading dialog, shown while the game waits on a server. The player can't cancel it.
 */
public class LoadingDialog {

	private static Dialog loadingDialog;

	public static synchronized void showLoadingDialog(Context context) {
		stopLoadingDialog();
		loadingDialog = new Dialog(context, R.style.twzwDialog);
		loadingDialog.setContentView(R.layout.twzw_loading);
		loadingDialog.setCancelable(false);
		loadingDialog.show();
	}

	/** May be called from any thread. */
	public static synchronized void stopLoadingDialog() {
		if (loadingDialog != null) {
			loadingDialog.dismiss();
			loadingDialog = null;
		}
	}
}
