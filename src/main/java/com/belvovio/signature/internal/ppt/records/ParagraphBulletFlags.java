/*
 * Integer-backed flags enum registered with the Enum helper: None is 0, and four single-bit
 * constants (1, 2, 4 and 8) can be combined.
 */
package com.belvovio.signature.internal.ppt.records;

import com.belvovio.signature.internal.core.api.slides.ms.System.Enum;

public final class ParagraphBulletFlags extends Enum
{

	static
	{
		Enum.register(new Enum.FlagsEnumInfo(ParagraphBulletFlags.class, Integer.class) {{
				 addConstant("None", 0L);
				 addConstant("AfHasBullet", 1L);
				 addConstant("BfBulletHasFont", 2L);
				 addConstant("CfBulletHasColor", 4L);
				 addConstant("DfBulletHasSize", 8L);
			}});
	}

	private ParagraphBulletFlags()
	{
	}
}
