/*
 * Turns one page of any image into a raster and hands it to a format-specific writer. exportPage
 * first resolves the page: vector pages get rasterization options and are rasterized through
 * rasterizeVector, and animation frames may be swapped for their full frame. Around rasterizing
 * and writing, a container that caches pages is told when the page starts and ends, keyed by the
 * page number from PageState. Subclasses implement renderRaster and may override rasterizeVector,
 * and a raster created here is closed after writing.
 */
package com.belvovio.signature.internal.c.a.i.internal.imageexport2;

import com.belvovio.signature.internal.c.a.i.Color;
import com.belvovio.signature.internal.c.a.i.IAnimationFrame;
import com.belvovio.signature.internal.c.a.i.Image;
import com.belvovio.signature.internal.c.a.i.ImageOptionsBase;
import com.belvovio.signature.internal.c.a.i.RasterCachedMultipageImage;
import com.belvovio.signature.internal.c.a.i.RasterImage;
import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.c.a.i.VectorImage;
import com.belvovio.signature.internal.c.a.i.VectorMultipageImage;
import com.belvovio.signature.internal.c.a.i.imageoptions.VectorRasterizationOptions;
import com.belvovio.signature.internal.c.a.i.system.io.Stream;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.array.TypeUtils;
import com.belvovio.signature.internal.rendering4.ImageRasterizer;

/** Base exporter for raster output formats; vector input is rasterized before it is written. */
public abstract class MultipageExporter extends ImageExporterBase {
    /** Each implementation writes the rasterized image to the target stream in its own format. */
    protected abstract void renderRaster(PageState pageState, RasterImage rasterImage, Stream stream, ImageOptionsBase options, Rectangle region);

    @Override
    protected void exportPage(PageState pageState, Image image, Stream stream, ImageOptionsBase options, Rectangle region, Rectangle rawRegion) {
        RasterImage rasterImage;
        if (image instanceof VectorImage) {

            // The options are rebuilt only when no vector options are set or they are exactly the
            // base VectorRasterizationOptions class; a subclass of it supplied by the caller is
            // used as given.
            if (options.getVectorRasterizationOptions() == null || TypeUtils.getType(options.getVectorRasterizationOptions()) == TypeHelper.getType(VectorRasterizationOptions.class)) {
                // Working on a deep clone keeps the caller's options object unchanged when the
                // vector options are replaced below.
                options = options.deepClone();

                // Defaults come first from the current image, with a white background and the
                // page's width and height, and fall back to the page's own defaults when that
                // returns null.
                VectorRasterizationOptions vectorOptions = (VectorRasterizationOptions) getCurrentImage().getDefaultOptions(new Object[]{Color.getWhite(), image.getWidth(), image.getHeight()});
                if (vectorOptions == null) {
                    vectorOptions = (VectorRasterizationOptions) image.getDefaultOptions(new Object[]{Color.getWhite(), image.getWidth(), image.getHeight()});
                }
                // Settings the caller gave on the base options are copied over the defaults, so
                // they take precedence over the format-specific values.
                if (options.getVectorRasterizationOptions() != null)
                    options.getVectorRasterizationOptions().copyTo(vectorOptions);

                options.setVectorRasterizationOptions(vectorOptions);
            }

            VectorImage vectorImage = (VectorImage) image;
            notifyVectorBegin(pageState, vectorImage);
            // The raw region, not the adjusted region, is what rasterizing receives.
            rasterImage = rasterizeVector(options, rawRegion, vectorImage);
            notifyVectorEnd(pageState, vectorImage);
        } else {


            // With full-frame output an animation frame is replaced by its full frame; otherwise
            // the image itself is used as the raster.
            if (options.getFullFrame() && image instanceof IAnimationFrame)
                rasterImage = ((IAnimationFrame) image).getFullFrame();
            else
                rasterImage = (RasterImage) image;
        }
        try {
            notifyRasterBegin(pageState, rasterImage);
            // A region equal to the exporter's bounds is taken to mean the whole page and is
            // replaced by the raster's own bounds, which may differ after rasterizing or frame
            // expansion.
            if (Rectangle.op_Equality(region, this.getBounds()))
                region = rasterImage.getBounds();

            renderRaster(pageState, rasterImage, stream, options, region);
            notifyRasterEnd(pageState, rasterImage);
        } finally {
            // Only a raster created here, by rasterizing or by taking a full frame, is closed; the
            // caller's image stays open.
            if (rasterImage != image)
                rasterImage.close();
        }

    }

    /** Rasterizes the vector image; subclasses may override. */
    protected RasterImage rasterizeVector(ImageOptionsBase options, Rectangle region, VectorImage vector) {
        // Delegates to ImageRasterizer with the options prepared in exportPage and the raw region.
        return ImageRasterizer.rasterize(vector, options, region);
    }

    private static void notifyVectorBegin(PageState pageState, VectorImage image) {
        // When the vector page belongs to a VectorMultipageImage, that container is told which
        // page number is being exported; other containers are left alone.
        VectorMultipageImage vectorMP = TypeHelper.asType(image.getContainer(), VectorMultipageImage.class);
        if (vectorMP != null)
            vectorMP.exportPage(pageState.getPageNumber(), image);
    }

    private static void notifyVectorEnd(PageState pageState, VectorImage image) {
        // The matching discardPage call with the same page number, made after rasterizing.
        VectorMultipageImage vectorMP = TypeHelper.asType(image.getContainer(), VectorMultipageImage.class);
        if (vectorMP != null)
            vectorMP.discardPage(pageState.getPageNumber(), image);
    }

    private static void notifyRasterBegin(PageState pageState, RasterImage image) {
        // The same protocol for a raster page inside a RasterCachedMultipageImage, called before
        // the raster is written.
        RasterCachedMultipageImage rasterMP = TypeHelper.asType(image.getContainer(), RasterCachedMultipageImage.class);
        if (rasterMP != null)
            rasterMP.exportPage(pageState.getPageNumber(), image);
    }

    private static void notifyRasterEnd(PageState pageState, RasterImage image) {
        // Releases the page in the raster cache once renderRaster has returned.
        RasterCachedMultipageImage rasterMP = TypeHelper.asType(image.getContainer(), RasterCachedMultipageImage.class);
        if (rasterMP != null)
            rasterMP.discardPage(pageState.getPageNumber(), image);
    }
}
