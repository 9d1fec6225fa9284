/*
 * Offers the TIFF raster exporter as a ScanFilter: it accepts an image and options pair when the
 * options are TiffOptions2 and the image is a RasterImageBase or reports a data length of 16384,
 * and hands out a fresh TiffRasterExporter as its stage.
 */
package com.belvovio.signature.internal.c.a.b.internal.tiff4;

import com.belvovio.signature.internal.drawing.callbacks.ScanFilter;
import com.belvovio.signature.internal.drawing.callbacks.SurfaceDrawer;
import com.belvovio.signature.internal.raster2.ImageOptionsBase2;
import com.belvovio.signature.internal.embedded.imaging.engine.internal.raster2.RasterImage2;
import com.belvovio.signature.internal.raster2.RasterImageBase;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;
import com.belvovio.signature.internal.c.a.b.internal.tiff7.TiffOptions2;

class TiffExporterFactory implements ScanFilter {
    public final long getLength() {
        return 32L;
    }

    public final boolean accept(RasterImage2 image, ImageOptionsBase2 options) {
        // Short-circuit evaluation means getDataLength is called only for images that are not
        // RasterImageBase.
        return TypeHelper.isInstance(options, TiffOptions2.class) && (TypeHelper.isInstance(image, RasterImageBase.class) || image.getDataLength() == 16384L);
    }

    public final SurfaceDrawer getStage() {
        return new TiffRasterExporter();
    }
}
