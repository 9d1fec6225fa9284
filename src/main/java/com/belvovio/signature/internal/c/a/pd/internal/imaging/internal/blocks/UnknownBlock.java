/*
 * Stands in for any type that create does not match. It skips the body and logs a warning unless
 * the block name is CIDa. It can later expose the body bytes as a lazily opened sub-stream. It
 * records no start position; the sub-stream is located from the base offset instead.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.blocks;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.StringUtils;
import com.belvovio.signature.internal.c.a.pd.internal.bitmap.BitmapException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.blocktypes.BlockType;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.logging.Logger2;

public class UnknownBlock extends ResourceBlock2
{
    /**
     * Opened on the first getCachedStream call and reused for later calls.
     */
    private com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.pixels.DataStream cachedStream;

    public UnknownBlock(com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.pixels.DataStream stream, ResourceBlock2 parent, BitmapException context)
    {
        super(stream, parent, context);
    }

    public int getType()
    {
        // Reports BLOCK_KIND_28 whatever type value reached create, so getTypeName and toString
        // show that kind rather than the unmatched value.
        return BlockType.BLOCK_KIND_28;
    }

    public com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.pixels.DataStream getCachedStream()
    {
        if (this.cachedStream == null)
        {
            this.cachedStream = createStream();
        }
        return cachedStream;
    }

    public String toString()
    {
        return StringUtils.format("Unknown N:{0}; O:{1};", this.getTypeName(), this.getOffset());
    }

    protected void read(com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.pixels.DataStream stream)
    {
        // Unlike the other lazy blocks, the start position is not recorded here; createStream
        // works it out from getOffset.
        stream.setPosition(stream.getPosition() + this.getSize());
        if (!"CIDa".equals(this.getName()))
        {
            Logger2.warn("Creating unknown chunk for: " + this.getName());
        }

    }

    private com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.pixels.DataStream createStream()
    {
        // Starts 8 bytes past the recorded offset: with offset 100 and size 40 the stream covers
        // bytes 108 to 147.
        return this.getStream().
                openSubStream(this.getOffset() + 4 + 4, this.getSize());
    }
}
