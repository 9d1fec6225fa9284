/*
 * Carries one font resource between the SVG resource keeper and a callback. The source file name
 * and source stream are inputs whose setters are visible only inside this package, while the
 * destination stream, file URI, dispose flag and store type have public setters so a callback can
 * change them. The dispose flag is kept in extraField and the store type in moveToExtraFieldStyle.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.svg;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.system.io.Stream;

public class FontStoringArgs
{
	private String sourceFontFileName;
	private com.belvovio.signature.internal.c.a.pd.internal.imaging.system.io.Stream sourceFontStream;
	private com.belvovio.signature.internal.c.a.pd.internal.imaging.system.io.Stream destFontStream;
	private String fontFileUri;
	private boolean extraField;
	private int moveToExtraFieldStyle;

	public String getSourceFontFileName()
	{
		return sourceFontFileName;
	}

	/**
	 * Package-private, so code outside this package can read the source name but not replace it.
	 */
	void setSourceFontFileName(String value)
	{
		sourceFontFileName = value;
	}

	public Stream getSourceFontStream()
	{
		return sourceFontStream;
	}

	void setSourceFontStream(Stream value)
	{
		sourceFontStream = value;
	}

	public Stream getDestFontStream()
	{
		return destFontStream;
	}

	public void setDestFontStream(Stream value)
	{
		destFontStream = value;
	}

	public String getFontFileUri()
	{
		return fontFileUri;
	}

	public void setFontFileUri(String value)
	{
		fontFileUri = value;
	}

	public boolean getDisposeStream()
	{
		return extraField;
	}

	public void setDisposeStream(boolean value)
	{
		extraField = value;
	}

	public int getFontStoreType()
	{
		return moveToExtraFieldStyle;
	}

	public void setFontStoreType(int value)
	{
		moveToExtraFieldStyle = value;
	}
}
