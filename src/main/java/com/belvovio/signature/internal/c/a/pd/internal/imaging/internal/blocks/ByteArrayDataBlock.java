package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.blocks;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.pixels.DataStream;
import com.belvovio.signature.internal.c.a.pd.internal.bitmap.BitmapException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.blocktypes.BlockType;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.descriptors.DescriptorData;

/**
 * The block that allows to store instance of {@see DescriptorData} class.
 */
public class ByteArrayDataBlock extends ResourceBlock {
    private long dataOffset;
    private DescriptorData descriptor;

    /**
     * Initializes new instance of {@see ByteArrayDataBlock} class.
     *
     * @param stream The stream.
     * @param parent The parent.
     * @param context The context.
     */
    public ByteArrayDataBlock(DataStream stream, ResourceBlock parent, BitmapException context) {
        super(stream, parent, context);
    }

    /**
     * Gets the type.
     */
    @Override
    public int getType() {
        return BlockType.BYTE_ARRAY_DATA;
    }

    /**
     * Gets the descriptor-formatted data.
     */
    public DescriptorData getDescriptor() {
        if (this.descriptor == null) {
            this.descriptor = loadDescriptor();
        }

        return this.descriptor;
    }

    public final void setDescriptor(DescriptorData value) {
        if (getDescriptor() != value) {
            this.descriptor = value;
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

    private DescriptorData loadDescriptor() {
        DataStream ds = getStream().slice(this.dataOffset, getSize());
        try {
            return new DescriptorData(ds);
        } finally {
            if (ds != null) {
                ds.close();
            }
        }
    }
}
