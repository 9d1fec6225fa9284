/*
 * Converts between three names and their int indexes in one shared NameTable.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

public class EnumConverter

{
	private final static com.belvovio.signature.internal.c.a.s.internal.cssparse.NameTable nameTable = new com.belvovio.signature.internal.c.a.s.internal.cssparse.NameTable(1, new String[] { "percentStacked", "standard", "stacked" });

	public static int parse(String value)
	{
		// An unknown or absent value returns 0 instead of failing. format passes the int straight
		// to nameAt.
		if (nameTable.contains(value))
		{
			return (int)nameTable.indexOf(value);
		}
		else
		{
			return 0x0;
		}
	}

	public static String format(int value)
	{
		return nameTable.nameAt((int)value);
	}
}
