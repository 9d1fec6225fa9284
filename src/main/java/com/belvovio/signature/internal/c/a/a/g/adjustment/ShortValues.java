/*
 * Exposes the wrapped channel bytes as three shorts, read through the inherited readShort at
 * indices 0, 1 and 2.
 */
package com.belvovio.signature.internal.c.a.a.g.adjustment;

/**
 * Supplies three unpacked values
 */
public class ShortValues extends ColorChannels {
    ShortValues(byte[] channels) {
        super(channels);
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
}
