package com.belvovio.signature.internal.shared.vendor.barcode.internal.placement;

import com.belvovio.signature.internal.drawing.callbacks.ImageFilter;
import com.belvovio.signature.internal.drawing.callbacks.ImageSurfaceFactory;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;
import com.belvovio.signature.internal.raster2.ImageOptionsBase2;
import com.belvovio.signature.internal.thirdparty.imaging.core.internal.options.RasterOptions;

/**
 * Links a fixed format code, a type test on the options and the factory that
 * RasterPlacementFactory provides; accept is true only for RasterOptions instances.
 */
public class RasterPlacementRule implements ImageFilter {
	@Override
	public final long getFormatCode() {
		return 8L;
	}

	@Override
	public final boolean accept(ImageOptionsBase2 aOptions) {
		return TypeHelper.isType(aOptions, RasterOptions.class);
	}

	@Override
	public final ImageSurfaceFactory getStage() {
		// Each call returns a new factory, which builds a surface only when it gets RasterOptions.
		return new RasterPlacementFactory();
	}
}
