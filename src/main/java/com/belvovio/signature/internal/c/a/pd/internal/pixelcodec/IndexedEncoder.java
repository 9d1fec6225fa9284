/*
 * Maps each packed pixel to a palette index byte through a CachedColorMap built from the given
 * palette; this is the pixel-to-byte step of the PixelEncoder chain.
 */
package com.belvovio.signature.internal.c.a.pd.internal.pixelcodec;

import com.belvovio.signature.internal.c.a.pd.internal.imaging4.CachedColorMap;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.ByteSink2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.ColorPalette2;

public class IndexedEncoder extends PixelEncoder {
    private final ColorPalette2 palette;
    private final CachedColorMap indexer;

    public IndexedEncoder(ByteSink2 byteSink, ColorPalette2 palette) {
        super(byteSink);
        this.palette = palette;
        indexer = new CachedColorMap(palette);
    }

    @Override
    protected byte[] toBytes(int[] pixels) {
        byte[] bytes = new byte[pixels.length];
        for (int i = 0; i < pixels.length; i++) {
            // The cast keeps only the low 8 bits of the index, so one byte per pixel holds indices
            // 0..255.
            bytes[i] = (byte) indexer.lookup(pixels[i]);
        }
        return bytes;
    }


}
