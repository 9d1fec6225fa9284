/*
 * Supplies channel depth 0 and creates each raster as a RawWriter over the given slice, offset,
 * header and row writer. AbstractStreamFactory copies this depth into its CodecKey, so keys built
 * over this factory differ from those built over OneModeFactory.
 */
package com.belvovio.signature.internal.c.a.a.g.streams2;

import com.belvovio.signature.internal.drawing.text.StreamSlice;
import com.belvovio.signature.internal.c.a.a.g.formats2.ChunkRowWriter;
import com.belvovio.signature.internal.shaded.vendor.imaging.core.formats2.RawWriter;
import com.belvovio.signature.internal.c.a.a.g.formats2.StreamingRaster;
import com.belvovio.signature.internal.c.a.a.g.formats2.StreamingRasterFactoryWithDepth;
import com.belvovio.signature.internal.c.a.a.g.psd2.PsdHeader;

public class ZeroModeFactory implements StreamingRasterFactoryWithDepth
{
    @Override
    public short getChannelDepth()
    {
        return 0;
    }

    @Override
    public StreamingRaster createStreamingRaster(StreamSlice slice, long offset, PsdHeader header, ChunkRowWriter pixelWriter)
    {
        // The buffer is not allocated here; AbstractStreamFactory.createStream calls
        // allocateBuffer on the returned raster.
        return new RawWriter(slice, offset, header, pixelWriter);
    }
}
