/*
 * Converts between the alignment names left, center and right and int codes, using one NameTable
 * in both directions; parseAlignment maps an unrecognised name to 0 instead of failing.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.NameTable;

public class TextAlignment6
{
	private static final NameTable alignments = new NameTable(1, new String[]{ "left", "center", "right" });

	public static int parseAlignment(String aligment)
	{
		return alignments.contains(aligment) ? alignments.indexOf(aligment) : 0;
	}

	public static String formatAlignment(int alignment)
	{
		return alignments.nameAt(alignment);
	}
}
