/*
 * Presents a ByteRegionBuffer as a seekable, readable and writable stream with one cursor. read
 * and write ask the buffer for the segments that cover the range starting at the cursor, copy
 * between the caller's array and each segment's backing bytes, dispose the segment iterator, then
 * advance the cursor. seek and setPosition move the cursor without bounds checks, and transferTo
 * passes the cursor to the buffer's copyFrom. getSyncRoot exposes a lock that callers such as
 * ByteStreamBuffer hold while they position and access the stream.
 */
package com.belvovio.signature.internal.buffer;

import com.belvovio.signature.internal.io2.ColorSpace2;
import com.belvovio.signature.internal.core.engine.shared.system.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.core.engine.shared.system.exceptions.ArgumentOutOfRangeException2;
import com.belvovio.signature.internal.core.engine.shared.system.exceptions.NotSupportedException3;
import com.belvovio.signature.internal.c.a.a.g.arrays2.Disposable;
import com.belvovio.signature.internal.c.a.a.g.arrays2.MathHelper;
import com.belvovio.signature.internal.engine.imaging.drawing.graphics.functional.ByteSource;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;

import java.util.Iterator;

public class BufferStream extends ColorSpace2 implements ByteSource {
    /**
     * Lock returned by getSyncRoot. This class never locks it itself, so keeping a seek and the
     * access after it together is left to callers.
     */
    private final Object syncRoot = new Object();
    private final ByteRegionBuffer bufferProxy;
    private long position;

    public BufferStream(ByteRegionBuffer bufferProxy) {
        if (bufferProxy == null) {
            throw new ArgumentNullException2("bufferProxy");
        } else {
            this.bufferProxy = bufferProxy;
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
        return this.bufferProxy.longSize();
    }

    @Override
    public void setLength(long value) {
        throw new NotSupportedException3();
    }

    @Override
    public long getPosition() {
        return this.position;
    }

    @Override
    public void setPosition(long value) {
        // No range check, so the cursor may be set past the length; read then clamps against it.
        this.position = value;
    }

    @Override
    public int read(byte[] buffer, int index, int count) {
        // Clamps the request to the bytes left after the cursor; e.g. size 100, position 90 and
        // count 32 give 10. The int casts assume the size and position fit an int.
        int size = MathHelper.min(count, this.bufferProxy.size() - (int) this.position);
        // Iterates the buffer segments that together cover the clamped range starting at the
        // cursor.
        Iterator iter = this.bufferProxy.viewRange((int) this.position, (long) size, true, false).toEnumerator();

        try {
            while (iter.hasNext()) {
                BufferSegment<Byte> range = (BufferSegment) iter.next();
                int chunkSize = (int) MathHelper.min((long) count, range.length);
                System.arraycopy(range.asBytes(), (int) range.offset, buffer, index, chunkSize);
                index += chunkSize;
            }
        } finally {
            // Runs even when a copy throws, so a disposable iterator is always released.
            if (TypeUtils.isInstance(iter, Disposable.class)) {
                ((Disposable) iter).dispose();
            }

        }

        // The cursor advances by the clamped count, which is also the return value, so reading at
        // the end returns 0.
        this.position += (long) size;
        return size;
    }

    @Override
    public void write(byte[] buffer, int index, int count) {
        int size = count;
        Iterator iter = this.bufferProxy.viewRange((int) this.position, (long) count, false, false).toEnumerator();

        try {
            while (iter.hasNext()) {
                BufferSegment<Byte> range = (BufferSegment) iter.next();
                int chunkSize = (int) MathHelper.min((long) count, range.length);
                System.arraycopy(buffer, index, range.asBytes(), (int) range.offset, chunkSize);
                index += chunkSize;
            }
        } finally {
            if (TypeUtils.isInstance(iter, Disposable.class)) {
                ((Disposable) iter).dispose();
            }

        }

        // Unlike read, the cursor advances by the full requested count with no clamp to the
        // length.
        this.position += (long) size;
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
            case 2:
                // The end-relative offset is added; e.g. length 100, offset -10 gives
                // position 90.
                this.position = this.getLength() + offset;
                break;
            default:
                // Only origins 0, 1 and 2 (start, current, end) are accepted.
                throw new ArgumentOutOfRangeException2("origin");
        }

        return this.position;
    }

    @Override
    public void flush() {
    }

    public final int transferTo(ColorSpace2 target, int count) {
        // Passes the cursor as the offset to the buffer's copyFrom and returns its result, but
        // advances the cursor by the requested count.
        int result = this.bufferProxy.copyFrom(target, (int) this.position, count);
        this.position += (long) count;
        return result;
    }
}
