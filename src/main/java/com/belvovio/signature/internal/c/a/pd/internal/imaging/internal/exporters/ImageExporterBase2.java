/*
 * Turns any supported image into a raster and hands it to the subclass's drawPage together with
 * the resolved bounds. Vector images are rasterized with layout settings filled in from defaults.
 * In full-frame mode, animated images supply their full frame. Any other image is used as the
 * raster directly. Before and after rendering and drawing, the image's container, if it has the
 * matching type, is notified with the current page number. Any raster created here is closed
 * afterwards.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.exporters;

import com.belvovio.signature.internal.c.a.pd.internal.drawing5.AnimatedImage;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Color2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Image2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.ImageOptions;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.RasterImage2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.RasterImage3;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.VectorImage2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.ImageCore;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.TypeNameProvider;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.helpers.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.render2.PageRasterizer;
import com.belvovio.signature.internal.c.a.pd.internal.tiff3.LayoutSettings;
import com.belvovio.signature.internal.pd.internal.io.BaseStream;

public abstract class ImageExporterBase2 extends ImageExporterBase {

    /**
     * Receives a raster that exportImage has already produced or cast, and bounds already replaced
     * by the raster's own bounds when they matched the exporter's bounds.
     */
    protected abstract void drawPage(PageContext context, RasterImage3 image,
                                     BaseStream stream, ImageOptions options, Rectangle2 bounds);

    @Override
    protected void exportImage(PageContext context, Image2 image, BaseStream stream,
                               ImageOptions options, Rectangle2 bounds, Rectangle2 source) {
        RasterImage3 raster;
        if (image instanceof VectorImage2) {
            // The options are rebuilt only when no vector settings exist or their exact type is
            // LayoutSettings; a subclass of LayoutSettings is left untouched.
            if (options.getVectorRasterizationOptions() == null
                    || TypeNameProvider.getTypeOf(options.getVectorRasterizationOptions())
                    == TypeHelper.typeOf(LayoutSettings.class)) {
                // The options are cloned so that replacing their vector settings does not alter
                // the caller's object.
                options = options.deepClone();
                // Defaults are taken from getImage() with a white background and this image's
                // size, and from the image itself when that returns null.
                LayoutSettings defaultOptions = (LayoutSettings)
                        getImage().getDefaultOptions(new Object[]{Color2.getWhite(), image.getWidth(), image.getHeight()});
                if (defaultOptions == null) {
                    defaultOptions = (LayoutSettings)
                            image.getDefaultOptions(new Object[]{Color2.getWhite(), image.getWidth(), image.getHeight()});
                }
                // Copying the existing settings onto the defaults lets the caller's values
                // override the defaults while the fields left unset keep their default values.
                if (options.getVectorRasterizationOptions() != null) {
                    options.getVectorRasterizationOptions().copyTo(defaultOptions);
                }
                options.setVectorRasterizationOptions(defaultOptions);
            }
            VectorImage2 vector = (VectorImage2) image;
            invokeBeforeRender(context, vector);
            raster = PageRasterizer.rasterize(vector, options, source);
            invokeAfterRender(context, vector);
        } else if (options.getFullFrame() && image instanceof AnimatedImage) {
            raster = ((AnimatedImage) image).getFullFrame();
        } else {
            raster = (RasterImage3) image;
        }

        try {
            invokeBeforeDraw(context, raster);
            // When the bounds equal the exporter's own bounds, the raster's bounds are used
            // instead.
            if (Rectangle2.op_Equality(bounds, getBounds())) {
                bounds = raster.getBounds();
            }
            drawPage(context, raster, stream, options, bounds);
            invokeAfterDraw(context, raster);
        } finally {
            // The raster is closed only when it is a different object from the input, such as a
            // rasterized vector page or an animated image's full frame; the caller's image stays
            // open.
            if (raster != image) {
                raster.close();
            }
        }
    }

    private static void invokeBeforeRender(PageContext context, VectorImage2 vector) {
        // Both hooks are skipped when the container does not have the expected type.
        ImageCore core = TypeHelper.tryCast(vector.getContainer(), ImageCore.class);
        if (core != null) core.exportPage(context.getPageNumber(), vector);
    }

    private static void invokeAfterRender(PageContext context, VectorImage2 vector) {
        ImageCore core = TypeHelper.tryCast(vector.getContainer(), ImageCore.class);
        if (core != null) core.disposePage(context.getPageNumber(), vector);
    }

    private static void invokeBeforeDraw(PageContext context, RasterImage3 raster) {
        RasterImage2 holder = TypeHelper.tryCast(raster.getContainer(), RasterImage2.class);
        if (holder != null) holder.beforeDraw(context.getPageNumber(), raster);
    }

    private static void invokeAfterDraw(PageContext context, RasterImage3 raster) {
        RasterImage2 holder = TypeHelper.tryCast(raster.getContainer(), RasterImage2.class);
        if (holder != null) holder.afterDraw(context.getPageNumber(), raster);
    }
}
