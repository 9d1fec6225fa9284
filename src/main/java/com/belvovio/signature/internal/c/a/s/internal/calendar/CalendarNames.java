/*
 * Plain holder of public, mutable calendar display data: arrays of day, month and era names, date
 * and time pattern strings, separators, designators, a calendar id and a character-keyed map of
 * string arrays. It has no methods, so callers fill and read the fields directly and nothing
 * checks them.
 */
package com.belvovio.signature.internal.c.a.s.internal.calendar;

import java.util.HashMap;

public final class CalendarNames
{	
	public String[] dayAbbrevs;
	public String[] dayNames;
	public String[] dayShortNames;
	public String[] eraNames;
	public int maxEraYear;
	public String dateSeparator;
	public String[] eraAbbrevs;
	public String universalDatePattern;
	public String shortDatePattern;
	public String longDatePattern;
	public String fullDatePattern;
	public String longTimePattern;
	public String[] monthAbbrevs;
	public String[] monthNames;
	public String monthDayPattern;
	public String rfc1123Pattern;
	public String shortTimePattern;
	public String timeSeparator;
	public String sortableDatePattern;
	public String yearMonthPattern;

	public String amDesignator;
	public String[] shortestDayNames;
	public HashMap<Character, String[]> calendarNamesByChar;

	public String[] monthGenitiveNames;
	public String[] monthGenitiveAbbrevs;
	public String pmDesignator;
	public int calendarId;
}
