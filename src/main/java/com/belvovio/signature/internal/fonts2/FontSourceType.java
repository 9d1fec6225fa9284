/*
 * Named font source type values from -1 to 6, registered with EnumBase at class initialization;
 * these are the values FontSourceInfo takes as indexes, with NONE (-1) landing in its slot 0.
 */
package com.belvovio.signature.internal.fonts2;

import com.belvovio.signature.internal.core.engine.common.system.EnumBase;

//Font source type specification

public final class FontSourceType extends EnumBase
{
	private static final class SourceTypeConstants extends EnumBase.Constants
	{
		SourceTypeConstants()
		{
			super(FontSourceType.class, Integer.class);
			addConstant("NONE", -1L);
			addConstant("BITMAP", 0L);
			addConstant("BITMAP_WITH_RESOLUTION", 1L);
			addConstant("INTELLIFONT_BOUND", 2L);
			addConstant("INTELLIFONT_UNBOUND", 3L);
			addConstant("TRUE_TYPE", 4L);
			addConstant("UNIVERSAL", 5L);
			addConstant("PCL_XL", 6L);
		}
	}

	static
	{
		EnumBase.register(new SourceTypeConstants());
	}

	private FontSourceType()
	{
	}
}
