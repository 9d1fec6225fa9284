/*
 * Renders one raster page into memory rather than encoding it: renderRaster allocates a
 * CachedRasterImage sized to the render bounds and loads the image's ARGB32 pixels for those
 * bounds into it. Whole-image export is declined and exportSingleImage throws.
 */
package com.belvovio.signature.internal.c.a.i.internal.imageexport2;

import com.belvovio.signature.internal.c.a.i.Image;
import com.belvovio.signature.internal.c.a.i.ImageOptionsBase;
import com.belvovio.signature.internal.c.a.i.RasterImage;
import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.NotImplementedException;
import com.belvovio.signature.internal.c.a.i.internal.pixelcache.CachedRasterImage;
import com.belvovio.signature.internal.c.a.i.internal.pixels.OffsetArgb32PixelLoader;
import com.belvovio.signature.internal.c.a.i.system.io.Stream;

/**
 * Exporter for the "Unknown" format: keeps the rendered pixels in memory instead of writing to the stream.
 */
public class UnknownFormatExporter extends MultipageExporter {
    /**
     * This field is null until the first renderRaster call, and each later call replaces it.
     */
    private CachedRasterImage pixels;

    public final CachedRasterImage getPixels() {
        return pixels;
    }

    @Override
    protected String getFormatName() {
        return "Unknown";
    }

    @Override
    protected boolean canExportWhole(Image image, ImageOptionsBase imageOptions) {
        return false;
    }

    @Override
    protected boolean isSinglePageOnly() {
        return true;
    }

    @Override
    protected void exportSingleImage(Image image, Stream stream, ImageOptionsBase imageOptions, Rectangle renderBounds) {
        throw new NotImplementedException();
    }

    @Override
    protected void renderRaster(ImageExporterBase.PageState state, RasterImage image, Stream stream, ImageOptionsBase imageOptions, Rectangle renderBounds) {
        // For example, a 100 x 50 bounds rectangle gives a 100 x 50 cache regardless of the
        // bounds' position.
        pixels = new CachedRasterImage(null, renderBounds.getWidth(), renderBounds.getHeight());
        // Pixels are pulled only for the renderBounds region, through a loader that wraps the new
        // cache.
        image.loadPartialArgb32Pixels(renderBounds, new OffsetArgb32PixelLoader(pixels));
    }
}
