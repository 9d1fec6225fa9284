/*
 * Turns date-time values into text using format patterns and culture data from DateTimeFormatInfo.
 * formatPart and formatPartAlt map a one-letter standard specifier to a full pattern. They report
 * through one-element boolean arrays whether UTC output and a zone suffix are wanted. format then
 * walks a pattern left to right, and each specifier consumes a run of repeated letters.
 * countRepeats, appendPadded and appendQuoted are the shared helpers for run length, zero padding
 * and quoted literals.
 */
package com.belvovio.signature.internal.array;

import com.belvovio.signature.internal.core.common.runtime.internal.Exceptions.FormatException;
import com.belvovio.signature.internal.core.platform.runtime.internal.globalization.DateTimeFormatInfo;

import java.util.TimeZone;

public class DateTimeFormatter2
{
	// Counts how often the char at start repeats, including itself
	public static int countRepeats(String s, int start, char c)
	{
		// Example: countRepeats("dddd-M", 0, 'd') stops at '-' and returns 4; the char at start is
		// counted without being checked.
		int len = s.length();
		int n;
		for (n = start + 1; n < len && s.charAt(n) == c; n++)
			;
		return n - start;
	}

	public static void appendPadded(StringBuilder sb, int n, int digcnt)
	{


		// Digits are written backward from the end of a 16-char buffer, so the result needs no
		// reversal.
		int BUFLEN = 16;
		char buf[] = new char[BUFLEN];
		int p = BUFLEN;


		// The do-while emits at least one digit, so n = 0 still gives "0".
		do
		{
			buf[--p] = (char) ('0' + n % 10);
			n /= 10;
			digcnt--;
		} while (n > 0);

		// digcnt is the minimum width; after the digits, any shortfall is filled with leading
		// zeros, e.g. n = 7, digcnt = 2 gives "07", while n = 123, digcnt = 2 gives "123".
		while (digcnt-- > 0)
			buf[--p] = '0';

		sb.append(new String(buf, p, BUFLEN - p));

	}

	/**
	 * The char at start is taken as the quote. Text up to the matching quote is appended without
	 * the quotes, and a backslash makes the next char literal. The return value counts every char
	 * consumed, including both quotes: 'a\'b' appends a'b and returns 6. Reaching the end without
	 * a closing quote throws FormatException.
	 */
	public static int appendQuoted(String s, int start, StringBuilder sb)
	{
		int len = s.length();
		int index = start;
		char quote;

		quote = s.charAt(index++);
		while (index < len)
		{
			char c = s.charAt(index++);
			if (c == quote)
			{
				return index - start;
			} else if (c == '\\')
			{
				if (index >= len)
					throw new FormatException("Un-ended quote");
				sb.append(s.charAt(index++));
			} else
				sb.append(c);
		}
		throw new FormatException("Un-ended quote");
	}

	/**
	 * Same as the five-argument overload with fixedOffset false, so 'U' always yields a pattern
	 * here.
	 */
	public static String formatPart(char c, DateTimeFormatInfo dfi,
									boolean[] useutc, boolean[] addtz)
	{
		return formatPart(c, dfi, useutc, addtz, false);
	}


	public static String formatPart(char c, DateTimeFormatInfo dfi,
									boolean[] useutc, boolean[] addtz, boolean fixedOffset)
	{
		// Both out-flags are reset first, so callers never see values left over from an earlier
		// call; an unknown letter returns null.
		String val = null;
		useutc[0] = false;
		addtz[0] = false;
		switch (c)
		{
			case 'd':
				val = dfi.getShortDatePattern();
				break;
			case 'D':
				val = dfi.getLongDatePattern();
				break;
			case 'f':
				val = StringFormatter.concat(new String[]
						{
								dfi.getLongDatePattern(), " ",
								dfi.getShortTimePattern()
						});
				break;
			case 'F':
				val = dfi.getFullDateTimePattern();
				break;
			case 'g':
				val = StringFormatter.concat(new String[]
						{
								dfi.getShortDatePattern(), " ",
								dfi.getShortTimePattern()
						});
				break;
			case 'G':
				val = StringFormatter.concat(new String[]
						{
								dfi.getShortDatePattern(), " ",
								dfi.getLongTimePattern()
						});
				break;
			case 'm':
			case 'M':
				val = dfi.getMonthDayPattern();
				break;
			case 'o':
			case 'O':
				val = dfi.getSortableDateTimePatternWithFraction();
				addtz[0] = true;
				break;

			case 'r':
			case 'R':
				val = dfi.getRfc1123Pattern();
				if (fixedOffset)
					useutc[0] = true;
				addtz[0] = true;
				break;

			case 's':
				val = dfi.getSortableDateTimePattern();
				addtz[0] = true;
				break;

			case 't':
				val = dfi.getShortTimePattern();
				break;
			case 'T':
				val = dfi.getLongTimePattern();
				break;

			case 'u':
				val = dfi.getUniversalSortablePattern();
				if (fixedOffset)
					useutc[0] = true;
				addtz[0] = true;
				break;

			case 'U':
				// With a fixed offset, 'U' returns null and leaves both flags false.
				if (fixedOffset)
					break;
				val = dfi.getFullDateTimePattern();
				useutc[0] = true;
				break;

			case 'y':
			case 'Y':
				val = dfi.getYearMonthPattern();
				break;
		}
		return val;
	}

	/**
	 * Matches formatPart except for 'F' and 'U', which are built from the long date and long time
	 * patterns instead of the full date-time pattern.
	 */
	public static String formatPartAlt(char c, DateTimeFormatInfo dfi,
									   boolean[] useutc, boolean[] addtz, boolean fixedOffset)
	{
		String val = null;
		useutc[0] = false;
		addtz[0] = false;
		switch (c)
		{
			case 'd':
				val = dfi.getShortDatePattern();
				break;
			case 'D':
				val = dfi.getLongDatePattern();
				break;
			case 'f':
				val = StringFormatter.concat(new String[]
						{
								dfi.getLongDatePattern(), " ",
								dfi.getShortTimePattern()
						});
				break;
			case 'F':
				val = StringFormatter.concat(new String[]
						{
								dfi.getLongDatePattern(), " ",
								dfi.getLongTimePattern()
						});
				break;
			case 'g':
				val = StringFormatter.concat(new String[]
						{
								dfi.getShortDatePattern(), " ",
								dfi.getShortTimePattern()
						});
				break;
			case 'G':
				val = StringFormatter.concat(new String[]
						{
								dfi.getShortDatePattern(), " ",
								dfi.getLongTimePattern()
						});
				break;
			case 'm':
			case 'M':
				val = dfi.getMonthDayPattern();
				break;
			case 'o':
			case 'O':
				val = dfi.getSortableDateTimePatternWithFraction();
				addtz[0] = true;
				break;

			case 'r':
			case 'R':
				val = dfi.getRfc1123Pattern();
				if (fixedOffset)
					useutc[0] = true;
				addtz[0] = true;
				break;

			case 's':
				val = dfi.getSortableDateTimePattern();
				addtz[0] = true;
				break;

			case 't':
				val = dfi.getShortTimePattern();
				break;
			case 'T':
				val = dfi.getLongTimePattern();
				break;

			case 'u':
				val = dfi.getUniversalSortablePattern();
				if (fixedOffset)
					useutc[0] = true;
				addtz[0] = true;
				break;

			case 'U':
				if (fixedOffset)
					break;
				val = StringFormatter.concat(new String[]
						{
								dfi.getLongDatePattern(), " ",
								dfi.getLongTimePattern()
						});

				useutc[0] = true;
				break;

			case 'y':
			case 'Y':
				val = dfi.getYearMonthPattern();
				break;
		}
		return val;
	}

	public static String format(DateTime2 dt, String pattern, DateTimeFormatInfo dfi,
								boolean useutc)
	{
		return format(dt, null, pattern, dfi, useutc);
	}


	public static String format(DateTime2 dt, TimeOffset offset, String pattern,
								DateTimeFormatInfo dfi, boolean useutc)
	{
		// Each branch sets n to the number of pattern chars it consumed, and pos advances by n
		// after the switch. The default branch appends the char as a literal and advances by one
		// itself.
		StringBuilder sb = new StringBuilder(pattern.length() + 10);
		char c;
		int pos = 0, n;

		while (pos < pattern.length())
		{
			switch (c = pattern.charAt(pos))
			{
				case '"':
				case '\'':
					n = appendQuoted(pattern, pos, sb);
					break;
				case '%':
					// A lone '%' consumes only itself, so the letter after it is read as a custom
					// specifier.
					if (pos >= pattern.length() - 1)
					{
						throw new FormatException("% at end of date time"
								+ " string");
					}
					if (pattern.charAt(pos + 1) == '%')
					{
						throw new FormatException("%% in date string");
					}
					n = 1;
					break;
				case '\\':
					if (pos >= pattern.length() - 1)
					{
						throw new FormatException("\\ at end of date time"
								+ " string");
					}
					sb.append(pattern.charAt(pos + 1));
					n = 2;
					break;
				case '/':
					// When useutc is set, '/' and ':' stay literal instead of using the culture's
					// separators.
					sb.append(useutc ? c : dfi.getDateSeparator());
					n = 1;
					break;
				case ':':
					sb.append(useutc ? c : dfi.getTimeSeparator());
					n = 1;
					break;

				case 'd':
					//
					// Day format
					//
					n = countRepeats(pattern, pos, c);
					// One or two d's print the day number with a minimum width of 1 or 2. Three
					// print the abbreviated weekday and four or more the full weekday.
					if (n <= 2)
						appendPadded(sb, dfi.getCalendar().getDayOfMonth(dt.copy()), (n == 1
								? 1 : 2));
					else if (n == 3)
						sb.append(dfi.getAbbreviatedDayName(dfi.getCalendar()
								.getDayOfWeek(dt.copy())));
					else
						// n >= 4
						sb.append(dfi.getDayName(dfi.getCalendar().getDayOfWeek(dt.copy())));
					break;
				case 'E':
					//
					// Day name format
					//

					n = countRepeats(pattern, pos, c);
					// Only a run of exactly four E's prints the day name; any other run is
					// consumed and prints nothing.
					if (n == 4)
						sb.append(dfi.getDayName(dfi.getCalendar().getDayOfWeek(dt.copy())));
					break;

				case 'F':
				case 'f':
					//
					// Second fraction format
					//
					boolean stripzeroes = (c == 'F');
					n = countRepeats(pattern, pos, c);
					if (n > 7)
						throw new FormatException("Invalid Format String");

					long frac = dt.getTicks();
					// keep only the ticks within the current second
					frac %= 10000000L;
					// With frac = 1234567 and n = 3, the division is by 10^4, giving 123 and then
					// "123".
					int num = (int) (frac / (long) Math.pow(10,
							(7 - n)));
					int strLenBeforePrint = sb.length();
					appendPadded(sb, num, n);

					// For 'F', trailing zeros are stripped: 120 becomes "12". If every digit is
					// stripped and the preceding char is '.', the dot is removed as well, so ".0"
					// leaves nothing.
					if (stripzeroes)
					{
						while (sb.length() > strLenBeforePrint
								&& sb.charAt(sb.length() - 1) == '0')
						{
							sb.setLength(sb.length() - 1);
						}

						if (num == 0 && strLenBeforePrint > 0
								&& sb.charAt(strLenBeforePrint - 1) == '.')
							sb.setLength(sb.length() - 1);
					}
					break;
				case 'g':
					//
					// Era format
					//
					n = countRepeats(pattern, pos, c);

					// A run of any length prints the era name once.
					sb.append(dfi.getEraName(dfi.getCalendar().getEra(dt.copy())));

					break;
				case 'h':
					//
					// Hour format
					//
					n = countRepeats(pattern, pos, c);
					// 12-hour clock: 13 gives 1, and both 0 and 12 give 12.
					int hour12 = dt.getHour() % 12;
					if (hour12 == 0)
					{
						hour12 = 12;
					}
					appendPadded(sb, hour12, (n == 1 ? 1 : 2));
					break;
				case 'H':
					//
					// military Hour format
					//
					n = countRepeats(pattern, pos, c);

					appendPadded(sb, dt.getHour(), (n == 1 ? 1 : 2));

					break;
				case 'K':
					//
					// time zone information: offset, 'Z' for UTC, nothing for unspecified kind
					//
					n = 1;
					// Without an explicit offset, only kind 2 prints a numeric offset. Kind 1
					// prints 'Z', and any other kind prints nothing.
					if (offset == null && dt.getKind() != 2L)
					{
						if (dt.getKind() == 1L)
							sb.append('Z');
						break;
					}

					// An explicit offset wins; otherwise the default time zone's offset at dt is
					// used. The sign comes from the ticks and the digits from absolute hours and
					// minutes, e.g. +05:30.
					TimeOffset utcOffset = offset != null ? offset :
							TimeZoneHelper.getUtcOffset(TimeZone.getDefault(), dt);
					if (utcOffset.getTicks() >= 0)
						sb.append('+');
					else
						sb.append('-');
					sb.append(IntParser.format(Math.abs(utcOffset.getHours()), "D2"));
					sb.append(':');
					sb.append(IntParser.format(Math.abs(utcOffset.getMinutes()), "D2"));
					break;
				case 'z':
					//
					// difference from UTC format
					//
					n = countRepeats(pattern, pos, c);

					TimeOffset o = offset != null ? offset :
							TimeZoneHelper.getUtcOffset(TimeZone.getDefault(), dt);
					if (o.getTicks() >= 0)
						sb.append('+');
					else
						sb.append('-');
					// z gives unpadded hours (+5), zz two-digit hours (+05), and three or more z's
					// give hours and minutes (+05:30).
					switch (n)
					{
						case 1:
							sb.append(Math.abs(o.getHours()));
							break;
						case 2:
							sb.append(IntParser.format(Math.abs(o.getHours()), "D2"));
							break;
						default:
							sb.append(IntParser.format(Math.abs(o.getHours()), "D2"));
							sb.append(':');
							sb.append(IntParser.format(Math.abs(o.getMinutes()), "D2"));
							break;
					}
					break;
				case 'M':
					//
					// Month format
					//
					n = countRepeats(pattern, pos, c);
					int month = dfi.getCalendar().getMonth(dt.copy());

					if (n <= 2)
						appendPadded(sb, month, n);
					else if (n == 3)
						sb.append(dfi.getAbbreviatedMonthName(month));
					else if (hasDayField(pattern) && dfi.getMonthGenitiveNames() != null
							&& dfi.getMonthGenitiveNames().length > 0)
					{
						sb.append(dfi.getMonthGenitiveNames()[(month - 1)]);
					} else
						sb.append(dfi.getMonthName(month));
					break;
				case 'm':
					//
					// Minute format
					//
					n = countRepeats(pattern, pos, c);
					appendPadded(sb, dt.getMinute(), (n == 1 ? 1 : 2));
					break;
				case 'y':
					//
					// Year format
					//
					n = countRepeats(pattern, pos, c);
					// For year 2005, y gives "5", yy gives "05" and yyyy gives "2005".
					if (n <= 2)
						appendPadded(sb, dfi.getCalendar().getYear(dt.copy()) % 100, n);
					else
						appendPadded(sb, dfi.getCalendar().getYear(dt.copy()), n);
					break;
				case 's':
					//
					// Second format
					//
					n = countRepeats(pattern, pos, c);
					appendPadded(sb, dt.getSecond(), (n == 1 ? 1 : 2));
					break;
				case 'a':
					n = countRepeats(pattern, pos, c);
					sb.append(((dt.getHour() < 12) ? dfi.getAMDesignator() :
							dfi.getPMDesignator()));
					break;
				case 't':
					n = countRepeats(pattern, pos, c);
					String str = ((dt.getHour() < 12) ? dfi.getAMDesignator() :
							dfi.getPMDesignator());
					// A single 't' prints only the first char of the designator, and nothing when
					// the designator is empty.
					if (n == 1)
					{
						if (str.length() >= 1)
							sb.append(str.charAt(0));

					} else
						sb.append(str);
					break;
				default:
					sb.append(c);
					pos++;
					continue;
			}
			pos += n;
		}
		return sb.toString();
	}


	/**
	 * Each single quote toggles the quoted state, so a 'd' inside 'day' is ignored. Double quotes
	 * and backslashes are not considered here.
	 */
	private static boolean hasDayField(String pattern)
	{
		boolean quotesOpen = false;
		char[] patternChars = StringFormatter.toCharArray(pattern);
		for (char c : patternChars)
		{
			if (c == '\'')
				quotesOpen = !quotesOpen;
			if (c == 'd' && !quotesOpen)
				return true;
		}
		return false;
	}
}
