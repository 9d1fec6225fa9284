/*
 * Parses int and long values from a string and renders numbers as fixed-width strings. A parse
 * covers either the whole rest of the string or, with SCAN_DIGITS_FLAG, only the run of digits at
 * a cursor. Padding or cutting happens on the left. The *At methods read and advance a one-element
 * index array, so a caller can parse several numbers from one string in turn.
 */
package com.belvovio.signature.internal.array;

import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentNullException;

public class NumberParser
{
	public static final int SCAN_DIGITS_FLAG = 8192;
	
	public static long parseLong(String s, int radix, int flags)
	{
		if (s == null)
			throw new ArgumentNullException("s");
		
		return parseLongAt(s, radix, flags, new int[] { 0 });
	}
	
	public static long parseLongAt(String s, int radix, int flags, int[] index)
	{
		if (s == null)
			throw new ArgumentNullException("s");
		
		int start = index[0];
		int end;
		// flags is compared with ==, so any other bit set alongside SCAN_DIGITS_FLAG turns
		// scanning off and the whole remainder is parsed. Example: "12ab" at index 0, radix 10,
		// with the flag: the scan stops at 2, "12" is parsed and index[0] becomes 2, even before
		// parsing could throw.
		if (flags == SCAN_DIGITS_FLAG)
			end = scanDigits(s, radix, start);
		else
			end = s.length();
		
		String sub = s.substring(start, end);
		index[0] = end;
		
		return Long.parseLong(sub, radix);
	}
	
	public static int parseInt(String s, int radix, int flags)
	{
		if (s == null)
			throw new ArgumentNullException("s");
		
		return parseIntAt(s, radix, flags, new int[] { 0 });
	}
	
	public static int parseIntAt(String s, int radix, int flags, int[] index)
	{
		if (s == null)
			throw new ArgumentNullException("s");
		
		int start = index[0];
		int end;
		if (flags == SCAN_DIGITS_FLAG)
			end = scanDigits(s, radix, start);
		else
			end = s.length();
		
		String sub = s.substring(start, end);
		index[0] = end;
		
		return Integer.parseInt(sub, radix);
	}
	
	private static int scanDigits(String s, int radix, int start)
	{
		int pos = start;
		// Only a leading '-' is skipped. If no digits follow, the slice is empty or just "-", and
		// the parse throws NumberFormatException.
		if (pos < s.length() && s.charAt(pos) == '-') pos++;
		while (pos < s.length()) {
			char ch = s.charAt(pos);
			if (Character.digit(ch, radix) == -1)
				break;
			pos++;
		}
		return pos;
	}
	
	public static String padLeft(int value, int radix, int width, char c)
	{
		assert width > 0;
		return padString(Integer.toString(value, radix), width, c);
	}
	
	public static String padLeftLong(long value, int radix, int width, char c)
	{
		assert width > 0;
		return padString(Long.toString(value, radix), width, c);
	}
	
	private static String padString(String s, int width, char c)
	{
		int length = s.length();
		if (length == width)
		{
			return s;
		}
		else if (length < width)
		{
			return StringFormatter.repeat(c, width - length) + s;
		}
		// Longer text keeps only its last width characters: 0x12345 in radix 16 with width 3 gives
		// "345".
		return s.substring(length - width, length);
	}
}
