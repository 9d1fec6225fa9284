/*
 * Exports one page of an image by building a source from it and handing that source to the
 * subclass's renderTo. For vector input without specific rasterization options, exportPage first
 * puts in the image's default rasterization options with any caller settings copied over them. It
 * then registers the page with its container, builds the source, unregisters the page, clips the
 * output bounds to the page and renders. The source is disposed once renderTo returns or throws.
 */
package com.belvovio.signature.internal.c.a.i.internal.imageexport2;

import com.belvovio.signature.internal.c.a.i.Color;
import com.belvovio.signature.internal.c.a.i.Image;
import com.belvovio.signature.internal.c.a.i.ImageOptionsBase;
import com.belvovio.signature.internal.c.a.i.RasterCachedMultipageImage;
import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.c.a.i.VectorImage;
import com.belvovio.signature.internal.c.a.i.VectorMultipageImage;
import com.belvovio.signature.internal.c.a.i.imageoptions.VectorRasterizationOptions;
import com.belvovio.signature.internal.array.aD;
import com.belvovio.signature.internal.c.a.i.internal.hashing.d;
import com.belvovio.signature.internal.c.a.i.system.io.Stream;

/**
 * Base class for multipage exporters
 */
public abstract class MultipageExporterBase extends ImageExporterBase {
    /**
     * exportPage disposes the source as soon as this method returns, so an implementation must
     * finish with it before returning.
     */
    protected abstract void renderTo(ImageExporterBase.PageState pageState,
            com.belvovio.signature.internal.c.a.i.internal.text2.D image, Stream outputStream,
            ImageOptionsBase optionsBase, Rectangle bounds);

    /**
     * Passed to image.a as the page count when the source is built; subclasses can override it.
     */
    protected int getPageCount() {
        return 1;
    }

    /**
     * Exports a page contained in the current multipage image.
     *
     * @param image
     *            Image to export.
     * @param pageBounds
     *            The area occupied by the page.
     * @param bounds
     *            The output bounds of the image.
     */
    @Override
    protected void exportPage(ImageExporterBase.PageState pageState, Image image, Stream outputStream, ImageOptionsBase optionsBase,
            Rectangle bounds, Rectangle pageBounds) {
        // The substitution runs when the current image or the page matches VectorImage under d.b,
        // and the options either carry no rasterization options or aD.a of them equals
        // d.a(VectorRasterizationOptions.class).
        if ((d.b(getCurrentImage(), VectorImage.class)
                || d.b(image, VectorImage.class))
                && (optionsBase.getVectorRasterizationOptions() == null
                        || aD.a(optionsBase.getVectorRasterizationOptions()) == d.a(VectorRasterizationOptions.class))) {
            // All later changes go to the object that deepClone returns, so the
            // setVectorRasterizationOptions call below lands on that object and not on the
            // argument the caller passed in.
            optionsBase = optionsBase.deepClone();

            // Defaults come from the current image, with a white background and the page's width
            // and height. The page itself is asked only when that call returns null.
            VectorRasterizationOptions rasterOptions = (VectorRasterizationOptions) getCurrentImage()
                    .getDefaultOptions(new Object[] { Color.getWhite(), image.getWidth(), image.getHeight() });
            if (rasterOptions == null) {
                rasterOptions = (VectorRasterizationOptions) image
                        .getDefaultOptions(new Object[] { Color.getWhite(), image.getWidth(), image.getHeight() });
            }
            if (optionsBase.getVectorRasterizationOptions() != null) {
                // Settings the caller supplied are copied onto the defaults before those defaults
                // are installed.
                optionsBase.getVectorRasterizationOptions().copyTo(rasterOptions);
            }
            optionsBase.setVectorRasterizationOptions(rasterOptions);
        }

        registerPage(pageState, image);
        com.belvovio.signature.internal.c.a.i.internal.text2.D source = image.a(optionsBase, getPageCount(), pageBounds);
        try {
            unregisterPage(pageState, image);

            Rectangle imageBounds = image.getBounds();

            // The bounds can only shrink, never grow. With the page's right edge at 100 and the
            // bounds' right edge at 120, dwidth is -20 and the width drops by 20, while a positive
            // difference leaves the bounds alone. The caller's Rectangle is changed in place.
            int dwidth = imageBounds.getRight() - bounds.getRight();
            int dheight = imageBounds.getBottom() - bounds.getBottom();

            if (dwidth < 0) {
                bounds.setWidth(bounds.getWidth() + dwidth);
            }

            if (dheight < 0) {
                bounds.setHeight(bounds.getHeight() + dheight);
            }

            renderTo(pageState, source, outputStream, optionsBase, bounds);
        } finally {
            source.dispose();
        }
    }

    /**
     * Register a page opening.
     *
     * @param image
     *            Image to open.
     */
    protected void registerPage(ImageExporterBase.PageState pageState, Image image) {
        // Containers of other types, and a null container, are left untouched. unregisterPage
        // follows the same two cases, calling method b instead.
        Image container = image.getContainer();
        if (container instanceof VectorMultipageImage) {
            ((VectorMultipageImage) container).a(pageState.getPageNumber(), image);
        } else if (container instanceof RasterCachedMultipageImage) {
            ((RasterCachedMultipageImage) container).a(pageState.getPageNumber(), image);
        }
    }

    /**
     * Register a page closing.
     *
     * @param image
     *            Image to close.
     */
    protected static void unregisterPage(ImageExporterBase.PageState pageState, Image image) {
        if (d.b(image.getContainer(), VectorMultipageImage.class)) {
            ((VectorMultipageImage) image.getContainer()).b(pageState.getPageNumber(), image);
        } else if (d.b(image.getContainer(),
                RasterCachedMultipageImage.class)) {
            ((RasterCachedMultipageImage) image.getContainer()).b(pageState.getPageNumber(), image);
        }
    }
}
