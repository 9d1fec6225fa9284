/*
 * Converts between diagram layout names and integer codes by handing both directions to one static
 * name table.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

public class DiagramLayoutTypes
{
	public static int parse(String name)
	{
		return nameTable.indexOf(name);
	}

	public static String format(int value)
	{
		return nameTable.nameAt(value);
	}

	/**
	 * The array order fixes each name's code.
	 */
	private static final com.belvovio.signature.internal.c.a.s.internal.cssparse.NameTable nameTable = new com.belvovio.signature.internal.c.a.s.internal.cssparse.NameTable(new String[] { "composite", "conn", "cycle", "hierChild", "hierRoot", "lin", "pyra", "snake", "sp", "tx" });
}
