/*
 * Changes contrast by a fixed factor. It applies ImageFilters.adjustContrast to each region's
 * pixels in provideChunks and, for paletted images, to the palette entries in flushBuffer, which
 * then sets them as a new palette.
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
 * Filter that changes image contrast.
 */
public class ScaleFilter extends PartialArgb32PixelLoaderBase {
    /**
     * The contrast factor, passed unchanged to adjustContrast for both pixels and palette entries.
     */
    private final float factor;

    public ScaleFilter(RasterImage image, Rectangle bounds, float factor) {
        // The bounds are cloned before they reach the base class.
        super(image, bounds.Clone());
        this.factor = factor;
    }

    @Override
    protected void provideChunks(LazyValue<IGenericEnumerable<PixelRegion>> chunks) {
        // Each region's pixel array is adjusted as it is enumerated, and the iterator is disposed
        // if it implements IDisposable.
        final Iterator<PixelRegion> e = chunks.getValue().iterator();
        try {
            while (e.hasNext()) {
                PixelRegion i = e.next();
                ImageFilters.adjustContrast(i.getPixels(), factor);
            }
        } finally {
            if (TypeHelper.isInstanceOf(e, IDisposable.class))
                ((IDisposable) e).dispose();
        }
    }

    @Override
    protected void flushBuffer() {
        // Nothing happens for images without a palette; otherwise the adjusted entries replace the
        // palette through trySetPalette.
        IColorPalette palette = getRasterImage().getPaletteOrNull();
        if (palette != null) {
            int[] entries = palette.getArgb32Entries();

            ImageFilters.adjustContrast(entries, factor);

            getRasterImage().trySetPalette(new ColorPalette(entries));
        }
    }
}
