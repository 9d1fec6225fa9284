/*
 * Converts the shape type names "shape", "circle" and "rect" to integer values and back. Parsing
 * returns 0 for any name not in the table.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.NameTable;

/**
 * Maps shape type names to their values and back.
 * 
 */
public class ShapeTypeMapper
{
	private static final NameTable names = new NameTable(1, new String[] {
		"shape", "circle", "rect" });
	
	public static int parseShapeType(String value)
	{
		return names.contains(value) ? names.indexOf(value) : 0;
	}

	public static String formatShapeType(int value)
	{
		return names.nameAt(value);
	}
}
