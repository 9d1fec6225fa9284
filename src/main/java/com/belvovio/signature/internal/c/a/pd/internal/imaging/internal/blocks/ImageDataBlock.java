package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.blocks;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.pixels.DataStream;
import com.belvovio.signature.internal.c.a.pd.internal.bitmap.BitmapException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.blocktypes.BlockType;

/**
 * Represents block that contains string data.
 */
public class ImageDataBlock extends ResourceBlock {
    private String value;

    /**
     * Initializes new instance of {@see ImageDataBlock} class.
     *
     * @param stream The stream.
     * @param parent The parent.
     * @param context The context.
     */
    public ImageDataBlock(DataStream stream, ResourceBlock parent, BitmapException context) {
        super(stream, parent, context);
    }

    ImageDataBlock() {
    }

    /**
     * Gets the type of block.
     */
    @Override
    public int getType() {
        return BlockType.IMAGE_DATA;
    }

    /**
     * Gets the value.
     */
    public String getValue() {
        return this.value;
    }

    /**
     * Reads the data.
     *
     * @param dataStream The data stream.
     */
    @Override
    protected void read(DataStream dataStream) {
        value = dataStream.readString(getSize());
    }
}
