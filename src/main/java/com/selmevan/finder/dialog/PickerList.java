/*
 * Builds the single-choice ListView that a picker dialog puts in its body, with one row per item,
 * shown by its toString.
 */
package com.selmevan.finder.dialog;

import android.content.Context;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/**
 * The list of a picker: one row an item, the current one marked.
 */
final class PickerList {
	private PickerList() {}

	static final <T> ListView create(Context context, T[] items, int current, AdapterView.OnItemClickListener listener) {
		ListView list = new ListView(context);
		list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		list.setAdapter(new ArrayAdapter<T>(context, android.R.layout.simple_list_item_single_choice, items));
		// A current of -1, which the pickers pass when no item matches, leaves every row
		// unchecked.
		if(current >= 0) {
			list.setItemChecked(current, true);
		}
		list.setOnItemClickListener(listener);
		return list;
	}
}
