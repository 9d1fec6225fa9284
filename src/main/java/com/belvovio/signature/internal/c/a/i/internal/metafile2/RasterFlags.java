package com.belvovio.signature.internal.c.a.i.internal.metafile2;

import com.belvovio.signature.internal.vendor.imaging.lib.internal.array.FormResource;
import com.belvovio.signature.internal.vendor.imaging.lib.system.Enum;

/**
 * Specifies certain characteristics of an image.
 */
@FormResource
public final class RasterFlags extends Enum
{
	/**
	 * The stored image contains alpha information (an alpha channel).
	 */
	public static final int hasAlpha = 1;
	/**
	 * The stored image represents a grayscale image.
	 */
	public static final int grayScale = 2;
	/**
	 * The stored image is a halftone image.
	 */
	public static final int halftone = 4;
	/**
	 * Registered as a flagged enum, so values combine bitwise. Each constant is a distinct bit,
	 * e.g. hasAlpha | halftone = 5.
	 */
	static
	{
		Enum.register(new FlaggedEnum(RasterFlags.class, Integer.class)
		{
			{
				addConstant("GrayScale", grayScale);
				addConstant("Halftone", halftone);
				addConstant("HasAlpha", hasAlpha);
			}
		});
	}
}
