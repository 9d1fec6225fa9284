/*
 * Adjusts brightness by a fixed amount. provideChunks applies ImageFilters.adjustBrightness to
 * each region's pixel array. flushBuffer applies the same adjustment to the palette entries of a
 * paletted image and installs the result as a new palette.
 */
package com.belvovio.signature.internal.deconvolution;

import com.belvovio.signature.internal.c.a.i.ColorPalette;
import com.belvovio.signature.internal.c.a.i.IColorPalette;
import com.belvovio.signature.internal.c.a.i.RasterImage;
import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.external.library.imaging.internal.callbacks.Delegates.LazyValue;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.c.a.i.internal.pixelcache.ImageFilters;
import com.belvovio.signature.internal.c.a.i.internal.pixels.PixelRegion;
import com.belvovio.signature.internal.imaging.pixels.PartialArgb32PixelLoaderBase;
import com.belvovio.signature.internal.external.library.imaging.system.IDisposable;
import com.belvovio.signature.internal.external.library.imaging.system.collections.Generic.IGenericEnumerable;

import java.util.Iterator;

/**
 * Filter that adjusts the brightness of image pixels and palette entries.
 */
public class PaletteMaskFilter extends PartialArgb32PixelLoaderBase {
    /**
     * The brightness adjustment, passed unchanged to adjustBrightness for pixels and palette
     * entries alike.
     */
    private final int value;

    /**
     * Initializes a new instance of the {@link PaletteMaskFilter} class.
     *
     * @param rasterImage          The image.
     * @param bounds               The bounds.
     * @param maskbrightnessLevels The mask value.
     */
    public PaletteMaskFilter(RasterImage rasterImage, Rectangle bounds, int maskbrightnessLevels) {
        super(rasterImage, bounds);
        value = maskbrightnessLevels;
    }

    @Override
    protected void provideChunks(LazyValue<IGenericEnumerable<PixelRegion>> chunks) {
        // Regions are handled one at a time. Afterwards the iterator is disposed if it implements
        // IDisposable, even when adjustBrightness throws.
        final Iterator<PixelRegion> e = chunks.getValue().iterator();
        try {
            while (e.hasNext()) {
                PixelRegion i = e.next();
                ImageFilters.adjustBrightness(i.getPixels(), value);
            }
        } finally {
            if (TypeHelper.isInstanceOf(e, IDisposable.class))
                ((IDisposable) e).dispose();
        }
    }

    @Override
    protected void flushBuffer() {
        // Images without a palette are left untouched here. For paletted images, the entries are
        // adjusted as an array and wrapped in a new ColorPalette for trySetPalette.
        IColorPalette palette = getRasterImage().getPaletteOrNull();
        if (palette != null) {
            int[] entries = palette.getArgb32Entries();
            ImageFilters.adjustBrightness(entries, value);
            getRasterImage().trySetPalette(new ColorPalette(entries));
        }
    }
}
