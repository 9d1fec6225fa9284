/*
 * Lazily decodes a block's payload into an ImageData2, optionally with a color table found through
 * the block's container. While the block is being built, read only records where the payload
 * starts and skips past it, so the parent stream is left at the next block. Decoding waits until
 * getCache is first called; it then reopens just that byte range as a sub-stream. The color table
 * comes from the first string of a ContainerBlock parent, used as a key to find a DataBlock in the
 * shared context. Decode failures yield null rather than an exception.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.blocks;

import com.belvovio.signature.internal.c.a.pd.internal.bitmap.BitmapException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.blocktypes.BlockType;

public class CachedPixelBlock extends ResourceBlock2
{
    /**
     * Absolute payload position, set by read while the base constructor runs. It has no
     * initializer because a field initializer runs after that constructor and would reset the
     * value.
     */
    private long startPosition;
    private com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.imagedata.ImageData2 cache;

    public CachedPixelBlock(com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.pixels.DataStream stream, ResourceBlock2 parent, BitmapException context)
    {
        super(stream, parent, context);
    }

    public int getType()
    {
        return BlockType.CACHED_PIXEL_BLOCK;
    }

    /**
     * The first call decodes and keeps the result. A null result is not kept, so after a missing
     * stream or a failed decode each later call tries again.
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
     * Calls getCache before comparing, so setting a value on a block that has not yet decoded
     * first runs a full decode.
     */
    public final void setCache(com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.imagedata.ImageData2 value)
    {
        if (this.getCache() != value)
        {
            cache = value;
        }
    }

    /**
     * Called from the ResourceBlock2 constructor right after the header. It moves the stream past
     * getSize() bytes without reading them: at position 120 with size 64 it records 120 and leaves
     * the stream at 184.
     */
    protected void read(com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.pixels.DataStream stream)
    {
        startPosition = stream.getPosition();
        stream.setPosition(stream.getPosition() + this.getSize());
    }

    private com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.imagedata.ImageData2 createCache()
    {
        // A block built without a stream has nothing to decode.
        if (this.getStream() == null)
        {
            return null;
        }

        try
        {
            com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.pixels.DataStream sourceStream =
                    this.getStream().openSubStream(startPosition, this.getSize());
            try
            {
                com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.imagedata.ImageData2 result = new com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.imagedata.ImageData2();
                com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.imagedata.ColorInfo colorTable = null;
                // Only a ContainerBlock parent can supply a color table. Otherwise, or when there
                // is no string or no matching DataBlock, decoding goes ahead with a null table.
                if (this.getParent() instanceof ContainerBlock)
                {
                    StringBlock[] strings = ((ContainerBlock) this.getParent()).getStrings();
                    if (strings != null && strings.length > 0)
                    {
                        StringBlock strBlk = strings[0];
                        // The first string's value is the key for finding the DataBlock in the
                        // context. The context is held weakly, so getContext may return null; the
                        // resulting NullPointerException is a RuntimeException and is caught
                        // below.
                        DataBlock block = this.getContext().findBlock(DataBlock.class, strBlk.getValue());
                        if (block != null)
                        {
                            colorTable = block.getData();
                        }
                    }
                }

                result.read(sourceStream, colorTable);
                return result;
            }
            finally
            {
                // The sub-stream is closed on both the success and the failure path, before the
                // outer catch runs.
                sourceStream.close();
            }
        }
        catch (RuntimeException argEx1)
        {
            return null;
        }
    }
}
