package com.belvovio.signature.internal.bitstream;

// Sequential byte access over a buffer whose rows are padded by rowStride bytes.
public class ByteStream {
    /**
     * Only BitStream reads bitCount; this class and NibbleStream store it untouched.
     */
    protected int bitCount;
    protected int rowStride;
    protected byte[] data;
    protected int pos;

    public ByteStream(int bitCount, int rowStride, byte[] data) {
        this.bitCount = bitCount;
        this.rowStride = rowStride;
        this.data = data;
    }

    public void writeByte(byte value) {
        this.data[this.pos++] = value;
    }

    public byte readByte() {
        return this.data[this.pos++];
    }

    public void skipRow() {
        // rowStride is the gap after a row's data, added on top of what the row's reads and writes
        // already advanced.
        this.pos += rowStride;
    }
}
