/*
 * Converts size keywords to byte codes by their table position, and back: "sm" is 0, "med" is 1
 * and "lg" is 2.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.NameTable;

public class SizeConverter2
{
	private static final NameTable sizeNames = new NameTable(new String[]{"sm", "med", "lg"});

	public static byte parse(String text)
	{
		return (byte)sizeNames.indexOf(text);
	}

	public static String format(byte size)
	{
		return sizeNames.nameAt(size);
	}
}
