package com.belvovio.signature.internal.c.a.a.g.layers;

import com.belvovio.signature.internal.imaging.engine.core.Color2;
import com.belvovio.signature.internal.drawing.text.Rectangle2;
import com.belvovio.signature.internal.io2.ColorSpace2;
import com.belvovio.signature.internal.c.a.a.g.imaging2.Image2;
import com.belvovio.signature.internal.c.a.a.g.imaging2.ImageDataInfo;
import com.belvovio.signature.internal.c.a.a.g.imaging2.ImageOptionsBase2;
import com.belvovio.signature.internal.c.a.a.g.imaging2.InchSizedElement;
import com.belvovio.signature.internal.c.a.a.g.imaging2.ContainedElement;
import com.belvovio.signature.internal.c.a.a.g.imaging2.CompositeImage;
import com.belvovio.signature.internal.c.a.a.g.imaging2.RasterImage3;
import com.belvovio.signature.internal.c.a.a.g.rendering.ImageRenderer;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.arrays2.ObjectUtil;
import com.belvovio.signature.internal.tiff3.PageSettings;

/**
 * Base class exporting the input rasters into some destination stream.
 */
public abstract class AbstractImageSaver extends ImageExporterBase {
    /**
     * Writes the raster image prepared for the page.
     *
     * @param pageExportData A data of page export.
     * @param image The raster image.
     * @param stream The output stream.
     * @param imageOptionsBase The image options.
     * @param desRect Desired area to be rendered.
     */
    public abstract void writeRasterImage(ImageExporterBase.PageExportState pageExportData, RasterImage3 image, ColorSpace2 stream, ImageOptionsBase2 imageOptionsBase, Rectangle2 desRect);

    /**
     * Exports an image into the stream.
     *
     * @param pageExportData A data of page export.
     * @param image The inited (added) image.
     * @param stream The output stream.
     * @param imageOptions The image options.
     * @param desRect Desired area to be rendered.
     * @param borderRect The bounds used when rendering a vector image.
     */
    @Override
    protected void writePage(ImageExporterBase.PageExportState pageExportData, Image2 image, ColorSpace2 stream, ImageOptionsBase2 imageOptions, Rectangle2 desRect, Rectangle2 borderRect) {
        RasterImage3 rasterImage = null;

        if (TypeUtils.isInstance(image, InchSizedElement.class)) {
            if (imageOptions.getFormat() == null || ObjectUtil.typeOf(imageOptions.getFormat()) == TypeUtils.typeOf(PageSettings.class)) {
                // Work on a copy of the options, as their page settings are replaced below
                imageOptions = imageOptions.duplicate();
                PageSettings formatSettings = (PageSettings) getImage().getOrCreate(new Object[] { Color2.fromKnownColorIndex164(), image.getWidth(), image.getHeight() });
                if (formatSettings == null) {
                    formatSettings = (PageSettings) image.getOrCreate(new Object[] { Color2.fromKnownColorIndex164(), image.getWidth(), image.getHeight() });
                }

                if (imageOptions.getFormat() != null) {
                    imageOptions.getFormat().releaseSettings(formatSettings);
                }

                imageOptions.setPageSettings(formatSettings);
            }

            InchSizedElement inchSizedElement = (InchSizedElement) image;
            notifyBegin(pageExportData, inchSizedElement);

            rasterImage = this.createOutputImage(imageOptions, borderRect.copy(), inchSizedElement);

            notifyEnd(pageExportData, inchSizedElement);
        } else if (imageOptions.isLossless() && TypeUtils.isInstance(image, ImageDataInfo.class)) {
            rasterImage = ((ImageDataInfo) image).getRasterImage();
        } else {
            rasterImage = (RasterImage3) image;
        }

        try {
            notifyImageBegin(pageExportData, rasterImage);

            // check whole page case
            if (Rectangle2.equal(desRect, this.getBounds())) {
                rasterImage.getBounds().copyTo(desRect);
            }

            this.writeRasterImage(pageExportData, rasterImage, stream, imageOptions, desRect.copy());

            notifyImageEnd(pageExportData, rasterImage);
        } finally {
            if (rasterImage != image) {
                rasterImage.dispose();
            }
        }
    }

    /**
     * Creates a raster image from the vector image for writing.
     *
     * @param imageOptions The image options.
     * @param bounds The desired bounds.
     * @param image The vector image.
     * @return A raster image to write.
     */
    protected RasterImage3 createOutputImage(ImageOptionsBase2 imageOptions, Rectangle2 bounds, InchSizedElement image) {
        return ImageRenderer.render(image, imageOptions, bounds.copy());
    }

    private void notifyBegin(ImageExporterBase.PageExportState pageExportData, InchSizedElement image) {
        ContainedElement containedElement = TypeUtils.as(image.getParent(), ContainedElement.class);
        if (containedElement != null) {
            containedElement.attachChild(pageExportData.getPageNumber(), image);
        }
    }

    private void notifyEnd(ImageExporterBase.PageExportState pageExportData, InchSizedElement image) {
        ContainedElement containedElement = TypeUtils.as(image.getParent(), ContainedElement.class);
        if (containedElement != null) {
            containedElement.detachChild(pageExportData.getPageNumber(), image);
        }

    }

    private void notifyImageBegin(ImageExporterBase.PageExportState pageExportData, RasterImage3 image) {
        CompositeImage compositeImage = TypeUtils.as(image.getParent(), CompositeImage.class);

        if (compositeImage != null) {
            compositeImage.insertLayer(pageExportData.getPageNumber(), image);
        }
    }

    private void notifyImageEnd(ImageExporterBase.PageExportState pageExportData, RasterImage3 image) {
        CompositeImage compositeImage = TypeUtils.as(image.getParent(), CompositeImage.class);

        if (compositeImage != null) {
            compositeImage.disposeLayer(pageExportData.getPageNumber(), image);
        }
    }
}
