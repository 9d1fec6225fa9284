// Stand-in for the embedded .NET-style runtime's System.IO.MemoryStream, on a growable byte array.
package com.belvovio.signature.internal.c.a.ms.System.IO;

import java.util.Arrays;

/** A seekable stream whose store is memory. */
public class MemoryStream extends Stream {
    private byte[] buffer;
    private int length;
    private int position;
    private boolean open = true;

    public MemoryStream() {
        buffer = new byte[0];
    }

    /** A stream over {@code data}; it starts at position 0 with the array's length. */
    public MemoryStream(byte[] data) {
        buffer = data;
        length = data.length;
    }

    private void ensureOpen() {
        if (!open) {
            throw new IllegalStateException("Cannot access a closed Stream.");
        }
    }

    private void ensureCapacity(long needed) {
        if (needed > Integer.MAX_VALUE - 8) {
            throw new IllegalArgumentException("Stream was too long.");
        }
        if (needed > buffer.length) {
            buffer = Arrays.copyOf(buffer, (int) Math.max(needed, Math.min(Integer.MAX_VALUE - 8L, Math.max(256L, buffer.length * 2L))));
        }
    }

    @Override
    public boolean canRead() {
        return open;
    }

    @Override
    public boolean canSeek() {
        return open;
    }

    @Override
    public long getLength() {
        ensureOpen();
        return length;
    }

    @Override
    public long getPosition() {
        ensureOpen();
        return position;
    }

    @Override
    public void setPosition(long value) {
        ensureOpen();
        if (value < 0 || value > Integer.MAX_VALUE) {
            throw new IllegalArgumentException("Position out of range: " + value);
        }
        position = (int) value;
    }

    @Override
    public long seek(long offset, int origin) {
        ensureOpen();
        setPosition(target(offset, origin, position, length));
        return position;
    }

    @Override
    public void setLength(long value) {
        ensureOpen();
        if (value < 0) {
            throw new IllegalArgumentException("Length must not be negative.");
        }
        ensureCapacity(value);
        if (value > length) {
            Arrays.fill(buffer, length, (int) value, (byte) 0);
        }
        length = (int) value;
        if (position > length) {
            position = length;
        }
    }

    @Override
    public int read(byte[] dest, int offset, int count) {
        ensureOpen();
        int n = Math.max(0, Math.min(count, length - position));
        if (n > 0) {
            System.arraycopy(buffer, position, dest, offset, n);
            position += n;
        }
        return n;
    }

    @Override
    public void write(byte[] src, int offset, int count) {
        ensureOpen();
        long end = (long) position + count;
        ensureCapacity(end);
        if (position > length) {
            Arrays.fill(buffer, length, position, (byte) 0);
        }
        System.arraycopy(src, offset, buffer, position, count);
        position = (int) end;
        if (position > length) {
            length = position;
        }
    }

    /** A copy of the stream's bytes, whatever the position. */
    public byte[] toArray() {
        return Arrays.copyOf(buffer, length);
    }

    /**
     * The stream's store. The library reads the whole returned array as the stream's content, so the
     * store is first cut to the stream's length (and stays the store).
     */
    public byte[] getBuffer() {
        if (buffer.length != length) {
            buffer = Arrays.copyOf(buffer, length);
        }
        return buffer;
    }

    /** Writes the stream's whole content to {@code stream}. */
    public void writeTo(Stream stream) {
        ensureOpen();
        stream.write(buffer, 0, length);
    }

    @Override
    protected void dispose(boolean disposing) {
        open = false;
    }
}
