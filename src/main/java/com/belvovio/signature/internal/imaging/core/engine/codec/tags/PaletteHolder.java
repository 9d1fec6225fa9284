/*
 * Wraps a TIFF undefined-bytes tag, built with the fixed tag number 37500, and keeps an array of
 * further tags given through setPalette.
 */
package com.belvovio.signature.internal.imaging.core.engine.codec.tags;

import com.belvovio.signature.internal.tiff.TiffTag;
import com.belvovio.signature.internal.tiff.values.UndefinedBytesTag;

public class PaletteHolder extends UndefinedBytesTag
{
	private TiffTag[] palette;	
	
	public PaletteHolder()
	{
		super(37500);		
	}

	public final void setPalette(TiffTag[] palette)
	{
		this.palette = palette;
	}
}
