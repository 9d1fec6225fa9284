/*
 * Maps date range keywords such as "today" or "lastWeek" to int codes and back, through one shared
 * NameTable.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.NameTable;

public class DateRangeConverter
{
	private static final NameTable dateRangeNames = new NameTable(1, new String[]{"today", "yesterday", "tomorrow", "last7Days", "thisMonth", "lastMonth", "nextMonth", "thisWeek", "lastWeek", "nextWeek"});

	public static int parse(String text)
	{
		// Text that is not in the table gives 0, not the value that indexOf returns for a miss.
		return dateRangeNames.contains(text) ? dateRangeNames.indexOf(text) : 0;
	}

	public static String format(int value)
	{
		return dateRangeNames.nameAt(value);
	}
}
