/*
 * Converts placeholder type names such as "title", "sldNum" or "pic" to byte codes and back
 * through a package-visible NameTable.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.NameTable;

public class PlaceholderType
{
	static final NameTable typeNames = new NameTable(new String[] { "title", "body", "ctrTitle", "subTitle", "dt", "sldNum",
		"ftr", "hdr", "obj", "chart", "tbl", "clipArt", "dgm", "media", "sldImg", "pic" });

	/**
	 * Unlike the sibling parsers, no contains check is made, so whatever indexOf returns for an
	 * unknown name is narrowed to a byte.
	 */
	public static byte parsePlaceholderType(String value)
	{
		return (byte) typeNames.indexOf(value);
	}

	public static String formatPlaceholderType(byte type)
	{
		return typeNames.nameAt(type);
	}
}
