/*
 * Checks the Formatter and ValueParser rules with plain JUnit.
 */
package com.selmevan.finder.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

/**
 * The rules that the dialog's fields and labels rest on.
 */
public class ValueParserTest {
	@Test
	public void datesRoundTripAndBadDatesGiveTheFallback() {
		// Calendar months are 0-based, so 11 is December.
		long day = ValueParser.toMillis(2024, 11, 31, -1L);
		assertEquals("2024-12-31", Formatter.formatDate(day));
		assertEquals(day, ValueParser.parseDate(Formatter.formatDate(day), -1L));
		// 29 February 2023 does not exist, and the non-lenient calendar throws, so the fallback -1
		// comes back.
		assertEquals(-1L, ValueParser.toMillis(2023, 1, 29, -1L));
		// The trailing space fails because the parse must consume the whole text.
		for(String text : new String[] {"", "2024-02-30", "2024-01-01 "}) {
			assertEquals(-1L, ValueParser.parseDate(text, -1L));
		}
	}

	@Test
	public void numbersSizesAndTrimming() {
		assertEquals(42L, ValueParser.parseLong(" 42", -1L));
		assertEquals(-1L, ValueParser.parseLong("4k", -1L));
		assertEquals("1023 B", Formatter.formatSize(1023L));
		// 5 << 29 is 2,684,354,560 bytes, and three divisions by 1024 give 2.5, hence GB.
		assertEquals("2.5 GB", Formatter.formatSize(5L << 29));
		assertEquals("AB", ValueParser.trimChar("\u007fAB\u007f\u007f", '\u007f'));
		assertNull(ValueParser.trimChar(null, '\u007f'));
	}
}
