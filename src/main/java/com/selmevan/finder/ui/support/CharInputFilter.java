package com.selmevan.finder.ui.support;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * An InputFilter that drops every character that keeps() refuses.
 */
abstract class CharInputFilter implements InputFilter {
	protected abstract boolean keeps(char ch);

	/**
	 * Each inserted character is judged alone, so keeps() cannot depend on its neighbours or on
	 * dest.
	 */
	@Override
	public final CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
		// Sized for the case where every character is kept.
		StringBuilder kept = new StringBuilder(end - start);
		for(int index = start; index < end; index++) {
			char ch = source.charAt(index);
			if(keeps(ch)) {
				kept.append(ch);
			}
		}
		// null keeps the source as it is
		return kept.length() == end - start ? null : kept;
	}
}
