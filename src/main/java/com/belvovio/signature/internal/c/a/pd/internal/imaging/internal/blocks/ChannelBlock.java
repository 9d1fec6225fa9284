package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.blocks;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.pixels.DataStream;
import com.belvovio.signature.internal.c.a.pd.internal.bitmap.BitmapException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.blocktypes.BlockType;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.rawdata.RawData;

/**
 * The block to store channel-related information.
 */
public class ChannelBlock extends ResourceBlock {
    private long dataOffset;
    private RawData resource;

    /**
     * Initializes new instance of {@see ChannelBlock} class.
     *
     * @param stream The stream.
     * @param parent The parent.
     * @param context The context.
     */
    public ChannelBlock(DataStream stream, ResourceBlock parent, BitmapException context) {
        super(stream, parent, context);
    }

    /**
     * Gets the type of block.
     */
    @Override
    public int getType() {
        return BlockType.CHANNEL;
    }

    /**
     * Gets the internal stored object.
     */
    public RawData getResource() {
        if (this.resource == null) {
            this.resource = loadResource();
        }

        return this.resource;
    }

    public final void setResource(RawData value) {
        if (getResource() != value) {
            this.resource = value;
        }
    }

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

    private RawData loadResource() {
        DataStream ds = getStream().slice(this.dataOffset, getSize());
        try {
            RawData b = new RawData();
            b.read(ds);
            return b;
        } finally {
            if (ds != null) {
                ds.close();
            }
        }
    }
}
