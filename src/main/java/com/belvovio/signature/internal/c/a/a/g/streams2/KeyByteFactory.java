/*
 * Builds rasters keyed by color mode 9 at 8 bits per sample, giving each a new ByteChannelWriter.
 * Raster construction is left to the supplied depth factory.
 */
package com.belvovio.signature.internal.c.a.a.g.streams2;

import com.belvovio.signature.internal.drawing.text.Palette;
import com.belvovio.signature.internal.c.a.a.g.formats2.ChunkRowWriter;
import com.belvovio.signature.internal.c.a.a.g.formats2.StreamingRasterFactoryWithDepth;
import com.belvovio.signature.internal.pixelwriters.ByteChannelWriter;

public class KeyByteFactory extends AbstractStreamFactory
{
    public KeyByteFactory(StreamingRasterFactoryWithDepth factory)
    {
        // WideKeyFactory uses the same mode value with 16 bits.
        super((short) 9, 8, factory);
    }

    @Override
    protected ChunkRowWriter createRowWriter(Palette palette)
    {
        return new ByteChannelWriter();
    }
}
