/*
 * Registers BitmapDataType with EnumBase as an int-valued enum with two constants, pixel 0 and
 * compressed 1.
 */
package com.belvovio.signature.internal.imaging.codec.emf;

import com.belvovio.signature.internal.drawing.text.enums.EnumBase;

public final class BitmapDataType
	extends EnumBase
{
	/**
	 * The private constructor keeps the class from being instantiated.
	 */
	private BitmapDataType(){
	}

	static
	{
		EnumBase.register(new EnumBase.IntEnumInfo(BitmapDataType.class, Integer.class)
		{
			{
				addConstant("BitmapDataTypePixel", 0L);
				addConstant("BitmapDataTypeCompressed", 1L);
			}
		});
	}
}
