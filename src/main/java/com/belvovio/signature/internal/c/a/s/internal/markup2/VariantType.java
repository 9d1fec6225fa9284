/*
 * Translates between VARIANT type keywords and their NameTable index. parseVariantType returns 0
 * for any name not in the table, and formatVariantType looks the index back up.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.NameTable;

/**
 * 
 *             VARIANT Types
 *         
 */
public class VariantType
{
	public static int parseVariantType(String s)
	{
		return NAMES.contains(s) ? NAMES.indexOf(s) + 0 : 0;
	}

	public static String formatVariantType(int v)
	{
		return NAMES.nameAt(v - 0);
	}

	private static final NameTable NAMES = new NameTable(
		1, 
		new String[] {
		"variant",
		"i1", 
		"i2", 
		"i4", 
		"i8", 
		"ui1", 
		"ui2", 
		"ui4", 
		"ui8", 
		"r4", 
		"r8", 
		"lpstr", 
		"lpwstr", 
		"bstr", 
		"date", 
		"filetime", 
		"bool", 
		"cy", 
		"error", 
		"clsid", 
		"cf" });
}
