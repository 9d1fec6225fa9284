/*
 * Gives lazy access to a block's payload as RawData2: cached through getData, or read fresh into a
 * caller-supplied object through readInto. Building the block records the payload start and skips
 * it. Both access paths reopen that same byte range as a sub-stream and close it afterwards.
 * getData reports a missing stream or a failed read as null rather than throwing.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.blocks;

import com.belvovio.signature.internal.c.a.pd.internal.bitmap.BitmapException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.blocktypes.BlockType;

public class DataCacheBlock extends ResourceBlock2
{

    /**
     * Filled by read while the base constructor runs. It has no initializer, so the value survives
     * the subclass's field initialization.
     */
    private long startPosition;

    private com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.rawdata.RawData2 data;

    public DataCacheBlock()
    {
    }

    /**
     * Package-private: outside this package such blocks come from ResourceBlock2.create or the
     * no-argument constructor.
     */
    DataCacheBlock(com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.pixels.DataStream stream, ResourceBlock2 parent, BitmapException context)
    {
        super(stream, parent, context);
    }

    public int getType()
    {
        return BlockType.DATA_CACHE_BLOCK;
    }

    /**
     * A null result is not stored, so every call after a failure reads again.
     */
    public com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.rawdata.RawData2 getData()
    {
        if (data == null)
        {
            data = this.createData();
        }
        return data;
    }

    /**
     * Fills the given object on each call without touching the cached data, and returns that same
     * object. Exceptions from the read propagate after the sub-stream is closed.
     */
    public com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.rawdata.RawData2 readInto(com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.rawdata.RawData2 data)
    {
        com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.pixels.DataStream catheStream = this.getStream().openSubStream(startPosition, this.getSize());
        try
        {
            data.read(catheStream);
        } finally
        {
            if (catheStream != null)
            {
                catheStream.close();
            }
        }
        return data;
    }

    /**
     * Records the payload start and moves the stream past getSize() bytes.
     */
    protected void read(com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.pixels.DataStream stream)
    {
        startPosition = stream.getPosition();
        stream.setPosition(stream.getPosition() + this.getSize());
    }

    private com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.rawdata.RawData2 createData()
    {
        if (this.getStream() == null)
        {
            return null;
        }

        com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.pixels.DataStream sourceStream =
                this.getStream().openSubStream(startPosition, this.getSize());
        try
        {
            com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.rawdata.RawData2 result = new com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.rawdata.RawData2();
            try
            {
                // A runtime failure while parsing discards the partly filled result, so the caller
                // gets null.
                result.read(sourceStream);
            } catch (RuntimeException ex)
            {
                result = null;
            }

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
