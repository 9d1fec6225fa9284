/*
 * Builds rasters keyed by color mode 1 at 16 bits per sample, giving each a new
 * GrayscaleShortWriter. Raster construction is left to the supplied depth factory.
 */
package com.belvovio.signature.internal.c.a.a.g.streams2;

import com.belvovio.signature.internal.drawing.text.Palette;
import com.belvovio.signature.internal.c.a.a.g.formats2.ChunkRowWriter;
import com.belvovio.signature.internal.c.a.a.g.formats2.StreamingRasterFactoryWithDepth;
import com.belvovio.signature.internal.pixelwriters.GrayscaleShortWriter;

public class ShortStreamFactory extends AbstractStreamFactory
{
    public ShortStreamFactory(StreamingRasterFactoryWithDepth factory)
    {
        super((short) 1, 16, factory);
    }

    @Override
    protected ChunkRowWriter createRowWriter(Palette palette)
    {
        // The palette argument is ignored.
        return new GrayscaleShortWriter();
    }
}
