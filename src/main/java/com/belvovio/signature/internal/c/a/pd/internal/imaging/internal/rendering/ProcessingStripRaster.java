/*
 * Strip raster source that decodes the frame's JPEG on the first readRegion and passes each
 * requested region to a PixelProcessor as 32-bit ARGB pixels. The loader is kept for later reads
 * and disposed in releaseManagedResources before the base class releases its own resources.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.rendering;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.raster3.TiffStripFrameTags;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.PixelProcessor;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Point2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.binaryio2.StreamReader2;

public class ProcessingStripRaster extends StripRasterSource {

	private final PixelProcessor processor;
	/**
	 * Created on the first read, so constructing the raster decodes nothing.
	 */
	private JpegStripLoader loader;

	public ProcessingStripRaster(StreamReader2 source, PixelProcessor processor, long dataOffset, TiffStripFrameTags frameTags) {
		super(source, dataOffset, frameTags);
		this.processor = processor;
	}

	@Override
	public void readRegion(Rectangle2 sourceFragment) {
		if (loader == null) {
			loader = JpegStripLoader.create(frameTags, stream, dataOffset);
		}

		// The processor receives the region together with two points: its top-left corner and its
		// right and bottom edges.
		final int[] pixels = loader.getJpegImage().loadArgb32Pixels(sourceFragment.Clone());
		processor.process(sourceFragment.Clone(), pixels,
						  new Point2(sourceFragment.getX(), sourceFragment.getY()),
						  new Point2(sourceFragment.getRight(), sourceFragment.getBottom()));
	}

	@Override
	public long getBytesPerPixel() {
		// Four bytes per pixel, matching the ARGB array from loadArgb32Pixels.
		return 4;
	}

	@Override
	protected void releaseManagedResources() {
		if (loader != null) {
			loader.dispose();
			loader = null;
		}

		super.releaseManagedResources();
	}
}
