/*
 * Writes to a ColorSpace2 stream through BinaryWriter, byte-swapping 16-bit values and passing
 * byte ranges through unchanged.
 */
package com.belvovio.signature.internal.c.a.a.g.datautil;

import com.belvovio.signature.internal.io.BinaryWriter;
import com.belvovio.signature.internal.io2.ColorSpace2;

public class LittleEndianWriter {
    private final BinaryWriter stream;

    public LittleEndianWriter(final ColorSpace2 stream) {
        this.stream = new BinaryWriter(stream);
    }

    public void writeInt16(final int value) {
        // The int is cut to 16 bits first: 0x12345 becomes 0x2345, written swapped as 0x4523.
        this.stream.writeShort(EndianUtils.swapInt16((short) value));
    }

    public void write(final byte[] buffer, final int index, final int count) {
        this.stream.writeBytes(buffer, index, count);
    }

    public void flush() {
        this.stream.flush();
    }
}
