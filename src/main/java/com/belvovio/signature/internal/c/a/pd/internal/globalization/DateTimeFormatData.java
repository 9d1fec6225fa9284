/*
 * Holds the strings and settings used to format and parse dates as public mutable fields with no
 * constructor, methods or validation. Callers fill and read the fields directly, and any field
 * left unset stays null or zero.
 */
package com.belvovio.signature.internal.c.a.pd.internal.globalization;

import java.util.HashMap;

/**
 *  * The DateTimeFormatData stores the various culture-specific strings and settings
 *  * used for DateTime formatting and parsing.
 */
public final class DateTimeFormatData {

	public int firstDayOfWeek;
	public int calendarWeekRule;
	public String[] monthNames;
	public String[] monthGenitiveNames;
	public String[] dayNames;
	public String[] abbreviatedDayNames;
	public String[] abbreviatedMonthNames;
	public String[] eraNames;
	public String[] shortDatePatterns;
	public String[] longDatePatterns;
	public String[] timePatterns;
	public String dateSeparator;
	public String timeSeparator;
	public String amDesignator;
	public String pmDesignator;
	public String fullDatePattern;
	public String yearMonthPattern;
	public String monthDayPattern;
	public String rfc1123Pattern;
	public String sortableDateTimePattern;
	public String universalSortablePattern;
	public String generalLongPattern;
	public String generalShortPattern;
	public String longTimePattern;
	public String shortTimePattern;
	public String[] allYearMonthPatterns;
	/**
	 * Stays null until a caller assigns it. A HashMap is not synchronized, so concurrent writers
	 * need outside locking, and lookups use boxed Character keys.
	 */
	public HashMap<Character, String[]> charFormatPatterns;
}
