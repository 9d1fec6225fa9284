/*
 * Presents a window of another stream as a stream of its own while sharing that stream's position.
 * Position and length are absolute offsets in the base stream, and every read or write first moves
 * the base stream to this object's position.
 */
package com.belvovio.signature.internal.c.a.i.internal.cdr.loader;

import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.NotImplementedException;
import com.belvovio.signature.internal.c.a.i.system.io.Stream;

public class CdrSubStream extends Stream {
    private final long length;
    private final Stream baseStream;
    private long position;

    public CdrSubStream(Stream baseStream, long position, long length) {
        // The stored length is an end offset, the base position plus the requested length capped
        // at the base length: base at 100 with length 50 and base length 1000 gives 150.
        this.length = (int) Math.min(baseStream.getLength(), length + baseStream.getPosition());
        this.position = position;
        this.baseStream = baseStream;
    }

    @Override
    public boolean canRead() {
        return this.baseStream.canRead();
    }

    @Override
    public boolean canSeek() {
        return this.baseStream.canSeek();
    }

    @Override
    public boolean canWrite() {
        return this.baseStream.canWrite();
    }

    @Override
    public long getLength() {
        return this.length;
    }

    @Override
    public long getPosition() {
        return this.position;
    }

    @Override
    public void setPosition(long value) {
        this.position = value;
    }

    @Override
    public void flush() {
        this.baseStream.flush();
    }

    @Override
    public long seek(long offset, int origin) {
        switch (origin) {
            case 0:
                this.position = offset;
                break;

            case 1:
                this.position += offset;
                break;

            // Seeking from the end counts back from the end offset, so the position stays in
            // base-stream coordinates.
            case 2:
                this.position = this.length - offset;
                break;

            default:
                throw new ArgumentOutOfRangeException("origin");
        }

        return this.position;
    }

    @Override
    public void setLength(long value) {
        throw new NotImplementedException();
    }

    /**
     * The base stream is moved to this window's position before reading, because other readers may
     * have moved it; the position advances by the bytes actually read.
     */
    @Override
    public int read(byte[] buffer, int offset, int count) {
        if (this.baseStream.getPosition() != this.position) {
            this.baseStream.setPosition(this.position);
        }

        int length = this.baseStream.read(buffer, offset, count);
        this.position += length;
        return length;
    }

    /**
     * Writes move the position by the requested count, not by how much the base stream accepted.
     */
    @Override
    public void write(byte[] buffer, int offset, int count) {
        if (this.baseStream.getPosition() != this.position) {
            this.baseStream.setPosition(this.position);
        }

        this.baseStream.write(buffer, offset, count);
        this.position += count;
    }
}
