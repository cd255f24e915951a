/*
 * Saves and restores the twenty-four search option values in a private SharedPreferences file,
 * pairing the view or value at each position with the key at the same position in KEYS. load fills
 * given views and save takes plain values. Both build an array in KEYS order and branch on each
 * element's type, so a CheckBox or Boolean becomes a boolean entry and anything else a string
 * entry.
 */
package com.selmevan.finder;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

/**
 * Keeps the search options under the app's SharedPreferences. Views and values come in one order,
 * that of KEYS.
 */
public final class SearchSettings {
	private static final String NAME = "search_options";
	/**
	 * Position is the only link between a key and its value, so adding or moving a key needs the
	 * same change in the arrays of both load and save, or values land under other keys.
	 */
	private static final String[] KEYS = {
		"name", "first_option", "second_option", "third_option", "type_filter", "first_type", "second_type", "third_type",
		"fourth_type", "fifth_type", "custom_type", "custom_first", "custom_second", "size", "min_size", "max_size", "date",
		"from_date", "to_date", "signature", "header_hex", "trailer_hex", "header_offset", "trailer_offset"
	};

	private SearchSettings() {}

	// Puts each saved value back into its view. With nothing saved, only the first type box is
	// checked and every field is empty.
	public static final void load(Context context, EditText name, CheckBox firstOption, CheckBox secondOption, CheckBox thirdOption,
			CheckBox typeFilter, CheckBox firstType, CheckBox secondType, CheckBox thirdType, CheckBox fourthType, CheckBox fifthType,
			CheckBox customType, EditText customFirst, EditText customSecond, CheckBox size, EditText minSize, EditText maxSize,
			CheckBox date, EditText fromDate, EditText toDate, CheckBox signature, EditText headerHex, EditText trailerHex,
			EditText headerOffset, EditText trailerOffset) {
		SharedPreferences preferences = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
		TextView[] views = {
			name, firstOption, secondOption, thirdOption, typeFilter, firstType, secondType, thirdType, fourthType, fifthType,
			customType, customFirst, customSecond, size, minSize, maxSize, date, fromDate, toDate, signature, headerHex, trailerHex,
			headerOffset, trailerOffset
		};
		for(int index = 0; index < views.length; index++) {
			// CheckBox is tested before the text branch because a CheckBox is itself a TextView.
			// The default is true only for the firstType box, found by reference, so a fresh
			// install shows that one box checked.
			if(views[index] instanceof CheckBox) {
				((CheckBox) views[index]).setChecked(preferences.getBoolean(KEYS[index], views[index] == firstType));
			}
			else {
				views[index].setText(preferences.getString(KEYS[index], ""));
			}
		}
	}

	public static final void save(Context context, String name, boolean firstOption, boolean secondOption, boolean thirdOption,
			boolean typeFilter, boolean firstType, boolean secondType, boolean thirdType, boolean fourthType, boolean fifthType,
			boolean customType, String customFirst, String customSecond, boolean size, String minSize, String maxSize,
			boolean date, String fromDate, String toDate, boolean signature, String headerHex, String trailerHex,
			String headerOffset, String trailerOffset) {
		Object[] values = {
			name, firstOption, secondOption, thirdOption, typeFilter, firstType, secondType, thirdType, fourthType, fifthType,
			customType, customFirst, customSecond, size, minSize, maxSize, date, fromDate, toDate, signature, headerHex, trailerHex,
			headerOffset, trailerOffset
		};
		SharedPreferences.Editor editor = context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit();
		for(int index = 0; index < values.length; index++) {
			// The booleans were autoboxed into the Object array, so instanceof Boolean picks them
			// out; every other element is cast to String.
			if(values[index] instanceof Boolean) {
				editor.putBoolean(KEYS[index], (Boolean) values[index]);
			}
			else {
				// A null String puts null, which SharedPreferences treats as removing the key, so
				// load then falls back to an empty field.
				editor.putString(KEYS[index], (String) values[index]);
			}
		}
		// apply updates the in-memory preferences at once and writes to disk in the background, so
		// a load straight after sees the new values.
		editor.apply();
	}
}
