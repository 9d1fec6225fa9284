/*
 * A SeekableBlock that reaches its data by seeking the shared stream to an offset and limiting the
 * result to the block's size, rather than opening a sub-stream.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.blocks;

import com.belvovio.signature.internal.c.a.pd.internal.bitmap.BitmapException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.blocktypes.BlockType;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.seekable.SeekableBlock;

public class ReadBlock extends SeekableBlock
{
    public ReadBlock(com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.pixels.DataStream stream, ResourceBlock2 parent, BitmapException context)
    {
        super(stream, parent, context);
    }

    public int getType()
    {
        return BlockType.READ_BLOCK;
    }

    // Seeks to the offset and returns a stream limited to the block's size
    protected com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.pixels.DataStream openStream(long offset)
    {
        // seek yields a stream positioned at the offset, and limitTo bounds reads to getSize()
        // bytes from there. The stream returned by seek is closed in finally once limitTo has
        // returned.
        com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.pixels.DataStream tempStream = this.getStream().seek(offset);
        try
        {
            return tempStream.limitTo(this.getSize());
        } finally
        {
            tempStream.close();
        }

    }

}
