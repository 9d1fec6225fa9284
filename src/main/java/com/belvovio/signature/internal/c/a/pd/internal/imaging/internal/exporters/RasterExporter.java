/*
 * Base for exporters that render each page onto a Canvas before encoding it. For vector input,
 * exportContainer first fills in rasterization settings. It then asks the page's container to
 * prepare the page, builds the canvas, and releases the page again. It trims the target bounds to
 * the image and hands everything to the subclass's renderPage. Subclasses supply renderPage and
 * can override getFrameCount to ask for more canvas frames.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.exporters;

import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Image2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.ImageCore;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.ImageOptions;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.RasterImage2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.VectorImage2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Color2;
import com.belvovio.signature.internal.c.a.pd.internal.tiff3.LayoutSettings;
import com.belvovio.signature.internal.pd.internal.io.BaseStream;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.elements.Canvas;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.helpers.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.TypeNameProvider;

public abstract class RasterExporter extends ImageExporterBase {
    /**
     * Called once per page by exportContainer, after the container has released the page. The
     * canvas is already built and the bounds are already trimmed to the image.
     */
    protected abstract void renderPage(PageContext ctx, Canvas canvas, BaseStream stream, ImageOptions imageOptions, Rectangle2 bounds);

    /**
     * For internal use only.
     */
    protected int getFrameCount() {
        // Frame count passed to createCanvas; the default of 1 asks for a single frame.
        return 1;
    }

    /**
     * For internal use only.
     */
    @Override
    protected void exportContainer(PageContext ctx, Image2 image, BaseStream stream, ImageOptions imageOptions, Rectangle2 bounds, Rectangle2 clip) {
        if ((TypeHelper.isInstance(getImage(), VectorImage2.class))
                || (TypeHelper.isInstance(image, VectorImage2.class))) {
            // Default settings are built only when no rasterization options are set, or when their
            // runtime type is exactly LayoutSettings. The type check is an equality test, so a
            // subclass of LayoutSettings is left untouched.
            if ((imageOptions.getVectorRasterizationOptions() == null)
                    || ((TypeNameProvider.getType(imageOptions.getVectorRasterizationOptions())) == TypeHelper.typeOf(LayoutSettings.class))) {
                // Works on a deep clone so the caller's ImageOptions object keeps its original
                // rasterization options.
                imageOptions = imageOptions.deepClone();
                LayoutSettings settings;
                // Defaults use a white background and the page image's width and height. They come
                // from the exporter's source image first, and from the page image only when the
                // source returns null.
                settings = (LayoutSettings) getImage().getDefaultOptions(new Object[]{
                        Color2.getWhite(),
                        image.getWidth(),
                        image.getHeight()});
                if (settings == null)
                    settings = (LayoutSettings) image.getDefaultOptions(new Object[]{
                            Color2.getWhite(),
                            image.getWidth(),
                            image.getHeight()});

                // Any user-supplied LayoutSettings values are copied over the defaults, so they
                // win over the default fields.
                if (imageOptions.getVectorRasterizationOptions() != null) {
                    imageOptions.getVectorRasterizationOptions().copyTo(settings);
                }

                imageOptions.setVectorRasterizationOptions(settings);
            }
        }

        // The container calls bracket canvas creation: the page is prepared before createCanvas
        // and released right after. The canvas is therefore built while the page is held.
        beginContainer(ctx, image);
        Canvas canvas = image.createCanvas(
                imageOptions,
                getFrameCount(),
                clip);
        endContainer(ctx, image);

        // Trims the caller's bounds in place so they end at the image's right and bottom edges.
        // For example, if the image right edge is 800 and bounds.getRight() is 850, offsetWidth is
        // -50 and the width shrinks by 50. A positive offset leaves the bounds unchanged.
        final Rectangle2 imageBounds = image.getBounds();
        int offsetWidth = (imageBounds.getRight() - bounds.getRight());
        int offsetHeight = (imageBounds.getBottom() - bounds.getBottom());
        if (offsetWidth < 0)
            bounds.setWidth(bounds.getWidth() + offsetWidth);

        if (offsetHeight < 0)
            bounds.setHeight(bounds.getHeight() + offsetHeight);

        renderPage(ctx, canvas, stream, imageOptions, bounds);
    }

    /**
     * Picks the prepare call by the container's type: exportPage for an ImageCore, prepareFrame
     * for a RasterImage2. Any other container gets no call. Must be paired with endContainer using
     * the same page number.
     */
    protected static void beginContainer(PageContext ctx, Image2 image) {
        if (TypeHelper.isInstance(image.getContainer(), ImageCore.class)) {
            ((ImageCore) image.getContainer()).exportPage(ctx.getPageNumber(), image);
        } else if (TypeHelper.isInstance(image.getContainer(), RasterImage2.class)) {
            ((RasterImage2) image.getContainer()).prepareFrame(ctx.getPageNumber(), image);
        }
    }

    /**
     * Mirror of beginContainer: disposePage for an ImageCore, releaseFrame for a RasterImage2,
     * nothing otherwise.
     */
    protected static void endContainer(PageContext ctx, Image2 image) {
        if (TypeHelper.isInstance(image.getContainer(), ImageCore.class)) {
            ((ImageCore) image.getContainer()).disposePage(ctx.getPageNumber(), image);
        } else if (TypeHelper.isInstance(image.getContainer(), RasterImage2.class)) {
            ((RasterImage2) image.getContainer()).releaseFrame(ctx.getPageNumber(), image);
        }
    }
}
