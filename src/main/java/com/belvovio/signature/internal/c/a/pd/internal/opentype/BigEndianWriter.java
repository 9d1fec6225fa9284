/*
 * Writes single bytes and big-endian integers onto a wrapped Stream, and passes position, length
 * and seek calls straight through to it. The ownership flag, fixed at construction, decides
 * whether dispose closes that stream; the one-argument constructor takes ownership.
 */
package com.belvovio.signature.internal.c.a.pd.internal.opentype;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Disposable;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.Stream;

class BigEndianWriter implements Disposable {

    private Stream output;
    /**
     * When true, dispose closes the output stream; when false, the caller stays responsible for
     * closing it.
     */
    private boolean ownsStream;

    public BigEndianWriter(Stream input) {
        this(input, true);
    }

    public BigEndianWriter(Stream input, boolean disposeInput) {
        this.output = input;
        this.ownsStream = disposeInput;
    }

    public long getPosition() {
        return output.getPosition();
    }

    public long getLength() {
        return output.getLength();
    }

    public boolean isAtEnd() {
        // True once the position passes the last byte index, so an empty stream (length 0) reports
        // being at its end from position 0.
        return this.getPosition() > this.getLength() - 1;
    }

    public void seek(long pos) {
        output.seek(pos, 0);
    }

    public void writeByte(byte b) {
        output.writeByte(b);
    }

    public void writeUInt16(int value) {
        // big-endian format
        output.writeByte((byte) (((int) (value & 0xffff)) >> 8));
        output.writeByte((byte) (value & 0xffff));
    }

    public void writeInt16(int value) {
        // big-endian format
        output.writeByte((byte) (((int) (value & 0xffff)) >> 8));
        output.writeByte((byte) (value & 0xffff));
    }

    public void writeRawByte(byte b) {
        output.writeByte(b);
    }

    public void writeIntBytes(int count, int val) {
        // Writes the low count bytes of val, most significant first: count 3 with val 0x0A0B0C0D
        // writes 0x0B, 0x0C, 0x0D. A count of 0 writes nothing.
        for (int i = count; i-- > 0;) // big-endian
        {
            // will cut off the unneeded most significant bits
            output.writeByte((byte) (val >> (8 * i)));
        }
    }

    public void writeBytes(byte[] data) {
        output.write(data, 0, data.length);
    }

    public void writeBytes(byte[] data, int offset, int size) {
        output.write(data, offset, size);
    }

    @Override
    public void dispose() {
        if (ownsStream) {
            output.close();
        }
    }
}
