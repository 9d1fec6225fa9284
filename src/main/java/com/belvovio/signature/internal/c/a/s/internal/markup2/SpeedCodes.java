/*
 * Converts between speed names and int codes through a NameTable. A name not in the table parses
 * to 0, and formatting delegates straight to nameAt.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.NameTable;

public class SpeedCodes
{

	public static int parseSpeed(String value)
	{
		return SPEED_NAMES.contains(value) ? SPEED_NAMES.indexOf(value) : 0;
	}

	public static String formatSpeed(int value)
	{
		return SPEED_NAMES.nameAt(value);
	}

	private static final NameTable SPEED_NAMES = new NameTable(1, new String[] {"slow", "medium", "fast"});
}
