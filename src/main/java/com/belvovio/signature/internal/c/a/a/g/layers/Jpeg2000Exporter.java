/*
 * Writes raster pages to a JPEG 2000 stream through RgbRasterImage, with settings built from
 * TagOptions. canExportImage is false, so exportImage in the base class never reaches writeImage
 * and takes the page path instead. Because exportsWholeImage is true, that path writes at most one
 * selected page. prepareExport runs before any page and rejects unsuitable options first.
 */
package com.belvovio.signature.internal.c.a.a.g.layers;

import com.belvovio.signature.internal.drawing.text.Rectangle2;
import com.belvovio.signature.internal.shaded.imaging.core.base.errors.CodecException;
import com.belvovio.signature.internal.shaded.imaging.core.engine.exceptions.ArgumentException2;
import com.belvovio.signature.internal.shaded.imaging.core.engine.exceptions.NotSupportedException2;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.imaging2.ImageOptionsBase2;
import com.belvovio.signature.internal.c.a.a.g.imaging2.Image2;
import com.belvovio.signature.internal.c.a.a.g.imaging2.RasterImage3;
import com.belvovio.signature.internal.jpeg2000.ImageSettings;
import com.belvovio.signature.internal.jpeg2000.RgbRasterImage;
import com.belvovio.signature.internal.tiff3.TagOptions;
import com.belvovio.signature.internal.io2.ColorSpace2;

/**
 * Provides facilities to export image to Jpeg2000 stream.
 */
public class Jpeg2000Exporter extends AbstractImageSaver {
    /**
     * The name is put into the base class's error message when batch export is refused.
     */
    @Override
    protected String getFormatName() {
        return "Jpeg2000";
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
    public void writeRasterImage(ImageExporterBase.PageExportState state, RasterImage3 image, ColorSpace2 stream, ImageOptionsBase2 optionsBase, Rectangle2 bounds) {
        // The cast relies on prepareExport having already checked that the options are TagOptions.
        // The writer gets its own copy of the bounds.
        RgbRasterImage.writeTo(image, stream, new ImageSettings(((TagOptions) optionsBase)), bounds.copy());
    }

    @Override
    protected void prepareExport(Image2 image, ColorSpace2 stream, ImageOptionsBase2 options, ImageExporterBase.PageExportState state, Rectangle2 bounds, boolean single) {
        // TypeUtils.as yields null for any other options type, which is turned into an argument
        // error naming optionsBase.
        TagOptions jpeg2000Options = TypeUtils.as(options, TagOptions.class);
        if (jpeg2000Options == null) {
            throw new ArgumentException2("Expected Jpeg2000Options.", "optionsBase");
        }
        if (jpeg2000Options.getCount() == 2) {
            // A count of 2 is refused here, inside prepareExport, so no page has been written when
            // the CodecException is thrown.
            throw new CodecException("Jpt stream codec not supported at the moment.");
        }
    }
}
