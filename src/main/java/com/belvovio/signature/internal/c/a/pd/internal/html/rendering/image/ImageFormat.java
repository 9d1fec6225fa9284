package com.belvovio.signature.internal.c.a.pd.internal.html.rendering.image;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.EnumBase;

/**
 * Integer constants from 1 to 5. They are registered by name with EnumBase, so each value must
 * match its addConstant entry.
 */
public final class ImageFormat extends EnumBase
{
	private ImageFormat()
	{
	}
	/** 
	 Represents the Jpeg image format.
	*/
	public static final int Jpeg = 1;
	/** 
	 Represents the Png image format.
	*/
	public static final int Png = 2;
	/** 
	 Represents the Bmp image format.
	*/
	public static final int Bmp = 3;
	/** 
	 Represents the Gif image format.
	*/
	public static final int Gif = 4;
	/** 
	 Represents the Tiff image format.
	*/
	public static final int Tiff = 5;
	
	static
	{
		// Keep these names and values identical to the fields above.
		EnumBase.register(new EnumBase.SimpleEnum(ImageFormat.class, Integer.class) {
			{
				addConstant("Jpeg", 1L);
				addConstant("Png", 2L);
				addConstant("Bmp", 3L);
				addConstant("Gif", 4L);
				addConstant("Tiff", 5L);
			}
		});
	}
}
