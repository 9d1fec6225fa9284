/*
 * Presents a ByteBuffer as a Stream. Position, length, reads and writes all map onto the buffer's
 * own position and limit, so the stream and the buffer share one cursor. Writability follows the
 * buffer's read-only flag, while reading and seeking are always reported as available.
 */
package com.belvovio.signature.internal.c.a.a.g.streams3;

import com.belvovio.signature.internal.imaging.lib.drawing.system.io.Stream;

import java.nio.ByteBuffer;

public class ByteBufferStream extends Stream {
    private ByteBuffer buffer;

    public ByteBufferStream(ByteBuffer byteBuffer) {
        this.buffer = byteBuffer;
    }

    @Override
    public boolean canRead() {
        return true;
    }

    @Override
    public boolean canSeek() {
        return true;
    }

    @Override
    public boolean canWrite() {
        return !this.buffer.isReadOnly();
    }

    @Override
    public long getLength() {
        // Length is the buffer's limit, not its capacity, and setLength moves that limit.
        return this.buffer.limit();
    }

    @Override
    public long getPosition() {
        return this.buffer.position();
    }

    @Override
    public void setPosition(long position) {
        this.buffer.position((int) position);
    }

    @Override
    public void flush() {
    }

    @Override
    public int read(byte[] bytes, int offset, int count) {
        int remaining = this.buffer.remaining();
        // Reads at most what remains before the limit. For example, with 3 bytes left and count 10
        // it copies 3 and returns 3, and at the limit it returns 0.
        int bytesRead = remaining > count ? count : remaining;
        this.buffer.get(bytes, offset, bytesRead);
        return bytesRead;
    }

    @Override
    public long seek(long offset, int origin) {
        // Origin 0 is absolute, 1 is relative to the position and any other value is relative to
        // the limit. Offsets are cast to int, and ByteBuffer.position rejects results outside 0 to
        // limit.
        switch (origin) {
            case 0:
                this.buffer.position((int) offset);
                break;
            case 1:
                this.buffer.position((int) offset + this.buffer.position());
                break;
            default:
                this.buffer.position((int) offset + this.buffer.limit());
                break;
        }
        return this.buffer.position();
    }

    @Override
    public void setLength(long length) {
        // ByteBuffer.limit also pulls the position back to the new limit when the position lies
        // beyond it.
        this.buffer.limit((int) length);
    }

    @Override
    public void write(byte[] bytes, int offset, int count) {
        // ByteBuffer.put throws BufferOverflowException when count exceeds the space left before
        // the limit, and ReadOnlyBufferException on a read-only buffer.
        this.buffer.put(bytes, offset, count);
    }
}
