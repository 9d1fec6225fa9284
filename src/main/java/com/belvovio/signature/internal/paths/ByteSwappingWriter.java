/*
 * Wraps a BinaryWriter over a Stream2 and reverses the byte order of each int and short before
 * writing it, so these values come out in the opposite byte order from the one the underlying
 * writer uses; single bytes and byte ranges pass through unchanged.
 */
package com.belvovio.signature.internal.paths;

import com.belvovio.signature.internal.c.a.s.internal.io4.BinaryWriter;
import com.belvovio.signature.internal.io4.Stream2;

public class ByteSwappingWriter {
    private final BinaryWriter writer;

    public ByteSwappingWriter(Stream2 buffer) {
        writer = new BinaryWriter(buffer);
    }

    public final Stream2 getBuffer() {
        return writer.getBaseStream();
    }

    public final void writeInt(int value) {
        writer.writeInt32(ByteSwapper.swap(value));
    }

    public final void writeLong(long value) {
        writer.writeInt32((int) ByteSwapper.swap(value));
    }

    public final void writeShort(int value) {
        // The int is narrowed to its low 16 bits before the swap.
        writer.writeInt16(ByteSwapper.swap((short) value));
    }

    public final void writeByte(byte value) {
        writer.writeByte(value);
    }

    public final void writeBytes(byte[] bytes, int startIndex, int length) {
        writer.writeBytes(bytes, startIndex, length);
    }
}
