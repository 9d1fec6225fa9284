/*
 * Converts between the projection names parallel and perspective and int codes through a
 * NameTable; parse returns 0 for any name the table lacks.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.NameTable;

public class ProjectionTypes2
{
	private static final NameTable projectionTypeNames = new NameTable(
		1,
		new String[] { "parallel", "perspective" });

	public static int parse(String value)
	{
		return (projectionTypeNames.contains(value) ? projectionTypeNames.indexOf(value) : 0);
	}

	public static String format(int value)
	{
		return projectionTypeNames.nameAt(value);
	}
}
