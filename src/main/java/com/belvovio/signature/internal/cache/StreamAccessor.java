/*
 * Base for a positioned reader and writer over a shared stream: each accessor keeps its own
 * position and a lock object, and syncPosition moves the underlying stream to that position before
 * use.
 */
package com.belvovio.signature.internal.cache;

import com.belvovio.signature.internal.c.a.i.system.io.Stream;

public abstract class StreamAccessor {
    /**
     * Accessors made with the copy constructor share this lock with their source, so holding it
     * guards the one stream they all use.
     */
    public final Object lock;

    /**
     * This accessor's own cursor; it reaches the stream only through syncPosition.
     */
    public long position;

    StreamAccessor() {
        this.lock = new Object();
    }

    StreamAccessor(StreamAccessor stream, long newPosition) {
        this.lock = stream.lock;
        this.position = newPosition;
    }

    public abstract void syncPosition();

    public abstract Stream getStream();

    public abstract boolean readBoolean();

    public abstract byte readByte();

    public abstract void readBytes(byte[] bytes, int offset, int count);

    public abstract char readChar();

    public abstract short readShort();

    public abstract int readInt();

    public abstract long readLong();

    public abstract float readFloat();

    public abstract double readDouble();

    public abstract void writeBoolean(boolean value);

    public abstract void writeByte(byte value);

    public abstract void writeBytes(byte[] bytes, int offset, int count);

    public abstract void writeChar(char value);

    public abstract void writeShort(short value);

    public abstract void writeInt(int value);

    public abstract void writeLong(long value);

    public abstract void writeFloat(float value);

    public abstract void writeDouble(double value);

    public abstract void setLength(long length);

    public abstract void close2();

    public static StreamAccessor forStream(Stream stream) {
        return new StreamBackedAccessor(stream);
    }
}
