/*
 * Builds rasters keyed by color mode 1 at 8 bits per sample, giving each a new
 * GrayscaleByteWriter. Raster construction is left to the supplied depth factory.
 */
package com.belvovio.signature.internal.c.a.a.g.streams2;

import com.belvovio.signature.internal.drawing.text.Palette;
import com.belvovio.signature.internal.c.a.a.g.formats2.ChunkRowWriter;
import com.belvovio.signature.internal.c.a.a.g.formats2.StreamingRasterFactoryWithDepth;
import com.belvovio.signature.internal.pixelwriters.GrayscaleByteWriter;

public class ByteStreamFactory extends AbstractStreamFactory
{
    public ByteStreamFactory(StreamingRasterFactoryWithDepth factory)
    {
        // The short and long variants use this same mode with 16 and 32 bits.
        super((short) 1, 8, factory);
    }

    @Override
    protected ChunkRowWriter createRowWriter(Palette palette)
    {
        return new GrayscaleByteWriter();
    }
}
