/*
 * Lists raster image formats as int constants, with UNKNOWN as the last value. A static
 * initializer registers with EnumBase a binding that pairs each name with its number; the class
 * cannot be instantiated.
 */
package com.belvovio.signature.internal.c.a.pd.internal.l57if;

/**
 Represents format of a raster image.
*/
public final class RasterImageFormat extends com.belvovio.signature.internal.c.a.pd.internal.l59h.EnumBase
{
	/**
	 Jpeg format.
	*/
	public static final int JPEG = 0;
	/**
	 Png format.
	*/
	public static final int PNG = 1;
	/**
	 Bmp format.
	*/
	public static final int BMP = 2;
	/**
	 Gif format.
	*/
	public static final int GIF = 3;
	/**
	 Tiff format.
	*/
	public static final int TIFF = 4;
	/**
	 Unknown format.
	*/
	public static final int UNKNOWN = 5;
	
	static
	{
		com.belvovio.signature.internal.c.a.pd.internal.l59h.EnumBase.register(new RasterImageFormat.FormatRegistry());
	}
	
	private RasterImageFormat()
	{
		;
	}
	
	private static final class FormatRegistry extends com.belvovio.signature.internal.c.a.pd.internal.l59h.EnumBase.ConstantBinding
	{
		FormatRegistry()
		{
			// Names and values here must stay in step with the fields above, e.g. "Tiff" with 4
			// and "Unknown" with 5, so adding a format means updating both places.
			super(RasterImageFormat.class, Integer.class);
			addConstant("Jpeg", 0L);
			addConstant("Png", 1L);
			addConstant("Bmp", 2L);
			addConstant("Gif", 3L);
			addConstant("Tiff", 4L);
			addConstant("Unknown", 5L);
		}
	}
}
