/*
 * Exposes a raw block's bytes through OffsetBlock, opening them as a slice of the block's stream.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.blocks;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.pixels.DataStream;
import com.belvovio.signature.internal.c.a.pd.internal.bitmap.BitmapException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.blocktypes.BlockType;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.offsetblocks.OffsetBlock;

/**
 * Represents item with raw binary data.
 */
public class RawBlock extends OffsetBlock {
    // region Methods

    public RawBlock(DataStream stream, ResourceBlock parent, BitmapException context) {
        super(stream, parent, context);
    }

    @Override
    public int getType() {
        return BlockType.RAW;
    }

    @Override
    protected DataStream openStream(long offset) {
        // The slice spans getSize() bytes starting at the given offset and is taken directly from
        // getStream(), with no separately positioned stream in between.
        return getStream().slice(offset, getSize());
    }
    // endregion
}
