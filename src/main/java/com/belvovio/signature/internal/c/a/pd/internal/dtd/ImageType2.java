/*
 * Registers five image-type constants, numbered 0 to 4, with EnumBase and blocks instantiation
 * with a private constructor.
 */
package com.belvovio.signature.internal.c.a.pd.internal.dtd;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.EnumBase;

/**
 * Image types.
 */
public final class ImageType2 extends EnumBase
{
	static
	{
		EnumBase.register(new EnumBase.Setup(ImageType2.class, Integer.class) {{
			addConstant("Jpeg", (long) JPEG);
			addConstant("Png", (long) PNG);
			addConstant("Bmp", (long) BMP);
			addConstant("Tiff", (long) TIFF);
			addConstant("Svg", (long) SVG);
		}});
	}

	/**
	 * JPEG/JFIF image.
	 */
	public static final int JPEG = 0;

	/**
	 * PNG image.
	 */
	public static final int PNG = 1;

	/**
	 * From here on the numbering differs from ImageFormat2, which puts GIF at 3 and TIFF at 4.
	 * Here TIFF is 3 and SVG is 4, so the two sets of constants are not interchangeable.
	 */
	public static final int BMP = 2;

	/**
	 * TIFF image.
	 */
	public static final int TIFF = 3;

	/**
	 * SVG image.
	 */
	public static final int SVG = 4;

	private ImageType2()
	{
		super();
	}

}
