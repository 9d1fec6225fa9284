/*
 * Supplies channel depth 1 and creates each raster as an RleWriter over the given slice, offset,
 * header and row writer. AbstractStreamFactory copies this depth into its CodecKey, so keys built
 * over this factory differ from those built over ZeroModeFactory.
 */
package com.belvovio.signature.internal.c.a.a.g.streams2;

import com.belvovio.signature.internal.drawing.text.StreamSlice;
import com.belvovio.signature.internal.c.a.a.g.formats2.ChunkRowWriter;
import com.belvovio.signature.internal.c.a.a.g.formats2.RleWriter;
import com.belvovio.signature.internal.c.a.a.g.formats2.StreamingRaster;
import com.belvovio.signature.internal.c.a.a.g.formats2.StreamingRasterFactoryWithDepth;
import com.belvovio.signature.internal.c.a.a.g.psd2.PsdHeader;

public class OneModeFactory implements StreamingRasterFactoryWithDepth
{
    @Override
    public short getChannelDepth()
    {
        return 1;
    }

    @Override
    public StreamingRaster createStreamingRaster(StreamSlice slice, long offset, PsdHeader header, ChunkRowWriter pixelWriter)
    {
        // The buffer is not allocated here; AbstractStreamFactory.createStream calls
        // allocateBuffer on the returned raster.
        return new RleWriter(slice, offset, header, pixelWriter);
    }
}
