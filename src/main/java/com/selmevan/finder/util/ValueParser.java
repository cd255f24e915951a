package com.selmevan.finder.util;

import java.text.ParsePosition;
import java.util.Calendar;
import java.util.Date;

public final class ValueParser {
	private ValueParser() {}

	public static final boolean isEmpty(CharSequence text) {
		return text == null || text.length() == 0;
	}

	public static final boolean isBlank(CharSequence text) {
		// Text of whitespace only counts as blank.
		return text == null || text.toString().trim().isEmpty();
	}

	// The decimal number in the text, else the fallback.
	public static final long parseLong(String text, long fallback) {
		try {
			// A null text, a text like "4k" and a number out of long range all throw here and give
			// the fallback.
			return Long.parseLong(text.trim());
		}
		catch(RuntimeException e) {
			return fallback;
		}
	}

	// Reads back a date that Formatter.formatDate wrote, as the millis of that day.
	public static final long parseDate(String text, long fallback) {
		if(isEmpty(text)) {
			return fallback;
		}
		ParsePosition position = new ParsePosition(0);
		Date date = Formatter.dateFormat().parse(text, position);
		// Trailing text such as "2024-01-01 " stops the parse short of the end and gives the
		// fallback.
		return date == null || position.getIndex() != text.length() ? fallback : date.getTime();
	}

	// A DatePicker's year, month (0-based) and day as the millis of that day.
	public static final long toMillis(int year, int month, int day, long fallback) {
		Calendar calendar = Calendar.getInstance();
		// clear() zeroes the time of day, so the result is local midnight of that day.
		calendar.clear();
		// Not lenient, so 29 February 2023 throws on getTimeInMillis and gives the fallback.
		calendar.setLenient(false);
		calendar.set(year, month, day);
		try {
			return calendar.getTimeInMillis();
		}
		catch(IllegalArgumentException e) {
			return fallback;
		}
	}

	// The text without that character at either end.
	public static final String trimChar(String text, char ch) {
		if(text == null) {
			return null;
		}
		int start = 0;
		int end = text.length();
		// A text made only of ch ends up empty.
		while(start < end && text.charAt(start) == ch) {
			start++;
		}
		while(end > start && text.charAt(end - 1) == ch) {
			end--;
		}
		return text.substring(start, end);
	}
}
