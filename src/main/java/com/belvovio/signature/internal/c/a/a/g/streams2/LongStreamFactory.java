/*
 * Builds rasters keyed by color mode 1 at 32 bits per sample, giving each a new
 * GrayscaleIntWriter. Raster construction is left to the supplied depth factory.
 */
package com.belvovio.signature.internal.c.a.a.g.streams2;

import com.belvovio.signature.internal.drawing.text.Palette;
import com.belvovio.signature.internal.c.a.a.g.formats2.ChunkRowWriter;
import com.belvovio.signature.internal.c.a.a.g.formats2.StreamingRasterFactoryWithDepth;
import com.belvovio.signature.internal.pixelwriters.GrayscaleIntWriter;

public class LongStreamFactory extends AbstractStreamFactory
{
    public LongStreamFactory(StreamingRasterFactoryWithDepth factory)
    {
        super((short) 1, 32, factory);
    }

    @Override
    protected ChunkRowWriter createRowWriter(Palette palette)
    {
        // The palette argument is ignored.
        return new GrayscaleIntWriter();
    }
}
