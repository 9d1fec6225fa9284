package com.belvovio.signature.internal.c.a.pd.internal.bitonal;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.EnumBase;

/**
 * Describes the file format of an image.
 */
public final class ImageFileFormat extends EnumBase
{
	/**
	 * Undetermined file format.
	 */
	public final static int UNKNOWN = 0;
	/**
	 * Enhanced metafile definition.
	 */
	public final static int EMF = 1;
	/**
	 * Windows metafile definition.
	 */
	public final static int WMF = 2;
	/**
	 * Apple Pict definition.
	 */
	public final static int PICT = 3;
	/**
	 * Jpeg definition.
	 */
	public final static int JPEG = 4;
	/**
	 * Png definition.
	 */
	public final static int PNG = 5;
	/**
	 * Windows bitmap.
	 */
	public final static int BMP = 6;
	/**
	 * Gif image.
	 */
	public final static int GIF = 7;
	/**
	 * TIFF image.
	 */
	public final static int TIFF = 8;
	/**
	 * Wdp image.
	 */
	public final static int WDP = 9;

	/**
	 * Runs once on class load and registers the names used to convert these integer constants to
	 * and from text.
	 */
	static
	{
		EnumBase.register(new EnumBase.EnumDefinition(ImageFileFormat.class, Integer.class)
		{
			{
				// Every constant must be listed here with its exact value, or lookups by name or
				// value will miss it.
				addConstant("Unknown", (long) ImageFileFormat.UNKNOWN);
				addConstant("Emf", (long) ImageFileFormat.EMF);
				addConstant("Wmf", (long) ImageFileFormat.WMF);
				addConstant("Pict", (long) ImageFileFormat.PICT);
				addConstant("Jpeg", (long) ImageFileFormat.JPEG);
				addConstant("Png", (long) ImageFileFormat.PNG);
				addConstant("Bmp", (long) ImageFileFormat.BMP);
				addConstant("Gif", (long) ImageFileFormat.GIF);
				addConstant("Tiff", (long) ImageFileFormat.TIFF);
				addConstant("Wdp", (long) ImageFileFormat.WDP);
			}
		});
	}

	/**
	 * The class holds only constants, so it cannot be instantiated.
	 */
	private ImageFileFormat()
	{
	}
}
