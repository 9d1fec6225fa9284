package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.NameTable;

/**
* Complex type representing kind of element.
*/
public class ElementKinds
{
	/**
	* List of possible element types.
	*/
	private static final NameTable kindNames = new NameTable(1, new String[] { "text", "paragraph", "section", "ruby", "table", "table-column", "table-row", "table-cell", "graphic", "presentation", "drawing-page", "chart" });
	/**
	 * Parse string value into enumerated type.
	 * @param kindValueStr - String value.
	 * @return Enumerated type.
	*/
	public static int parseKind(String kindValueStr)

	{
		// Names not in the table map to 0 instead of raising an error; kindName is the reverse
		// lookup on the same table.
		return kindNames.contains(kindValueStr) ? kindNames.indexOf(kindValueStr) : 0;
	}
	
	public static String kindName(int kind)
	{
		return kindNames.nameAt(kind);
	}
}
