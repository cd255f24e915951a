package com.selmevan.finder.util;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class Formatter {
	private static final String[] SIZE_UNITS = {"B", "KB", "MB", "GB", "TB", "PB", "EB"};

	private Formatter() {}

	// The date format that ValueParser.parseDate reads back.
	static final DateFormat dateFormat() {
		// A new instance on every call, because one SimpleDateFormat must not be shared between
		// threads. Locale.US keeps the digits ASCII.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
		// Not lenient, so "2024-02-30" fails to parse instead of rolling over into March.
		format.setLenient(false);
		return format;
	}

	public static final String formatDate(long millis) {
		return dateFormat().format(new Date(millis));
	}

	public static final String formatDateTime(long millis, boolean seconds) {
		// Both patterns format in the device's default time zone.
		return new SimpleDateFormat(seconds ? "yyyy-MM-dd HH:mm:ss" : "yyyy-MM-dd HH:mm", Locale.US).format(new Date(millis));
	}

	// A byte count in the largest unit that keeps it at 1 or more, with at most one decimal.
	public static final String formatSize(long bytes) {
		double value = bytes;
		int unit = 0;
		// The loop stops at EB so the index stays inside SIZE_UNITS. For example, 1023 stays "1023
		// B" and 1536 becomes 1.5 KB.
		while(value >= 1024 && unit < SIZE_UNITS.length - 1) {
			value /= 1024;
			unit++;
		}
		// "0.#" rounds to one decimal and drops a trailing zero, so 1048576 gives "1 MB".
		return new DecimalFormat("0.#").format(value) + " " + SIZE_UNITS[unit];
	}

	public static final String concat(String first, String second, String separator) {
		return first + separator + second;
	}
}
