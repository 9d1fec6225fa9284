package com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.eps;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.system.Enum;

/**
 * Specifies the preview format in the EPS file.
 */
public final class EpsPreviewFormat extends Enum
{
	/**
	 * Default preview format.
	 */
	public static final int Default = 0;

	/**
	 * TIFF preview.
	 */
	public static final int TIFF = 1;

	/**
	 * Windows Metafile (WMF) preview.
	 */
	public static final int WMF = 2;

	/**
	 * Adobe Photoshop thumbnail.
	 */
	public static final int PhotoshopThumbnail = 3;

	/**
	 * PostScript EPS Rendering
	 */
	public static final int PostScriptRendering = 4;

	/**
	 * Registering the values lets Enum resolve these constants by name.
	 */
	static
	{
		Enum.register(new PreviewFormatValues());
	}

	private EpsPreviewFormat()
	{
	}

	/**
	 * Each registered name must match its constant. EpsInterchangeImage.exportWith checks
	 * PostScriptRendering to render instead of using a stored preview.
	 */
	private static final class PreviewFormatValues extends Enum.SimpleEnum
	{
		PreviewFormatValues()
		{
			super(EpsPreviewFormat.class, Integer.class);
			addConstant("Default", Default);
			addConstant("TIFF", TIFF);
			addConstant("WMF", WMF);
			addConstant("PhotoshopThumbnail", PhotoshopThumbnail);
			addConstant("PostScriptRendering", PostScriptRendering);
		}
	}
}
