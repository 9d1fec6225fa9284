/*
 * Maps line cap keywords to byte codes by their table position, and back: "rnd" is 0, "sq" is 1
 * and "flat" is 2.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.NameTable;

public class LineCapConverter
{
	private static final NameTable capNames = new NameTable(new String[]{"rnd", "sq", "flat"});

	public static byte parse(String text)
	{
		return (byte)capNames.indexOf(text);
	}

	public static String format(byte capType)
	{
		return capNames.nameAt(capType);
	}
}
