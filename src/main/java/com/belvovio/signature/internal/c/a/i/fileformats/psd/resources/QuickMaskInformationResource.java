/*
 * Writes a short channel ID and a selected flag as a resource block with a fixed ID; both are zero
 * or false until set.
 */
package com.belvovio.signature.internal.c.a.i.fileformats.psd.resources;

import com.belvovio.signature.internal.c.a.i.StreamContainer;
import com.belvovio.signature.internal.c.a.i.fileformats.psd.ResourceBlock;
import com.belvovio.signature.internal.c.a.i.internal.binary.ByteConverter;

/**
 * Contains information about Quick Mask channel.
 */
public final class QuickMaskInformationResource extends ResourceBlock {

    public QuickMaskInformationResource() {
        setResourceId((short) 1022);
    }

    @Override
    public int getDataSize() {
        // Two bytes for the channel ID and one byte for the flag.
        return 3;
    }

    private short channelId;

    public void setChannelId(short value) {
        channelId = value;
    }

    private boolean selected;

    public void setSelected(boolean value) {
        selected = value;
    }

    @Override
    protected void writeData(StreamContainer writer) {
        writer.write(ByteConverter.int16ToBytes(this.channelId));
        // The boolean becomes a single byte, 1 when selected and 0 otherwise.
        writer.writeByte(this.selected ? (byte)1 : 0);
    }

}
