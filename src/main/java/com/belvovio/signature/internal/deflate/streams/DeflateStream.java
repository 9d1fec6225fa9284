/*
 * Presents a Stream over a MathType object, which holds the wrapped stream and does the actual
 * reading, writing and flushing; each read, write, flush and capability query is forwarded to it
 * until the stream is closed. After close, reads return 0, writes and flush are silently ignored,
 * and the can* queries report false. Length, seek and position setters always throw
 * UnsupportedOperationException, and tell always returns 0. Closing calls finish on the MathType
 * before marking the stream closed, so output that depends on finish only appears after close.
 */
package com.belvovio.signature.internal.deflate.streams;

import com.belvovio.signature.internal.engine.core.runtime.system.common.io.Stream;

public class DeflateStream extends Stream {
    private boolean closed;
    MathType mathType;
    private byte[] oneByte;

    /**
     * length goes straight to MathType; the one-byte buffer allocated here is reused by every
     * readByte call.
     */
    public DeflateStream(Stream stream, long length, int mode, int level, int flavor, boolean leaveOpen) {
        this.mathType = new MathType(stream, length, mode, level, flavor, leaveOpen);
        this.oneByte = new byte[1];
    }

    /**
     * Same as the other constructor with length fixed at -1.
     */
    public DeflateStream(Stream stream, int mode, int level, int flavor, boolean leaveOpen) {
        this.mathType = new MathType(stream, -1L, mode, level, flavor, leaveOpen);
        this.oneByte = new byte[1];
    }

    @Override
    public int readByte() throws Exception {
        // A negative read result is passed through, and a read of no bytes returns -1. Otherwise
        // the byte is masked to 0..255, so a byte such as 0xFF can't look like a negative end marker.
        int result = this.read(this.oneByte, 0, 1);
        if (result < 0) {
            return result;
        }
        if (result == 0) {
            return -1;
        }
        return this.oneByte[0] & 255;
    }

    @Override
    protected void dispose(boolean disposing) throws Exception {
        try {
            if (!this.closed) {
                // finish runs only when disposing is true; if it throws, closed stays false, but
                // the base dispose still runs in the finally block, and a second close after
                // success does nothing beyond that base call.
                if (disposing && null != this.mathType) {
                    this.mathType.finish();
                }
                this.closed = true;
            }
        } finally {
            super.dispose(disposing);
        }
    }

    @Override
    public void close() throws Exception {
        this.dispose(true);
    }

    @Override
    public boolean canRead() throws Exception {
        if (this.closed) {
            return false;
        }
        return this.mathType.stream.canRead();
    }

    @Override
    public boolean canWrite() {
        if (this.closed) {
            return false;
        }
        // Unlike the other capability queries, an exception from the wrapped stream becomes false
        // here instead of propagating.
        try {
            return this.mathType.stream.canWrite();
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public boolean canSeek() throws Exception {
        if (this.closed) {
            return false;
        }
        return this.mathType.stream.canSeek();
    }

    @Override
    public void flush() throws Exception {
        if (this.closed) {
            return;
        }
        this.mathType.flush();
    }

    @Override
    public long getLength() {
        throw new UnsupportedOperationException();
    }

    @Override
    public void setLength(long length) {
        throw new UnsupportedOperationException();
    }

    @Override
    public long tell() {
        // No position is tracked; 0 is returned however much has been read or written.
        return 0;
    }

    @Override
    public int read(byte[] buffer, int offset, int count) throws Exception {
        if (this.closed) {
            // Returns 0, not -1, once closed; readByte turns that 0 into -1.
            return 0;
        }
        return this.mathType.read(buffer, offset, count);
    }

    @Override
    public long seek(long offset, int origin) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void setPosition(long position) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void write(byte[] buffer, int offset, int count) throws Exception {
        if (this.closed) {
            return;
        }
        this.mathType.write(buffer, offset, count);
    }

    @Override
    public void writeByte(byte value) throws Exception {
        if (this.closed) {
            return;
        }
        this.mathType.writeByte(value);
    }
}
