package com.belvovio.signature.internal.c.a.a.g.imaging2;

import com.belvovio.signature.internal.drawing.text.Rectangle2;
import com.belvovio.signature.internal.c.a.a.g.arrays2.Disposable;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;

/// <summary>Represents drawer for pixels of specified raster image.</summary>
public class ImageDrawer {
    /// <summary>Raster image settings source.</summary>
    protected final ImageSource settings;
    /**
     * The target image is held through a weak reference and fetched again on each draw.
     */
    protected final HashedWeakReference<RasterImage3> targets;

    public ImageDrawer(RasterImage3 target, ImageSource settings) {
        this.targets = new HashedWeakReference<RasterImage3>(target);
        this.settings = settings;
    }

    public RawDataSettings2 getArea() {
        return this.settings.getRawDataSettings();
    }

    public boolean isEnabled() {
        return this.settings.isEnabled();
    }

    public ImageSource getSettings() {
        return this.settings;
    }

    /// <summary>Iteratively processes all rows of the image within specified bounds.</summary>
    /// <param name="rectangle">Region of the image to be processed</param>
    /// <param name="pixelFilter">Image processing filter</param>
    public void draw(Rectangle2 rectangle, PixelFilter pixelFilter) {
        // In evaluation mode the filter is wrapped: a ColorSink goes to LongPixelProcessor, and
        // any other filter goes to ChainedPixelProcessor.
        PixelFilter pixelProcessor = pixelFilter;
        RasterImage3 rasterImage = targets.getReferent();
        if (LicenseChecker.isEvaluation(rasterImage)) {
            ColorSink pixelConsumer = TypeUtils.asType(pixelFilter, ColorSink.class);
            pixelProcessor = pixelConsumer == null ? new ChainedPixelProcessor(rasterImage, pixelFilter) : new LongPixelProcessor(rasterImage, pixelConsumer);
        }
        try {
            RegionProcessor.processRegion(rectangle, new RowHandlerAdapter(this.settings, pixelProcessor), rasterImage);
        } finally {
            // The processor actually used is disposed if it is Disposable, including the caller's
            // own filter when no wrapper was made.
            if (TypeUtils.isType(pixelProcessor, Disposable.class))
                ((Disposable) pixelProcessor).dispose();
        }
    }

    /**
     * Iteratively processes all rows of the image within specified bounds.
     * Values of pixels are provided as raw bytes in specified format.
     * 
     *
     * @param bounds
     *            Region of the image to be processed
     * @param format
     *            Format of raw data provided
     * @param pixelConsumer
     */
    public void drawRegion(Rectangle2 bounds, RawDataSettings2 format, PixelSink pixelConsumer) {
        PixelSink pixelProcessor = pixelConsumer;
        RasterImage3 rasterImage = targets.getReferent();
        // Wrapping needs a raw data format; with a null format the consumer is used as given, even
        // in evaluation mode.
        if (LicenseChecker.isEvaluation(rasterImage) && format != null)
            pixelProcessor = new RawDataProcessor(rasterImage, format, pixelConsumer);
        try {
            RegionProcessor.processRegion(bounds, new DelegatingRegionHandler(this.settings, pixelProcessor, format),
                    rasterImage);
        } finally {
            if (pixelProcessor instanceof Disposable)
                ((Disposable) pixelProcessor).dispose();
        }
    }
}
