/*
 * Applies three per-channel float weights to the ARGB pixels of one rectangular area of a raster
 * image by passing each pixel array to ImageFilters.applyGamma. The pixel loader base class
 * supplies the area as pixel regions through provideChunks. flushBuffer then makes the same call
 * on the image's palette entries, if the image has a palette, and installs a new palette built
 * from the resulting array.
 */
package com.belvovio.signature.internal.deconvolution;

import com.belvovio.signature.internal.c.a.i.ColorPalette;
import com.belvovio.signature.internal.c.a.i.IColorPalette;
import com.belvovio.signature.internal.c.a.i.RasterImage;
import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.imaging.pixels.PartialArgb32PixelLoaderBase;
import com.belvovio.signature.internal.c.a.i.internal.pixelcache.ImageFilters;
import com.belvovio.signature.internal.c.a.i.internal.pixels.PixelRegion;
import com.belvovio.signature.internal.vendor.graphics.imaging.internal.util.delegates.LazyValue;
import com.belvovio.signature.internal.vendor.graphics.imaging.system.IDisposable;
import com.belvovio.signature.internal.vendor.graphics.imaging.system.collections.Generic.IGenericEnumerable;

import java.util.Iterator;

public class ColorScaleFilter extends PartialArgb32PixelLoaderBase {
    private final float weightRed;
    private final float weightGreen;
    private final float weightBlue;

    public ColorScaleFilter(RasterImage image, Rectangle rect, float weightRed, float weightGreen, float weightBlue) {
        super(image, rect.Clone());

        this.weightBlue = weightBlue;
        this.weightGreen = weightGreen;
        this.weightRed = weightRed;
    }

    @Override
    protected void provideChunks(LazyValue<IGenericEnumerable<PixelRegion>> pixelChunks) {
        // getValue yields the enumerable of regions, which is walked once, and each region's pixel
        // array gets the same red, green and blue weights.
        Iterator iterator = pixelChunks.getValue().iterator();
        try {
            while (iterator.hasNext()) {
                ImageFilters.applyGamma(((PixelRegion) iterator.next()).getPixels(), weightRed, weightGreen, weightBlue);
            }
        } finally {
            // This runs even when applyGamma throws part way, so an iterator that implements
            // IDisposable is still released.
            if (TypeHelper.canCast(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }
    }

    @Override
    protected void flushBuffer() {
        // Images without a palette return null here, and flushBuffer then does nothing more.
        IColorPalette pal = getRasterImage().getPaletteOrNull();

        if (pal != null) {
            int[] entries = pal.getArgb32Entries();
            ImageFilters.applyGamma(entries, weightRed, weightGreen, weightBlue);
            getRasterImage().trySetPalette(new ColorPalette(entries));
        }
    }
}
