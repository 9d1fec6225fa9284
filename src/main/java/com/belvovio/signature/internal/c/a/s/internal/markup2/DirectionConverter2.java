/*
 * Converts eight direction keywords to and from their position in the table: "tl" parses to 0, and
 * format(3) gives "r".
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.NameTable;

public class DirectionConverter2
{
	private static final NameTable directionNames = new NameTable(new String[]{"tl", "t", "tr", "r", "br", "b", "bl", "l"});

	public static int parse(String text)
	{
		return directionNames.indexOf(text);
	}

	public static String format(int direction)
	{
		return directionNames.nameAt(direction);
	}

}
