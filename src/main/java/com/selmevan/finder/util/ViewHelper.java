package com.selmevan.finder.util;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selmevan.finder.AppConfig;

public final class ViewHelper {
	private ViewHelper() {}

	// Gives a label, or every label of a row, the text colour of the current theme.
	public static final void styleView(View view) {
		// TextView is tested first, so a CheckBox or an EditText is coloured itself rather than
		// searched.
		if(view instanceof TextView) {
			((TextView) view).setTextColor(AppConfig.darkTheme ? 0xFFEEEEEE : 0xFF212121);
		}
		else if(view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for(int index = 0; index < group.getChildCount(); index++) {
				// Recurses into nested groups, so every label below view is reached.
				styleView(group.getChildAt(index));
			}
		}
	}
}
