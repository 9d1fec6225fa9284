package com.belvovio.signature.internal.shared.vendor.barcode.internal.placement;

import com.belvovio.signature.internal.drawing.callbacks.ImageFilter;
import com.belvovio.signature.internal.drawing.callbacks.ImageSurfaceFactory;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;
import com.belvovio.signature.internal.raster2.ImageOptionsBase2;
import com.belvovio.signature.internal.c.a.b.internal.tiff7.TiffOptions2;

/**
 * Matches TiffOptions2 options and hands out TiffPlacementFactory, under format code 32, which
 * differs from the 8 of RasterPlacementRule.
 */
class TiffPlacementRule implements ImageFilter {
	@Override
	public final long getFormatCode() {
		return 32L;
	}

	@Override
	public final boolean accept(ImageOptionsBase2 aOptions) {
		return TypeHelper.isType(aOptions, TiffOptions2.class);
	}

	@Override
	public final ImageSurfaceFactory getStage() {
		// A new factory is built on each call, and it yields null whenever asType gives no
		// TiffOptions2.
		return new TiffPlacementFactory();
	}
}
