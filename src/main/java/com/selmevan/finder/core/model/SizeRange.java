package com.selmevan.finder.core.model;

import com.selmevan.finder.util.Formatter;

/**
 * A range of file sizes in bytes. -1 is an open bound.
 */
public final class SizeRange {
	public final long min;
	public final long max;

	public SizeRange(long min, long max) {
		this.min = min;
		this.max = max;
	}

	@Override
	public final String toString() {
		// An open bound leaves its side blank. For example, (-1, 102400) shows nothing before the
		// dash and "100 KB" after it.
		return (min < 0L ? "" : Formatter.formatSize(min)) + " – " + (max < 0L ? "" : Formatter.formatSize(max));
	}
}
