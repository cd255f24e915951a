package com.selmevan.finder.ui.support;

/**
 * Drops what a file name pattern cannot hold: control characters and the path and reserved
 * characters.
 */
public final class SearchTextFilter extends CharInputFilter {
	@Override
	protected final boolean keeps(char ch) {
		// Everything below a space is a control character, so "a/b:c" becomes "abc".
		return ch >= ' ' && "/\\:\"<>|".indexOf(ch) < 0;
	}
}
