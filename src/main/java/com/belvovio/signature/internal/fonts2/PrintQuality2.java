/*
 * Named print quality values 0 to 2, registered with EnumBase during class initialization; the
 * private constructor keeps other classes from creating instances.
 */
package com.belvovio.signature.internal.fonts2;

import com.belvovio.signature.internal.core.engine.common.system.EnumBase;

public final class PrintQuality2 extends EnumBase
{
	private static final class QualityConstants extends EnumBase.Constants
	{
		QualityConstants()
		{
			super(PrintQuality2.class, Integer.class);
			addConstant("DATA_PROCESSING", 0L);
			addConstant("NEAR_LETTER_QUALITY", 1L);
			addConstant("LETTER_QUALITY", 2L);
		}
	}

	static
	{
		EnumBase.register(new QualityConstants());
	}

	private PrintQuality2()
	{
	}
}
