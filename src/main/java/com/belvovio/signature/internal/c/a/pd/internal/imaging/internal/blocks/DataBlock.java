package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.blocks;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.pixels.DataStream;
import com.belvovio.signature.internal.c.a.pd.internal.bitmap.BitmapException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.blocktypes.BlockType;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.colors.ColorInfo;

/**
 * Represents special block that allows holding the instance of {@see ColorInfo} class.
 */
public class DataBlock extends ResourceBlock {
    private long dataOffset;
    private ColorInfo data;

    // region Constructor

    public DataBlock() {
    }

    public DataBlock(DataStream stream, ResourceBlock parent, BitmapException context) {
        super(stream, parent, context);
    }

    // endregion
    // region Properties

    /**
     * Gets the type of block.
     *
     * @return The type of block.
     */
    @Override
    public int getType() {
        return BlockType.DATA;
    }

    /**
     * Gets the data contained in the block.
     *
     * @return The data contained in the block.
     */
    public ColorInfo getData() {
        if (this.data == null) {
            this.data = LoadData();
        }

        return this.data;
    }

    // endregion
    // region Methods

    /**
     * Reads the data.
     *
     * @param dataStream The data stream.
     */
    @Override
    protected void read(DataStream dataStream) {
        dataOffset = dataStream.getPosition();
        dataStream.setPosition(dataStream.getPosition() + getSize());
    }

    private ColorInfo LoadData() {
        try {
            DataStream dataStream = getStream().slice(this.dataOffset, getSize());
            try {
                ColorInfo block = new ColorInfo();
                block.read(dataStream);

                return block;
            } finally {
                if (dataStream != null) {
                    dataStream.close();
                }
            }
        } catch (RuntimeException e) {
            return null;
        }
    }
    // endregion
}
