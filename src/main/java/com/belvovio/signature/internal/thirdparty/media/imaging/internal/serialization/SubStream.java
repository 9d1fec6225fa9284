/*
 * Presents a window of another stream as a stream of its own. The window starts wherever the inner
 * stream was positioned when the SubStream was constructed. Positions are translated by that
 * origin in both directions, and reads are cut off at the window's length. A length of zero or
 * less makes the window extend to the end of the inner stream and allows resizing it.
 */
package com.belvovio.signature.internal.thirdparty.media.imaging.internal.serialization;

import com.belvovio.signature.internal.thirdparty.media.imaging.internal.Exceptions.NotSupportedException;
import com.belvovio.signature.internal.c.a.i.system.io.Stream;

public class SubStream extends Stream {

    private final Stream inner;
    private final long fixedLength;
    /**
     * Inner stream position captured at construction; it is the offset for all position
     * translation.
     */
    private final long origin;

    public SubStream(Stream inner, long length) {
        super();

        this.inner = inner;
        this.fixedLength = length;
        this.origin = inner.getPosition();
    }

    @Override
    public boolean canRead() {
        return this.inner.canRead();
    }

    @Override
    public boolean canSeek() {
        return this.inner.canSeek();
    }

    @Override
    public boolean canWrite() {
        return this.inner.canWrite();
    }

    @Override
    public long getLength() {
        // Example: an origin of 100 over a 500-byte inner stream with no fixed length gives a
        // length of 400.
        return this.fixedLength <= 0 ? this.inner.getLength() - this.origin : this.fixedLength;
    }

    @Override
    public long getPosition() {
        return this.inner.getPosition() - this.origin;
    }

    @Override
    public void setPosition(long value) {
        // Position 10 in this stream is position 110 in the inner stream when the origin is 100.
        this.inner.setPosition(value + this.origin);
    }

    @Override
    public void flush() {
        this.inner.flush();
    }

    @Override
    public long seek(long offset, int origin) {
        // Origin codes 0, 1 and 2 mean begin, current and end of this window; any other value
        // throws NotSupportedException.
        switch (origin) {
            case 0: // begin
                this.setPosition(offset);
                break;
            case 1: // current
                this.setPosition(this.getPosition() + offset);
                break;
            case 2: // end
                this.setPosition(this.getLength() + offset);
                break;
            default:
                throw new NotSupportedException();
        }

        return this.getPosition();
    }

    @Override
    public void setLength(long value) {
        if (this.fixedLength > 0)
            throw new NotSupportedException("This operation is not supported in fixed size stream.");
        // Only unbounded windows can be resized, and the new length is converted back to an
        // inner-stream length by adding the origin.
        this.inner.setLength(value + this.origin);
    }

    @Override
    public int read(byte[] array, int offset, int count) {
        // Shortens count to what remains in the window. At position 390 of a 400-byte window, a
        // request for 32 bytes reads 10.
        if (this.getPosition() + count > this.getLength())
            count = (int) (this.getLength() - this.getPosition());
        return this.inner.read(array, offset, count);
    }

    @Override
    public void write(byte[] array, int offset, int count) {
        this.inner.write(array, offset, count);
    }
}
