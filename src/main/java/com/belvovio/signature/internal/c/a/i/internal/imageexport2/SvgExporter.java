/*
 * Writes SVG output along two paths: a whole SvgImage goes through SvgImage.write, and any other
 * page arrives as a Page2 that is rendered to SVG text and written out. beginExport stores the
 * source image that renderTo later reads, so it has to run before renderTo. When the options ask
 * for compression, both paths write to a temporary file first, copy it into the target stream with
 * a header naming the entry "image.svg", then compress, dispose and delete the temporary file. The
 * options must be SvgCompressionOptions, and for renderTo also SvgOptions, because both are cast
 * without a check.
 */
package com.belvovio.signature.internal.c.a.i.internal.imageexport2;

import com.belvovio.signature.internal.c.a.i.Image;
import com.belvovio.signature.internal.c.a.i.ImageOptionsBase;
import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.c.a.i.fileformats.svg.SvgImage;
import com.belvovio.signature.internal.c.a.i.fileformats.svg.SvgResourceKeeperCallback;
import com.belvovio.signature.internal.c.a.i.imageoptions.SvgOptions;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.encoding.Encoding2;
import com.belvovio.signature.internal.c.a.i.internal.files.FileHelper;
import com.belvovio.signature.internal.c.a.i.internal.files.PathNames;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.c.a.i.internal.options.SvgCompressionOptions;
import com.belvovio.signature.internal.c.a.i.internal.pixels.RasterImageHelper;
import com.belvovio.signature.internal.render.paths.SvgPageWriter;
import com.belvovio.signature.internal.core.base.runtime.internal.storage.StreamHelper;
import com.belvovio.signature.internal.c.a.i.internal.svg.SvgRenderer;
import com.belvovio.signature.internal.c.a.i.internal.text2.Page2;
import com.belvovio.signature.internal.c.a.i.system.io.FileStream;
import com.belvovio.signature.internal.c.a.i.system.io.Stream;

/** Exports images and vector pages as SVG, optionally compressed through a temporary file. */
public class SvgExporter extends MultipageExporterBase {
    /**
     * Source image set by beginExport and read by renderTo; it is null until beginExport runs.
     */
    private Image image;

    @Override
    protected String getFormatName() {
        return "Svg";
    }

    /** Only SVG images are exported directly. */
    @Override
    protected boolean canExportWhole(Image image, ImageOptionsBase options) {
        return image instanceof SvgImage;
    }

    @Override
    protected boolean isSinglePageOnly() {
        return true;
    }

    /** Write the SVG image directly, compressing it through a temporary file when requested. */
    @Override
    protected void exportSingleImage(Image image, Stream stream, ImageOptionsBase options, Rectangle region) {
        Stream activeStream = stream;
        String tempPath = StringFormatter.Empty;
        // Compression is read through a cast, so options of any other type throw
        // ClassCastException here.
        boolean usePreheader = ((SvgCompressionOptions) options).getCompress();
        if (usePreheader) {
            // The temporary path combines the temp folder with a fresh temp file name, and
            // activeStream is redirected to it while the target stream is kept for the final copy.
            tempPath = PathNames.combinePath(PathNames.getTempFolder(), PathNames.getTempFileName());
            activeStream = new FileStream(tempPath, 2);
        }

        try {
            // The SVG is written to activeStream, which is the target stream itself when
            // compression is off.
            SvgImage.write(activeStream, TypeHelper.asType(image, SvgImage.class), TypeHelper.asType(options, SvgOptions.class), region);

            if (usePreheader) {
                // The temporary file is rewound so writeWithHeader reads it from the start rather
                // than from the end of the written data.
                activeStream.setPosition(0L);
                StreamHelper.writeWithHeader(activeStream, stream, "image.svg");
            }
        } finally {
            // Any failure during cleanup is swallowed, so it cannot replace an exception thrown by
            // the write above.
            try {
                // Cleanup applies only when a temporary file was opened; comparing with the target
                // stream keeps the caller's stream from being disposed.
                if (activeStream != stream) {
                    StreamHelper.compressStream(activeStream);
                    activeStream.dispose();
                    FileHelper.delete(tempPath);
                }
            } catch (java.lang.Throwable ignored) {
            }
        }
    }

    @Override
    protected void beginExport(Image image, Stream stream, ImageOptionsBase options, ImageExporterBase.PageState pageState, Rectangle region, boolean singlePage) {
        // Stores the image for renderTo; nothing else is prepared here.
        this.image = image;
    }

    @Override
    protected void renderTo(ImageExporterBase.PageState pageState, Page2 page, Stream stream, ImageOptionsBase options, Rectangle region) {
        Stream activeStream = stream;
        String tempPath = StringFormatter.Empty;
        boolean usePreheader = ((SvgCompressionOptions) options).getCompress();
        if (usePreheader) {
            tempPath = PathNames.combinePath(PathNames.getTempFolder(), PathNames.getTempFileName());
            activeStream = new FileStream(tempPath, 2);
        }
        try {
            // The caller's resource callback is used when set, otherwise images are embedded
            // through ResourceReadyCallback; the second argument is always false and text becomes
            // shapes when the options say so.
            String svgText = SvgRenderer.render(page, false, ((SvgOptions) options).getResourceCallback() != null ? ((SvgOptions) options).getResourceCallback()
                    : SvgResourceKeeperCallback.wrap(new ResourceReadyCallback()), ((SvgOptions) options).getTextAsShapes());
            // The SVG text becomes bytes through the default encoding of Encoding2.
            byte[] bytes = Encoding2.getDefault().getBytes(svgText);

            // The image stored by beginExport selects the output: when isLicensed reports false
            // the SVG bytes are written as they are, otherwise SvgPageWriter receives the bytes
            // with the vector rasterization options and writes to activeStream.
            if (!RasterImageHelper.isLicensed(image)) {
                activeStream.write(bytes, 0, bytes.length);
            } else {
                SvgPageWriter.rasterizeSvg(image, bytes, activeStream, options.getVectorRasterizationOptions());
            }

            if (usePreheader) {
                // The same header copy as in exportSingleImage, from the rewound temporary file
                // into the target stream.
                activeStream.setPosition(0L);
                StreamHelper.writeWithHeader(activeStream, stream, "image.svg");
            }
        } finally {
            try {
                // The same cleanup as in exportSingleImage, with errors likewise ignored.
                if (activeStream != stream) {
                    StreamHelper.compressStream(activeStream);
                    activeStream.dispose();
                    FileHelper.delete(tempPath);
                }
            } catch (java.lang.Throwable ignored) {
            }
        }
    }


    /**
     * Default resource callback, used when the SvgOptions carry none.
     */
    private static class ResourceReadyCallback extends SvgResourceKeeperCallback {
        public ResourceReadyCallback() {
        }

        /** Marks every image resource as embedded and keeps its path. */
        @Override
        public String onImageResourceReady(byte[] data, int mimeType, String path, boolean[] isEmbedded) {
            // isEmbedded is a one-element out array; setting its first slot reports the resource
            // as embedded to the caller.
            isEmbedded[0] = true;

            // The path is handed back unchanged.
            return path;
        }
    }
}
