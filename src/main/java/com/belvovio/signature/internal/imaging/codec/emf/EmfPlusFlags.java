/*
 * Registers EmfPlusFlags with EnumBase as a short-valued enum of three single-bit masks that do
 * not overlap: C is 0x4000, R is 0x1000 and P is 0x0800.
 */
package com.belvovio.signature.internal.imaging.codec.emf;

import com.belvovio.signature.internal.c.a.a.g.arrays2.RuntimeTypeMarker;
import com.belvovio.signature.internal.drawing.text.enums.EnumBase;

@RuntimeTypeMarker
public final class EmfPlusFlags
	extends EnumBase
{
	private EmfPlusFlags(){
	}

	static
	{
		EnumBase.register(new EnumBase.ShortEnumInfo(EmfPlusFlags.class, Short.class)
		{
			{
				addConstant("C", 0x4000L);
				addConstant("R", 0x1000L);
				addConstant("P", 0x0800L);
			}
		});
    }
}
