/*
 * Registers BrushType2 with EnumBase as an int-valued enum of five brush kinds with consecutive
 * values 0 through 4, from solid color to linear gradient.
 */
package com.belvovio.signature.internal.imaging.codec.emf;

import com.belvovio.signature.internal.drawing.text.enums.EnumBase;

public final class BrushType2
	extends EnumBase
{
    private BrushType2(){
    }

	static
	{
		EnumBase.register(new EnumBase.IntEnumInfo(BrushType2.class, Integer.class)
		{
			{
				addConstant("BrushTypeSolidColor", 0L);
				addConstant("BrushTypeHatchFill", 1L);
				addConstant("BrushTypeTextureFill", 2L);
				addConstant("BrushTypePathGradient", 3L);
				addConstant("BrushTypeLinearGradient", 4L);
			}
		});
    }
}
