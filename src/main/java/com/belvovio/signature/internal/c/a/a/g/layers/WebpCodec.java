/*
 * Writes the pages of an image as one WebP stream through a RiffWriter. prepareExport stores the
 * options, and page 0 builds the encoder configuration from its area and writes the header. Each
 * page is drawn into a frame and written, while the largest page extent including offsets is
 * tracked. finishExport can then rewrite the header with the grown size before finishing. A lone
 * animated page of a non-animated image is instead copied to the output as it is.
 */
package com.belvovio.signature.internal.c.a.a.g.layers;

import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.arrays2.MathHelper;
import com.belvovio.signature.internal.c.a.a.g.imaging2.Image2;
import com.belvovio.signature.internal.c.a.a.g.imaging2.ImageDataInfo;
import com.belvovio.signature.internal.c.a.a.g.imaging2.ImageOptionsBase2;
import com.belvovio.signature.internal.c.a.a.g.imaging2.LicenseChecker;
import com.belvovio.signature.internal.c.a.a.g.imaging2.RasterImage3;
import com.belvovio.signature.internal.drawing.text.Rectangle2;
import com.belvovio.signature.internal.thirdparty.graphics.imaging.core.exceptions.ArgumentException2;
import com.belvovio.signature.internal.thirdparty.graphics.imaging.core.exceptions.NotSupportedException3;
import com.belvovio.signature.internal.imaging.core.engine.codec.webp.AnimatedImage;
import com.belvovio.signature.internal.imaging.core.engine.codec.webpwriter.RiffWriter;
import com.belvovio.signature.internal.imaging.core.engine.codec.webpwriter.WebPOptions2;
import com.belvovio.signature.internal.thirdparty.graphics.imaging.core.frames.RasterImage2;
import com.belvovio.signature.internal.io2.ColorSpace2;
import com.belvovio.signature.internal.tiff3.LayerInfo;

/**
 * WebP encoder.
 */
class WebpCodec extends AbstractImageSaver {
    /**
     * Null until page 0 runs, and reset to null on the direct-copy path so finishExport skips it.
     */
    private RiffWriter encoder;
    private LayerInfo options;
    /**
     * Area of page 0; outputBounds starts equal to it and grows with later pages.
     */
    private Rectangle2 originalBounds = new Rectangle2();
    private Rectangle2 outputBounds = new Rectangle2();

    @Override
    protected String getFormatName() {
        return "WebP";
    }

    @Override
    protected boolean canExportImage(Image2 image, ImageOptionsBase2 imageOptionsBase) {
        return false;
    }

    @Override
    protected boolean exportsWholeImage() {
        return false;
    }

    @Override
    protected void writeImage(Image2 image, ColorSpace2 colorSpace,
                              ImageOptionsBase2 imageOptionsBase, Rectangle2 rectangle2) {
        throw new NotSupportedException3();
    }

    @Override
    protected void prepareExport(Image2 image,
                                 ColorSpace2 colorSpace,
                                 ImageOptionsBase2 optionsBase,
                                 PageExportState pageIterator,
                                 Rectangle2 exportArea,
                                 boolean animationEnabled) {
        // buildEncoderConfig reads these options, so prepareExport must run before any page is
        // written; a null result is rejected.
        options = TypeUtils.castTo(optionsBase, LayerInfo.class);
        if (options == null) {
            throw new ArgumentException2("Expected WebPOptions.", "optionsBase");
        }
    }

    @Override
    protected void finishExport(boolean success, PageExportState pageIterator) {
        if (encoder != null) {
            //Update format settings
            if (outputBounds.getWidth() > originalBounds.getWidth()
                    || outputBounds.getHeight() > originalBounds.getHeight()) {
                // The header is rewritten only when the output grew. For example, a 100 by 80
                // first page followed by a page of the same size at X offset 20 gives width 120,
                // so the header is written again as 120 by 80.
                encoder.setOptions(buildEncoderConfig(outputBounds.copy(), pageIterator));
                encoder.writeHeader();
            }

            encoder.finish();
        }
    }

    @Override
    public void writeImage(PageExportState pageIterator, RasterImage3 rasterImage, ColorSpace2 colorSpace, ImageOptionsBase2 imageOptionsBase, Rectangle2 exportArea) {
        // Applies only with exactly one page that is an AnimatedImage while the exporter's image
        // is not; the stream is rewound to its start and the page saves itself.
        if (pageIterator.getCount() == 1 && TypeUtils.isInstance(rasterImage, AnimatedImage.class)
                && !TypeUtils.isInstance(getImage(), AnimatedImage.class)) {
            //A single animated page is saved to the output unchanged
            colorSpace.seek(0, 0);
            rasterImage.saveTo(colorSpace);
            encoder = null;
            return;
        }

        if (pageIterator.getPageIndex() == 0) {
            // Animation is enabled in the configuration only when the export has more than one
            // page.
            WebPOptions2 config = buildEncoderConfig(exportArea.copy(), pageIterator);
            this.encoder = new RiffWriter(colorSpace, config, getImage().getColorModel());
            encoder.writeHeader();

            exportArea.copyTo(originalBounds);
            exportArea.copyTo(outputBounds);
        }

        ImageDataInfo pageInfo = TypeUtils.castTo(rasterImage, ImageDataInfo.class);
        RasterImage2 image = new RasterImage2(encoder.getColorModel());
        try {
            image.load(rasterImage, pageIterator.getCount() == 1);
            // Alpha is on when the page carries no ImageDataInfo or its alpha mode is 1.
            image.setAlphaEnabled(pageInfo == null || pageInfo.getAlphaMode() == 1);
            // LicenseChecker.drawWithLicense receives the page raster, the frame's surface and the
            // export area before the frame is written.
            LicenseChecker.drawWithLicense(rasterImage, image.getSurface(), exportArea.copy());
            encoder.writeFrames(image);
        } finally {
            if (image != null) {
                image.dispose();
            }
        }

        // Page extent plus its offset: a 100 by 80 page at offsets 20 and 0 counts as 120 by 80,
        // and outputBounds keeps its X and Y and takes the larger of old and new size.
        int width = exportArea.getWidth();
        int height = exportArea.getHeight();
        if (pageInfo != null) {
            width += pageInfo.getOffsetX();
            height += pageInfo.getOffsetY();
        }
        outputBounds = new Rectangle2(outputBounds.getX(), outputBounds.getY(), MathHelper.max(outputBounds.getWidth(), width), MathHelper.max(outputBounds.getHeight(), height));
    }

    private WebPOptions2 buildEncoderConfig(Rectangle2 exportArea, PageExportState pageIterator) {
        WebPOptions2 config = new WebPOptions2();
        config.setAlpha(options.isEnabled());
        config.setAnimated(pageIterator.getCount() > 1);
        config.setWidth(exportArea.getWidth());
        config.setHeight(exportArea.getHeight());
        // Loop count and duration are narrowed from the option getters, the duration to short, so
        // values beyond 16 bits wrap.
        config.setLoopCount((int) options.getTimestamp());
        config.setDuration((short) options.getDepth2());
        config.setFrameCount(0x56503858); //VP8X
        config.setQuality(options.getOpacity());
        // The same flags value sets both the metadata length and lossless mode, which is on for
        // any positive value.
        config.setMetadataLength(options.getFlags());
        config.setMetadata(options.getData());
        config.setLossless(options.getFlags() > 0);
        return config;
    }
}
