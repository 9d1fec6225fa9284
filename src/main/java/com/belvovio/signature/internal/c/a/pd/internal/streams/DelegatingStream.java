/*
 * Abstract Stream that sends every capability check, length, position and timeout accessor, seek,
 * read, write and flush straight to one wrapped stream. A subclass overrides only the operations
 * it changes and inherits the rest. The wrapper owns the inner stream: disposing it disposes the
 * inner one too.
 */
package com.belvovio.signature.internal.c.a.pd.internal.streams;

import com.belvovio.signature.internal.c.a.pd.internal.diagnostics.Debug2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.Stream;

/**
 * Base class for stream implementations that delegate to an inner stream.
 */
public abstract class DelegatingStream extends Stream {

    /**
     * Assigned only in the constructor; it is private with no accessor here, so subclasses reach
     * it only through these forwarding members.
     */
    private Stream inner;

    protected DelegatingStream(Stream innerStream) {
        // Reports to Debug2.setVerbose whether the inner stream is non-null. The assignment runs
        // either way, and with null every forwarding call would throw NullPointerException.
        Debug2.setVerbose(innerStream != null);
        this.inner = innerStream;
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
    public boolean canWrite() {
        return inner.canWrite();
    }

    @Override
    public long getLength() {
        return inner.getLength();
    }

    @Override
    public void setLength(long value) {
        inner.setLength(value);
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
    public int getReadTimeout() {
        return inner.getReadTimeout();
    }

    @Override
    public void setReadTimeout(int value) {
        inner.setReadTimeout(value);
    }

    @Override
    public boolean canTimeout() {
        return inner.canTimeout();
    }

    @Override
    public int getWriteTimeout() {
        return inner.getWriteTimeout();
    }

    @Override
    public void setWriteTimeout(int value) {
        inner.setWriteTimeout(value);
    }

    @Override
    public long seek(long offset, int origin) {
        return inner.seek(offset, origin);
    }

    @Override
    public int read(byte[] buffer, int offset, int count) {
        return inner.read(buffer, offset, count);
    }

    @Override
    public int readByte() {
        return inner.readByte();
    }

    @Override
    public void flush() {
        inner.flush();
    }

    @Override
    public void write(byte[] buffer, int offset, int count) {
        inner.write(buffer, offset, count);
    }

    @Override
    public void writeByte(byte value) {
        inner.writeByte(value);
    }

    @Override
    protected void dispose(boolean disposing) {
        // Only an explicit dispose (disposing true) releases the inner stream; the base dispose
        // runs after it in both cases.
        if (disposing) {
            inner.dispose();
        }
        super.dispose(disposing);
    }
}
