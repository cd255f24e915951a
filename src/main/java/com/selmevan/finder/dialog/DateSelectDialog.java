package com.selmevan.finder.dialog;

import android.content.Context;
import android.widget.DatePicker;

import java.util.Calendar;

import v89.selmevan.findeR.R;

/**
 * A DatePicker on the given day (today when millis is negative) that reports each change at once.
 */
public final class DateSelectDialog extends BaseDialog {
	public DateSelectDialog(Context context, DatePicker.OnDateChangedListener listener, long millis) {
		super(context);
		// Starts at the current time, so a negative millis opens the picker on today.
		Calendar calendar = Calendar.getInstance();
		if(millis >= 0L) {
			calendar.setTimeInMillis(millis);
		}
		DatePicker picker = new DatePicker(getContext());
		// The listener is attached to the picker itself and hears each change at once. OK only
		// closes the dialog.
		picker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), listener);
		setTitle(context.getString(R.string.date));
		setBody(picker);
		setPositiveButton(context.getString(android.R.string.ok), null);
	}
}
