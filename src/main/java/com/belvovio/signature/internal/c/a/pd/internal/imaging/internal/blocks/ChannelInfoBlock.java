/*
 * Parses a channel-info block in two stages. read() splits a flags byte into a flagged bit and a
 * 7-bit channel count, reads one unsigned range per channel into ChannelInfo objects, records
 * where the remaining bytes begin and skips them. The first getChannels() call then reopens those
 * bytes and fills in each channel's header, flags and offsets, setting loaded so later calls
 * return the cached array.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.blocks;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.pixels.DataStream;
import com.belvovio.signature.internal.c.a.pd.internal.bitmap.BitmapException;
import com.belvovio.signature.internal.c.a.pd.internal.collections.ObjectList;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.channels.ChannelInfo;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.blocktypes.BlockType;

/**
 * The block to store information of a channel.
 */
public class ChannelInfoBlock extends ResourceBlock {
    private boolean loaded;
    private long dataOffset;
    /**
     * Bytes left in the block after the range entries; read() skips them, and readChannelData()
     * later limits its slice to this many bytes.
     */
    private int paddingLength;
    private boolean flagged;
    private int channelCount;
    private ChannelInfo[] channels;

    /**
     * Initializes new instance of {@see ChannelInfoBlock} class.
     *
     * @param stream The stream.
     * @param parent The parent.
     * @param context The context.
     */
    public ChannelInfoBlock(DataStream stream, ResourceBlock parent, BitmapException context) {
        super(stream, parent, context);
    }

    /**
     * Gets the type of block.
     */
    @Override
    public int getType() {
        return BlockType.CHANNEL_INFO;
    }

    /**
     * Gets a value indicating whether the high bit of the flags byte is set.
     */
    public boolean isFlagged() {
        return this.flagged;
    }

    private void setFlagged(boolean value) {
        if (isFlagged() != value) {
            this.flagged = value;
        }
    }

    /**
     * Gets the channel count.
     */
    public int getChannelCount() {
        return this.channelCount;
    }

    private void setChannelCount(int value) {
        if (getChannelCount() != value) {
            this.channelCount = value;
        }
    }

    /**
     * Gets the channels information.
     */
    public ChannelInfo[] getChannels() {
        if (!this.loaded) {
            DataStream stream = getStream().slice(this.dataOffset, getSize());
            try {
                readChannelData(stream, this.channels.length, this.paddingLength);
            } finally {
                if (stream != null) {
                    stream.close();
                }
            }
        }

        return this.channels;
    }

    /**
     * Reads the data.
     *
     * @param dataStream The data stream.
     */
    @Override
    protected void read(DataStream dataStream) {
        byte flags = dataStream.readByte();
        // Masking with 0xFF keeps the sign-extended byte from shifting to a negative int. A flags
        // byte of 0x83 gives flagged true and a channel count of 3, so the count ranges from 0 to
        // 127.
        setFlagged(((flags & 0xFF) >>> 7) == 1);
        setChannelCount(flags & 0x7F);
        readChannelInfo(dataStream, dataStream.readInt32());
    }

    private void readChannelInfo(DataStream dataStream,
                                 int channelsDataLength) {
        ObjectList channelsList = new ObjectList();
        // The block's data starts 12 bytes past getOffset(), so this is the end of its content.
        // The loop stops at the stated count or at this end, whichever comes first, so channels
        // may hold fewer entries than the stated length.
        long blockEnd = this.getOffset() + this.getSize() + 12;
        for (int i = 0; i < channelsDataLength && dataStream.getPosition() < blockEnd; i++) {
            int range = dataStream.readUInt();
            channelsList.addItem(new ChannelInfo(range));
        }

        this.dataOffset = dataStream.getPosition();
        this.loaded = false;
        // Remaining bytes of the block: with offset 100, size 40 and the stream at 125 after the
        // ranges, this is 40 - 13 = 27. Skipping them leaves the stream at 152, the block's end.
        this.paddingLength = (int) (this.getSize() - (dataStream.getPosition() - this.getOffset() - 12));
        dataStream.setPosition(dataStream.getPosition() + this.paddingLength);
        this.channels = (ChannelInfo[]) channelsList.toArray(new ChannelInfo[0]);
    }

    private void readChannelData(DataStream dataStream, int channelsDataLength, int paddingLength) {
        DataStream ds = dataStream.slice(paddingLength);

        // Fields are stored column by column: all unsigned-short headers first, then all flag
        // bytes, then per channel a data offset followed by optional mask and depth offsets. The
        // passes must keep this order.
        for (int i = 0; i < channelsDataLength; i++) {
            channels[i].setHeader(ds.readUShort());
        }

        for (int i = 0; i < channelsDataLength; i++) {
            channels[i].setFlags(ds.readByte());
        }

        for (int i = 0; i < channelsDataLength; i++) {
            channels[i].setDataOffset(ds.readShort());

            if (this.channels[i].hasMask()) {
                this.channels[i].setMaskOffset(ds.readShort());
            }

            if (this.channels[i].hasDepth()) {
                this.channels[i].setDepthOffset(ds.readShort());
            }
        }
        ds.close();
        this.loaded = true;
    }
}
