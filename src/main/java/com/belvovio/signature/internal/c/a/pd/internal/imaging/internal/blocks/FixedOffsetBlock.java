/*
 * A SeekableBlock that cuts its streams out of the shared stream at a given absolute offset, each
 * spanning the block's size.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.blocks;

import com.belvovio.signature.internal.c.a.pd.internal.bitmap.BitmapException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.blocktypes.BlockType;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.seekable.SeekableBlock;

public class FixedOffsetBlock extends SeekableBlock
{
    public FixedOffsetBlock(com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.pixels.DataStream stream, ResourceBlock2 parent, BitmapException context)
    {
        super(stream, parent, context);
    }

    /**
     * No stream is attached, so no header is read and the size stays 0.
     */
    public FixedOffsetBlock()
    {
    }

    public int getType()
    {
        return BlockType.FIXED_OFFSET_BLOCK;
    }

    // Opens a sub-stream of the block's size starting at the given offset
    protected com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.pixels.DataStream openStream(long offset)
    {
        // The offset is used as given, not added to getOffset(). For offset 500 and size 32 the
        // stream covers bytes 500 to 531.
        return this.getStream().openSubStream(offset, this.getSize());
    }
}
