/*
 * Placeholder exporter for a format that cannot be saved directly. canSave always refuses and
 * saveImage always throws NotImplementedException, so output can only come through renderPage.
 * renderPage writes a canvas's text with TextBlockWriter, and only when the options are
 * EncodingOptions. The format name is looked up for a fixed ImageFileType value.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.exporters;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.NotImplementedException;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.ImageFileType;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Image2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.ImageOptions;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.tiff3.EncodingOptions;
import com.belvovio.signature.internal.c.a.pd.internal.system.TypeUtils;
import com.belvovio.signature.internal.pd.internal.io.BaseStream;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.elements.Canvas;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.utils.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.writers.TextBlockWriter;

public class UnsupportedSaver extends RasterExporter {

    @Override
    protected String getFormatName() {
        return TypeUtils.getFormatName(ImageFileType.class, 4194304L);
    }

    @Override
    protected void renderPage(ImageExporter.PageContext pageContext, Canvas canvas, BaseStream stream, ImageOptions options, Rectangle2 bounds) {
        // A null canvas or options of any other type write nothing and raise no error.
        if (canvas != null && TypeHelper.isOfType(options, EncodingOptions.class)) {
            TextBlockWriter.writeText(stream, canvas, (EncodingOptions) options);
        }
    }

    @Override
    protected boolean canSave(Image2 image, ImageOptions options) {
        // Always false, so the direct saveImage path is never chosen by this check.
        return false;
    }

    @Override
    protected boolean isBatchExportPending() {
        // Always reports a pending batch export, unlike GifSaver.
        return true;
    }

    @Override
    protected void saveImage(Image2 image, BaseStream stream, ImageOptions options, Rectangle2 bounds) {
        // Reaching this method is an error for this exporter.
        throw new NotImplementedException();
    }
}
