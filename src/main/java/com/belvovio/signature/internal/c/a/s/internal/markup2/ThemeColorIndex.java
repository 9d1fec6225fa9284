/*
 * Maps theme color names to their positions in one name table and back. indexOfColor returns 0 for
 * any name the table does not contain instead of failing.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

public class ThemeColorIndex
{
	private static final com.belvovio.signature.internal.c.a.s.internal.cssparse.NameTable colorNames = 
		new com.belvovio.signature.internal.c.a.s.internal.cssparse.NameTable(1, new String[]{
			"dark1",
			"light1",
			"dark2",
			"light2",
			"accent1",
			"accent2",
			"accent3",
			"accent4",
			"accent5",
			"accent6",
			"hyperlink",
			"followedHyperlink",
			"none",
			"background1",
			"text1",
			"background2",
			"text2"});
	
	public static int indexOfColor(String color)
	{
		return colorNames.contains(color)
			? colorNames.indexOf(color)
			: 0;
	}
	
	public static String colorName(int index)
	{
		return colorNames.nameAt(index);
	}
}
