/*
 * Builds rasters keyed by color mode 9 at 16 bits per sample, giving each a new NullPixelWriter.
 * Raster construction is left to the supplied depth factory.
 */
package com.belvovio.signature.internal.c.a.a.g.streams2;

import com.belvovio.signature.internal.drawing.text.Palette;
import com.belvovio.signature.internal.c.a.a.g.formats2.ChunkRowWriter;
import com.belvovio.signature.internal.c.a.a.g.formats2.StreamingRasterFactoryWithDepth;
import com.belvovio.signature.internal.pixelwriters.NullPixelWriter;

public class WideKeyFactory extends AbstractStreamFactory
{
    public WideKeyFactory(StreamingRasterFactoryWithDepth factory)
    {
        super((short) 9, 16, factory);
    }

    @Override
    protected ChunkRowWriter createRowWriter(Palette palette)
    {
        // The palette argument is ignored.
        return new NullPixelWriter();
    }
}
