/*
 * Encodes ARGB ints as one palette-index byte per pixel by asking a CachedColorPalette for the
 * nearest color. The CachedColorPalette is built once around the given palette in the constructor
 * and reused for every call.
 */
package com.belvovio.signature.internal.imaging.internal.gl;

import com.belvovio.signature.internal.c.a.i.IColorPalette;
import com.belvovio.signature.internal.c.a.i.IPartialRawDataLoader;
import com.belvovio.signature.internal.c.a.i.internal.pixels.CachedColorPalette;

/**
 * Converts incoming ARGB pixels to Indexed format.
 *
 */
public class ArgbToIndexedLoader extends AbstractArgb32Loader {

    private final CachedColorPalette mapper;

    public ArgbToIndexedLoader(IPartialRawDataLoader loader, IColorPalette indexedDataPalette) {
        super(loader);
        this.mapper = new CachedColorPalette(indexedDataPalette);
    }

    @Override
    protected byte[] encode(int[] pixels) {
        byte[] indexedPixels = new byte[pixels.length];
        CachedColorPalette mapper = this.mapper;
        for (int i = 0; i < pixels.length; i++) {
            int p = pixels[i];
            // The byte cast keeps only the low 8 bits, so an index of 256 would be stored as 0.
            indexedPixels[i] = (byte)mapper.getNearestColorIndex(p);
        }
        return indexedPixels;
    }
}
