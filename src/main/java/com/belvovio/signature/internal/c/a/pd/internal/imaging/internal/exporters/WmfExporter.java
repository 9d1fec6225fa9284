/*
 * Exporter that writes WMF output. It takes two paths: a direct path for WMF or vector images, and
 * a canvas path inherited from RasterExporter for everything else. Both paths write either
 * straight to the output or, when the options ask for compression, to a temporary file. That file
 * is then compressed into the output under the entry name "image.wmf" and deleted. beginExport
 * stores the source image, whose source renderPage copies onto the rendered page, so beginExport
 * must come before renderPage.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.exporters;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.StringUtils;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.MathUtils;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Image2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.ImageOptions;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.wmf.WmfImage2;
import com.belvovio.signature.internal.c.a.pd.internal.vectorimage.VectorImageBase;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.elements.Canvas;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.helpers.TypeHelper;
import com.belvovio.signature.internal.pd.internal.imaging.internal.io.ColorConverter;
import com.belvovio.signature.internal.pd.internal.imaging.internal.io.FileHelper;
import com.belvovio.signature.internal.imaging.internal.structio.WmfWriter;
import com.belvovio.signature.internal.c.a.pd.internal.render6.RenderedPage;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.pagerender.PageRenderer;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.options.WmfOptions;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.graphics.DrawableBase;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.compression.CompressionHelper;
import com.belvovio.signature.internal.c.a.pd.internal.tiff3.VectorRasterizationOptions;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.DataWriter;
import com.belvovio.signature.internal.pd.internal.io.BaseStream;
import com.belvovio.signature.internal.pd.internal.io.FileStream2;

/*package*/ class WmfExporter extends RasterExporter {
    /**
     * Set by beginExport and read by renderPage; null until beginExport has run.
     */
    private Image2 sourceImage;

    /**
     * For internal use only.
     */
    @Override
    protected String getFormatName() {
        return "Wmf";
    }

    /**
     * For internal use only.
     */
    @Override
    protected boolean canExportDirectly(Image2 image, ImageOptions imageOptions) {
        // Direct export is offered only for WmfImage2 and VectorImageBase inputs, the two cases
        // writeDirect handles.
        return TypeHelper.isInstance(image, WmfImage2.class)
                || TypeHelper.isInstance(image, VectorImageBase.class);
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
        BaseStream wmfStream = stream;
        String tempPath = StringUtils.EMPTY;
        boolean compress;
        // With compression on, output goes first to a new temporary file, and wmfStream no longer
        // equals the caller's stream. The finally block uses that difference to decide whether to
        // clean up.
        if ((compress = ((WmfOptions) imageOptions).getCompress())) {
            tempPath = ColorConverter.createTempFileName();
            wmfStream = new FileStream2(tempPath, 2);
        }

        try {
            // A WmfImage2 is serialized by WmfWriter through a DataWriter, which is closed even
            // when writing fails.
            if (TypeHelper.isInstance(image, WmfImage2.class)) {
                DataWriter writer = new DataWriter(wmfStream);
                try {
                    new WmfWriter(writer).write(
                            (WmfImage2) image);
                } finally {
                    writer.close();
                }
            } else if (TypeHelper.isInstance(image, VectorImageBase.class)) {
                // A vector image is rendered onto a 96-dpi page with its own bounds and source. It
                // is rasterized with the options' vector settings and replayed by PageRenderer.
                // The page's resulting VectorImageBase is then saved and closed.
                int dpi = TypeHelper.toInt(MathUtils.round(96.0));

                RenderedPage page = new RenderedPage(image.getBounds(), dpi);
                page.setSource(image.getSource());

                DrawableBase graphics = TypeHelper.asType(image, VectorImageBase.class).rasterize(
                        TypeHelper.asType(imageOptions.getVectorRasterizationOptions(), VectorRasterizationOptions.class));
                new PageRenderer(graphics, page).render();

                VectorImageBase encoder = page.getRenderedPage();
                try {
                    encoder.save(wmfStream);
                } finally {
                    encoder.close();
                }
            }

            // Rewinds the temporary file so the compressor reads it from the start.
            if (compress) {
                wmfStream.setPosition(0);
                CompressionHelper.compress(wmfStream, stream, "image.wmf");
            }
        } finally {
            // Cleanup runs only when a temporary stream was used: finish the compression helper on
            // it, dispose it and delete its file. Any Throwable here is swallowed, so a cleanup
            // error never replaces an exception from the try block.
            try {
                if (wmfStream != stream) {
                    CompressionHelper.finish(wmfStream);
                    wmfStream.dispose();
                    FileHelper.deleteFile(tempPath);
                }
            } catch (Throwable ignored) {
                // ignored
            }
        }
    }

    /**
     * For internal use only.
     */
    @Override
    protected void beginExport(Image2 image, BaseStream stream, ImageOptions imageOptions, PageContext ctx, Rectangle2 containerBounds, boolean multiPageOptionsSupported) {
        this.sourceImage = image;
    }

    /**
     * For internal use only.
     */
    @Override
    protected void renderPage(PageContext ctx, Canvas canvas, BaseStream stream, ImageOptions imageOptions, Rectangle2 bounds) {
        // Same temporary-file and compression handling as writeDirect, applied to a rendered
        // canvas instead of a source image.
        BaseStream wmfStream = stream;
        String tempPath = StringUtils.EMPTY;
        boolean compress = ((WmfOptions) imageOptions).getCompress();
        if (compress) {
            tempPath = ColorConverter.createTempFileName();
            wmfStream = new FileStream2(tempPath, 2);
        }

        try {
            int dpi = TypeHelper.toInt(MathUtils.round(96.0));

            // The page covers the canvas at origin 0,0 with the canvas's own size, at 96 dpi. The
            // bounds argument is not used here.
            Rectangle2 renderingBounds = new Rectangle2(
                    0, 0, canvas.getWidth(), canvas.getHeight());

            RenderedPage page = new RenderedPage(
                    renderingBounds, dpi);
            page.setSource(this.sourceImage.getSource());

            new PageRenderer(canvas, page).render();

            VectorImageBase encoder = page.getRenderedPage();
            try {
                encoder.save(wmfStream);
            } finally {
                encoder.close();
            }

            if (compress) {
                wmfStream.setPosition(0);
                CompressionHelper.compress(wmfStream, stream, "image.wmf");
            }
        } finally {
            try {
                if (wmfStream != stream) {
                    CompressionHelper.finish(wmfStream);
                    wmfStream.dispose();
                    FileHelper.deleteFile(tempPath);
                }
            } catch (Throwable ignored) {
                // ignored
            }
        }

    }
}
