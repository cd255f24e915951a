/*
 * Holds stateless helpers for the dialogs' views: title bar buttons, single-line fields, added
 * input filters, hiding the keyboard and clamped selection.
 */
package com.selmevan.finder.util;

import android.app.Activity;
import android.content.Context;
import android.text.InputFilter;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;

import java.util.Arrays;

public final class ViewUtils {
	private ViewUtils() {}

	// Adds an image button to a dialog's title bar, at its end or its start.
	public static final View addTitleButton(View bar, boolean atEnd, int icon, int description, View.OnClickListener listener) {
		// bar must be a ViewGroup, since it is cast before the add. An index of -1 appends the
		// button, and 0 puts it before every other child.
		ImageButton button = new ImageButton(bar.getContext());
		button.setImageResource(icon);
		button.setContentDescription(bar.getContext().getString(description));
		button.setBackground(null);
		button.setOnClickListener(listener);
		((ViewGroup) bar).addView(button, atEnd ? -1 : 0);
		return button;
	}

	public static final void setupEditText(EditText edit) {
		edit.setSingleLine(true);
	}

	public static final void addFilter(EditText edit, InputFilter filter) {
		InputFilter[] filters = edit.getFilters();
		// Copying into an array one longer keeps the filters already set in force, and the new
		// filter runs last.
		filters = Arrays.copyOf(filters, filters.length + 1);
		filters[filters.length - 1] = filter;
		edit.setFilters(filters);
	}

	public static final void hideKeyboard(Activity activity, View view) {
		if(activity == null || view == null) {
			return;
		}
		((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	// -1 stands for the start of the text as start and for its end as end.
	public static final void selectText(EditText edit, int start, int end) {
		int length = edit.getText().length();
		// Both ends are clamped to the text length. With 5 characters, (-1, 99) selects 0 to 5 and
		// (7, 2) selects 5 to 2.
		edit.setSelection(start < 0 ? 0 : Math.min(start, length), end < 0 ? length : Math.min(end, length));
	}
}
