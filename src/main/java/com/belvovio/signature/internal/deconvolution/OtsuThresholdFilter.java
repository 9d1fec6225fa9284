/*
 * Binarizes regions with one global threshold, chosen by Otsu's method from a brightness histogram
 * of all regions. The per-pixel work is left to ThresholdFilter.
 */
package com.belvovio.signature.internal.deconvolution;

import com.belvovio.signature.internal.c.a.i.RasterImage;
import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.external.library.imaging.internal.callbacks.Delegates.LazyValue;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.c.a.i.internal.pixelcache.ImageFilters;
import com.belvovio.signature.internal.c.a.i.internal.pixels.PixelRegion;
import com.belvovio.signature.internal.external.library.imaging.system.IDisposable;
import com.belvovio.signature.internal.external.library.imaging.system.collections.Generic.IGenericEnumerable;

import java.util.Iterator;

/**
 * Filter automatically determines color threshold based on brightness and binarizes image.
 */
public class OtsuThresholdFilter extends ThresholdFilter {

    @Override
    protected boolean usesBuffer() {
        return true;
    }

    /**
     * Initializes a new instance of the {@link OtsuThresholdFilter} class.
     *
     * @param rasterImage The image.
     * @param bounds      The bounds.
     */
    public OtsuThresholdFilter(RasterImage rasterImage, Rectangle bounds) {
        // provideChunks overwrites the initial threshold 0 with the computed one before
        // thresholding the regions.
        super(rasterImage, bounds.Clone(), (byte) (0));
    }

    ////region Methods

    @Override
    protected void provideChunks(LazyValue<IGenericEnumerable<PixelRegion>> chunks) {
        // The histogram pass must finish before super.provideChunks, which thresholds the same
        // regions with the new value.
        setThreshold(computeOtsuThreshold(chunks));

        super.provideChunks(chunks);
    }

    /**
     * Counts pixels per brightness level across every region, then hands the 256-bin histogram and
     * the pixel count to findOtsuLevel.
     */
    private static byte computeOtsuThreshold(LazyValue<IGenericEnumerable<PixelRegion>> chunks) {
        // Compute mere pixel histogram
        int[] hist = new int[256];
        int total = 0;
        {
            final Iterator<PixelRegion> e = chunks.getValue().iterator();
            try {
                PixelRegion i;
                while (e.hasNext()) {
                    i = e.next();

                    int[] cBuffer = i.getPixels();
                    for (int color : cBuffer) {
                        // Brightness uses the Rec. 709 luma weights on red, green and blue, so
                        // white lands in bin 255 and pure blue near bin 18.
                        int brightness = TypeHelper.toIndex(0.2126 * ((color >> 16) & 0xFF) + 0.7152 * ((color >> 8) & 0xFF) + 0.0722 * (color & 0xFF));
                        hist[brightness]++;
                    }

                    // total matches the number of histogram increments made for this region.
                    total += i.getPixels().length;
                }
            } finally {
                if (TypeHelper.isInstanceOf(e, IDisposable.class))
                    ((IDisposable) e).dispose();
            }
        }

        // Compute Otsu Threshold
        return ImageFilters.findOtsuLevel(hist, total);
    }

    ////endregion
}
