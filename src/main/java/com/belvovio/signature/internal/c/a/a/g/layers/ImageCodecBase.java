/*
 * Base for exporters that build a page object from an image and then render it. writePage may swap
 * in page settings found on the image. It attaches the image to its container under the current
 * page number while the page is created with getPassCount passes, then detaches it again. Finally
 * it trims the page bounds to the image's right and bottom edges and hands the page to the
 * subclass through renderFrame.
 */
package com.belvovio.signature.internal.c.a.a.g.layers;

import com.belvovio.signature.internal.thirdparty.graphics.imaging.Color2;
import com.belvovio.signature.internal.drawing.text.Rectangle2;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.imaging2.CompositeImage;
import com.belvovio.signature.internal.c.a.a.g.imaging2.ContainedElement;
import com.belvovio.signature.internal.c.a.a.g.imaging2.Image2;
import com.belvovio.signature.internal.c.a.a.g.imaging2.ImageOptionsBase2;
import com.belvovio.signature.internal.c.a.a.g.imaging2.InchSizedElement;
import com.belvovio.signature.internal.c.a.a.g.nodes.PageSize2;
import com.belvovio.signature.internal.tiff3.PageSettings;
import com.belvovio.signature.internal.io2.ColorSpace2;

public abstract class ImageCodecBase extends ImageExporterBase {
    /**
     * Receives the page built in writePage and a copy of the page bounds after trimming.
     */
    protected abstract void renderFrame(PageExportState exportState, PageSize2 page,
                                        ColorSpace2 stream, ImageOptionsBase2 options,
                                        Rectangle2 bounds);

    /**
     * Number of passes given to createPage; subclasses may override the default of one.
     */
    protected int getPassCount() {
        return 1;
    }

    @Override
    protected void writePage(PageExportState exportState, Image2 image,
                             ColorSpace2 output, ImageOptionsBase2 options,
                             Rectangle2 pageBounds, Rectangle2 itemBounds) {
        // Page settings are looked up only when the exporter's image or this page image is an
        // InchSizedElement and the options carry either no format or a PageSettings one.
        if ((TypeUtils.isInstance(getImage(), InchSizedElement.class)
                || TypeUtils.isInstance(image, InchSizedElement.class))
                && (options.getFormat() == null
                || TypeUtils.isInstance(options.getFormat(), PageSettings.class))) {
            // setFormat below acts on the duplicate, not on the options object the caller passed
            // in.
            options = options.duplicate();
            PageSettings settings = (PageSettings) getImage().findSettings(new Object[]{
                    Color2.fromKnownColorIndex164(),
                    image.getWidth(), image.getHeight()});
            // Falls back to the page image when the exporter's image yields no settings.
            if (settings == null) {
                settings = (PageSettings) image.findSettings(new Object[]{
                        Color2.fromKnownColorIndex164(),
                        image.getWidth(), image.getHeight()});
            }
            if (options.getFormat() != null) {
                // Values of an existing format are copied into the found settings before those
                // replace it.
                options.getFormat().copyTo(settings);
            }
            options.setFormat(settings);
        }

        // The image is linked to its container only while createPage runs.
        attachImage(exportState, image);
        PageSize2 page = image.createPage(options, getPassCount(), itemBounds.copy());
        detachImage(exportState, image);

        // Bounds only shrink: if the image ends at right 80 and the page bounds at 100, the delta
        // is -20 and the width drops by 20, while a positive delta leaves it unchanged.
        int widthDelta = image.getBounds().getRight() - pageBounds.getRight();
        int heightDelta = image.getBounds().getBottom() - pageBounds.getBottom();
        if (widthDelta < 0) {
            pageBounds.setWidth(pageBounds.getWidth() + widthDelta);
        }
        if (heightDelta < 0) {
            pageBounds.setHeight(pageBounds.getHeight() + heightDelta);
        }
        renderFrame(exportState, page, output, options, pageBounds.copy());
    }

    /**
     * ContainedElement containers get attachChild, CompositeImage containers get insertLayer, and
     * any other container is left alone; detachImage mirrors this with detachChild and
     * disposeLayer.
     */
    protected final void attachImage(PageExportState exportState, Image2 image) {
        if (TypeUtils.isInstance(image.getContainer(), ContainedElement.class)) {
            ((ContainedElement) image.getContainer()).attachChild(exportState.getPageNumber(), image);
        } else if (TypeUtils.isInstance(image.getContainer(), CompositeImage.class)) {
            ((CompositeImage) image.getContainer()).insertLayer(exportState.getPageNumber(), image);
        }
    }

    protected final void detachImage(PageExportState exportState, Image2 image) {
        if (TypeUtils.isInstance(image.getContainer(), ContainedElement.class)) {
            ((ContainedElement) image.getContainer()).detachChild(exportState.getPageNumber(), image);
        } else if (TypeUtils.isInstance(image.getContainer(), CompositeImage.class)) {
            ((CompositeImage) image.getContainer()).disposeLayer(exportState.getPageNumber(), image);
        }
    }
}
