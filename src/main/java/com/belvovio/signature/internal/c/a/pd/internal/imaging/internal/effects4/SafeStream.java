package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects4;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ObjectDisposedException;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.ImageStream;
import com.belvovio.signature.internal.c.a.pd.internal.exceptions.BufferSizeException;
import com.belvovio.signature.internal.c.a.pd.internal.threading.AsyncResult;
import com.belvovio.signature.internal.c.a.pd.internal.threading.ExecutionContext;
import com.belvovio.signature.internal.pd.internal.io.BaseStream;
import com.belvovio.signature.internal.pd.internal.io.FileStream2;
import com.belvovio.signature.internal.pd.internal.imaging.internal.io.FileHelper;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.sync.SyncRootHolder;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.sync.SyncTarget;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.MathUtils;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.TypeNameProvider;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.reflection.TypeHelper;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Reference-counted wrapper that checks disposal before each call. When the wrapped stream reports
 * ObjectDisposedException, it tries to reopen a file-backed stream by path and repeats the call.
 */
public final class SafeStream extends BaseStream implements SyncTarget, SyncRootHolder {

    /**
     * Internal buffer size.
     */
    private static final int BUFFER_SIZE = 4 * 1024;

    /**
     * Locker.
     */
    private final Object lock;

    /**
     * Returns an underlying stream.
     */
    private BaseStream wrapped;

    /**
     * Becomes true only when dispose runs with no references left.
     */
    private boolean disposed;

    /**
     * Starts at 1, which accounts for the creator's reference.
     */
    private final AtomicInteger refCount = new AtomicInteger(1);

    /**
     * Decides whether the wrapped stream is disposed together with this wrapper.
     */
    private final boolean ownsWrapped;

    /**
     * Cache key for streams. File streams compare and hash by path, so two FileStream2 objects on
     * the same path are equal. Other streams use their own equality and hash.
     */
    public static class StreamKey {

        public final BaseStream stream;

        String path;

        final int hash;

        StreamKey(BaseStream stream) {
            if (stream == null) {
                throw new ArgumentNullException("stream");
            }

            this.stream = stream;
            if (stream instanceof FileStream2) {
                path = ((FileStream2) stream).getPath();
                hash = path.hashCode();
            } else {
                hash = stream.hashCode();
            }
        }

        @Override
        public boolean equals(Object key) {
            if (!(key instanceof StreamKey))
                return false;

            StreamKey k = (StreamKey) key;

            return (path != null && path.equals(k.path)) || (stream.equals(k.stream));
        }

        @Override
        public int hashCode() {
            return hash;
        }
    }

    /**
     * Creates safe stream.
     *
     * @param stream stream.
     */
    public SafeStream(BaseStream stream) {
        if (stream == null) {
            throw new ArgumentNullException("stream");
        }

        wrapped = stream;
        // Uses the wrapped stream's sync root when it has one, so all wrappers of that stream
        // share one monitor. Otherwise a private object is used.
        this.lock = resolveSyncRoot(wrapped, new Object());
        // This constructor never disposes the wrapped stream.
        ownsWrapped = false;
    }

    /**
     * Creates safe stream with specified forceDispose.
     *
     * @param stream stream.
     * @param forceDispose If false then wrapped stream will not be disposed.
     */
    public SafeStream(BaseStream stream, boolean forceDispose) {
        if (stream == null) {
            throw new ArgumentNullException("stream");
        }

        wrapped = stream;
        this.lock = resolveSyncRoot(wrapped, new Object());
        ownsWrapped = forceDispose;
    }

    /**
     * Returns syncroot of SafeStream's wrapped stream.
     *
     * @param stream The stream.
     * @return syncroot of SafeStream's wrapped stream.
     */
    public static Object syncRootOf(BaseStream stream) {
        return resolveSyncRoot(stream, new Object());
    }

    /**
     * For streams that are not SyncRootHolder, the default is returned. syncRootOf therefore
     * yields a new object on every call for such streams.
     */
    public static Object resolveSyncRoot(BaseStream stream, Object defaultValue) {
        SyncRootHolder s = TypeHelper.tryCast(stream, SyncRootHolder.class);
        return s != null ? s.getSyncRoot() : defaultValue;
    }

    /**
     * Gets reference count for current <seealso cref="SafeStream"/>.
     *
     * @return reference count for current <seealso cref="SafeStream"/>.
     */
    public int getRefCount() {
        return refCount.get();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Object getSyncRoot() {
        return resolveSyncRoot(wrapped, lock);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public long getPosition() {
        checkNotDisposed();
        // All pass-through members follow the same pattern. They fail fast when disposed, reopen
        // and repeat if the wrapped stream was disposed, and otherwise rethrow the original
        // exception.
        try {
            return wrapped.getPosition();
        } catch (ObjectDisposedException e) {
            if (tryRecover())
                return getPosition();

            throw e;
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setPosition(long value) {
        checkNotDisposed();
        try {
            this.wrapped.setPosition(value);
        } catch (ObjectDisposedException e) {
            if (tryRecover()) {
                setPosition(value);
            } else {
                throw e;
            }
        }
    }

    @Override
    public long getLength() {
        checkNotDisposed();
        try {
            return wrapped.getLength();
        } catch (ObjectDisposedException e) {
            if (tryRecover()) {
                return getLength();
            } else {
                throw e;
            }
        }
    }

    @Override
    public void setLength(long value) {
        checkNotDisposed();
        try {
            wrapped.setLength(value);
        } catch (ObjectDisposedException e) {
            if (tryRecover()) {
                setLength(value);
            } else {
                throw e;
            }
        }
    }

    @Override
    public boolean canRead() {
        checkNotDisposed();
        try {
            return wrapped.canRead();
        } catch (ObjectDisposedException e) {
            if (tryRecover()) {
                return canRead();
            } else {
                throw e;
            }
        }
    }

    @Override
    public boolean canSeek() {
        checkNotDisposed();
        try {
            return wrapped.canSeek();
        } catch (ObjectDisposedException e) {
            if (tryRecover()) {
                return canSeek();
            } else {
                throw e;
            }
        }
    }

    @Override
    public boolean canWrite() {
        checkNotDisposed();
        try {
            return wrapped.canWrite();
        } catch (ObjectDisposedException e) {
            if (tryRecover()) {
                return canWrite();
            } else {
                throw e;
            }
        }
    }

    @Override
    public BaseStream getBaseStream() {
        // Returns the wrapped stream directly, without the disposal check or recovery. It is null
        // after releaseInner has dropped it.
        return wrapped;
    }

    /**
     * Returns true if SafeStream was disposed, otherwise false.
     */
    public boolean isDisposed() {
        return disposed;
    }

    /**
     * Increaments the reference count for the current <seealso cref="SafeStream"/>.
     *
     * @return a reference count after increasing.
     */
    public int addRef() {
        // Every addRef must be matched by release before dispose takes effect.
        return refCount.incrementAndGet();
    }

    /**
     * Decreases the reference count for the current <seealso cref="SafeStream"/>.
     *
     * @return a reference count after decreasing.
     */
    public int release() {
        // Only lowers the count. dispose must still be called once it reaches zero.
        return refCount.decrementAndGet();
    }

    /**
     * Disposes resources.
     */
    @Override
    public void dispose() {
        dispose(true);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void flush() {
        checkNotDisposed();
        try {
            wrapped.flush();
        } catch (ObjectDisposedException e) {
            if (tryRecover()) {
                flush();
            } else {
                throw e;
            }
        }
    }

    /**
     * Copies bytes array to the current <seealso cref="BaseStream"/> stream.
     *
     * @param buffer buffer.
     */
    public void writeAll(byte[] buffer) {
        checkNotDisposed();
        try {
            // The null check sits inside try, but ArgumentNullException is not caught there, so it
            // reaches the caller.
            if (buffer == null) {
                throw new ArgumentNullException("bytes");
            }

            wrapped.write(buffer, 0, buffer.length);
        } catch (ObjectDisposedException e) {
            if (tryRecover()) {
                writeAll(buffer);
            } else {
                throw e;
            }
        }
    }

    /**
     * Writes byte to the current <seealso cref="BaseStream"/> stream.
     *
     * @param value The byte to write.
     */
    @Override
    public void writeByte(final byte value) {
        checkNotDisposed();
        try {
            wrapped.writeByte(value);
        } catch (ObjectDisposedException e) {
            if (tryRecover()) {
                writeByte(value);
            } else {
                throw e;
            }
        }
    }

    /**
     * Copies bytes from current stream to array.
     *
     * @param buffer The buffer.
     * @return The total number of bytes read into the buffer.
     */
    public int readInto(byte[] buffer) {
        checkNotDisposed();
        try {
            if (buffer == null) {
                throw new ArgumentNullException("bytes");
            }

            return wrapped.read(buffer, 0, buffer.length);
        } catch (ObjectDisposedException e) {
            if (tryRecover()) {
                return readInto(buffer);
            } else {
                throw e;
            }
        }
    }

    /**
     * Transfers bytes from current stream to byte array.
     *
     * @return The buffer.
     */
    public byte[] toByteArray() {
        checkNotDisposed();
        // Reads the whole stream from position 0. An empty stream fails the position check in
        // readBytes.
        return readBytes(0, (int) getLength());
    }

    /**
     * Transfers bytes from current stream to byte array beginning with specified offset.
     *
     * @param position Starting position.
     * @param bytesCount Count of bytes to read.
     * @return The buffer.
     * @throws ArgumentOutOfRangeException If position is out of stream bounds.
     * @throws ArgumentException Reading so many bytes will cause passing the stream end.
     * @throws BufferSizeException Cannot read required count of bytes.
     * @throws BufferSizeException Cannot seek to the desired position.
     */
    public byte[] readBytes(int position, int bytesCount) {
        checkNotDisposed();

        try {
            // position must lie in [0, length).
            if (position >= getLength() || position < 0) {
                throw new ArgumentOutOfRangeException("position", "The starting position is out of stream bounds.");
            }

            if (bytesCount > getLength()) {
                throw new ArgumentOutOfRangeException("bytesCount", "The stream does not contain so many bytes.");
            }

            // For example, with length 100, position 90 and 20 bytes requested, 110 is past the
            // end and this throws.
            if (bytesCount + position > getLength() && bytesCount > 0) {
                throw new ArgumentException("Reading so many bytes will cause passing the stream end.");
            }

            if (wrapped.canSeek()) {
                setPosition(position);
            } else {
                // A stream that cannot seek must already be at the requested position.
                if (getPosition() != position) {
                    throw new BufferSizeException(
                            "Cannot seek to the desired position. The stream does not support seeking.");
                }
            }

            byte[] result = new byte[bytesCount];

            byte[] buffer;
            buffer = new byte[BUFFER_SIZE];

            int resultOffset = 0;
            int actualReadCount;
            int requestCount;
            int remaining = bytesCount;
            while (remaining > 0) {
                requestCount = Math.min(buffer.length, remaining);
                // Each block must be read in full, and a short read aborts. For example, 10000
                // bytes are read as 4096, 4096 and 1808.
                if ((actualReadCount = wrapped.read(buffer, 0, requestCount)) != requestCount) {
                    throw new BufferSizeException("Copy operation cannot complete. Cannot read " + requestCount
                            + " bytes.");
                }

                System.arraycopy(buffer, 0, result, resultOffset, actualReadCount);
                resultOffset += actualReadCount;
                remaining -= actualReadCount;
            }

            return result;
        } catch (ObjectDisposedException e) {
            if (tryRecover()) {
                return readBytes(position, bytesCount);
            } else {
                throw e;
            }
        }
    }

    @Override
    public int read(byte[] buffer, int offset, int count) {
        checkNotDisposed();
        try {
            return wrapped.read(buffer, offset, count);
        } catch (ObjectDisposedException e) {
            if (tryRecover()) {
                return read(buffer, offset, count);
            } else {
                throw e;
            }
        }
    }

    @Override
    public int readByte() {
        checkNotDisposed();
        try {
            return wrapped.readByte();
        } catch (ObjectDisposedException e) {
            if (tryRecover()) {
                return readByte();
            } else {
                throw e;
            }
        }
    }

    @Override
    public long seek(long offset, int origin) {
        checkNotDisposed();
        try {
            return wrapped.seek(offset, origin);
        } catch (ObjectDisposedException e) {
            if (tryRecover()) {
                return seek(offset, origin);
            } else {
                throw e;
            }
        }
    }

    @Override
    public void write(byte[] buffer, int offset, int count) {
        checkNotDisposed();
        try {
            wrapped.write(buffer, offset, count);
        } catch (ObjectDisposedException e) {
            if (tryRecover()) {
                write(buffer, offset, count);
            } else {
                throw e;
            }
        }
    }

    /**
     * Copies all bytes from the current <seealso cref="BaseStream"/> stream to the specified stream.
     *
     * @param destination destination.
     */
    public void copyTo(BaseStream destination) {
        // Copies from the current position, at most length bytes, through a 4 KiB buffer.
        copyToWithBuffer(destination, 4 * 1024, (int) getLength());
    }

    @Override
    public AsyncResult beginRead(byte[] buffer, int offset, int count, ExecutionContext context, Object state) {
        // Asynchronous members only check disposal and have no recovery.
        checkNotDisposed();
        return wrapped.beginRead(buffer, offset, count, context, state);
    }

    @Override
    public AsyncResult beginWrite(byte[] buffer, int offset, int count, ExecutionContext context, Object state) {
        checkNotDisposed();
        return wrapped.beginWrite(buffer, offset, count, context, state);
    }

    @Override
    public int endRead(AsyncResult asyncResult) {
        checkNotDisposed();
        return wrapped.endRead(asyncResult);
    }

    @Override
    public void endWrite(AsyncResult asyncResult) {
        checkNotDisposed();
        wrapped.endWrite(asyncResult);
    }

    /**
     * Disposes resources.
     */
    @Override
    public void close() {
        dispose();
    }

    /**
     * Follows the ImageStream.getStream chain until a SafeStream is found. s is a one-element out
     * parameter, and it is set to null when nothing is found.
     */
    public static boolean tryUnwrap(Object obj, SafeStream[] s) {
        Object candidate = obj;
        while (candidate != null) {
            if (TypeHelper.isInstance(candidate, ImageStream.class)) {
                candidate = TypeHelper.tryCast(candidate, ImageStream.class).getStream();
            } else if (TypeHelper.isInstance(candidate, SafeStream.class)) {
                s[0] = (SafeStream) candidate;
                return true;
            } else {
                candidate = null;
            }
        }

        s[0] = null;
        return false;
    }

    /**
     * Reuses a SafeStream already found in the chain. Otherwise StreamUtils wraps the stream as
     * passed.
     */
    public static SafeStream wrap(BaseStream stream) {
        SafeStream safeStream = null;
        BaseStream cs = stream;
        while (cs != null) {
            if (TypeHelper.isInstance(cs, ImageStream.class)) {
                cs = TypeHelper.tryCast(cs, ImageStream.class).getStream();
            } else if (TypeHelper.isInstance(cs, SafeStream.class)) {
                safeStream = (SafeStream) cs;
                break;
            } else {
                cs = null;
            }
        }

        if (safeStream == null) {
            safeStream = StreamUtils.getInstance().wrapStream(stream);
        }

        return safeStream;
    }

    /**
     * Trys to reopen source stream if it was disposed.
     *
     * @return True if reopen was succeeded, otherwise false.
     */
    private boolean tryRecover() {
        // Runs under the lock. Only a file-backed wrapped stream can be recovered, by reopening
        // its path.
        synchronized (lock) {
            boolean result = false;
            SafeStream[] s = new SafeStream[1];

            if (tryUnwrap(this, s)) {
                FileStream2 fs = TypeHelper.tryCast(s[0].wrapped,
                        FileStream2.class);

                if (fs != null) {

                    wrapped = FileHelper.openStreamShare(fs.getPath(), 3, 1, 1);
                    result = true;
                }
            }

            return result;
        }
    }

    /**
     * Copies all bytes from the current <seealso cref="BaseStream"/> stream to the destination stream with specified buffer
     * size.
     *
     * @param destinationStream The destination stream to copy bytes to.
     * @param bufferSize The size of the buffer. This value must be greater than zero.
     * @param bytesCount Max bytes to copy.
     * @throws ArgumentNullException If stream is null.
     * @throws ArgumentOutOfRangeException If bufferSize is zero or negative.
     * @throws BufferSizeException Saving to the same stream is not allowed.
     * @throws ObjectDisposedException The stream is disposed.
     */
    private void copyToWithBuffer(BaseStream destinationStream, int bufferSize, int bytesCount) {
        checkNotDisposed();

        if (destinationStream == null) {
            throw new ArgumentNullException("destinationStream");
        }

        long position = -1;
        try {
            // Refuses copying into the same wrapped stream, whether given directly or through
            // another SafeStream.
            if (destinationStream == wrapped ||
                    (TypeHelper.isInstance(destinationStream, SafeStream.class) &&
                    ((SafeStream) destinationStream).wrapped == wrapped)) {
                throw new BufferSizeException("Saving to the same stream is not allowed.");
            }
            if (bufferSize <= 0) {
                throw new ArgumentOutOfRangeException("bufferSize", "The buffer must be positive.");
            }
            // The buffer is never larger than bytesCount. A count of zero gives an empty buffer
            // and skips the loop.
            byte[] buffer = new byte[MathUtils.min(bufferSize, bytesCount)];

            int cnt2;
            if (wrapped.canSeek()) {
                position = wrapped.getPosition();
            }
            // Stops once bytesCount bytes have been copied or when read returns zero.
            while (bytesCount > 0 && (cnt2 = wrapped.read(buffer, 0, MathUtils.min(buffer.length, bytesCount))) > 0) {
                destinationStream.write(buffer, 0, cnt2);
                bytesCount -= cnt2;
                if (position >= 0) {
                    position += cnt2;
                }
            }
        } catch (ObjectDisposedException e) {
            if (tryRecover()) {
                if (position >= 0) {
                    setPosition(position);
                }
                copyToWithBuffer(destinationStream, bufferSize, bytesCount);
            } else {
                throw e;
            }
        }
    }

    /**
     * Release resources.
     */
    protected void releaseInner() {

        synchronized (getSyncRoot()) {
            // Unregistering always happens, even while references remain. The wrapped stream is
            // dropped only when the count is zero or below.
            StreamUtils.getInstance().unregister(this);
            if (wrapped != null && !disposed && refCount.get() <= 0) {
                if (ownsWrapped) {
                    wrapped.dispose();
                }
                wrapped = null;
            }
        }
    }

    /**
     * Throws ObjectDisposedException if the stream is disposed.
     *
     * @throws ObjectDisposedException If the stream is disposed.
     */
    protected void checkNotDisposed() {
        if (disposed) {
            throw new ObjectDisposedException(TypeNameProvider.typeOf(this).getFullName());
        }
    }

    /**
     * Disposes resources, if disposing param is true.
     *
     * @param disposing Indicates whether Disposing is called from user.
     */
    @Override
    protected void dispose(boolean disposing) {
        synchronized (getSyncRoot()) {
            if (!disposed) {
                try {
                    if (disposing) {
                        releaseInner();
                    }
                } finally {
                    // This is set in finally, so it holds even if releaseInner throws. With
                    // references still outstanding, the stream stays usable.
                    disposed = refCount.get() <= 0;
                }
            }
        }
    }

    @Override
    protected void finalize() {
        // With the count forced to 1, releaseInner only unregisters and the disposed flag stays
        // false, so the wrapped stream is not disposed here.
        refCount.set(1);
        dispose(!disposed);
    }
}
