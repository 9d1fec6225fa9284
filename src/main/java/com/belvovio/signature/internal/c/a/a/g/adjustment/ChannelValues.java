/*
 * Reads four signed 16-bit values from the byte data passed to the ColorChannels constructor, at
 * positions 0 to 3 through readShort, one per getter.
 */
package com.belvovio.signature.internal.c.a.a.g.adjustment;

public class ChannelValues extends ColorChannels {
    public ChannelValues(byte[] data) {
        super(data);
    }

    public final short getFirst() {
        return readShort(0);
    }

    public final short getSecond() {
        return readShort(1);
    }

    public final short getThird() {
        return readShort(2);
    }

    public final short getFourth() {
        return readShort(3);
    }
}
