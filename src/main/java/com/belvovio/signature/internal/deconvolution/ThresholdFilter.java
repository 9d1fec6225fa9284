/*
 * Binarizes image data against a single brightness threshold, keeping alpha. provideChunks
 * thresholds each region's pixels, and flushBuffer does the same to the palette entries of a
 * paletted image. Subclasses can change the threshold through setThreshold before the regions are
 * processed.
 */
package com.belvovio.signature.internal.deconvolution;

import com.belvovio.signature.internal.c.a.i.ColorPalette;
import com.belvovio.signature.internal.c.a.i.IColorPalette;
import com.belvovio.signature.internal.c.a.i.RasterImage;
import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.external.library.imaging.internal.callbacks.Delegates.LazyValue;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.c.a.i.internal.pixels.PixelRegion;
import com.belvovio.signature.internal.imaging.pixels.PartialArgb32PixelLoaderBase;
import com.belvovio.signature.internal.external.library.imaging.system.IDisposable;
import com.belvovio.signature.internal.external.library.imaging.system.collections.Generic.IGenericEnumerable;

import java.util.Iterator;

/// <summary>
/// Filter uses global threshold value to binarize image data.
/// </summary>
public class ThresholdFilter extends PartialArgb32PixelLoaderBase {
    ////region Fields

    private byte threshold;

    ////endregion

    public ThresholdFilter(RasterImage image, Rectangle bounds, byte threshold) {
        super(image, bounds);
        this.threshold = threshold;
    }

    ////region Methods

    protected void setThreshold(byte value) {
        // Affects only regions and palette entries thresholded after this call.
        threshold = value;
    }

    @Override
    protected void provideChunks(LazyValue<IGenericEnumerable<PixelRegion>> chunks) {
        // Each region is thresholded in its own array, and the iterator is disposed if it
        // implements IDisposable.
        final Iterator<PixelRegion> e = chunks.getValue().iterator();
        try {
            while (e.hasNext()) {
                PixelRegion i = e.next();
                thresholdPixels(i.getPixels(), threshold);
            }
        } finally {
            if (TypeHelper.isInstanceOf(e, IDisposable.class))
                ((IDisposable) e).dispose();
        }
    }

    @Override
    protected void flushBuffer() {
        // Palette entries are thresholded like pixels, so every entry's color becomes black or
        // white, with alpha kept.
        IColorPalette palette = getRasterImage().getPaletteOrNull();
        if (palette != null) {
            int[] entries = palette.getArgb32Entries();
            thresholdPixels(entries, threshold);
            getRasterImage().trySetPalette(new ColorPalette(entries));
        }
    }

    ////endregion

    private static void thresholdPixels(int[] pixels, byte threshold) {
        int i = 0;
        int[] cBuffer = pixels;
        for (int length = cBuffer.length; i < length; ++i) {
            int color = cBuffer[i];
            // Brightness weights red, green and blue by the Rec. 709 luma coefficients.
            int brightness = TypeHelper.toInt((double) ((int) ((long) color >> 16) & 0xFF) * 0.2126 + (double) ((int) ((long) color >> 8) & 0xFF) * 0.7152 + (double) ((int) ((long) color) & 0xFF) * 0.0722);

            // Keeps the brightness within 0..255.
            brightness = (int) Integer.toUnsignedLong(brightness) & 0xFF;
            // The threshold is read unsigned, so (byte) 200 means 200. Brightness 201 sets all RGB
            // bits to white, while 200 or less clears them to black; alpha is kept either way.
            pixels[i] = brightness > (int) Byte.toUnsignedLong(threshold) ? color | 0xFFFFFF : color & ~0xFFFFFF;
        }
    }
}
