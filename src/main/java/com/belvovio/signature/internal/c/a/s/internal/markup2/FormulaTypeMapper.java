package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.NameTable;

/**
 * Maps the calculation mode names to their indexes and back.
 * 
 */
public class FormulaTypeMapper
{
	/**
	 * Names map to their positions 0 to 2, which fit the byte cast.
	 */
	private static final NameTable names = new NameTable(new String[] {
		"discrete", "lin", "fmla" });
	
	public static byte parseFormulaType(String value)
	{
		return (byte)names.indexOf(value);
	}

	public static String formatFormulaType(byte value)
	{
		return names.nameAt(value);
	}
}
