package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.NameTable;

/**
 * Maps the direction codes "l", "u", "d" and "r" to numeric values and back.
 */
public class DirectionCodes
{
	/**
	 * Table order defines the numeric values: "l" is 0, "u" is 1, "d" is 2 and "r" is 3.
	 */
	private static final NameTable DIRECTION_TABLE = new NameTable(new String[]{ "l", "u", "d", "r" });
	/**
	 * Parse the direction code.
	 *
	 * @param code Direction code.
	 * @return Returns numeric value of the direction code.
	 */
	public static int parseDirection(String code)
	{
		return DIRECTION_TABLE.indexOf(code);
	}
	/**
	 * Format the direction code value.
	 *
	 * @param value Numeric value of the direction code.
	 * @return Returns text representation of the direction code.
	 */
	public static String formatDirection(int value)
	{
		// Valid values are the positions 0–3 of the table.
		return DIRECTION_TABLE.nameAt(value);
	}
}
