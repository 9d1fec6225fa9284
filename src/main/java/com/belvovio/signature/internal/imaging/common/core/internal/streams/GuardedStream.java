/*
 * Wraps an AsyncStream and forwards each stream operation to it, tagging the call with a mode.
 * Reads and canRead pass input mode 1 to ensureMode; writes, flush and canWrite pass output mode
 * 2. The wrapper also offers whole-content byte-array and input-stream snapshots, and a private
 * lock handed out as part of the sync root. Disposal releases the inner stream once.
 */
package com.belvovio.signature.internal.imaging.common.core.internal.streams;

import com.belvovio.signature.internal.drawing.callbacks.ValueProvider;
import com.belvovio.signature.internal.c.a.b.internal.io.AsyncStream;
import com.belvovio.signature.internal.c.a.b.internal.io.ByteBuffer2;
import com.belvovio.signature.internal.c.a.b.internal.io.FileStream2;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;
import com.belvovio.signature.internal.raster2.OffsetStream;
import com.belvovio.signature.internal.imaging.common.core.internal.raster.SyncHelper;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

public class GuardedStream extends AsyncStream implements ValueProvider {
    public static final int BUFFER_SIZE = 4096;
    public static boolean checkAccess = true;
    private final AsyncStream inner;
    /**
     * Uses the IoMode numbering (0 none, 1 input, 2 output) and is set only by the constructors.
     */
    private int mode;
    private boolean disposed = false;
    private final Object lock = new Object();

    public GuardedStream(AsyncStream stream) {
        this(stream, 0);
    }

    public GuardedStream(AsyncStream stream, int mode) {
        this.inner = stream;
        this.mode = mode;
    }

    /**
     * A fresh in-memory buffer starts in output mode, while the byte-array constructors below wrap
     * existing data in input mode.
     */
    public GuardedStream() {
        this(new ByteBuffer2(), 2);
    }

    public GuardedStream(byte[] buffer) {
        this(new ByteBuffer2(buffer, false), 1);
    }

    public GuardedStream(byte[] buffer, int offset, int count) {
        this(new ByteBuffer2(buffer, offset, count, false), 1);
    }

    /**
     * Hands the inner stream and this wrapper's private lock to SyncHelper to obtain the object
     * used as the sync root.
     */
    public final Object getValue() {
        return SyncHelper.getSyncRoot(getInner(), this.lock);
    }

    public final AsyncStream getInner() {
        return this.inner;
    }

    public final int getMode() {
        return this.mode;
    }

    @Override
    public boolean canRead() {
        ensureMode(1, false);
        return this.inner.canRead();
    }

    @Override
    public boolean canSeek() {
        return this.inner.canSeek();
    }

    @Override
    public boolean canWrite() {
        ensureMode(2, false);
        return this.inner.canWrite();
    }

    @Override
    public void flush() {
        releaseAsyncEventIfIdle(2);
        this.inner.flush();
    }

    @Override
    public long getLength() {
        return this.inner.getLength();
    }

    @Override
    public long getPosition() {
        return this.inner.getPosition();
    }

    @Override
    public void setPosition(long value) {
        this.inner.setPosition(value);
    }

    public static GuardedStream wrap(AsyncStream stream) {
        // An existing GuardedStream is returned as is, so wrapping twice never stacks wrappers.
        if (TypeHelper.isInstanceOf(stream, GuardedStream.class)) {
            return TypeHelper.castTo(stream, GuardedStream.class);
        } else {
            return new GuardedStream(stream);
        }
    }

    public static GuardedStream wrap(ByteBuffer2 buffer) {
        return new GuardedStream(buffer);
    }

    public static GuardedStream wrap(FileStream2 file) {
        return new GuardedStream(file);
    }

    public static OffsetStream wrapRef(OffsetStream stream) {
        // The offset stream's base must be a GuardedStream, or the cast fails. The result is a new
        // OffsetStream over an input-mode wrapper built from the array that stream.toArray
        // returns.
        GuardedStream guarded = (GuardedStream) TypeHelper.castTo(stream.getBaseStream(), GuardedStream.class);
        guarded.releaseAsyncEventIfIdle(2);
        return new OffsetStream(new GuardedStream(stream.toArray()), true);
    }

    @Override
    public final InputStream asInputStream() {
        releaseAsyncEventIfIdle(2);
        // The whole content is read into a newly allocated array first, so the returned stream is
        // a fixed snapshot that later writes here do not change.
        byte[] data = toByteArray();
        return new ByteArrayInputStream(data);
    }

    @Override
    public int read(byte[] buffer, int offset, int count) {
        releaseAsyncEventIfIdle(1);
        return this.inner.read(buffer, offset, count);
    }

    @Override
    public void write(byte[] buffer, int offset, int count) {
        releaseAsyncEventIfIdle(2);
        this.inner.write(buffer, offset, count);
    }

    @Override
    public int readByte() {
        releaseAsyncEventIfIdle(1);
        return this.inner.readByte();
    }

    @Override
    public void writeByte(byte value) {
        releaseAsyncEventIfIdle(2);
        this.inner.writeByte(value);
    }

    @Override
    public long seek(long offset, int origin) {
        return this.inner.seek(offset, origin);
    }

    @Override
    public void setLength(long value) {
        this.inner.setLength(value);
    }

    public final byte[] toByteArray() {
        // Reads from offset 0 in 4096-byte chunks, seeking before each read, then restores the
        // original position. For example, when each read fills its buffer, a length of 10000 takes
        // reads of 4096, 4096 and 1808 bytes.
        long originalPosition = this.inner.getPosition();
        byte[] result = new byte[(int) this.inner.getLength()];
        byte[] data = new byte[4096];
        int bytesRead;
        for (long i = 0L; i != this.inner.getLength(); i += bytesRead) {
            this.inner.seek(i, 0);
            bytesRead = this.inner.read(data, 0, data.length);
            System.arraycopy(data, 0, result, (int) i, bytesRead);
        }
        this.inner.seek(originalPosition, 0);
        return result;
    }

    @Override
    protected void dispose(boolean disposing) {
        // The disposed flag makes repeat calls no-ops, so the inner stream is released at most
        // once, and only when disposing is true.
        if (!this.disposed) {
            if (disposing && this.inner != null) {
                this.inner.release();
            }
            this.disposed = true;
            super.dispose(disposing);
        }
    }

    /**
     * Reads and writes funnel through here with throwIfFailed true, while canRead and canWrite
     * call ensureMode with false.
     */
    private void releaseAsyncEventIfIdle(int requiredMode) {
        ensureMode(requiredMode, true);
    }

    // No access check is performed here.
    private void ensureMode(int requiredMode, boolean throwIfFailed) {
    }
}
