/*
 * Maps the overlay keywords "none", "banner" and "overlapping" to int codes through a NameTable,
 * and back.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.NameTable;

public class OverlayConverter
{
	private static final NameTable overlayNames = new NameTable(1, new String[]{"none", "banner", "overlapping"});

	public static int parse(String text)
	{
		// Unrecognised text falls back to 0 instead of the result of indexOf.
		return overlayNames.contains(text) ? overlayNames.indexOf(text) : 0;
	}

	public static String format(int overlay)
	{
		return overlayNames.nameAt(overlay);
	}

}
