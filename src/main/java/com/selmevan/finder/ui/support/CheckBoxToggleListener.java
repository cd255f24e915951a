package com.selmevan.finder.ui.support;

import android.view.View;
import android.widget.CheckBox;

/**
 * Makes a whole row the tap target of its checkbox.
 */
public final class CheckBoxToggleListener implements View.OnClickListener {
	private final CheckBox box;

	public CheckBoxToggleListener(CheckBox box) {
		this.box = box;
	}

	@Override
	public final void onClick(View view) {
		// With no box, a tap does nothing.
		if(box != null) {
			box.toggle();
		}
	}
}
