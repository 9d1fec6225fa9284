package com.belvovio.signature.utils.io.streams;

import com.belvovio.signature.internal.c.a.ms.System.IO.Stream;
import com.belvovio.signature.internal.c.a.ms.System.NotSupportedException;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;

/**
 * A write-only stream over a java.io output stream, for saving a document to an output the
 * caller gave. It cannot read or seek; its length and position are the number of bytes written.
 * Closing or disposing it flushes the output and leaves it open: the output belongs to its owner.
 */
public class OutputStreamWrapper extends Stream {

    private final OutputStream output;
    private long written;

    /**
     * @param output The output written to.
     */
    public OutputStreamWrapper(OutputStream output) {
        if (output == null) {
            throw new IllegalArgumentException("The output stream is not set.");
        }
        this.output = output;
    }

    @Override
    public boolean canRead() {
        return false;
    }

    @Override
    public boolean canSeek() {
        return false;
    }

    @Override
    public long getLength() {
        return written;
    }

    @Override
    public long getPosition() {
        return written;
    }

    @Override
    public void setPosition(long value) {
        throw new NotSupportedException("The output stream cannot seek.");
    }

    @Override
    public long seek(long offset, int origin) {
        throw new NotSupportedException("The output stream cannot seek.");
    }

    @Override
    public void setLength(long value) {
        throw new NotSupportedException("The output stream cannot change its length.");
    }

    @Override
    public int read(byte[] buffer, int offset, int count) {
        throw new NotSupportedException("The output stream cannot be read.");
    }

    @Override
    public void write(byte[] buffer, int offset, int count) {
        try {
            output.write(buffer, offset, count);
            written += count;
        } catch (IOException ex) {
            throw new UncheckedIOException(ex);
        }
    }

    /**
     * Flushes the output.
     */
    public void flush() {
        try {
            output.flush();
        } catch (IOException ex) {
            throw new UncheckedIOException(ex);
        }
    }

    @Override
    protected void dispose(boolean disposing) {
        if (disposing) {
            flush();
        }
    }
}
