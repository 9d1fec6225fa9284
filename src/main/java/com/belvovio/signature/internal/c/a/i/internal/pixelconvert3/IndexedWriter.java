/*
 * Converts packed ARGB ints back into one palette index byte per pixel, looking each colour up
 * through a mapper built over the palette callback.
 */
package com.belvovio.signature.internal.c.a.i.internal.pixelconvert3;

import com.belvovio.signature.internal.imaging.cache.CachedPalette;
import com.belvovio.signature.internal.thirdparty.graphics.imaging.internal.pipeline.ColorSpace2;
import com.belvovio.signature.internal.thirdparty.graphics.imaging.internal.pipeline.RenderCallback;

/**
 * Used to write ARGB32 data as 1 byte palette indices.
 */
public class IndexedWriter extends PixelWriter
{
    private final RenderCallback palette;
    /**
     * Created once in the constructor and reused for every row this writer converts.
     */
    private final CachedPalette paletteMapper;

    public IndexedWriter(ColorSpace2 sink, RenderCallback palette)
    {
        super(sink);
        this.palette = palette;
        this.paletteMapper = new CachedPalette(palette);
    }

    /**
     * Each index from the mapper is narrowed to a byte, so results only survive intact while
     * indices stay within 0..255.
     */
    @Override
    protected byte[] toBytes(int[] data)
    {
        byte[] output = new byte[data.length];
        for (int i = 0; i < data.length; ++i)
            output[i] = (byte) paletteMapper.indexOf(data[i]);
        return output;
    }
}
