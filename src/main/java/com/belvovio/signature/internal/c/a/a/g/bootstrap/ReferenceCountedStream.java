/*
 * Wraps a ColorSpace2 stream, forwards each stream operation to it, and counts references so that
 * the inner stream is released only once the count falls to zero or below. Every synchronous
 * operation first rejects use after disposal. If the inner stream then throws
 * ObjectDisposedException2, it calls tryRecover, which reopens the file behind a FileStream2 by
 * name, and retries. The asynchronous begin and end calls forward without recovery. Static helpers
 * follow StreamSlice base streams to find a wrapper, and unwrapOrCreate falls back to
 * StreamSyncCache, which dispose also notifies.
 */
package com.belvovio.signature.internal.c.a.a.g.bootstrap;

import com.belvovio.signature.internal.drawing.text.StreamSlice;
import com.belvovio.signature.internal.engine.common.core.platform.AsyncCallback;
import com.belvovio.signature.internal.engine.common.core.platform.AsyncResult;
import com.belvovio.signature.internal.io2.ColorSpace2;
import com.belvovio.signature.internal.io2.FileStream2;
import com.belvovio.signature.internal.c.a.a.g.arrays2.ObjectUtil;
import com.belvovio.signature.internal.engine.imaging.drawing.graphics.functional.ByteSource;
import com.belvovio.signature.internal.engine.imaging.drawing.graphics.functional.CanvasProvider;
import com.belvovio.signature.internal.engine.common.core.system.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.engine.common.core.system.exceptions.ObjectDisposedException2;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.imaging2.StreamSyncCache;
import com.belvovio.signature.internal.io.FileOperations;

import java.util.concurrent.atomic.AtomicInteger;

public final class ReferenceCountedStream extends ColorSpace2 implements CanvasProvider, ByteSource {
    /**
     * Lock used by tryRecover: the inner stream's own sync root when it is a ByteSource, else the
     * inner stream itself.
     */
    private final Object syncRoot;
    /**
     * Starts at 1 for the creator's reference; retain and release change it atomically, and
     * teardown needs it at 0 or below.
     */
    private final AtomicInteger refCount = new AtomicInteger(1);
    /**
     * When false, disposal drops the reference to the inner stream without disposing it.
     */
    private final boolean ownsInnerStream;
    /**
     * tryRecover replaces this with a reopened stream, and disposeInner sets it to null.
     */
    private ColorSpace2 innerStream;
    /**
     * Becomes true only in a dispose call that finds the count at 0 or below.
     */
    private boolean disposed;

    public ReferenceCountedStream(ColorSpace2 stream, boolean ownsStream) {
        if (stream == null) {
            throw new ArgumentNullException2("stream");
        }
        this.innerStream = stream;
        this.syncRoot = resolveSyncRoot(stream, stream);
        this.ownsInnerStream = ownsStream;
    }

    public static Object syncRootFor(ColorSpace2 stream) {
        // The fallback is the stream itself, or a new Object when the stream is null.
        return resolveSyncRoot(stream, stream != null ? stream : new Object());
    }

    public static Object resolveSyncRoot(ColorSpace2 stream, Object fallback) {
        // A stream that is a ByteSource publishes its own sync root, which lets nested wrappers
        // share one lock; any other stream uses the fallback.
        final ByteSource source = TypeUtils.asType(stream, ByteSource.class);
        return source != null ? source.getSyncRoot() : fallback;
    }

    public int getRefCount() {
        return this.refCount.get();
    }

    @Override
    public Object getSyncRoot() {
        // Resolved on each call from the current inner stream when it is a ByteSource; otherwise
        // the root captured at construction is returned.
        return resolveSyncRoot(this.innerStream, this.syncRoot);
    }

    @Override
    public long getPosition() {
        this.checkNotDisposed();
        try {
            return this.innerStream.getPosition();
        } catch (ObjectDisposedException2 ex) {
            // Recovery swaps in a reopened inner stream and the call is repeated on it; if
            // recovery fails, the original exception is rethrown. The same pattern guards every
            // synchronous forwarding method below.
            if (this.tryRecover()) {
                return this.getPosition();
            }
            throw ex;
        }
    }

    @Override
    public void setPosition(long v) {
        this.checkNotDisposed();
        try {
            this.innerStream.setPosition(v);
        } catch (ObjectDisposedException2 ex) {
            if (this.tryRecover()) {
                this.setPosition(v);
            } else {
                throw ex;
            }
        }
    }

    @Override
    public long getLength() {
        this.checkNotDisposed();
        try {
            return this.innerStream.getLength();
        } catch (ObjectDisposedException2 ex) {
            if (this.tryRecover()) {
                return this.getLength();
            }
            throw ex;
        }
    }

    @Override
    public void setLength(long v) {
        this.checkNotDisposed();
        try {
            this.innerStream.setLength(v);
        } catch (ObjectDisposedException2 ex) {
            if (this.tryRecover()) {
                this.setLength(v);
            } else {
                throw ex;
            }
        }
    }

    @Override
    public boolean canRead() {
        this.checkNotDisposed();
        try {
            return this.innerStream.canRead();
        } catch (ObjectDisposedException2 ex) {
            if (this.tryRecover()) {
                return this.canRead();
            }
            throw ex;
        }
    }

    @Override
    public boolean canSeek() {
        this.checkNotDisposed();
        try {
            return this.innerStream.canSeek();
        } catch (ObjectDisposedException2 ex) {
            if (this.tryRecover()) {
                return this.canSeek();
            }
            throw ex;
        }
    }

    @Override
    public boolean canWrite() {
        this.checkNotDisposed();
        try {
            return this.innerStream.canWrite();
        } catch (ObjectDisposedException2 ex) {
            if (this.tryRecover()) {
                return this.canWrite();
            }
            throw ex;
        }
    }

    @Override
    public ColorSpace2 getCanvas() {
        return this.innerStream;
    }

    public boolean isDisposed() {
        return this.disposed;
    }

    public int retain() {
        return this.refCount.incrementAndGet();
    }

    /**
     * Only lowers the count and returns it; nothing is closed here, so the holder who brings the
     * count to 0 must still call dispose for teardown.
     */
    public int release() {
        return this.refCount.decrementAndGet();
    }

    @Override
    public void dispose() {
        this.dispose(true);
    }

    @Override
    public void flush() {
        this.checkNotDisposed();
        try {
            this.innerStream.flush();
        } catch (ObjectDisposedException2 ex) {
            if (this.tryRecover()) {
                this.flush();
                return;
            }
            throw ex;
        }
    }

    @Override
    public void writeByte(byte value) {
        this.checkNotDisposed();
        try {
            this.innerStream.writeByte(value);
        } catch (ObjectDisposedException2 ex) {
            if (this.tryRecover()) {
                this.writeByte(value);
                return;
            }
            throw ex;
        }
    }

    @Override
    public int read(byte[] buffer, int offset, int count) {
        this.checkNotDisposed();
        try {
            return this.innerStream.read(buffer, offset, count);
        } catch (ObjectDisposedException2 ex) {
            if (this.tryRecover()) {
                return this.read(buffer, offset, count);
            }
            throw ex;
        }
    }

    @Override
    public int readByte() {
        this.checkNotDisposed();
        try {
            return this.innerStream.readByte();
        } catch (ObjectDisposedException2 ex) {
            if (this.tryRecover()) {
                return this.readByte();
            }
            throw ex;
        }
    }

    @Override
    public long seek(long offset, int origin) {
        this.checkNotDisposed();
        try {
            return this.innerStream.seek(offset, origin);
        } catch (ObjectDisposedException2 ex) {
            if (this.tryRecover()) {
                return this.seek(offset, origin);
            }
            throw ex;
        }
    }

    @Override
    public void write(byte[] buffer, int offset, int count) {
        this.checkNotDisposed();
        try {
            this.innerStream.write(buffer, offset, count);
        } catch (ObjectDisposedException2 ex) {
            if (this.tryRecover()) {
                this.write(buffer, offset, count);
                return;
            }
            throw ex;
        }
    }

    @Override
    public AsyncResult beginRead(byte[] buffer, int offset, int count, AsyncCallback callback, Object state) {
        this.checkNotDisposed();
        return this.innerStream.beginRead(buffer, offset, count, callback, state);
    }

    @Override
    public AsyncResult beginWrite(byte[] buffer, int offset, int count, AsyncCallback callback, Object state) {
        this.checkNotDisposed();
        return this.innerStream.beginWrite(buffer, offset, count, callback, state);
    }

    @Override
    public int endRead(AsyncResult handle) {
        this.checkNotDisposed();
        return this.innerStream.endRead(handle);
    }

    @Override
    public void endWrite(AsyncResult handle) {
        this.checkNotDisposed();
        this.innerStream.endWrite(handle);
    }

    @Override
    public void close() {
        // Same as dispose(true); the wrapper stays usable if references remain.
        this.dispose();
    }

    /**
     * Walks from stream through each StreamSlice's base stream until it meets a
     * ReferenceCountedStream, which goes into result[0] with true. Any other type, or null, ends
     * the walk with result[0] set to null and false returned. result needs at least one slot.
     */
    public static boolean findStream(Object stream, final ReferenceCountedStream[] result) {
        Object current = stream;
        while (current != null) {
            if (TypeUtils.isType(current, StreamSlice.class)) {
                final StreamSlice slice = TypeUtils.asType(current, StreamSlice.class);
                current = slice.getBaseStream();
            } else if (TypeUtils.isType(current, ReferenceCountedStream.class)) {
                result[0] = (ReferenceCountedStream)current;
                return true;
            } else {
                current = null;
            }
        }
        result[0] = null;
        return false;
    }

    /**
     * Uses the same walk as findStream; when no wrapper is found, the original stream is looked up
     * through StreamSyncCache.findState, whose result is returned as is.
     */
    public static ReferenceCountedStream unwrapOrCreate(ColorSpace2 stream) {
        ReferenceCountedStream result = null;
        ColorSpace2 current = stream;
        while (current != null) {
            if (TypeUtils.isType(current, StreamSlice.class)) {
                final StreamSlice slice = TypeUtils.asType(current, StreamSlice.class);
                current = slice.getBaseStream();
            } else if (TypeUtils.isType(current, ReferenceCountedStream.class)) {
                result = (ReferenceCountedStream)current;
                break;
            } else {
                current = null;
            }
        }
        if (result == null) {
            final StreamSyncCache cache = StreamSyncCache.getInstance();
            result = cache.findState(stream);
        }
        return result;
    }

    // Reopens the underlying file when the inner file stream has been disposed.
    private boolean tryRecover() {
        // The lock keeps concurrent callers from replacing innerStream at the same time.
        synchronized (this.syncRoot) {
            final ReferenceCountedStream[] refCountedStream = new ReferenceCountedStream[]{null};
            // The search starts at this wrapper and uses the inner stream of the wrapper it finds.
            // Only a FileStream2 has a name to reopen, so any other stream type returns false and
            // the caller rethrows.
            if (findStream(this, refCountedStream)) {
                final FileStream2 fs = TypeUtils.asType(refCountedStream[0].innerStream, FileStream2.class);
                if (fs != null) {
                    this.innerStream = FileOperations.createStream(fs.getName(), 3, 1, 1);
                    return true;
                }
            }
            return false;
        }
    }

    protected void disposeInner() {
        // Cache state for this wrapper is released on every call, even when references remain.
        synchronized (this.getSyncRoot()) {
            StreamSyncCache.getInstance().releaseState(this);
            // The inner stream is disposed only when owned, but the reference to it is dropped
            // whenever the count is 0 or below.
            if (this.innerStream != null && !this.disposed && this.refCount.get() <= 0) {
                if (this.ownsInnerStream) {
                    this.innerStream.dispose();
                }
                this.innerStream = null;
            }
        }
    }

    protected void checkNotDisposed() {
        if (this.disposed) {
            // The message is the wrapper's full type name.
            throw new ObjectDisposedException2(ObjectUtil.typeOf(this).getFullName());
        }
    }

    @Override
    protected void dispose(boolean disposing) {
        // Example: a new wrapper has count 1, so dispose alone keeps the inner stream and leaves
        // disposed false. Once release brings the count to 0, dispose tears the stream down and
        // marks it disposed.
        synchronized (this.getSyncRoot()) {
            if (!this.disposed) {
                try {
                    if (disposing) {
                        this.disposeInner();
                    }
                }
                finally {
                    // Placed in finally so the flag is updated even if disposeInner throws; a
                    // still-positive count leaves the wrapper open for a later dispose.
                    this.disposed = this.refCount.get() <= 0;
                }
            }
        }
    }

    @Override
    protected void finalize() {
        // If the wrapper is already disposed, the guard in dispose makes this a no-op; otherwise
        // it runs the full teardown path.
        this.dispose(!this.disposed);
    }

    /**
     * Key for a stream: file streams are matched by their file name, other streams by the stream
     * object.
     */
    public static class StreamKey {
        public final ColorSpace2 stream;
        final int hash;
        public String name;

        StreamKey(ColorSpace2 stream) {
            if (stream == null) {
                throw new ArgumentNullException2("stream");
            }
            this.stream = stream;
            if (stream instanceof FileStream2) {
                this.name = ((FileStream2)stream).getName();
                // Hashing by name gives two file streams with the same name the same hash,
                // consistent with equals comparing names.
                this.hash = this.name.hashCode();
            } else {
                this.hash = stream.hashCode();
            }
        }

        public static StreamKey of(ColorSpace2 stream) {
            return new StreamKey(stream);
        }

        @Override
        public boolean equals(Object obj) {
            if (!(obj instanceof StreamKey)) {
                return false;
            }
            final StreamKey key1 = this;
            final StreamKey key2 = (StreamKey)obj;
            // When this key has a name, the names are compared first; if it has none, or the names
            // differ, the streams are compared with equals.
            return this.name != null && key1.name.equals(key2.name) || key1.stream.equals(key2.stream);
        }

        @Override
        public int hashCode() {
            return this.hash;
        }
    }
}
