/*
 * Mutable holder for a decoding cursor: a byte array with start and end bounds, a position and a
 * bit count, read and written only through plain accessors.
 */
package com.belvovio.signature.internal.c.a.i.internal.jp2codec;

public class DecoderState {
    private int start;
    private int end;
    private long position;
    private byte[] data;
    private long bitCount;

    public int getStart() {
        return start;
    }

    public void setStart(final int value) {
        start = value;
    }

    public int getEnd() {
        return end;
    }

    public void setEnd(final int value) {
        end = value;
    }

    public long getPosition() {
        return position;
    }

    /**
     * The setters store values unchanged, with no range checks and, unlike MqDecoder's position
     * setters, no masking to 32 bits.
     */
    public void setPosition(final long value) {
        position = value;
    }

    public byte[] getData() {
        return data;
    }

    public void setData(final byte[] value) {
        data = value;
    }

    public long getBitCount() {
        return bitCount;
    }

    public void setBitCount(final long value) {
        bitCount = value;
    }
}
