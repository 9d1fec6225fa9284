/*
 * Builds rasters keyed by color mode 3 at 8 bits per sample, giving each a new ChannelByteWriter.
 * Raster construction is left to the supplied depth factory.
 */
package com.belvovio.signature.internal.c.a.a.g.streams2;

import com.belvovio.signature.internal.drawing.text.Palette;
import com.belvovio.signature.internal.c.a.a.g.formats2.ChunkRowWriter;
import com.belvovio.signature.internal.c.a.a.g.formats2.StreamingRasterFactoryWithDepth;
import com.belvovio.signature.internal.pixelwriters.ChannelByteWriter;

public class TripleKeyFactory extends AbstractStreamFactory
{
    public TripleKeyFactory(StreamingRasterFactoryWithDepth factory)
    {
        super((short) 3, 8, factory);
    }

    @Override
    protected ChunkRowWriter createRowWriter(Palette palette)
    {
        // The palette argument is ignored.
        return new ChannelByteWriter();
    }
}
