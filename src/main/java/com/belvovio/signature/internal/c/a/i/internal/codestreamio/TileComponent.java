/*
 * Describes one component by index, origin, depth and a ByteAccessor, plus four offset and length
 * pairs for data, header, packet and body spans and an array of PrecinctState entries. Each pair
 * is stored as two separate longs; nothing here adds them or checks that the sum stays inside any
 * stream, so with an offset of 200 and a length of 50 the end value of 250 exists only if callers
 * compute it. All fields start at zero or null.
 */
package com.belvovio.signature.internal.c.a.i.internal.codestreamio;

import com.belvovio.signature.internal.buffer2.ByteAccessor;

public class TileComponent {
    private int index;

    public int getIndex() {
        return index;
    }

    public void setIndex(int value) {
        index = value;
    }

    private int x0;

    public int getX0() {
        return x0;
    }

    public void setX0(int value) {
        x0 = value;
    }

    private int y0;

    public int getY0() {
        return y0;
    }

    public void setY0(int value) {
        y0 = value;
    }

    private int depth;

    public int getDepth() {
        return depth;
    }

    public void setDepth(int value) {
        depth = value;
    }

    /**
     * This uses the same ByteAccessor type as PrecinctState.colorModel, but setting one does not
     * set the other, and PrecinctState.reset clears only its own reference.
     */
    private ByteAccessor colorModel;

    public ByteAccessor getColorModel() {
        return colorModel;
    }

    public void setColorModel(ByteAccessor value) {
        colorModel = value;
    }

    private long dataOffset;

    public long getDataOffset() {
        return dataOffset;
    }

    public void setDataOffset(long value) {
        dataOffset = value;
    }

    private long dataLength;

    public long getDataLength() {
        return dataLength;
    }

    public void setDataLength(long value) {
        dataLength = value;
    }

    private long headerOffset;

    public long getHeaderOffset() {
        return headerOffset;
    }

    public void setHeaderOffset(long value) {
        headerOffset = value;
    }

    private long headerLength;

    public long getHeaderLength() {
        return headerLength;
    }

    public void setHeaderLength(long value) {
        headerLength = value;
    }

    private long packetOffset;

    public long getPacketOffset() {
        return packetOffset;
    }

    public void setPacketOffset(long value) {
        packetOffset = value;
    }

    private long packetLength;

    public long getPacketLength() {
        return packetLength;
    }

    public void setPacketLength(long value) {
        packetLength = value;
    }

    private long bodyOffset;

    public long getBodyOffset() {
        return bodyOffset;
    }

    public void setBodyOffset(long value) {
        bodyOffset = value;
    }

    private long bodyLength;

    public long getBodyLength() {
        return bodyLength;
    }

    public void setBodyLength(long value) {
        bodyLength = value;
    }

    /**
     * packets starts null; PrecinctState entries can each be reset for reuse, but replacing this
     * array through setPackets drops the old entries entirely.
     */
    private PrecinctState[] packets;

    public PrecinctState[] getPackets() {
        return packets;
    }

    public void setPackets(PrecinctState[] value) {
        packets = value;
    }
}
