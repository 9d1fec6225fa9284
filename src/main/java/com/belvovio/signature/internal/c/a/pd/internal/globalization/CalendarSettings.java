/*
 * Holds calendar settings as public mutable fields with no constructor, methods or checks, so
 * callers set and read them directly, and any field left unset stays null or zero.
 */
package com.belvovio.signature.internal.c.a.pd.internal.globalization;

/**
 * CalendarSettings stores various calendar-specific settings and resources
 * to format dates, times and calendar data.
 */
public final class CalendarSettings {
	public int calendarId;
	public String calendarName;
	public String calendarDescription;
	public int[] calendarIds;
	public int firstDayOfWeek;
	public int weekRule;
	public String patternShort;
	public String patternLong;
	public String[] dayNames;
	public String dayNameShort;
	public String dayNameFull;
	public int leapYearInterval;
	public String nameOfMonth;
	public String nameOfEra;
	/**
	 * Nothing here ties this array's length to monthsInYear or to the daysInMonth array.
	 */
	public int[] monthLengths;
	public int leapMonth;
	public int monthsInYear;
	public String nameOfWeek;
	public String nameOfDay;
	public int[] daysInMonth;
	public int firstYear;
	public int maxYear;
	public String eraNameShort;
	public String eraNameLong;
	public String calendarNameShort;
	public String calendarNameLong;
}
