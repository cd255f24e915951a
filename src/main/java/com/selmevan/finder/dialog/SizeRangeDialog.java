/*
 * Offers six fixed size ranges and checks the one whose bounds equal the given min and max. Taps
 * go straight to the caller's listener through a PickerList.
 */
package com.selmevan.finder.dialog;

import android.content.Context;
import android.widget.AdapterView;

import com.selmevan.finder.core.model.SizeRange;

import v89.selmevan.findeR.R;

/**
 * Lists a few size ranges; a tap hands the SizeRange to the listener.
 */
public final class SizeRangeDialog extends BaseDialog {
	/**
	 * These are binary units, so MB is 1,048,576 bytes and GB is 1,073,741,824 bytes, in step with
	 * the 1024 divisions of Formatter.formatSize.
	 */
	private static final long KB = 1024L;
	private static final long MB = 1024L * KB;
	private static final long GB = 1024L * MB;

	public SizeRangeDialog(Context context, long min, long max, AdapterView.OnItemClickListener listener) {
		super(context);
		// Each range starts where the one before ends, and -1 leaves the first range without a
		// lower bound and the last without an upper one. For example, row 1 runs from 102400 to
		// 1048576 bytes.
		SizeRange[] ranges = {
			new SizeRange(-1L, 100L * KB),
			new SizeRange(100L * KB, MB),
			new SizeRange(MB, 10L * MB),
			new SizeRange(10L * MB, 100L * MB),
			new SizeRange(100L * MB, GB),
			new SizeRange(GB, -1L)
		};
		int current = -1;
		for(int index = 0; index < ranges.length; index++) {
			if(ranges[index].min == min && ranges[index].max == max) {
				current = index;
			}
		}
		setTitle(context.getString(R.string.size));
		setBody(PickerList.create(getContext(), ranges, current, listener));
		setNegativeButton(context.getString(R.string.fe), null);
	}
}
