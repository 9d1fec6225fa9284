/*
 * Writes single bytes and big- or little-endian unsigned integers into a DataBuffer2, at offsets
 * relative to this view that toBufferOffset maps onto the underlying buffer. create picks a
 * ByteArrayBuffer whose length is set to the full capacity, or a GrowableByteStream when the
 * capacity is zero or negative. subrange and tail return further ByteWriter views over the same
 * buffer, so writes through any view land in shared storage. Each write method returns the number
 * of bytes it wrote.
 */
package com.belvovio.signature.internal.c.a.s.internal.buffers;

import com.belvovio.signature.internal.c.a.s.exceptions.IndexOutOfRangeException;
import com.belvovio.signature.internal.c.a.s.internal.io.ByteSource;

/**
 * Writes bytes into a DataBuffer2 through a ByteSink view.
 */
public class ByteWriter extends ByteSink {
    /**
     * Creates a memory based ByteWriter; it is growable when the capacity is not positive.
     */
    public static ByteWriter create(int capacity) {
        DataBuffer2 buffer;
        if (capacity > 0) {
            buffer = new ByteArrayBuffer(capacity);
            buffer.setLength(capacity);
        } else {
            buffer = new GrowableByteStream();
        }
        return new ByteWriter(buffer);
    }

    private ByteWriter(DataBuffer2 buffer) {
        super(buffer);
    }

    private ByteWriter(ByteWriter reference, int offset) {
        super(reference, offset);
    }

    private ByteWriter(ByteWriter reference, int offset, int length) {
        super(reference, offset, length);
    }

    @Override
    public ByteRange subrange(int offset, int length) {
        // The end is checked against this view's length: with getLength() of 10, subrange(4, 6) is
        // accepted and subrange(4, 7) throws.
        if (offset < 0 || offset + length > getLength()) {
            throw new IndexOutOfRangeException("Attempt to bind data outside of its limits.");
        }

        return new com.belvovio.signature.internal.c.a.s.internal.buffers.ByteWriter(this, offset, length);
    }

    @Override
    public ByteRange tail(int offset) {
        // offset may equal the length, which yields an empty tail view.
        if (offset < 0 || offset > getLength()) {
            throw new IndexOutOfRangeException("Attempt to bind data outside of its limits.");
        }

        return new com.belvovio.signature.internal.c.a.s.internal.buffers.ByteWriter(this, offset);
    }

    public final int writeByte(int offset, byte value) {
        buffer.writeByte(toBufferOffset(offset), value);

        return 1;
    }

    /**
     * Copies count bytes from the array, starting at index, into the buffer at this view's offset.
     * clampLength limits the count for this view, and the buffer's own return value is passed
     * back.
     */
    public final int readBytes(int offset, byte[] buffer, int index, int count) {
        return this.buffer.writeBytes(toBufferOffset(offset), buffer, index, clampLength(offset, count));
    }

    public final int writeBytes(int offset, byte[] buffer) {
        return readBytes(offset, buffer, 0, buffer.length);
    }

    public final int writeUInt16BE(int offset, int value) {
        // Big-endian puts the high byte first: 0x1234 writes 0x12 at offset and 0x34 at offset +
        // 1. The masks drop any bits above 16.
        writeByte(offset, (byte) ((value >> 8) & 0xFF));
        writeByte(offset + 1, (byte) (value & 0xFF));

        return 2;
    }

    public final int writeUInt16LE(int offset, int value) {
        // Little-endian reverses the order: 0x1234 writes 0x34, then 0x12.
        writeByte(offset, (byte) (value & 0xFF));
        writeByte(offset + 1, (byte) ((value >> 8) & 0xFF));

        return 2;
    }

    public final int writeUInt32BE(int offset, long value) {
        // 0x12345678 is written as 0x12, 0x34, 0x56, 0x78. The long parameter lets values up to
        // 0xFFFFFFFF be passed, and bits above 32 are dropped by the masks.
        writeByte(offset, (byte) ((value >> 24) & 0xFF));
        writeByte(offset + 1, (byte) ((value >> 16) & 0xFF));
        writeByte(offset + 2, (byte) ((value >> 8) & 0xFF));
        writeByte(offset + 3, (byte) (value & 0xFF));

        return 4;
    }

    public final int writeUInt32LE(int offset, long value) {
        writeByte(offset, (byte) (value & 0xFF));
        writeByte(offset + 1, (byte) ((value >> 8) & 0xFF));
        writeByte(offset + 2, (byte) ((value >> 16) & 0xFF));
        writeByte(offset + 3, (byte) ((value >> 24) & 0xFF));

        return 4;
    }

    /**
     * The unsuffixed form uses big-endian order.
     */
    public final int writeUInt32(int offset, long value) {
        return writeUInt32BE(offset, value);
    }

    public final void writeTo(ByteSource source, int count) {
        // Both writeTo overloads go straight to the buffer's readFrom without mapping through this
        // view's offset.
        buffer.readFrom(source, count);
    }

    public final void writeTo(ByteSource source) {
        buffer.readFrom(source);
    }
}
