/*
 * Named posture values 0 to 3, registered with EnumBase when the class is first initialized; the
 * private constructor keeps other classes from creating instances.
 */
package com.belvovio.signature.internal.fonts2;

import com.belvovio.signature.internal.core.engine.common.system.EnumBase;

public final class FontPosture extends EnumBase
{
	private static final class PostureConstants extends EnumBase.Constants
	{
		PostureConstants()
		{
			super(FontPosture.class, Integer.class);
			addConstant("UPRIGHT", 0L);
			addConstant("ITALIC", 1L);
			addConstant("ALTERNATE_ITALIC", 2L);
			addConstant("RESERVED", 3L);
		}
	}

	static
	{
		EnumBase.register(new PostureConstants());
	}

	private FontPosture()
	{
	}
}
