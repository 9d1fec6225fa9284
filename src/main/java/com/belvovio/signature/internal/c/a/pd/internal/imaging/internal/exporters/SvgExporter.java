/*
 * Writes SVG output for images of type SvgImage2 only. exportToStream renders such an image
 * straight to the stream. renderPage instead builds SVG text from a Canvas, writing the bytes
 * directly or passing them through PageWriter when the captured source has effects. When
 * compression is requested, both paths write into a temporary file, rewind it and store it in the
 * caller's stream as the zip entry "image.svg". captureSource must run before renderPage, because
 * renderPage reads the image it stores.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.exporters;

import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Image2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.ImageOptions;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.elements.Canvas;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects4.EffectHelper;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.encoding2.Encoding2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.zip.ZipHelper;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.options.CompressibleOptions;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.StringUtils;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.helpers.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.render5.PageWriter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.svgbuilder.StreamDispatcher;
import com.belvovio.signature.internal.c.a.pd.internal.l57if.SvgImage2;
import com.belvovio.signature.internal.c.a.pd.internal.l57if.SvgResourceHandler;
import com.belvovio.signature.internal.c.a.pd.internal.tiff3.RasterOptions2;
import com.belvovio.signature.internal.pd.internal.imaging.internal.io.ColorConverter;
import com.belvovio.signature.internal.pd.internal.imaging.internal.io.FileHelper;
import com.belvovio.signature.internal.pd.internal.io.BaseStream;
import com.belvovio.signature.internal.pd.internal.io.FileStream2;

public class SvgExporter extends RasterExporter {
    /**
     * Set by captureSource and read by renderPage to decide whether effects must be applied.
     */
    private Image2 source;

    @Override
    protected String getFormatName() {
        return "Svg";
    }

    @Override
    protected boolean canExport(Image2 image, ImageOptions options) {
        return image instanceof SvgImage2;
    }

    @Override
    protected boolean isBatchExportPending() {
        return true;
    }

    @Override
    protected void exportToStream(Image2 image, BaseStream stream, ImageOptions options, Rectangle2 bounds) {
        BaseStream target = stream;
        String tempFile = StringUtils.EMPTY;
        boolean compressed = false;
        // The options must be CompressibleOptions, since the cast here is unchecked.
        if (((CompressibleOptions) options).getCompress()) {
            tempFile = ColorConverter.getTempFileName();
            compressed = true;
            target = new FileStream2(tempFile, 2);
        }
        try {
            SvgImage2.renderSvg(target,
                    TypeHelper.tryCast(image, SvgImage2.class),
                    TypeHelper.tryCast(options, RasterOptions2.class),
                    bounds);
            if (compressed) {
                // The temporary stream is rewound so compressEntry reads the SVG from its first
                // byte.
                target.setPosition(0L);
                ZipHelper.compressEntry(target, stream, "image.svg");
            }
        } finally {
            try {
                // Cleanup runs only when a temporary stream replaced the caller's stream. Any
                // error during cleanup is swallowed so that it does not replace an exception from
                // the export itself.
                if (target != stream) {
                    ZipHelper.closeEntry(target);
                    target.dispose();
                    FileHelper.deleteFile(tempFile);
                }
            } catch (Throwable ignored) {
            }
        }
    }

    @Override
    protected void captureSource(Image2 image, BaseStream stream, ImageOptions options, PageContext context, Rectangle2 bounds, boolean batchPending) {
        this.source = image;
    }

    @Override
    protected void renderPage(PageContext context, Canvas canvas, BaseStream stream, ImageOptions options, Rectangle2 bounds) {
        BaseStream target = stream;
        String tempFile = StringUtils.EMPTY;
        boolean compressed = false;
        if (((CompressibleOptions) options).getCompress()) {
            tempFile = ColorConverter.getTempFileName();
            compressed = true;
            target = new FileStream2(tempFile, 2);
        }
        try {
            RasterOptions2 rasterOptions = (RasterOptions2) options;
            // A converter supplied in the options takes precedence; otherwise an adapter around
            // EmbeddedImageHandler handles the image resources.
            String svgText = StreamDispatcher.buildSvg(canvas, false,
                    rasterOptions.getConverter() != null
                            ? rasterOptions.getConverter()
                            : SvgResourceHandler.createAdapter(new EmbeddedImageHandler(target)),
                    rasterOptions.getInterlaced());
            // The SVG text is encoded with the Encoding2 default before it is written.
            byte[] bytes = Encoding2.getDefault().getBytes(svgText);
            // Without effects on the source, the SVG bytes are written as they are; otherwise
            // PageWriter receives them with the vector rasterization options.
            if (!EffectHelper.hasEffects(this.source)) {
                target.write(bytes, 0, bytes.length);
            } else {
                PageWriter.renderImage(this.source, bytes, target, options.getVectorRasterizationOptions());
            }
            if (compressed) {
                target.setPosition(0L);
                ZipHelper.compressEntry(target, stream, "image.svg");
            }
        } finally {
            try {
                if (target != stream) {
                    ZipHelper.closeEntry(target);
                    target.dispose();
                    FileHelper.deleteFile(tempFile);
                }
            } catch (Throwable ignored) {
            }
        }
    }

    /**
     * Resource handler that keeps each image reference as its given name and does not store the
     * stream passed to it.
     */
    private static class EmbeddedImageHandler extends SvgResourceHandler {
        public EmbeddedImageHandler(BaseStream stream) {
        }

        @Override
        public String onImageResourceReady(byte[] data, int index, String name, boolean[] handled) {
            // The first array slot acts as an output flag telling the caller that this resource
            // has been handled.
            handled[0] = true;
            return name;
        }
    }
}
