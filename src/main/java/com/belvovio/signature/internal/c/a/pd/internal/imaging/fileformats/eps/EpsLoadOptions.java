package com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.eps;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.LoadOptions;

/**
 * Options for loading EPS images.
 */
public class EpsLoadOptions extends LoadOptions
{
	/**
	 * Gets the preview export format.
	 * @return The preview export format.
	 */
	public int getPreviewExportFormat()
	{
		return previewExportFormat;
	}
	/**
	 * Sets the preview export format.
	 * @param value The preview export format.
	 */
	public void setPreviewExportFormat(int value)
	{
		previewExportFormat = value;
	}
	/**
	 * When left unset this stays 0, the same value as EpsPreviewFormat.Default.
	 */
	private int previewExportFormat;
}
