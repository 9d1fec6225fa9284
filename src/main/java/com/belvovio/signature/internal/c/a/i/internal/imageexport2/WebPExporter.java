/*
 * Encodes the raster frames of an image as WebP through the object in the encoder field.
 * beginExport only checks and stores the WebPOptions. The first renderRaster call builds the
 * header and encoder from that frame's size, and each call then encodes one frame and widens
 * frameBounds by the frame's extent. endExport writes the header again when that extent ended up
 * larger than the first frame, then calls encoder.d(). A single export of a WebPImage page from a
 * non-WebPImage source skips the encoder.
 */
package com.belvovio.signature.internal.c.a.i.internal.imageexport2;

import com.belvovio.signature.internal.c.a.i.IAnimationFrame;
import com.belvovio.signature.internal.c.a.i.Image;
import com.belvovio.signature.internal.c.a.i.ImageOptionsBase;
import com.belvovio.signature.internal.c.a.i.RasterImage;
import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.c.a.i.fileformats.webp.WebPImage;
import com.belvovio.signature.internal.c.a.i.imageoptions.WebPOptions;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.NotSupportedException;
import com.belvovio.signature.internal.array.bC;
import com.belvovio.signature.internal.c.a.i.internal.hashing.d;
import com.belvovio.signature.internal.c.a.i.system.io.Stream;

public class WebPExporter extends MultipageExporter {
    private com.belvovio.signature.internal.c.a.i.internal.hW.i encoder;
    private WebPOptions options;
    /**
     * Holds the size of the first frame; endExport compares frameBounds against it to decide
     * whether the header is written again.
     */
    private final Rectangle initialRect = new Rectangle();
    private Rectangle frameBounds = new Rectangle();
    private com.belvovio.signature.internal.c.a.i.internal.jq.f outputStream;

    @Override
    protected String getFormatName() {
        return "WebP";
    }

    @Override
    protected boolean canExportWhole(Image image, ImageOptionsBase optionsBase) {
        return false;
    }

    @Override
    protected boolean isSinglePageOnly() {
        return false;
    }

    @Override
    protected void exportSingleImage(Image image, Stream stream, ImageOptionsBase optionsBase, Rectangle size) {
        throw new NotSupportedException();
    }

    @Override
    protected void beginExport(Image image, Stream stream, ImageOptionsBase optionsBase, ImageExporterBase.PageState pageState,
            Rectangle bounds, boolean autoScale) {
        this.options = (WebPOptions) ((optionsBase instanceof WebPOptions) ? optionsBase : null);
        if (this.options == null) {
            throw new ArgumentException("Expected WebPOptions.", "optionsBase");
        }
    }

    @Override
    protected void endExport(boolean success, ImageExporterBase.PageState imagePageState) {
        if (outputStream != null) {
            outputStream.close();
            outputStream = null;
        }
        // A null encoder, as left by the single-image shortcut in renderRaster, skips every
        // encoder call.
        if (encoder != null) {
            // Take a first frame of 100x80 and a later 100x80 frame at offset 20,10: frameBounds
            // reaches 120x90, so the header is rebuilt at that size and encoder.c() runs a second
            // time.
            if (frameBounds.getWidth() > initialRect.getWidth() || frameBounds.getHeight() > initialRect.getHeight()) {
                encoder.a(buildEncoderOptions(frameBounds, imagePageState));
                encoder.c();
            }
            encoder.d();
        }
    }

    @Override
    protected void renderRaster(ImageExporterBase.PageState pageState, RasterImage image, Stream stream,
            ImageOptionsBase optionsBase, Rectangle size) {
        Image srcImage = getCurrentImage();
        // In this case the page is written straight to the stream after seeking to position 0, and
        // encoder is set to null so that endExport does nothing with it.
        if (pageState.getExportCount() == 1 && d.b(image, WebPImage.class) && !d.b(srcImage, WebPImage.class)) {
            stream.seek(0, 0);
            image.a(stream);
            encoder = null;
            return;
        }

        // Only the first frame creates the encoder. The header size therefore comes from that
        // frame, and later frames rely on the encoder it leaves in the field.
        if (pageState.getExportIndex() == 0) {
            com.belvovio.signature.internal.c.a.i.internal.hW.g headerInfo = buildEncoderOptions(size, pageState);

            if (srcImage instanceof RasterImage) {
                RasterImage rasterImage = (RasterImage) srcImage;
                // The transparency flag is set only when the source is a RasterImage;
                // hasTransparentColor or hasAlpha turns it on.
                headerInfo.c(rasterImage.hasTransparentColor() || rasterImage.hasAlpha());
            }

            encoder = new com.belvovio.signature.internal.c.a.i.internal.hW.i(stream, headerInfo, srcImage.h());
            encoder.c();

            size.CloneTo(initialRect);
            size.CloneTo(frameBounds);
        }

        IAnimationFrame frame = d.a(image, IAnimationFrame.class);
        com.belvovio.signature.internal.c.a.i.internal.hX.a frameBuffer =
                new com.belvovio.signature.internal.c.a.i.internal.hX.a(this.encoder.a());
        try {
            frameBuffer.a(image, pageState.getExportCount() == 1);
            // True when the page is not an IAnimationFrame or when its disposal method is 1.
            frameBuffer.a(frame == null || frame.getDisposalMethod() == 1);
            com.belvovio.signature.internal.c.a.i.internal.aK.m.a(image, frameBuffer.a(), size);
            encoder.a(frameBuffer);
            frameBuffer.a((com.belvovio.signature.internal.c.a.i.internal.jq.f) null);
        } finally {
            frameBuffer.close();
        }

        // A frame's extent adds its offset to its size, so a 100x80 frame at left 20, top 10
        // reaches 120x90.
        int frameWidth = size.getWidth();
        int frameHeight = size.getHeight();
        if (frame != null) {
            frameWidth += frame.getFrameLeft();
            frameHeight += frame.getFrameTop();
        }

        // frameBounds keeps its x and y, and takes each dimension from bC.b applied to the running
        // value and this frame's extent.
        frameBounds = new Rectangle(frameBounds.getX(), frameBounds.getY(), bC.b(frameBounds.getWidth(), frameWidth),
                bC.b(frameBounds.getHeight(), frameHeight));
    }

    private com.belvovio.signature.internal.c.a.i.internal.hW.g buildEncoderOptions(Rectangle bounds,
            ImageExporterBase.PageState imagePageState) {
        com.belvovio.signature.internal.c.a.i.internal.hW.g headerInfo =
                new com.belvovio.signature.internal.c.a.i.internal.hW.g();

        headerInfo.a(this.options.getLossless());
        // The animation flag is set whenever more than one page is exported.
        headerInfo.f(imagePageState.getExportCount() > 1);
        headerInfo.a(bounds.getWidth());
        headerInfo.b(bounds.getHeight());
        headerInfo.g((int) this.options.getAnimBackgroundColor());
        // The background color is narrowed to int and the loop count to short before they reach
        // the header.
        headerInfo.a((short) this.options.getAnimLoopCount());
        // "VP8X" as a four-character code
        headerInfo.c(1448097880);
        headerInfo.a(this.options.getQuality());
        headerInfo.k(this.options.c());
        headerInfo.a(this.options.d());
        // The flag passed to b is true only when options.c() is positive; the same value also goes
        // to k.
        headerInfo.b(this.options.c() > 0);
        return headerInfo;
    }
}
