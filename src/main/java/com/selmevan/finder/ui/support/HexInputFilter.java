package com.selmevan.finder.ui.support;

/**
 * Keeps hex digits, the wildcard '?' and spaces.
 */
public final class HexInputFilter extends CharInputFilter {
	@Override
	protected final boolean keeps(char ch) {
		// Hex letters pass in either case and other letters are dropped, so "AB?xCD" becomes
		// "AB?CD".
		return ch >= '0' && ch <= '9' || ch >= 'a' && ch <= 'f' || ch >= 'A' && ch <= 'F' || ch == '?' || ch == ' ';
	}
}
