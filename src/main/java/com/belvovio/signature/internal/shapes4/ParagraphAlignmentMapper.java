/*
 * Maps case-insensitive keywords to direction and alignment codes. name must not be null, because
 * toLowerCase is called on it.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.shapes4.runtime.util.collections.ElementName;

class ParagraphAlignmentMapper
{
	private static final ElementName keywords = new ElementName("ltr", "rtl", "left", "right",
		"center", "justify", "middle", "top", "bottom");

	static int parseDirection(String name)
	{
		switch (keywords.indexOf(name.toLowerCase()))
		{
			case 0:
				return 1;
			case 1:
				return 2;
			default:
				return 0;
		}
	}

	/**
	 * "center" and "middle" give the same code. Any other word, including ltr and rtl, gets the
	 * same code as "right".
	 */
	static int parseAlignment(String name)
	{
		switch (keywords.indexOf(name.toLowerCase()))
		{
			case 2:
				return 257;
			case 3:
				return 259;
			case 4:
				return 1802;
			case 5:
				return 1821;
			case 6:
				return 1802;
			case 7:
				return 512;
			case 8:
				return 528;
			default:
				return 259;
		}
	}
}
