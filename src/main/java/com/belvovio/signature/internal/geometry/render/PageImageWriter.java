/*
 * Writes one page to a stream as SVG. writePage serializes the page to SVG text and encodes it as
 * ASCII. When LicenseChecker reports that the instance is not in evaluation mode, those bytes go
 * straight to the stream. Otherwise writeImage turns them into a raster export. writeImage either
 * reuses the given image as an SvgImage2 or parses a temporary one from the bytes. It applies page
 * settings to that image and saves its raster image to the stream, disposing only what it created.
 */
package com.belvovio.signature.internal.geometry.render;

import com.belvovio.signature.internal.drawing.text.Size2;
import com.belvovio.signature.internal.engine.imaging.core.formats.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.c.a.a.g.exceptions3.ImageStateException;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.imaging2.Image2;
import com.belvovio.signature.internal.c.a.a.g.imaging2.LicenseChecker;
import com.belvovio.signature.internal.c.a.a.g.imaging2.RasterImage3;
import com.belvovio.signature.internal.c.a.a.g.nodes.PageSize2;
import com.belvovio.signature.internal.tiff3.PageSettings;
import com.belvovio.signature.internal.tiff3.PsdImageOptions;
import com.belvovio.signature.internal.engine.imaging.core.formats.options.RenderSettings;
import com.belvovio.signature.internal.c.a.a.g.svg.SvgRenderer;
import com.belvovio.signature.internal.c.a.a.g.svg.SvgTransformer;
import com.belvovio.signature.internal.c.a.a.g.x.AsciiEncoding;
import com.belvovio.signature.internal.svgimage.SvgImage2;
import com.belvovio.signature.internal.io2.MemoryStream2;
import com.belvovio.signature.internal.engine.imaging.core.io.streams.Stream2;

/**
 * Writes svg image as separate page
 */
public class PageImageWriter {
    private Stream2 stream;
    private SvgTransformer options;

    public PageImageWriter(Stream2 stream, SvgTransformer options) {
        this.stream = stream;
        this.options = options;
        // The null check comes after assignment but still throws, so no instance ever holds a null
        // stream.
        if (stream == null) {
            throw new ArgumentNullException2("stream");
        }
    }

    public final void writePage(PageSize2 page, boolean useTransform, SvgImage2 instance,
                                RenderSettings parameters) {
        if (page == null) {
            throw new ArgumentNullException2("page");
        }
        byte[] imageBytes = AsciiEncoding.getInstance()
                .getBytes(SvgRenderer.toSvg(page, false, this.options, useTransform));
        // Only the evaluation branch goes through rasterization; the other branch writes the SVG
        // bytes unchanged.
        if (!LicenseChecker.isEvaluation(instance)) {
            this.stream.write(imageBytes, 0, imageBytes.length);
        } else {
            PageImageWriter.writeImage(instance, imageBytes, this.stream, parameters);
        }
    }

    public static void writeImage(Image2 image, byte[] data, Stream2 stream,
                                  RenderSettings newSettings) {
        if (image == null) {
            throw new ImageStateException("Image can not be empty");
        }
        // When the image already is an SvgImage2 it is used directly and data is not parsed.
        SvgImage2 sourceImage = TypeUtils.find(image, SvgImage2.class);
        boolean needDispose = false;
        PageSettings pageSettings = new PageSettings();
        // Null settings leave pageSettings at its defaults.
        if (newSettings != null) {
            newSettings.copyTo(pageSettings);
        }

        try {
            // Set after the copy, so the image's own size overrides any size carried in
            // newSettings.
            pageSettings.setSize(Size2.toSizeF(image.getSize()));

            if (sourceImage == null) {
                // load the image from the given data
                MemoryStream2 memoryStream = new MemoryStream2();
                try {
                    memoryStream.write(data, 0, data.length);
                    // Rewinds after writing so fromStream reads from the first byte.
                    memoryStream.setPosition(0L);
                    sourceImage = SvgImage2.fromStream(memoryStream);
                    // The parsed image takes the caller's context so it renders like the original.
                    sourceImage.setContext(image.getContext());
                    // Marks only the image created here for disposal; the caller's image is never
                    // disposed by this method.
                    needDispose = true;
                } finally {
                    // Disposed right after loading, so fromStream must have consumed all it needs
                    // by then.
                    memoryStream.dispose();
                }
            }

            try {
                // apply the settings
                sourceImage.applyOptions(pageSettings);
                RasterImage3 rasterImage = (RasterImage3) sourceImage.getRasterImage();
                PsdImageOptions exportOptions = new PsdImageOptions();
                exportOptions.setPageSettings(pageSettings);
                // write page data
                SvgImage2.saveRaster(stream, rasterImage, exportOptions, image.getPalette());
            } finally {
                if (needDispose) {
                    sourceImage.dispose();
                }
            }

        } finally {
            // Closed in the outer finally, so it is released even when loading or saving fails.
            pageSettings.close();
        }
    }
}
