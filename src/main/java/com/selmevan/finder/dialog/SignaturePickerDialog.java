/*
 * Turns rows of name, hex and offset into presets and marks the row whose hex and offset both
 * match. Taps go to the caller's listener.
 */
package com.selmevan.finder.dialog;

import android.content.Context;
import android.widget.AdapterView;

import com.selmevan.finder.core.model.SignaturePreset;

import v89.selmevan.findeR.R;

/**
 * Lists one SignaturePreset a row; a tap hands the preset to the listener.
 */
public final class SignaturePickerDialog extends BaseDialog {
	public SignaturePickerDialog(Context context, String[][] rows, String hex, String offset, AdapterView.OnItemClickListener listener) {
		super(context);
		SignaturePreset[] presets = new SignaturePreset[rows.length];
		int current = -1;
		for(int index = 0; index < rows.length; index++) {
			presets[index] = new SignaturePreset(rows[index]);
			// The comparison is exact, so text with other spacing or letter case marks no row. If
			// several rows match, the last one wins.
			if(presets[index].hex.equals(hex) && presets[index].offset.equals(offset)) {
				current = index;
			}
		}
		setTitle(context.getString(R.string.signature));
		setBody(PickerList.create(getContext(), presets, current, listener));
		setNegativeButton(context.getString(R.string.fe), null);
	}
}
