/*
 * Builds rasters keyed by color mode 4 at 8 bits per sample, giving each one a new
 * ChannelByteWriter. Raster construction is left to the supplied depth factory.
 */
package com.belvovio.signature.internal.c.a.a.g.streams2;

import com.belvovio.signature.internal.drawing.text.Palette;
import com.belvovio.signature.internal.c.a.a.g.formats2.ChunkRowWriter;
import com.belvovio.signature.internal.c.a.a.g.formats2.StreamingRasterFactoryWithDepth;
import com.belvovio.signature.internal.pixelwriters.ChannelByteWriter;

public class BlockFactory extends AbstractStreamFactory
{
    public BlockFactory(StreamingRasterFactoryWithDepth factory)
    {
        super((short) 4, 8, factory);
    }

    @Override
    protected ChunkRowWriter createRowWriter(Palette palette)
    {
        // TripleKeyFactory returns the same writer type for mode 3.
        return new ChannelByteWriter();
    }
}
