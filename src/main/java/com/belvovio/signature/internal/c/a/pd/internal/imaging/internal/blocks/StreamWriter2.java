package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.blocks;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.pixels.DataStream;
import com.belvovio.signature.internal.c.a.pd.internal.bitmap.BitmapException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.blocktypes.BlockType;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.offsetblocks.OffsetBlock;

/**
 * Represents special block that holds the data stream.
 */
public class StreamWriter2 extends OffsetBlock {
    /**
     * Initializes new instance of {@see StreamWriter2} class.
     *
     * @param stream The stream.
     * @param parent The parent.
     * @param context The context.
     */
    public StreamWriter2(DataStream stream, ResourceBlock parent, BitmapException context) {
        super(stream, parent, context);
    }

    /**
     * Gets the type of block.
     */
    @Override
    public int getType() {
        return BlockType.STREAM_WRITER;
    }

    /**
     * Opens the data stream starting from specified offset.
     *
     * @param offset The offset.
     * @return The data stream.
     */
    @Override
    protected DataStream openStream(long offset) {
        DataStream fileStream = getStream().atOffset(offset);
        try {
            return fileStream.slice(getSize());
        } finally {
            fileStream.close();
        }
    }
}
