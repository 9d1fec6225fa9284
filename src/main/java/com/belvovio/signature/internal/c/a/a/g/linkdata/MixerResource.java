/*
 * Wraps a 44-byte payload. A 2-byte enabled value is read at offset 2, and four 10-byte channel
 * blocks start at offset 4; each block is copied in and out by index.
 */
package com.belvovio.signature.internal.c.a.a.g.linkdata;

import com.belvovio.signature.internal.c.a.a.g.arrays2.ValueConverter;
import com.belvovio.signature.internal.c.a.a.g.exceptions3.CodecException;
import com.belvovio.signature.internal.c.a.a.g.imaging2.ByteConverter;

public final class MixerResource extends DataRecord {
    public MixerResource() {
        // The buffer is sized as offset 4 plus four 10-byte blocks: 4 + 4 * 10 = 44.
        setBytes(new byte[44]);

        // These copies write zeros into all four channel blocks, which a fresh array already
        // holds.
        setChannel(0, new byte[10]);
        setChannel(1, new byte[10]);
        setChannel(2, new byte[10]);
        setChannel(3, new byte[10]);
    }

    public MixerResource(byte[] data) {
        // The array is stored as given with no size check, so channel access needs at least 44
        // bytes.
        setBytes(data);
    }

    @Override
    public int getId() {
        return 0x6D697872; //mixr
    }

    @Override
    public int getLength() {
        int l = 0;
        l += (getBytes() != null) ? getBytes().length : 0;
        return l;
    }

    public final boolean isEnabled() {
        return ValueConverter.shortToBoolean(ByteConverter.readShort(getBytes(), 2));
    }

    public final byte[] getChannel(int index) {
        checkChannelIndex(index);

        byte[] channel = new byte[10];
        // Channel 2, for example, is copied from bytes 24 to 33. The caller gets a copy, so
        // changing it does not alter the resource.
        System.arraycopy(getBytes(), 4 + 10 * index, channel, 0, 10);
        return channel;
    }

    public final void setChannel(int index, byte[] src) {
        checkChannelIndex(index);

        // Exactly 10 bytes are copied from src, so src must hold at least 10.
        System.arraycopy(src, 0, getBytes(), 4 + 10 * index, 10);
    }

    private static void checkChannelIndex(int index) {
        // Indices above 3 are rejected here with a codec error before any copy.
        if ((index > 3)) {
            throw new CodecException("Mixr resource has no more than 4 channels. Index of First channel is 0");
        }
    }
}
