/*
 * Converts between the three build type names and their positions in a name table, so parsing a
 * name and formatting its index give back the same pair.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.NameTable;

/**
 * Maps build type names to their indexes and back.
 * 
 */
public class BuildTypeMapper
{
	private static final NameTable names = new NameTable(new String[] {
		"byObject", "byWord", "byChar" });
	
	public static int parseBuildType(String value)
	{
		return names.indexOf(value);
	}

	public static String formatBuildType(int value)
	{
		return names.nameAt(value);
	}
}
