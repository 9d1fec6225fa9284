/*
 * Registers FontStyle2 as a flags enum over Integer: Regular is 0, and Bold, Italic, Underline and
 * Strikeout are the single bits 1, 2, 4 and 8.
 */
package com.belvovio.signature.internal.drawing8;

import com.belvovio.signature.internal.compat.ms.System.Enum;

/** Specifies style information applied to text.
 */
public final class FontStyle2 extends Enum
{
	static
	{
		Enum.register(new FlagsEnumInfo(FontStyle2.class, Integer.class)
		{
			{
				addConstant("Bold", 1L);
				addConstant("Italic", 2L);
				addConstant("Regular", 0L);
				addConstant("Strikeout", 8L);
				addConstant("Underline", 4L);
			}
		});
	}
}
