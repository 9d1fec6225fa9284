/*
 * Named serif style values 0 to 11, covering no serif, sans-serif, serif and script forms,
 * registered with EnumBase when the class initializes. Integer.class is passed as the table's
 * value type, and the private constructor keeps other classes from creating instances.
 */
package com.belvovio.signature.internal.fonts2;

import com.belvovio.signature.internal.core.engine.common.system.EnumBase;

public final class SerifStyle extends EnumBase
{
	private static final class SerifConstants extends EnumBase.Constants
	{
		SerifConstants()
		{
			super(SerifStyle.class, Integer.class);
			addConstant("NONE", 0L);
			addConstant("SANS_SERIF_SQUARE", 1L);
			addConstant("SANS_SERIF_ROUND", 2L);
			addConstant("SERIF_LINE", 3L);
			addConstant("SERIF_TRIANGLE", 4L);
			addConstant("SERIF_SWATH", 5L);
			addConstant("SERIF_BLOCK", 6L);
			addConstant("SERIF_BRACKET", 7L);
			addConstant("ROUNDED_BRACKET", 8L);
			addConstant("FLAIR_SERIF", 9L);
			addConstant("SCRIPT_NON_CONNECTING", 10L);
			addConstant("SCRIPT_JOINING", 11L);
		}
	}

	static
	{
		EnumBase.register(new SerifConstants());
	}

	private SerifStyle()
	{
	}
}
