/*
 * Implements StreamAccessor over one Stream, wrapping a RandomAccessFile or a non-memory stream in
 * a BufferedStream. Single bytes and byte arrays go straight to that stream, while multi-byte
 * primitives go through an EndianStream built on the same stream, so both paths share one
 * position. The copy constructor yields more accessors with the same stream, lock and source but
 * their own position, which callers align with syncPosition while holding the lock.
 */
package com.belvovio.signature.internal.cache;

import com.belvovio.signature.internal.c.a.i.internal.filestream.RandomAccessFileStream;
import com.belvovio.signature.internal.vendor.common.core.internal.binaryio.BufferedStream;
import com.belvovio.signature.internal.io.binary.EndianStream;
import com.belvovio.signature.internal.c.a.i.system.io.MemoryStream;
import com.belvovio.signature.internal.c.a.i.system.io.Stream;

import java.io.IOException;
import java.io.RandomAccessFile;

class StreamBackedAccessor extends StreamAccessor {
    private final Stream stream;

    private final EndianStream primitives;

    /**
     * The object given to the constructor, kept so close2 closes it rather than the buffered
     * wrapper.
     */
    private final Object source;

    public StreamBackedAccessor(RandomAccessFile raf) {
        this.source = raf;
        this.stream = new BufferedStream(RandomAccessFileStream.wrap(raf));
        this.primitives = new EndianStream(this.stream);
    }

    public StreamBackedAccessor(Stream stream) {
        this.source = stream;
        // A MemoryStream is used unbuffered; any other stream gets an 8192-byte BufferedStream.
        if (!(stream instanceof MemoryStream))
            stream = new BufferedStream(stream, 8192);
        this.stream = stream;
        this.primitives = new EndianStream(stream);
    }

    /**
     * Shares stream, EndianStream and source with s, and through the super constructor its lock,
     * while starting at newPosition.
     */
    public StreamBackedAccessor(StreamBackedAccessor s, long newPosition) {
        super(s, newPosition);
        this.stream = s.stream;
        this.primitives = s.primitives;
        this.source = s.source;
    }

    @Override
    public void setLength(long length) {
        this.stream.setLength(length);
    }

    @Override
    public void close2() {
        // Closes only the original RandomAccessFile or Stream; an IOException is rethrown as the
        // library's IOException carrying the same message and cause.
        try {
            if (this.source instanceof RandomAccessFile) {
                ((RandomAccessFile) this.source).close();
            } else if (this.source instanceof Stream) {
                ((Stream) this.source).close();
            }
        } catch (IOException ex) {
            throw new com.belvovio.signature.internal.vendor.common.core.internal.Exceptions.IO.IOException(ex.getMessage(), ex);
        }
    }

    @Override
    public Stream getStream() {
        return this.stream;
    }

    @Override
    public void syncPosition() {
        // Seeks only when the stream's position differs from this accessor's; PagedArraySerializer
        // calls this inside the lock before reading or writing.
        if (this.stream.getPosition() != this.position)
            this.stream.setPosition(this.position);
    }

    @Override
    public boolean readBoolean() {
        // Any nonzero byte reads as true, and writeBoolean writes 1 or 0.
        return (this.stream.readByte() != 0);
    }

    @Override
    public byte readByte() {
        return (byte) this.stream.readByte();
    }

    @Override
    public void readBytes(byte[] bytes, int offset, int count) {
        this.stream.read(bytes, offset, count);
    }

    @Override
    public char readChar() {
        return this.primitives.readChar();
    }

    @Override
    public short readShort() {
        return this.primitives.readInt16();
    }

    @Override
    public int readInt() {
        return this.primitives.readInt32();
    }

    @Override
    public long readLong() {
        return this.primitives.readInt64();
    }

    @Override
    public float readFloat() {
        return this.primitives.readFloat();
    }

    @Override
    public double readDouble() {
        return this.primitives.readDouble();
    }

    @Override
    public void writeBoolean(boolean value) {
        // Booleans are written through the EndianStream but read back directly from the stream;
        // both use a single byte.
        this.primitives.writeByte(value ? (byte) 1 : (byte) 0);
    }

    @Override
    public void writeByte(byte value) {
        this.stream.writeByte(value);
    }

    @Override
    public void writeBytes(byte[] bytes, int offset, int count) {
        this.stream.write(bytes, offset, count);
    }

    @Override
    public void writeChar(char value) {
        this.primitives.writeChar(value);
    }

    @Override
    public void writeShort(short value) {
        this.primitives.writeInt16(value);
    }

    @Override
    public void writeInt(int value) {
        this.primitives.writeInt32(value);
    }

    @Override
    public void writeLong(long value) {
        this.primitives.writeInt64(value);
    }

    @Override
    public void writeFloat(float value) {
        this.primitives.writeFloat(value);
    }

    @Override
    public void writeDouble(double value) {
        this.primitives.writeDouble(value);
    }
}
