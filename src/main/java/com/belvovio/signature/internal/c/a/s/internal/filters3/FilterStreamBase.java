/*
 * Write-only adapter over another Stream2: write forwards bytes unchanged to target, while
 * reading, seeking, setLength, setPosition and writeByte throw InvalidOperationException. Length
 * and position are those of target, so they move as subclasses write through it. flush and close
 * do nothing, so the caller keeps ownership of target and must flush or close it separately.
 * Subclasses override write to encode the bytes before they reach target.
 */
package com.belvovio.signature.internal.c.a.s.internal.filters3;

import com.belvovio.signature.internal.c.a.s.exceptions.InvalidOperationException;
import com.belvovio.signature.internal.io4.Stream2;

public class FilterStreamBase extends Stream2 {
    /// <summary>
    /// The target stream.
    /// </summary>
    protected final Stream2 target;

    /// <summary>
    /// Initializes a new instance of the <see cref="FilterStreamBase"/> class.
    /// </summary>
    /// <param name="stream">The target stream.</param>
    public FilterStreamBase(Stream2 stream) {
        target = stream;
    }

    @Override
    public void flush() {
    }

    @Override
    public void close() {
    }

    @Override
    public long seek(long offset, int zeroValue) {
        throw new InvalidOperationException();
    }

    @Override
    public void setLength(long length) {
        throw new InvalidOperationException();
    }

    @Override
    public int readByte() {
        throw new InvalidOperationException();
    }

    @Override
    public int read(byte[] buffer, int offset, int count) {
        throw new InvalidOperationException();
    }

    @Override
    public void writeByte(byte value) {
        // Single-byte writes are refused even though canWrite reports true, so callers must use
        // write with an array.
        throw new InvalidOperationException();
    }

    @Override
    public void write(byte[] buffer, int offset, int count) {
        target.write(buffer, offset, count);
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
    public boolean canWrite() {
        return true;
    }

    @Override
    public long getLength() {
        return target.getLength();
    }

    @Override
    public long getPosition() {
        return target.getPosition();
    }

    @Override
    public void setPosition(long value) {
        throw new InvalidOperationException();
    }
}
