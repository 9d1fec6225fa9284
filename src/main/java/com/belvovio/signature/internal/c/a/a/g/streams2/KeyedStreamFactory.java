/*
 * Builds rasters keyed by color mode 2 at 8 bits per sample, with raster construction left to the
 * supplied depth factory.
 */
package com.belvovio.signature.internal.c.a.a.g.streams2;

import com.belvovio.signature.internal.drawing.text.Palette;
import com.belvovio.signature.internal.c.a.a.g.formats2.ChunkRowWriter;
import com.belvovio.signature.internal.c.a.a.g.formats2.StreamingRasterFactoryWithDepth;
import com.belvovio.signature.internal.pixelwriters.PaletteIndexWriter;

public class KeyedStreamFactory extends AbstractStreamFactory
{
    public KeyedStreamFactory(StreamingRasterFactoryWithDepth factory)
    {
        super((short) 2, 8, factory);
    }

    @Override
    protected ChunkRowWriter createRowWriter(Palette palette)
    {
        // This is the only factory shown that passes the palette from createStream on to its row
        // writer.
        return new PaletteIndexWriter(palette);
    }
}
