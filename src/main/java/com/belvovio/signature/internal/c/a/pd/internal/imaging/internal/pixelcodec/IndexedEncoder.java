/*
 * Converts ARGB ints into one palette-index byte per pixel. It uses a CachedPaletteMapper, built
 * once from the palette in the constructor and reused on every process call.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.pixelcodec;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects4.CachedPaletteMapper;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.DecoderContext;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.ImagePalette;

public class IndexedEncoder extends ByteArrayBlock
{
    private final CachedPaletteMapper paletteIndexer;

    public IndexedEncoder(DecoderContext target, ImagePalette palette) {
        super(target);
        this.paletteIndexer = new CachedPaletteMapper(palette);
    }

    @Override
    protected byte[] encode(int[] data) {
        byte[] result = new byte[data.length];
        CachedPaletteMapper indexer = this.paletteIndexer;

        for (int i = 0; i < data.length; i++)
            result[i] = (byte)indexer.getNearestColorIndex(data[i]);

        return result;
    }
}
