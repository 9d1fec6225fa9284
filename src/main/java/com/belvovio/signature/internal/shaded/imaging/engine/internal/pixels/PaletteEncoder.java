/*
 * Maps each packed ARGB int to a palette index byte through an AdaptiveIndexCache. The cache is
 * built over the given palette in the constructor and reused on every call.
 */
package com.belvovio.signature.internal.shaded.imaging.engine.internal.pixels;

import com.belvovio.signature.internal.callbacks.BytePixelCallback;
import com.belvovio.signature.internal.callbacks.IndexedPalette;
import com.belvovio.signature.internal.shaded.imaging.engine.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.AdaptiveIndexCache;

public class PaletteEncoder extends PixelEncoderBase {
    private final IndexedPalette palette;
    private final AdaptiveIndexCache paletteMapper;

    public PaletteEncoder(BytePixelCallback target, IndexedPalette palette) {
        super(target);
        this.palette = palette;
        this.paletteMapper = new AdaptiveIndexCache(palette);
    }

    @Override
    protected byte[] encodePixels(int[] pixels) {
        byte[] bytes = new byte[pixels.length];

        for (int i = 0; i < pixels.length; i++) {
            int idx = paletteMapper.indexOfValue(pixels[i]);
            // Only the low 8 bits of the index are kept, so an index of 256 would be stored as 0.
            bytes[i] = (byte) idx;
        }
        return bytes;
    }
}
