/*
 * Buffered loader that records each drawn region and its pixel buffer, registers them with
 * ImageBoundsCache, and then passes itself to PartialAreaProcessor.
 */
package com.belvovio.signature.internal.c.a.i.internal.pixels;

import com.belvovio.signature.internal.c.a.i.RasterImage;
import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.graphics.Bitmap2;
import com.belvovio.signature.internal.c.a.i.internal.watermark.BitmapRegions;

public class DirectPixelLoader extends BufferedPixelLoader {
	public DirectPixelLoader(RasterImage image) {
		super(image);
	}

	@Override
	public void drawRegion(Rectangle region, Bitmap2 surface, int[] result) {
		// Bounds and buffer are stored first, so the values that applyEffects compares against are
		// set before this loader is handed on; the buffer is kept by reference.
		storeBounds(region);
		setPixels(result);

		BitmapRegions.writePixels(surface, result, new Rectangle(0, 0, region.getWidth(), region.getHeight()));

		int key = image.hashCode() ^ ImageBoundsCache.syncRoot.hashCode();
		ImageBoundsCache.getOrCreateEntry(image, key).applyRegion(region, result);

		PartialAreaProcessor.processRegion(region, this, image);
	}
}
