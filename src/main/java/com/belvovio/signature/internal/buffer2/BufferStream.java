/*
 * Exposes a ByteBuffer2 as a readable, writable and seekable Stream with its own cursor. Reads and
 * writes ask the buffer for the block segments that cover the range starting at the cursor. They
 * copy bytes between the caller's array and each segment in turn, then move the cursor forward.
 * The length always comes from the buffer and cannot be changed through the stream. A private lock
 * object is published through SyncRootSource, so helpers such as StreamByteArray's ByteFiller can
 * serialize their resize-then-access steps on this stream.
 */
package com.belvovio.signature.internal.buffer2;

import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.NotSupportedException;
import com.belvovio.signature.internal.array.MathUtils;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.c.a.i.internal.threading.SyncRootSource;
import com.belvovio.signature.internal.c.a.i.system.IDisposable;
import com.belvovio.signature.internal.c.a.i.system.io.Stream;

import java.util.Iterator;

public class BufferStream extends Stream implements SyncRootSource {
    /**
     * Lock object handed out by getSyncRoot; callers synchronize on it rather than on the stream
     * instance.
     */
    private final Object syncRoot = new Object();
    private final ByteBuffer2 buffer;
    /**
     * Cursor in bytes; it is held as a long but cast to int whenever the buffer is addressed, and
     * setPosition stores any value unchecked.
     */
    private long position;

    public BufferStream(ByteBuffer2 bufferProxy) {
        if (bufferProxy == null) {
            throw new ArgumentNullException("bufferProxy");
        } else {
            this.buffer = bufferProxy;
        }
    }

    @Override
    public final Object getSyncRoot() {
        return this.syncRoot;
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
        return true;
    }

    @Override
    public long getLength() {
        return this.buffer.getLongSize();
    }

    @Override
    public void setLength(long length) {
        throw new NotSupportedException();
    }

    @Override
    public long getPosition() {
        return this.position;
    }

    @Override
    public void setPosition(long position) {
        this.position = position;
    }

    @Override
    public int read(byte[] bytes, int offset, int count) {
        // The read is clipped at the end of the buffer: with size 100, position 90 and count 32,
        // toRead is 10.
        int toRead = MathUtils.min(count, this.buffer.getIntSize() - (int)this.position);
        Iterator blocks = this.buffer.createBlockEnumerable((int)this.position, toRead, true, false).iterator();

        try {
            while(blocks.hasNext()) {
                BufferSegment segment = (BufferSegment)blocks.next();
                int chunk = (int)MathUtils.min((long)count, segment.length);
                System.arraycopy(segment.asByteArray(), (int)segment.offset, bytes, offset, chunk);
                offset += chunk;
            }
        } finally {
            // The block iterator is released when it is disposable, even if a copy throws.
            if (TypeHelper.is(blocks, IDisposable.class)) {
                ((IDisposable)blocks).dispose();
            }

        }

        // The cursor moves by the clipped amount, which is also the returned count.
        this.position += (long)toRead;
        return toRead;
    }

    @Override
    public void write(byte[] bytes, int offset, int count) {
        // Unlike read, the requested count is not clipped to the buffer size; the full count is
        // asked of the buffer.
        Iterator blocks = this.buffer.createBlockEnumerable((int)this.position, count, false, false).iterator();

        try {
            while(blocks.hasNext()) {
                BufferSegment segment = (BufferSegment)blocks.next();
                int chunk = (int)MathUtils.min((long)count, segment.length);
                System.arraycopy(bytes, offset, segment.asByteArray(), (int)segment.offset, chunk);
                offset += chunk;
            }
        } finally {
            if (TypeHelper.is(blocks, IDisposable.class)) {
                ((IDisposable)blocks).dispose();
            }

        }

        // The cursor moves by the full requested count.
        this.position += (long)count;
    }

    @Override
    public long seek(long offset, int origin) {
        // Origin 0 sets an absolute position and 1 moves relative to the current one; any code
        // other than 0, 1 or 2 throws.
        switch(origin) {
        case 0:
            this.position = offset;
            break;
        case 1:
            this.position += offset;
            break;
        case 2:
            // End-relative seeks add the offset to the length. For example, length 100 and
            // offset -10 give position 90.
            this.position = this.getLength() + offset;
            break;
        default:
            throw new ArgumentOutOfRangeException("origin");
        }

        return this.position;
    }

    /**
     * Nothing is held back in this class, so there is nothing to flush.
     */
    @Override
    public void flush() {
    }

    /**
     * Fills the buffer from source starting at the cursor and returns what readRange reports,
     * while the cursor is advanced by count.
     */
    public final int readFrom(Stream source, int count) {
        int read = this.buffer.readRange(source, (int)this.position, count);
        this.position += (long)count;
        return read;
    }

    /**
     * Writes count bytes from the cursor to destination, then disposes this stream, so no call
     * should follow it.
     */
    public final void writeToAndDispose(Stream destination, int count) {
        this.buffer.writeRangeTo(destination, (int)this.position, count);
        this.position += (long)count;
        this.dispose();
    }
}
