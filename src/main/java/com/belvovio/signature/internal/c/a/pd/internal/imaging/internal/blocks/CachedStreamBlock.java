/*
 * Defers decoding of a block's payload into an ImageData2 until getCache is first called. While
 * the block is being built, read only records the payload start and skips it. createCache later
 * reopens that byte range as a sub-stream and reads it without a color table. Unlike
 * CachedPixelBlock, failures are not caught here and propagate to whoever calls getCache.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.blocks;

import com.belvovio.signature.internal.c.a.pd.internal.bitmap.BitmapException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.blocktypes.BlockType;

public class CachedStreamBlock extends ResourceBlock2
{
    /**
     * Set by read during the base constructor. It carries no initializer, since one would run
     * afterwards and overwrite the value.
     */
    private long startPosition;
    private com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.imagedata.ImageData2 cache;

    public CachedStreamBlock(com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.pixels.DataStream stream, ResourceBlock2 parent, BitmapException context)
    {
        super(stream, parent, context);
    }

    public int getType()
    {
        return BlockType.CACHED_STREAM_BLOCK;
    }

    /**
     * An exception leaves cache null, so the next call retries the decode.
     */
    public com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.imagedata.ImageData2 getCache()
    {
        if (cache == null)
        {
            cache = this.createCache();
        }
        return cache;
    }

    /**
     * Records the payload start and advances past getSize() bytes, leaving the stream at the
     * following block.
     */
    protected void read(com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.pixels.DataStream stream)
    {
        startPosition = stream.getPosition();
        stream.setPosition(stream.getPosition() + this.getSize());
    }

    private com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.imagedata.ImageData2 createCache()
    {
        // Reopens only the payload range recorded by read.
        com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.pixels.DataStream sourceStream =
                this.getStream().openSubStream(startPosition, this.getSize());
        try
        {
            com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.imagedata.ImageData2 result = new com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.imagedata.ImageData2();
            result.read(sourceStream);
            return result;
        }
        finally
        {
            if (sourceStream != null)
            {
                sourceStream.close();
            }
        }

    }
}
