/*
 * Keeps a view's enabled state and its opacity in step, and does nothing for a null view.
 */
package com.selmevan.finder.ui.helper;

import android.view.View;

public final class DialogHelper {
	private DialogHelper() {}

	// A disabled control is drawn faded.
	public static final void applyState(View view, boolean enabled) {
		if(view == null) {
			return;
		}
		view.setEnabled(enabled);
		view.setAlpha(enabled ? 1f : 0.4f);
	}
}
