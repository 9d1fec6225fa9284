package com.belvovio.signature.internal.imaging.cache;

import com.belvovio.signature.internal.array.FlagsAttribute;

/**
 * Flags for supported raster image formats.
 */
@FlagsAttribute
public final class ImageFormatFlags extends com.belvovio.signature.internal.components.ported.imaging.system.Enum
{
	/**
	 * Not recognized format
	 */
	public static final long Undefined = 0;

	/**
	 * Custom codec
	 */
	public static final long Custom = 1;

	/**
	 * Windows Bitmap
	 */
	public static final long Bmp = 2;

	/**
	 * CompuServe Graphics Interchange Format
	 */
	public static final long Gif = 4;

	/**
	 * Joint Photographic Expert Group
	 */
	public static final long Jpeg = 8;

	/**
	 * Portable Network Graphics
	 */
	public static final long Png = 16;

	/**
	 * Tagged Image File Format
	 */
	public static final long Tiff = 32;

	/**
	 * Adobe Photoshop Document
	 */
	public static final long Psd = 64;

	/**
	 * Autodesk AutoCAD Drawing Interchange Format
	 */
	public static final long Dxf = 128;

	/**
	 * Autodesk AutoCAD Drawing Format
	 */
	public static final long Dwg = 256;
	/**
	 * Registers every name with the flagged-enum table so that combined values can be resolved by
	 * name. Values are distinct powers of two, so Gif | Png = 20. Undefined (0) sets no bit.
	 */
	static
	{
		com.belvovio.signature.internal.components.ported.imaging.system.Enum.register(new FlaggedEnum(ImageFormatFlags.class, Long.class)
		{
			{
                addConstant("Undefined",Undefined);
                addConstant("Custom",Custom);
                addConstant("Bmp",Bmp);
                addConstant("Gif",Gif);
                addConstant("Jpeg",Jpeg);
                addConstant("Png",Png);
                addConstant("Tiff",Tiff);
                addConstant("Psd",Psd);
                addConstant("Dxf",Dxf);
                addConstant("Dwg",Dwg);
			}
		});
	}
	
	/**
	 * Holds only constants and is never instantiated.
	 */
	private ImageFormatFlags()
	{
	}
}
