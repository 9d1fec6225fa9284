/*
 * Wraps another Stream2 and forwards reads, writes, seeks, position and length changes to it. The
 * read and write paths call an access check first. The static synchronizedStream factory returns
 * an existing wrapper unchanged. The no-argument constructor wraps a new MemoryStream2 with mode
 * 2. Disposal disposes the wrapped stream once.
 */
package com.belvovio.signature.internal.compat.embedded.slides.internal.streams;

import com.belvovio.signature.internal.pathcallbacks.Supplier;
import com.belvovio.signature.internal.pixels2.SharedStream;
import com.belvovio.signature.internal.io4.MemoryStream2;
import com.belvovio.signature.internal.io4.Stream2;
import com.belvovio.signature.internal.util2.TypeHelper;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

public class SynchronizedStream extends Stream2 implements Supplier {
    public static boolean validationEnabled = true;

    private final Stream2 inner;
    private int mode;
    private boolean disposed = false;
    /**
     * This private object is passed with the wrapped stream to SharedStream.syncRootOf, and get
     * returns whatever that helper returns.
     */
    private final Object syncRoot = new Object();

    public SynchronizedStream(Stream2 stream, int mode) {
        inner = stream;
        this.mode = mode;
    }

    public SynchronizedStream() {
        this(new MemoryStream2(), 2);
    }

    @Override
    public final Object get() {
        return SharedStream.syncRootOf(getInner(), syncRoot);
    }

    public final Stream2 getInner() {
        return inner;
    }

    /**
     * Code 1 goes with read calls. Code 2 goes with write, flush and toInputStream calls. These
     * capability queries pass false as the second argument, where checkAccess passes true.
     */
    @Override
    public boolean canRead() {
        checkAccessFlagged(1, false);
        return inner.canRead();
    }

    @Override
    public boolean canSeek() {
        return inner.canSeek();
    }

    @Override
    public boolean canWrite() {
        checkAccessFlagged(2, false);
        return inner.canWrite();
    }

    @Override
    public void flush() {
        checkAccess(2);
        inner.flush();
    }

    @Override
    public long getLength() {
        return inner.getLength();
    }

    @Override
    public long getPosition() {
        return inner.getPosition();
    }

    @Override
    public void setPosition(long value) {
        inner.setPosition(value);
    }

    /**
     * Prevents double wrapping: a stream that is already a SynchronizedStream comes back as is,
     * and any other stream gets a new wrapper with mode 0.
     */
    public static SynchronizedStream synchronizedStream(Stream2 stream) {
        if (TypeHelper.isInstance(stream, SynchronizedStream.class)) {
            return TypeHelper.cast(stream, SynchronizedStream.class);
        }
        return new SynchronizedStream(stream, 0);
    }

    /**
     * Takes a full snapshot through toByteArray, so writes made after this call do not show in the
     * returned stream.
     */
    @Override
    public final InputStream toInputStream() {
        checkAccess(2);
        byte[] bytes = toByteArray();
        return new ByteArrayInputStream(bytes);
    }

    @Override
    public int read(byte[] array, int offset, int count) {
        checkAccess(1);
        return inner.read(array, offset, count);
    }

    @Override
    public void write(byte[] array, int offset, int count) {
        checkAccess(2);
        inner.write(array, offset, count);
    }

    @Override
    public int readByte() {
        checkAccess(1);
        return inner.readByte();
    }

    @Override
    public void writeByte(byte value) {
        checkAccess(2);
        inner.writeByte(value);
    }

    @Override
    public long seek(long offset, int origin) {
        return inner.seek(offset, origin);
    }

    @Override
    public void setLength(long value) {
        inner.setLength(value);
    }

    /**
     * Copies the whole wrapped stream in reads of up to 4096 bytes, starting at offset 0. The
     * length is cast to int, so it must fit in an int. For example, a length of 10000 gives reads
     * of 4096, 4096 and 1808 bytes at offsets 0, 4096 and 8192.
     */
    public final byte[] toByteArray() {
        long position = inner.getPosition();
        byte[] res = new byte[(int) inner.getLength()];
        byte[] tmp = new byte[4096];
        long seek = 0;
        while (seek != inner.getLength()) {
            // Seeks before every read so the copy offset and the stream position stay in step.
            inner.seek(seek, 0);
            int count = inner.read(tmp, 0, tmp.length);
            System.arraycopy(tmp, 0, res, (int) seek, count);
            seek += count;
        }
        // Puts the caller's position back, so taking the copy does not move the stream.
        inner.seek(position, 0);
        return res;
    }

    @Override
    protected void dispose(boolean disposing) {
        if (!disposed) {
            if (disposing && inner != null) {
                inner.dispose();
            }
            disposed = true;
            super.dispose(disposing);
        }
    }

    private void checkAccess(int mode) {
        checkAccessFlagged(mode, true);
    }

    // Access checks are not enforced.
    private void checkAccessFlagged(int mode, boolean disposedMode) {}
}
