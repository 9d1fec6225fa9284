/*
 * Wraps another PaintContext so that only the part of each requested tile that falls inside a
 * fixed clip rectangle is filled from it. getRaster keeps one cached output raster and a second
 * raster of the same size that is used to overwrite it before each reuse. Pixels from the wrapped
 * context are copied into the overlap; the rest of the tile keeps what the clearing step left.
 * dispose drops both cached rasters and disposes the wrapped context.
 */
package com.belvovio.signature.internal.drawing8;

import java.awt.PaintContext;
import java.awt.image.ColorModel;
import java.awt.image.Raster;
import java.awt.image.WritableRaster;

class ClippedPaintContext implements PaintContext {
	
	private IntRect clip;
	private PaintContext context;
	private WritableRaster raster;
	private WritableRaster scratch;
	
	ClippedPaintContext(IntRect clip, PaintContext context) {
		this.clip = clip;
		this.context = context;
	}
	
	public void dispose() {
		context.dispose();
		raster = null;
		scratch = null;
	}
	
	public ColorModel getColorModel() { return context.getColorModel(); }
	
	/**
	 * A reused raster may be larger than w by h, and callers then receive that larger raster.
	 */
	public Raster getRaster(int x, int y, int w, int h) {
		// reuse the cached raster when it is large enough, clearing it from the blank scratch raster
		if (raster != null && raster.getWidth() >= w && raster.getHeight() >= h) {
		        raster.setRect(scratch);
		} else {
		        raster = getColorModel().createCompatibleWritableRaster(w, h);
		        scratch = getColorModel().createCompatibleWritableRaster(w, h);
		}
		// Overlap of the requested tile, in device coordinates, with the clip; a width or height
		// of zero or less means nothing is painted.
		IntRect ra = IntRect.intersect(new IntRect(x, y, w, h), clip);
		final int intersectionWidth = ra.getWidth();
		final int intersectionHeight = ra.getHeight();
		if (intersectionWidth > 0 && intersectionHeight > 0) {
		        final int rx = ra.getX();
		        final int ry = ra.getY();
		        final Raster childRaster = context.getRaster(rx , ry, intersectionWidth , intersectionHeight);
		        final Object data = childRaster.getDataElements(0, 0, intersectionWidth , intersectionHeight , null);
		        // Subtracting the tile origin turns device coordinates into raster offsets: a tile
		        // at (10,20) with overlap starting at (50,20) is written at offset (40,0).
		        raster.setDataElements(rx - x , ry - y , intersectionWidth , intersectionHeight , data);
		}
		return raster;
	}
}
