/*
 * Strip raster source that decodes the frame's JPEG on the first readRegion and then has the image
 * load the region's raw data as described by the settings and decoder context, with no pixel array
 * returned here. The loader persists across reads and is disposed before the base class releases
 * its resources.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.rendering;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.raster3.TiffStripFrameTags;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.RawDataSettings2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.DecoderContext;
import com.belvovio.signature.internal.c.a.pd.internal.binaryio2.StreamReader2;

public class RawStripRaster extends StripRasterSource {

	private final RawDataSettings2 settings;
	private final DecoderContext context;
	/**
	 * Null until the first read and again after release.
	 */
	private JpegStripLoader loader;

	public RawStripRaster(StreamReader2 source, long dataOffset, TiffStripFrameTags frameTags, RawDataSettings2 settings, DecoderContext context) {
		super(source, dataOffset, frameTags);
		this.settings = settings;
		this.context = context;
	}


	@Override
	public void readRegion(Rectangle2 sourceFragment) {
		if (loader == null) {
			loader = JpegStripLoader.create(frameTags, stream, dataOffset);
		}

		loader.getJpegImage().loadRawData(sourceFragment.Clone(), this.settings, this.context);
	}

	@Override
	public long getBytesPerPixel() {
		// Fixed at four bytes per pixel regardless of settings, so the base class size figures
		// assume that.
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
