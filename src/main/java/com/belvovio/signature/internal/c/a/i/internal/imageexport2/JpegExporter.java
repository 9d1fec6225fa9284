/*
 * Plugs JPEG output into the multipage export framework. It reports that it produces single pages
 * only and that whole-image export is unavailable. Each raster page handed to renderRaster is
 * written by JpegImage.writeJpeg, with the JFIF, EXIF and XMP data taken from the options.
 */
package com.belvovio.signature.internal.c.a.i.internal.imageexport2;

import com.belvovio.signature.internal.c.a.i.Image;
import com.belvovio.signature.internal.c.a.i.ImageOptionsBase;
import com.belvovio.signature.internal.c.a.i.RasterImage;
import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.c.a.i.fileformats.jpeg.JpegImage;
import com.belvovio.signature.internal.c.a.i.imageoptions.JpegOptions;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.NotImplementedException;
import com.belvovio.signature.internal.c.a.i.system.io.Stream;

/**
 * Exporter for JPEG format.
 */
public class JpegExporter extends MultipageExporter {
    @Override
    protected String getFormatName() {
        return "Jpeg";
    }

    @Override
    protected boolean canExportWhole(Image image, ImageOptionsBase optionsBase) {
        return false;
    }

    @Override
    protected boolean isSinglePageOnly() {
        return true;
    }

    @Override
    protected void exportSingleImage(Image image, Stream stream, ImageOptionsBase optionsBase, Rectangle clippingArea) {
        throw new NotImplementedException();
    }

    @Override
    protected void renderRaster(ImageExporterBase.PageState state, RasterImage imageToExport, Stream stream, ImageOptionsBase optionsBase, Rectangle bounds) {
        // The cast requires JpegOptions; any other options type fails here with a
        // ClassCastException before anything is written.
        final JpegOptions options = (JpegOptions) optionsBase;
        // The export bounds go to writeJpeg unchanged, together with the whole options object.
        JpegImage.writeJpeg(imageToExport, stream, options.getJfif(), options.getExifData(), options.getXmpData(),
                null, options, bounds);
    }
}
