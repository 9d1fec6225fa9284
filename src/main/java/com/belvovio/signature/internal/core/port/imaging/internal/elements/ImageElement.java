/*
 * Element that draws one raster image. Its size is the source size plus the margins, and its only
 * primitive is built from an encoded copy of the source, which is made on the first request and
 * reused after that.
 */
package com.belvovio.signature.internal.core.port.imaging.internal.elements;

import com.belvovio.signature.internal.core.port.imaging.internal.text2.Primitive;
import com.belvovio.signature.internal.c.a.i.internal.text2.Raster2;
import com.belvovio.signature.internal.c.a.i.internal.metafile2.ImageFormat2;
import com.belvovio.signature.internal.c.a.i.system.io.MemoryStream;
import com.belvovio.signature.internal.graphics.Dimensions;
import com.belvovio.signature.internal.graphics.FloatPoint;
import com.belvovio.signature.internal.core.port.imaging.internal.graphics.RasterImage2;
import com.belvovio.signature.internal.graphics.SizeF2;

public class ImageElement extends Element2 {

	private final RasterImage2 source;
	private Raster2 cachedImage = null;

	public ImageElement(RasterImage2 source, Margin2 margin) {
		this.source = source;
		setMargin(margin);
	}

	@Override
	public SizeF2 getSize() {
		// Example: a 100x50 source with margin left 1, top 2, right 3, bottom 4 gives 105x55, and
		// Element2.getBounds takes the same amounts off to give back 100x50.
		return new SizeF2(
				source.getSizeF().getWidth() +
				getMargin().getTop() + getMargin().getRight(),
				source.getSizeF().getHeight() +
				getMargin().getLeft() + getMargin().getBottom());
	}

	@Override
	public Primitive[] getOperations() {
		final Primitive[] results = new Primitive[]{getCachedImage()};
		return results;
	}

	public Raster2 getCachedImage() {
		if (cachedImage == null) {
			final MemoryStream memoryStream = new MemoryStream();
			try {
				if (source.getRawFormat() == ImageFormat2.getBmp()) {
					// The capacity only presizes the stream: a 10x10 BMP gets 10*10*4 + 250 = 650
					// bytes, and other formats get width times height.
					memoryStream.setCapacity(source.getWidth19() * source.getHeight18() * 4 + 250);
				} else {
					memoryStream.setCapacity(source.getWidth19() * source.getHeight18());
				}
				source.save(memoryStream, source.getRawFormat());
				memoryStream.flush();

				Margin2 margin = getMargin();
				FloatPoint position = getPosition();
				// The position is read only on this first call, so moving the element later does
				// not move the cached raster.
				FloatPoint result = new FloatPoint(position.getX() + margin.getTop(), position.getY() + margin.getLeft());

				cachedImage = new Raster2(result,
						Dimensions.fromSizeF(source.getSizeF()),
						memoryStream);
			} finally {
				// If encoding fails, cachedImage stays null and the next call tries again.
				memoryStream.dispose();
			}
		}
		return cachedImage;
	}
}
