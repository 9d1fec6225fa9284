/*
 * Base for raster factories that pair a color mode value and a bit depth with a depth-specific
 * StreamingRasterFactoryWithDepth. The constructor combines the mode, the wrapped factory's
 * channel depth and the bit depth into one CodecKey, which getSource exposes. createStream has the
 * wrapped factory build a raster around a row writer from the subclass, then allocates the
 * raster's buffer before returning it.
 */
package com.belvovio.signature.internal.c.a.a.g.streams2;

import com.belvovio.signature.internal.drawing.text.Palette;
import com.belvovio.signature.internal.drawing.text.StreamSlice;
import com.belvovio.signature.internal.c.a.a.g.arrays2.Disposable;
import com.belvovio.signature.internal.c.a.a.g.formats2.ChunkRowWriter;
import com.belvovio.signature.internal.c.a.a.g.formats2.CodecKey;
import com.belvovio.signature.internal.c.a.a.g.formats2.StreamingRaster;
import com.belvovio.signature.internal.c.a.a.g.formats2.StreamingRasterFactory;
import com.belvovio.signature.internal.c.a.a.g.formats2.StreamingRasterFactoryWithDepth;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.psd2.PsdHeader;

abstract class AbstractStreamFactory implements StreamingRasterFactory
{
    private final CodecKey settings;
    private final StreamingRasterFactoryWithDepth factory;

    protected AbstractStreamFactory(short colorMode, int bitDepth, StreamingRasterFactoryWithDepth factory)
    {
        // getChannelDepth is called here, so a null factory fails at construction rather than on
        // the first createStream.
        this.settings = new CodecKey(colorMode, factory.getChannelDepth(), bitDepth);
        this.factory = factory;
    }

    @Override
    public CodecKey getSource()
    {
        return settings;
    }

    @Override
    public StreamingRaster createStream(StreamSlice slice, long offset, PsdHeader header, Palette palette)
    {
        // The flag stays true until allocateBuffer returns normally, so the finally block can tell
        // failure from success without catching the exception.
        boolean flag = true;
        StreamingRaster raster = factory.createStreamingRaster(slice, offset, header, createRowWriter(palette));
        try
        {
            raster.allocateBuffer();
            flag = false;
        }
        finally
        {
            // dispose the raster when buffer allocation failed
            if (flag)
            {
                // The raster is disposed only if it implements Disposable. The original exception
                // still reaches the caller; on success the caller owns the undisposed raster.
                Disposable disposable = TypeUtils.as(raster, Disposable.class);
                if (disposable != null)
                    disposable.dispose();
            }
        }
        return raster;
    }

    /**
     * Called once for each createStream, so each raster gets its own writer instance.
     */
    protected abstract ChunkRowWriter createRowWriter(Palette palette);
}
