package com.selmevan.finder.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.selmevan.finder.AppConfig;
import com.selmevan.finder.ui.helper.DialogHelper;

import v89.selmevan.findeR.R;

/**
 * A dialog with its own frame: the title bar R.id.vy, a body and a positive and a negative button.
 * Its result goes to the Handler as a Message: the dialog's id as what, the code as arg1.
 */
public class BaseDialog extends Dialog {
	private final int id;
	private final Handler handler;
	protected final View contentView;

	public BaseDialog(Context context, int theme, int id, Handler handler) {
		super(context, theme);
		this.id = id;
		this.handler = handler;
		if(context instanceof Activity) {
			setOwnerActivity((Activity) context);
		}
		// The setters find the title, body and buttons in this layout, so it must be set before
		// any of them runs.
		contentView = getLayoutInflater().inflate(R.layout.base_dialog, null, false);
		setContentView(contentView);
	}

	// A picker in the current theme, with no result to send.
	protected BaseDialog(Context context) {
		// Id 0 and a null Handler make sendResult only close the dialog.
		this(context, AppConfig.darkTheme ? R.style.k : R.style.b, 0, null);
	}

	/**
	 * Writes the frame's own title view, not the window title.
	 */
	@Override
	public void setTitle(CharSequence title) {
		((TextView) findViewById(R.id.dialog_title)).setText(title);
	}

	/**
	 * Adds rather than replaces, so a second call stacks both views.
	 */
	public final void setBody(View body) {
		((ViewGroup) findViewById(R.id.dialog_body)).addView(body);
	}

	public final void setPositiveButton(String text, View.OnClickListener listener) {
		setButton(R.id.dialog_positive, text, listener);
	}

	public final void setNegativeButton(String text, View.OnClickListener listener) {
		setButton(R.id.dialog_negative, text, listener);
	}

	// A null listener just closes the dialog.
	private final void setButton(int buttonId, String text, View.OnClickListener listener) {
		Button button = findViewById(buttonId);
		button.setText(text);
		// A button is shown once it is given a text.
		button.setVisibility(View.VISIBLE);
		button.setOnClickListener(listener != null ? listener : new View.OnClickListener() {
			@Override
			public final void onClick(View view) {
				BaseDialog.this.dismiss();
			}
		});
	}

	public final void setPositiveEnabled(boolean enabled) {
		DialogHelper.applyState(findViewById(R.id.dialog_positive), enabled);
	}

	public final void sendResult(int code, Object result) {
		if(handler != null) {
			// The Message carries the dialog id as what, the code as arg1, 0 as arg2 and the
			// result as obj.
			handler.obtainMessage(id, code, 0, result).sendToTarget();
		}
		// The dialog closes even when there is no Handler.
		dismiss();
	}
}
