package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.blocks;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.pixels.DataStream;
import com.belvovio.signature.internal.c.a.pd.internal.bitmap.BitmapException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.blocktypes.BlockType;

/**
 * The block containing information about layer size and its basic properties.
 */
public class ImageSizeBlock extends ResourceBlock {
    private int version;
    private int width;
    private byte bitsPerChannel;
    private int colorMode;
    private byte compression;
    private float opacity;
    private int flags;

    /**
     * Initializes new instance of {@see ImageSizeBlock} class.
     *
     * @param stream The stream.
     * @param parent The parent.
     * @param context The context.
     */
    public ImageSizeBlock(DataStream stream, ResourceBlock parent, BitmapException context) {
        super(stream, parent, context);
    }

    /**
     * Gets the type of block.
     */
    @Override
    public int getType() {
        return BlockType.IMAGE_SIZE;
    }

    /**
     * Gets the version.
     */
    public final int getVersion() {
        return this.version;
    }

    public final void setVersion(int value) {
        if (getVersion() != value) {
            this.version = value;
        }
    }

    /**
     * Gets width of the layer.
     */
    public final int getWidth() {
        return this.width;
    }

    public final void setWidth(int value) {
        if (getWidth() != value) {
            this.width = value;
        }
    }

    /**
     * Gets bits count per channel.
     */
    public byte getBitsPerChannel() {
        return this.bitsPerChannel;
    }

    private void setBitsPerChannel(byte value) {
        if (getBitsPerChannel() != value) {
            this.bitsPerChannel = value;
        }
    }

    /**
     * Gets the color mode.
     */
    public int getColorMode() {
        return this.colorMode;
    }

    private void setColorMode(int value) {
        if (getColorMode() != value) {
            this.colorMode = value;
        }
    }

    /**
     * Gets the compression.
     */
    public byte getCompression() {
        return this.compression;
    }

    private void setCompression(byte value) {
        if (getCompression() != value) {
            this.compression = value;
        }
    }

    /**
     * Gets opacity / 10.
     */
    public float getOpacity() {
        return this.opacity;
    }

    private void setOpacity(float value) {
        if (getOpacity() != value) {
            this.opacity = value;
        }
    }

    /**
     * Gets the flags.
     */
    public int getFlags() {
        return this.flags;
    }

    private void setFlags(int value) {
        if (getFlags() != value) {
            this.flags = value;
        }
    }

    /**
     * Reads the data.
     *
     * @param dataStream The data stream.
     */
    @Override
    protected void read(DataStream dataStream) {
        this.setVersion(dataStream.readInt32());
        this.setWidth(dataStream.readInt32());
        this.setBitsPerChannel(dataStream.readByte());
        this.setCompression(dataStream.readByte());
        this.setColorMode(dataStream.readInt());
        this.setOpacity((dataStream.readUnsignedByte() & 0xFF) / 10f);
        this.setFlags(dataStream.readByte() & 7);
    }
}
