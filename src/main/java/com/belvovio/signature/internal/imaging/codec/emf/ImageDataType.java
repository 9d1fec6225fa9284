/*
 * Registers ImageDataType with EnumBase as an int-valued enum of three image data kinds: unknown
 * 0, bitmap 1 and metafile 2.
 */
package com.belvovio.signature.internal.imaging.codec.emf;

import com.belvovio.signature.internal.drawing.text.enums.EnumBase;

public final class ImageDataType
	extends EnumBase
{
	private ImageDataType(){
	}

	static
	{
		EnumBase.register(new EnumBase.IntEnumInfo(ImageDataType.class, Integer.class)
		{
			{
				addConstant("ImageDataTypeUnknown", 0L);
				addConstant("ImageDataTypeBitmap", 1L);
				addConstant("ImageDataTypeMetafile", 2L);
			}
		});
	}
}
