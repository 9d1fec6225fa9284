package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.NameTable;

/**
* Type representing mode of overflow.
*/
public class OverflowModes
{
	/**
	* List of possible values.
	*/
	private static final NameTable overflowNames = new NameTable(1, new String[] { "ignore", "atMost", "atLeast" });
	/**
	 * Parse string value into enumerated type.
	 * @param overflowType - String value.
	 * @return Enumerated type.
	*/
	public static int parseOverflow(String overflowType)

	{
		// Names not in the table map to 0 instead of raising an error; overflowName is the reverse
		// lookup.
		return overflowNames.contains(overflowType) ? overflowNames.indexOf(overflowType) : 0;
	}
	
	public static String overflowName(int overflow)
	{
		return overflowNames.nameAt(overflow);
	}
}
