/*
 * Holds a PSD record header's version, top/left/bottom/right bounds, channel count and bit depth,
 * and writes them behind a length prefix. getAlignedLength supplies that prefix, which matches the
 * bytes writeTo emits after it.
 */
package com.belvovio.signature.internal.c.a.i.internal.imaging;

import com.belvovio.signature.internal.c.a.i.StreamContainer;
import com.belvovio.signature.internal.c.a.i.internal.pixels.BitConverter2;

/**
 * Psd Record Header
 */
public final class PsdRecordHeader {
    /**
     * Unpadded size of the fields: version, four bounds and channels at 2 bytes each plus 1 byte
     * of depth, 13 in all.
     */
    private static final int headerLength = 13;
    private short version;
    private short top;
    private short left;
    private short bottom;
    private short right;
    private short channels;
    private byte depth;

    /**
     * Rounds headerLength up to a multiple of 4: 13 % 4 is 1, so 3 is added, giving 16.
     */
    public int getAlignedLength() {

        int alignedLength = headerLength;
        if ((alignedLength % 4) != 0)
            alignedLength += 4 - (alignedLength % 4);

        return alignedLength;
    }

    public short getVersion() {
        return this.version;
    }

    public void setVersion(short value) {
        this.version = value;
    }

    public short getRight() {
        return this.right;
    }

    public void setRight(short value) {
        this.right = value;
    }

    public short getTop() {
        return this.top;
    }

    public void setTop(short value) {
        this.top = value;
    }

    public short getLeft() {
        return this.left;
    }

    public void setLeft(short value) {
        this.left = value;
    }

    public short getBottom() {
        return this.bottom;
    }

    public void setBottom(short value) {
        this.bottom = value;
    }

    public short getChannels() {
        return this.channels;
    }

    public void setChannels(short value) {
        this.channels = value;
    }

    public byte getDepth() {
        return this.depth;
    }

    public void setDepth(byte value) {
        this.depth = value;
    }

    /**
     * write a Psd header to a stream
     */
    public void writeTo(StreamContainer streamContainer) {
        streamContainer.write(BitConverter2.intToBytes(this.getAlignedLength())); //header length aligned to 4 bytes
        streamContainer.write(BitConverter2.shortToBytes(this.version)); //version

        // The six shorts take 12 bytes and the padded depth adds 4, so exactly the 16 bytes
        // reported by the prefix follow it.
        streamContainer.write(BitConverter2.shortToBytes(this.top));

        streamContainer.write(BitConverter2.shortToBytes(this.left));

        streamContainer.write(BitConverter2.shortToBytes(this.bottom));

        streamContainer.write(BitConverter2.shortToBytes(this.right));

        streamContainer.write(BitConverter2.shortToBytes(this.channels));

        // depth padded to 4 bytes
        streamContainer.write(new byte[]{this.depth, 0, 0, 0});

    }
}
