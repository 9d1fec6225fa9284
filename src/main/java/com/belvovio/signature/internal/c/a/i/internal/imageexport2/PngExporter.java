/*
 * Plugs PNG output into the multipage export framework. It produces single pages only, never
 * exports the whole image at once, rejects single-image export with NotSupportedException, and
 * writes each raster page through PngImageSaver.
 */
package com.belvovio.signature.internal.c.a.i.internal.imageexport2;

import com.belvovio.signature.internal.c.a.i.Image;
import com.belvovio.signature.internal.c.a.i.ImageOptionsBase;
import com.belvovio.signature.internal.c.a.i.RasterImage;
import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.c.a.i.imageoptions.PngOptions;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.NotSupportedException;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.c.a.i.internal.pngwriter.PngImageSaver;
import com.belvovio.signature.internal.c.a.i.system.io.Stream;

class PngExporter extends MultipageExporter {
    @Override
    protected String getFormatName() {
        return "Png";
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
        throw new NotSupportedException();
    }

    @Override
    protected void renderRaster(ImageExporterBase.PageState state, RasterImage imageToExport, Stream stream, ImageOptionsBase optionsBase, Rectangle bounds) {
        // Options are converted with TypeHelper.asType rather than a cast. The interlace setting
        // comes from the metadata that MetadataFactory creates for the image being exported, not
        // from the options, and the bounds are passed through unchanged.
        PngImageSaver.save(stream, imageToExport, TypeHelper.asType(optionsBase, PngOptions.class), bounds,
                MetadataFactory.create(imageToExport).isInterlaced2(), null);
    }
}
