/*
 * Writes raster pages to a JPEG stream through JpegImage3, taking header, sampling and palette
 * settings from JpegOptions2. canExportImage is always false and exportsWholeImage is true, so the
 * base class writes at most one selected page through the page path and never uses writeImage.
 */
package com.belvovio.signature.internal.c.a.a.g.layers;

import com.belvovio.signature.internal.drawing.text.Rectangle2;
import com.belvovio.signature.internal.shaded.imaging.core.engine.exceptions.NotSupportedException2;
import com.belvovio.signature.internal.c.a.a.g.imaging2.Image2;
import com.belvovio.signature.internal.c.a.a.g.imaging2.ImageOptionsBase2;
import com.belvovio.signature.internal.c.a.a.g.imaging2.RasterImage3;
import com.belvovio.signature.internal.c.a.a.g.jpeg3.JpegImage3;
import com.belvovio.signature.internal.tiff3.JpegOptions2;
import com.belvovio.signature.internal.io2.ColorSpace2;

/**
 * Provides facilities to export image to Jpeg stream.
 */
public class JpegExporter extends AbstractImageSaver {
    @Override
    protected String getFormatName() {
        return "Jpeg";
    }

    @Override
    protected boolean canExportImage(Image2 image, ImageOptionsBase2 optionsBase) {
        return false;
    }

    @Override
    protected boolean exportsWholeImage() {
        return true;
    }

    @Override
    protected void writeImage(Image2 image, ColorSpace2 stream, ImageOptionsBase2 optionsBase, Rectangle2 bounds) {
        // This is never reached from exportImage, because canExportImage always returns false.
        throw new NotSupportedException2();
    }

    @Override
    public void writeRasterImage(ImageExporterBase.PageExportState state, RasterImage3 image, ColorSpace2 stream, ImageOptionsBase2 options, Rectangle2 bounds) {
        // This is a direct cast, so options of another type raise ClassCastException.
        // JpegFormat.canWrite offers this writer only for JpegOptions2.
        JpegOptions2 jpegOptions = (JpegOptions2) options;
        JpegImage3.writeImage(image, stream, jpegOptions.getHeader(), jpegOptions.getSampling(), jpegOptions
                .getPalette(), null, jpegOptions, bounds.copy());
    }
}
