/*
 * Builds a JpegImage2 surface from raster options; create passes the options and aDx, aDy to the
 * JpegImage2 constructor.
 */
package com.belvovio.signature.internal.shared.vendor.barcode.internal.placement;

import com.belvovio.signature.internal.drawing.callbacks.ImageSurfaceFactory;
import com.belvovio.signature.internal.c.a.b.internal.codec2.JpegImage2;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;
import com.belvovio.signature.internal.raster2.ImageOptionsBase2;
import com.belvovio.signature.internal.raster2.OffsetStream;
import com.belvovio.signature.internal.raster2.RasterImage2;
import com.belvovio.signature.internal.thirdparty.imaging.core.internal.options.RasterOptions;

class RasterPlacementFactory implements ImageSurfaceFactory {
	@Override
	public final RasterImage2 create(
      OffsetStream aDestination, ImageOptionsBase2 aOptions, int aDx, int aDy ) {
		JpegImage2 lResult = null;
		RasterOptions lOptions  = TypeHelper.asType( aOptions, RasterOptions.class );
		// When asType yields null, no image is built and create returns null, so null reaches the
		// caller.
		if (lOptions != null) {
			lResult = new JpegImage2(lOptions, aDx, aDy);
		}

		return lResult;
	}
}
