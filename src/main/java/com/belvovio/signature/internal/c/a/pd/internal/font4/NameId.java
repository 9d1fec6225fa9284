/*
 * Defines integer IDs 0 to 10 for font name records as constants, and registers each value under a
 * string name with EnumBase through an EnumDefinition bound to this class with Integer values.
 */
package com.belvovio.signature.internal.c.a.pd.internal.font4;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.EnumBase;

public final class NameId extends EnumBase
{
	public static final int COPYRIGHT_NOTICE = 0;

	public static final int FAMILY_NAME = 1;

	public static final int SUBFAMILY_NAME = 2;

	public static final int FONT_ID = 3;

	public static final int FULL_FONT_NAME = 4;

	public static final int VERSION = 5;

	public static final int POSTSCRIPT_NAME = 6;

	public static final int TRADEMARK = 7;

	public static final int MANUFACTURER = 8;

	public static final int DESIGNER = 9;

	public static final int DESCRIPTION = 10;

	static
	{
		// Registration runs once, when the class loads; the anonymous subclass adds the constants
		// in its instance initializer. Any lookup by name needs these exact strings, which differ
		// from the Java field names.
		register(new EnumDefinition(NameId.class, Integer.class)
		{
			{
				addConstant("CopyrightNotice", 0L);
				addConstant("FamilyName", 1L);
				addConstant("SubFamilyName", 2L);
				addConstant("FontId", 3L);
				addConstant("FullFontName", 4L);
				addConstant("Version", 5L);
				addConstant("PostSciptName", 6L);
				addConstant("Trademark", 7L);
				addConstant("Manufacturer", 8L);
				addConstant("Designed", 9L);
				addConstant("Description", 10L);
			}
		});
	}

	/**
	 * Private, so the class only holds constants and is never instantiated.
	 */
	private NameId()
	{
	}
}
