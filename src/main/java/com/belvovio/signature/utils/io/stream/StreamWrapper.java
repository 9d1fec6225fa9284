package com.belvovio.signature.utils.io.stream;

import com.belvovio.signature.internal.c.a.ms.System.IO.MemoryStream;
import com.belvovio.signature.internal.c.a.ms.System.IO.Stream;

/**
 * A stream that hands every read, write and positioning call to the stream it wraps, but leaves
 * that stream open when it is closed or disposed itself. The library wraps the documents it is
 * given this way, so that code which disposes the streams it works on does not close a stream
 * whose owner is the caller.
 */
public class StreamWrapper extends Stream implements AutoCloseable {

    private final Stream inner;

    /**
     * @param inner The wrapped stream.
     */
    public StreamWrapper(Stream inner) {
        if (inner == null) {
            throw new IllegalArgumentException("The wrapped stream is not set.");
        }
        this.inner = inner;
    }

    /**
     * A stream over the bytes given, at position 0.
     *
     * @param data The bytes the stream reads (not copied).
     */
    public StreamWrapper(byte[] data) {
        this(new MemoryStream(data));
    }

    /**
     * The whole content of the wrapped stream, from its start; its position is left where it was.
     * A stream that cannot seek gives what is left of it from where it stands.
     */
    public byte[] toBytes() {
        long position = canSeek() ? getPosition() : -1L;
        if (position >= 0L) {
            setPosition(0L);
        }
        MemoryStream content = new MemoryStream();
        byte[] buffer = new byte[32768];
        int read;
        while ((read = read(buffer, 0, buffer.length)) > 0) {
            content.write(buffer, 0, read);
        }
        if (position >= 0L) {
            setPosition(position);
        }
        return content.toArray();
    }

    @Override
    public boolean canRead() {
        return inner.canRead();
    }

    @Override
    public boolean canSeek() {
        return inner.canSeek();
    }

    @Override
    public long getLength() {
        return inner.getLength();
    }

    @Override
    public long getPosition() {
        return inner.getPosition();
    }

    @Override
    public void setPosition(long value) {
        inner.setPosition(value);
    }

    @Override
    public long seek(long offset, int origin) {
        return inner.seek(offset, origin);
    }

    @Override
    public void setLength(long value) {
        inner.setLength(value);
    }

    @Override
    public int read(byte[] buffer, int offset, int count) {
        return inner.read(buffer, offset, count);
    }

    @Override
    public void write(byte[] buffer, int offset, int count) {
        inner.write(buffer, offset, count);
    }

    /**
     * Leaves the wrapped stream open: its owner closes it.
     */
    @Override
    protected void dispose(boolean disposing) {
    }
}
