package com.belvovio.signature.internal.c.a.pd.internal.dtd;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.EnumBase;

/**
 * Image format kinds.
 */
public final class ImageFormat2 extends EnumBase
{
	/**
	 * Registers each constant's name with EnumBase so values can be mapped to names. A new
	 * constant needs both a field and an addConstant line. The fields are compile-time constants,
	 * so using them above their declarations is allowed.
	 */
	static
	{
		EnumBase.register(new EnumBase.Setup(ImageFormat2.class, Integer.class) {{
			addConstant("Jpeg", (long) JPEG);
			addConstant("Png", (long) PNG);
			addConstant("Bmp", (long) BMP);
			addConstant("Gif", (long) GIF);
			addConstant("Tiff", (long) TIFF);
			addConstant("Svg", (long) SVG);
			addConstant("Svgz", (long) SVGZ);
			addConstant("Unknown", (long) UNKNOWN);
		}});
	}

	/**
	 * The class is only a holder of int constants and is never instantiated.
	 */
	private ImageFormat2()
	{
		super();
	}

	/**
	 * JPEG image.
	 */
	public static final int JPEG = 0;

	/**
	 * PNG image.
	 */
	public static final int PNG = 1;

	/**
	 * BMP image.
	 */
	public static final int BMP = 2;

	/**
	 * GIF image.
	 */
	public static final int GIF = 3;

	/**
	 * TIFF image.
	 */
	public static final int TIFF = 4;

	/**
	 * SVG image.
	 */
	public static final int SVG = 5;

	/**
	 * The format for compressed SVG.
	 */
	public static final int SVGZ = 6;

	/**
	 * Undefined image type.
	 */
	public static final int UNKNOWN = 7;

}
