/*
 * Shared base for strip processors that scan a RasterImage for pixels differing from a background
 * color, holding both values for subclasses.
 */
package com.belvovio.signature.internal.c.a.b.internal.bitmap;

import com.belvovio.signature.internal.shaded.imaging.core.internal.callbacks.RectangleProcessor;
import com.belvovio.signature.internal.shaded.imaging.core.internal.geometry.Rectangle;
import com.belvovio.signature.internal.shaded.imaging.core.internal.raster.RasterImage;

abstract class BoundsExtractorBase implements RectangleProcessor
{
	protected final RasterImage source;
	protected final int background;
	
	protected BoundsExtractorBase(RasterImage source, int background)
	{
		this.source = source;
		this.background = background;
	}
	
	/**
	 * True once the subclass has found every coordinate it tracks; reset clears them again.
	 */
	abstract boolean isComplete();
	
	public abstract void decodeStrip(Rectangle rect);
	
	abstract void reset();
}
