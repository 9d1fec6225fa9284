/*
 * Writes raster pages to a PNG stream through the shared ImageExporter, with no single-image path.
 * canExportImage is false and exportsWholeImage is true, so the base class writes at most one page
 * through writePage.
 */
package com.belvovio.signature.internal.c.a.a.g.layers;

import com.belvovio.signature.internal.drawing.text.Rectangle2;
import com.belvovio.signature.internal.shaded.imaging.core.engine.exceptions.NotSupportedException2;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.imaging2.Image2;
import com.belvovio.signature.internal.c.a.a.g.imaging2.ImageOptionsBase2;
import com.belvovio.signature.internal.c.a.a.g.imaging2.RasterImage3;
import com.belvovio.signature.internal.imaging.export.ImageExporter;
import com.belvovio.signature.internal.tiff3.PngHeader;
import com.belvovio.signature.internal.io2.ColorSpace2;

/**
 * Provides facilities to export image to Png stream.
 */
class PngExporter extends AbstractImageSaver {
    @Override
    protected String getFormatName() {
        return "Png";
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
        throw new NotSupportedException2();
    }

    @Override
    public void writeRasterImage(ImageExporterBase.PageExportState state, RasterImage3 image, ColorSpace2 stream, ImageOptionsBase2 options, Rectangle2 bounds) {
        // Options that are not a PngHeader reach ImageExporter as null through TypeUtils.as. The
        // alpha flag comes from the state OptionsFactory builds for this image, and the bounds
        // rectangle is passed on without a copy.
        ImageExporter.exportImage(stream, image, TypeUtils.as(options, PngHeader.class), bounds, OptionsFactory.createState(image).hasAlpha(), null);
    }
}
