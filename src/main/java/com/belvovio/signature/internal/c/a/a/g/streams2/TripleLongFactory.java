/*
 * Builds rasters keyed by color mode 3 at 32 bits per sample, giving each a new Channel32Writer.
 * Raster construction is left to the supplied depth factory.
 */
package com.belvovio.signature.internal.c.a.a.g.streams2;

import com.belvovio.signature.internal.drawing.text.Palette;
import com.belvovio.signature.internal.c.a.a.g.formats2.ChunkRowWriter;
import com.belvovio.signature.internal.c.a.a.g.formats2.StreamingRasterFactoryWithDepth;
import com.belvovio.signature.internal.pixelwriters.Channel32Writer;

public class TripleLongFactory extends AbstractStreamFactory
{
    public TripleLongFactory(StreamingRasterFactoryWithDepth factory)
    {
        super((short) 3, 32, factory);
    }

    @Override
    protected ChunkRowWriter createRowWriter(Palette palette)
    {
        // The palette argument is ignored.
        return new Channel32Writer();
    }
}
