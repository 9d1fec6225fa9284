/*
 * Package-private exporter that writes each page as PNG through the ImageExporterBase2 hooks. It
 * reports no direct-export path for any input and reports batch export as pending. Each page it
 * receives is passed to PngWriter.save, together with save settings that SaveOptionsFactory builds
 * for that page.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.exporters;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.NotSupportedException;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Image2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.ImageOptions;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.RasterImage3;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.tiff3.PngOptions2;
import com.belvovio.signature.internal.pd.internal.io.BaseStream;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.helpers.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.png2.PngWriter;

/*package*/ class PngExporter extends ImageExporterBase2 {
    /**
     * For internal use only.
     */
    @Override
    protected String getFormatName() {
        return "Png";
    }

    /**
     * For internal use only.
     */
    @Override
    protected boolean canExportDirectly(Image2 image, ImageOptions imageOptions) {
        // Returns false for every image and options pair, so this exporter has no direct path;
        // writeDirect below only throws.
        return false;
    }

    /**
     * For internal use only.
     */
    @Override
    protected boolean isBatchExportPending() {
        return true;
    }

    /**
     * For internal use only.
     */
    @Override
    protected void writeDirect(Image2 image, BaseStream stream, ImageOptions imageOptions, Rectangle2 bounds) {
        throw new NotSupportedException();
    }

    /**
     * For internal use only.
     */
    @Override
    protected void drawPage(ImageExporterBase.PageContext ctx, RasterImage3 image, BaseStream stream, ImageOptions imageOptions, Rectangle2 bounds) {
            // Casts the options to PngOptions2 through TypeHelper.asType. The settings come from
            // SaveOptionsFactory for this page image, so two pages of one export can get different
            // settings. The final argument is passed as null.
            PngWriter.save(
                    stream,
                    image,
                    TypeHelper.asType(imageOptions, PngOptions2.class),
                    bounds,
                    SaveOptionsFactory.create(image).getSettings(),
                    null);
    }
}
