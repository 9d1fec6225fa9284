/*
 * Wraps a Stream2 and shifts positions, lengths and absolute seeks by the base position captured
 * at construction. Reads and writes pass straight through to the base stream at its current
 * position. Disposal closes the base stream only when it was handed over as owned, between the
 * onClosing and onClosed hooks.
 */
package com.belvovio.signature.internal.imaging;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentNullException;
import com.belvovio.signature.internal.io4.Stream2;

// Exposes a base stream with positions and length relative to where the base stream stood at construction.
public class SubStream extends DisposableBase {
    private final Stream2 stream;
    private final boolean ownsStream;
    private final long origin;

    public SubStream(Stream2 stream) {
        // Defaults to not owning the stream, so disposing this wrapper leaves the base stream
        // open.
        this(stream, false);
    }

    public SubStream(Stream2 stream, boolean ownStream) {
        if (stream == null) {
            throw new ArgumentNullException("stream");
        }

        this.stream = stream;
        ownsStream = ownStream;
        // The base stream's position at this moment becomes offset zero for every later position,
        // length and seek.
        this.origin = this.stream.getPosition();
    }

    public long getPosition() {
        this.throwIfDisposed();
        return (this.stream.getPosition() - this.origin);
    }

    public void setPosition(long value) {
        this.throwIfDisposed();
        // With origin 40, setting position 5 moves the base stream to 45.
        this.stream.setPosition((value + this.origin));
    }

    public Stream2 getBaseStream() {
        this.throwIfDisposed();
        return this.stream;
    }

    public long getLength() {
        this.throwIfDisposed();
        // A 100-byte base stream that stood at 40 at construction reports a length of 60.
        return (this.stream.getLength() - this.origin);
    }

    public void setLength(long value) {
        this.throwIfDisposed();
        this.stream.setLength((value + this.origin));
    }

    public void write(byte[] buffer) {
        this.throwIfDisposed();
        if (buffer == null) {
            throw new ArgumentNullException("bytes");
        }

        this.stream.write(buffer, 0, buffer.length);
    }

    public void writeByte(byte value) {
        this.throwIfDisposed();
        this.stream.writeByte(value);
    }

    public int read(byte[] buffer) {
        this.throwIfDisposed();
        if (buffer == null) {
            throw new ArgumentNullException("bytes");
        }

        return this.stream.read(buffer, 0, buffer.length);
    }

    public int read(byte[] buffer, int offset, int length) {
        this.throwIfDisposed();
        return this.stream.read(buffer, offset, length);
    }

    public int readByte() {
        this.throwIfDisposed();
        return this.stream.readByte();
    }

    public long seek(long offset, int origin) {
        this.throwIfDisposed();
        // Origin 0 seeks from the beginning, which is shifted by the sub-stream's start.
        if (origin == 0) {
            this.stream.seek((offset + this.origin), origin);
        } else {
            this.stream.seek(offset, origin);
        }

        // Reports the new position relative to origin, whatever seek mode was used.
        return this.getPosition();
    }

    public void rewind() {
        this.throwIfDisposed();
        // Moves the base stream back to origin, the same as setting position 0.
        this.stream.seek(this.origin, 0);
    }

    public void write(byte[] buffer, int offset, int count) {
        this.throwIfDisposed();
        this.stream.write(buffer, offset, count);
    }

    protected void onClosed() {
    }

    protected void onClosing() {
    }

    @Override
    protected void releaseManaged() {
        try {
            // The finally makes the base release run even when disposing the stream throws.
            this.disposeStream();
        } finally {
            super.releaseManaged();
        }
    }

    private void disposeStream() {
        if (this.ownsStream) {
            this.onClosing();
            try {
                this.stream.dispose();
            } finally {
                // onClosed runs even if the dispose call throws.
                this.onClosed();
            }
        }
    }
}
