/*
 * Opens the search options dialog at launch and gives it a main-thread Handler with this activity
 * as callback, so the dialog's result Message comes back to handleMessage, which shows a toast for
 * one result code.
 */
package com.selmevan.finder;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import com.selmevan.finder.dialog.SearchOptionsDialog;

import v89.selmevan.findeR.R;

/**
 * The launcher: opens the search options and tells when they were saved.
 */
public final class MainActivity extends Activity implements Handler.Callback {
	@Override
	protected final void onCreate(Bundle state) {
		super.onCreate(state);
		// This must run before the dialog is built, because BaseDialog's picker constructor and
		// ViewHelper.styleView read darkTheme to choose a style and a text colour.
		AppConfig.darkTheme = (getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
		new SearchOptionsDialog(this, new Handler(Looper.getMainLooper(), this)).show();
	}

	@Override
	public final boolean handleMessage(Message message) {
		if(message.arg1 == 351) {
			Toast.makeText(this, R.string.saved, Toast.LENGTH_SHORT).show();
		}
		return true;
	}
}
