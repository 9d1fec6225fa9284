/*
 * Builds rasters keyed by color mode 0 at 1 bit per sample, giving each a new MonochromeBitWriter.
 * Raster construction is left to the supplied depth factory.
 */
package com.belvovio.signature.internal.c.a.a.g.streams2;

import com.belvovio.signature.internal.drawing.text.Palette;
import com.belvovio.signature.internal.c.a.a.g.formats2.ChunkRowWriter;
import com.belvovio.signature.internal.c.a.a.g.formats2.StreamingRasterFactoryWithDepth;
import com.belvovio.signature.internal.pixelwriters.MonochromeBitWriter;

public class FlatStreamFactory extends AbstractStreamFactory
{
    public FlatStreamFactory(StreamingRasterFactoryWithDepth factory)
    {
        super((short) 0, 1, factory);
    }

    @Override
    protected ChunkRowWriter createRowWriter(Palette palette)
    {
        // The palette argument is ignored.
        return new MonochromeBitWriter();
    }
}
