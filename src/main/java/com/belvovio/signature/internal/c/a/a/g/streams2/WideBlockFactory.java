/*
 * Builds rasters keyed by color mode 4 at 16 bits per sample, giving each a new Channel16Writer.
 * Raster construction is left to the supplied depth factory.
 */
package com.belvovio.signature.internal.c.a.a.g.streams2;

import com.belvovio.signature.internal.drawing.text.Palette;
import com.belvovio.signature.internal.c.a.a.g.formats2.ChunkRowWriter;
import com.belvovio.signature.internal.c.a.a.g.formats2.StreamingRasterFactoryWithDepth;
import com.belvovio.signature.internal.pixelwriters.Channel16Writer;

public class WideBlockFactory extends AbstractStreamFactory
{
    public WideBlockFactory(StreamingRasterFactoryWithDepth factory)
    {
        // BlockFactory uses the same mode value with 8 bits.
        super((short) 4, 16, factory);
    }

    @Override
    protected ChunkRowWriter createRowWriter(Palette palette)
    {
        return new Channel16Writer();
    }
}
