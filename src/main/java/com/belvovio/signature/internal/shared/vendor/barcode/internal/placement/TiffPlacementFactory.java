package com.belvovio.signature.internal.shared.vendor.barcode.internal.placement;

import com.belvovio.signature.internal.drawing.callbacks.ImageSurfaceFactory;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;
import com.belvovio.signature.internal.raster2.ImageOptionsBase2;
import com.belvovio.signature.internal.raster2.OffsetStream;
import com.belvovio.signature.internal.raster2.RasterImage2;
import com.belvovio.signature.internal.c.a.b.internal.tiff6.TiffFrame2;
import com.belvovio.signature.internal.c.a.b.internal.tiff6.TiffImage2;
import com.belvovio.signature.internal.c.a.b.internal.tiff7.TiffOptions2;

/**
 * Builds a TiffImage2 holding one TiffFrame2 made from TIFF options, with aDx and aDy passed to
 * the frame.
 */
class TiffPlacementFactory implements ImageSurfaceFactory {
	@Override
	public final RasterImage2 create(OffsetStream aDestination, ImageOptionsBase2 aOptions, int aDx, int aDy) {
		TiffImage2 result = null;
		TiffOptions2 tiffOptions = TypeHelper.asType(aOptions, TiffOptions2.class );
		// If asType yields null, no frame or image is built and null is returned.
		if (tiffOptions != null) {
			// aDx and aDy go only to the frame; TiffImage2 is constructed from that frame alone.
			result = new TiffImage2(new TiffFrame2(tiffOptions, aDx, aDy));
		}

		return result;
	}
}
