/*
 * Turns page canvases into output bytes on a stream. writePage exports the page to an SVG string
 * with the saver options and encodes it with the default encoding. Without a buffer image, those
 * bytes go straight to the stream; otherwise renderImage rasterizes through an SVG image.
 * renderImage builds frame settings from optional layout settings and the image size. It reuses
 * the given image when that image can be taken as an SvgImage2, or decodes a temporary one from
 * the bytes, and then writes the result with writeSvg.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.render5;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.elements.Canvas;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.encoding2.Encoding2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects4.ValueChecks;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.svg.ResourceSaver;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.svg.SvgExporter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.helpers.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.errors.ImagingException;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Image2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.RasterImage3;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Size2;
import com.belvovio.signature.internal.c.a.pd.internal.l57if.SvgImage2;
import com.belvovio.signature.internal.c.a.pd.internal.tiff3.FrameSettings;
import com.belvovio.signature.internal.c.a.pd.internal.tiff3.LayoutSettings;
import com.belvovio.signature.internal.c.a.pd.internal.tiff3.RasterOptions2;
import com.belvovio.signature.internal.pd.internal.io.BaseStream;
import com.belvovio.signature.internal.pd.internal.io.MemoryStream2;

public class PageWriter {
    private final BaseStream stream;
    private final ResourceSaver options;

    /**
     * Initializes a new instance of the PageWriter class.
     *
     * @param stream  The stream.
     * @param options Save options.
     */
    public PageWriter(BaseStream stream, ResourceSaver options) {
        // stream must be non-null. options is stored as given and passed on to the exporter on
        // every writePage call.
        this.stream = stream;
        this.options = options;
        if (stream == null) {
            throw new ArgumentNullException("stream");
        }
    }

    /**
     * Writes page as SVG data, or renders it into the buffer image when one is given.
     *
     * @param page     Page to write.
     * @param saveOnly Flag passed to the SVG exporter.
     * @param bufImage Buffer image.
     * @param settings Layout settings.
     */
    public final void writePage(Canvas page, boolean saveOnly, SvgImage2 bufImage,
                            LayoutSettings settings) {
        if (page == null) {
            throw new ArgumentNullException("page");
        }

        // The second export argument is always false here, while saveOnly is passed through
        // unchanged.
        String s = SvgExporter.exportPage(page, false, options, saveOnly);
        byte[] data = Encoding2.getDefault().getBytes(s);
        // renderImage reads the encoded data only when it cannot take the buffer image as an
        // SvgImage2.
        if (!ValueChecks.hasValue(bufImage)) {
            stream.write(data, 0, data.length);
        } else {
            renderImage(bufImage, data, stream, settings);
        }
    }

    /**
     * Rasterizes img to stream using optional layout settings. imageData is decoded only when img
     * cannot be taken as an SvgImage2. An ImagingException is thrown for a null image or a null
     * SVG document.
     */
    public static void renderImage(Image2 img, byte[] imageData, BaseStream stream,
                                   LayoutSettings settings) {
        // Check parameter
        if (img == null)
            throw new ImagingException("Image can not be empty");

        SvgImage2 bufImage = TypeHelper.castAs(img, SvgImage2.class);

        // prepare rasterization options
        FrameSettings frameSettings = new FrameSettings();
        // apply user's page rasterization settings if present
        if (settings != null) {
            // User settings are copied first, so the page size set below from the image overrides
            // whatever size they held.
            settings.copyTo(frameSettings);
        }

        try {
            frameSettings.setPageSize(Size2.to_SizeF(img.getSize()));
            boolean disposeBufImage = false;
            // A temporary image gets img's source settings and is flagged for closing, while an
            // SvgImage2 supplied by the caller is left open.
            if (null == bufImage) {
                MemoryStream2 ms = new MemoryStream2();
                try {
                    ms.write(imageData, 0, imageData.length);
                    ms.setPosition(0);
                    bufImage = SvgImage2.fromStream(ms);
                    bufImage.setSourceSettings(img.getSourceSettings());
                    disposeBufImage = true;
                } finally {
                    // The memory stream is disposed once decoding ends, whether or not it
                    // succeeded.
                    ms.dispose();
                }
            }

            try {
                // Frame settings are applied to the SVG image before its document is read for
                // rasterization.
                bufImage.applyFrameSettings(frameSettings);

                RasterImage3 resizedSvgImage = (RasterImage3) bufImage.getSvgDocument();
                if (resizedSvgImage == null)
                    throw new ImagingException("Image can not be empty");

                RasterOptions2 rasterizationOptions = new RasterOptions2();
                rasterizationOptions.setVectorRasterizationOptions(frameSettings);

                // The same frame settings also drive vector rasterization, and img's bounds are
                // passed along with the document.
                SvgImage2.writeSvg(stream, resizedSvgImage, rasterizationOptions, img.getBounds());
            } finally {
                if (disposeBufImage)
                    bufImage.close();
            }
        } finally {
            // frameSettings is closed last on every path, after any temporary image has been
            // closed.
            frameSettings.close();
        }
    }
}
