/*
 * Builds rasters keyed by color mode 3 at 16 bits per sample, giving each a new Channel16Writer.
 * Raster construction is left to the supplied depth factory.
 */
package com.belvovio.signature.internal.c.a.a.g.streams2;

import com.belvovio.signature.internal.drawing.text.Palette;
import com.belvovio.signature.internal.c.a.a.g.formats2.ChunkRowWriter;
import com.belvovio.signature.internal.c.a.a.g.formats2.StreamingRasterFactoryWithDepth;
import com.belvovio.signature.internal.pixelwriters.Channel16Writer;

public class TripleBlockFactory extends AbstractStreamFactory
{
    public TripleBlockFactory(StreamingRasterFactoryWithDepth factory)
    {
        super((short) 3, 16, factory);
    }

    @Override
    protected ChunkRowWriter createRowWriter(Palette palette)
    {
        // WideBlockFactory returns the same writer type for mode 4.
        return new Channel16Writer();
    }
}
