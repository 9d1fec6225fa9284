/*
 * Wraps one Stream2 with a reference count so that several owners can share it. Every member first
 * checks the disposed flag. The synchronous members also catch ObjectDisposedException from the
 * wrapped stream; if rebindStream can reopen the file behind it, the same call is repeated on the
 * new stream. dispose and rebind both lock on get(), which is the wrapped stream's own sync root
 * when it has one. dispose removes the instance from StreamCache, but it closes the wrapped stream
 * and marks this object disposed only once the count is at or below 0.
 */
package com.belvovio.signature.internal.pixels2;

import com.belvovio.signature.internal.slides.Collections.Generic.EqualityComparer;
import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.s.exceptions.ObjectDisposedException;
import com.belvovio.signature.internal.io4.FileStream2;
import com.belvovio.signature.internal.io4.FileUtils;
import com.belvovio.signature.internal.io4.Stream2;
import com.belvovio.signature.internal.pathcallbacks.Supplier;
import com.belvovio.signature.internal.compat.embedded.slides.internal.streams.SynchronizedStream;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.AsyncAction;
import com.belvovio.signature.internal.c.a.s.ms.System.Enumerator;
import com.belvovio.signature.internal.c.a.s.ms.System.Equatable;
import com.belvovio.signature.internal.c.a.s.ms.System.ObjectUtils;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * A stream wrapper that supports sharing the same underlying stream by multiple encapsulating objects and correctly shares object's disposals.
 */
public class SharedStream extends Stream2 implements Supplier {
    /**
     * This monitor is used by get() only when the wrapped stream is not a Supplier.
     */
    private final Object lockObject = new Object();
    /**
     * The count starts at 1 for the creator. For example, an owner calls release to bring 1 down
     * to 0, and the next dispose then closes the wrapped stream and sets disposed. If dispose runs
     * at a count of 2, the stream stays open.
     */
    private AtomicInteger refCount = new AtomicInteger(1);
    private boolean disposed;
    /**
     * This field is not final because rebindStream swaps in a reopened stream and
     * releaseUnderlying sets it to null.
     */
    private Stream2 wrappedStream;


    public SharedStream(Stream2 stream) {
        if (stream == null) {
            throw new ArgumentNullException("stream");
        }
        wrappedStream = stream;
    }

    public final int getRefCount() {
        return refCount.get();
    }

    @Override
    public final Object get() {
        // When the wrapped stream supplies a root, every SharedStream over that Supplier locks the
        // same object.
        return syncRootOf(wrappedStream, lockObject);
    }

    @Override
    public long getPosition() {
        checkNotDisposed();
        try {
            return wrappedStream.getPosition();
        } catch (ObjectDisposedException e) {
            // If the stream cannot be reopened, the original exception is rethrown. The other
            // synchronous members in this class use this same reopen-and-retry pattern.
            if (rebindStream()) {
                return getPosition();
            }
            throw e;
        }
    }

    @Override
    public void setPosition(long position) {
        checkNotDisposed();
        try {
            wrappedStream.setPosition(position);
        } catch (ObjectDisposedException e) {
            if (rebindStream()) {
                setPosition(position);
            } else {
                throw e;
            }
        }
    }

    @Override
    public long getLength() {
        checkNotDisposed();
        try {
            return wrappedStream.getLength();
        } catch (ObjectDisposedException e) {
            if (rebindStream()) {
                return getLength();
            }
            throw e;
        }
    }

    @Override
    public boolean canRead() {
        checkNotDisposed();
        try {
            return wrappedStream.canRead();
        } catch (ObjectDisposedException e) {
            if (rebindStream()) {
                return canRead();
            }
            throw e;
        }
    }

    @Override
    public boolean canSeek() {
        checkNotDisposed();
        try {
            return wrappedStream.canSeek();
        } catch (ObjectDisposedException e) {
            if (rebindStream()) {
                return canSeek();
            }
            throw e;
        }
    }

    @Override
    public boolean canWrite() {
        checkNotDisposed();
        try {
            return wrappedStream.canWrite();
        } catch (ObjectDisposedException e) {
            if (rebindStream()) {
                return canWrite();
            }
            throw e;
        }
    }

    public Stream2 getWrappedStream() {
        return wrappedStream;
    }

    public final boolean isDisposed() {
        return disposed;
    }

    public int addReference() {
        // Only the count moves here; nothing is opened or closed until dispose sees the count at 0
        // or below.
        return refCount.incrementAndGet();
    }

    public int release() {
        // The count can drop below 0, and dispose treats any value at or below 0 alike.
        return refCount.decrementAndGet();
    }

    public static Object syncRootOf(Stream2 stream) {
        // When the stream is not a Supplier, each call returns a distinct new Object.
        return syncRootOf(stream, new Object());
    }

    public static Object syncRootOf(Stream2 stream, Object defaultValue) {
        final Supplier locked = TypeHelper.asType(stream, Supplier.class);
        return locked != null ? locked.get() : defaultValue;
    }

    /**
     * Disposes the instance and releases the underlying stream.
     */
    @Override
    public final void dispose() {
        dispose(true);
    }

    @Override
    public void flush() {
        checkNotDisposed();
        try {
            wrappedStream.flush();
        } catch (ObjectDisposedException e) {
            if (rebindStream()) {
                flush();
            } else {
                throw e;
            }
        }
    }

    @Override
    public void writeByte(byte value) {
        checkNotDisposed();
        try {
            wrappedStream.writeByte(value);
        } catch (ObjectDisposedException e) {
            if (rebindStream()) {
                writeByte(value);
            } else {
                throw e;
            }
        }
    }


    @Override
    public int read(byte[] buffer, int offset, int count) {
        checkNotDisposed();
        try {
            return wrappedStream.read(buffer, offset, count);
        } catch (ObjectDisposedException e) {
            if (rebindStream()) {
                return read(buffer, offset, count);
            }
            throw e;
        }
    }

    @Override
    public int readByte() {
        checkNotDisposed();
        try {
            return wrappedStream.readByte();
        } catch (ObjectDisposedException e) {
            if (rebindStream()) {
                return readByte();
            }
            throw e;
        }
    }

    @Override
    public long seek(long offset, int origin) {
        checkNotDisposed();
        try {
            return wrappedStream.seek(offset, origin);
        } catch (ObjectDisposedException e) {
            if (rebindStream()) {
                return seek(offset, origin);
            }
            throw e;
        }
    }

    @Override
    public void setLength(long length) {
        checkNotDisposed();
        try {
            wrappedStream.setLength(length);
        } catch (ObjectDisposedException e) {
            if (rebindStream()) {
                setLength(length);
            } else {
                throw e;
            }
        }
    }

    @Override
    public void write(byte[] buffer, int offset, int count) {
        checkNotDisposed();
        try {
            wrappedStream.write(buffer, offset, count);
        } catch (ObjectDisposedException e) {
            if (rebindStream()) {
                write(buffer, offset, count);
            } else {
                throw e;
            }
        }
    }

    @Override
    public Enumerator beginRead(byte[] buffer, int offset, int count, AsyncAction asyncCallback, Object state) {
        // The begin and end asynchronous members only check disposal and forward the call; they do
        // not reopen and retry.
        checkNotDisposed();
        return wrappedStream.beginRead(buffer, offset, count, asyncCallback, state);
    }

    @Override
    public Enumerator beginWrite(byte[] buffer, int offset, int count, AsyncAction asyncCallback, Object state) {
        checkNotDisposed();
        return wrappedStream.beginWrite(buffer, offset, count, asyncCallback, state);
    }

    @Override
    public int endRead(Enumerator asyncResult) {
        checkNotDisposed();
        return wrappedStream.endRead(asyncResult);
    }

    @Override
    public void endWrite(Enumerator asyncResult) {
        checkNotDisposed();
        wrappedStream.endWrite(asyncResult);
    }

    /**
     * Closes the stream.
     */
    @Override
    public void close() {
        // This throws once the instance is marked disposed, which happens only after a dispose
        // that saw the count at or below 0.
        checkNotDisposed();
        dispose();
    }

    /**
     * The walk goes down through SubStream base streams and SynchronizedStream inner streams until
     * it reaches a SharedStream, which is stored in out[0] with a true result. Any other type, or
     * null, ends the walk with out[0] set to null and false returned. out needs at least one slot.
     */
    public static boolean findSharedStream(Object stream, SharedStream[] out) {
        Object currentStream = stream;
        while (currentStream != null) {
            if (TypeHelper.isType(currentStream, SubStream.class)) {
                currentStream = TypeHelper.asType(currentStream, SubStream.class).getBaseStream();
            } else if (TypeHelper.isType(currentStream, SynchronizedStream.class)) {
                currentStream = TypeHelper.asType(currentStream, SynchronizedStream.class).getInner();
            } else if (TypeHelper.isType(currentStream, SharedStream.class)) {
                out[0] = (SharedStream) currentStream;
                return true;
            } else {
                currentStream = null;
            }
        }
        out[0] = null;
        return false;
    }

    // Reopens the underlying file stream after it has been disposed.
    private boolean rebindStream() {
        synchronized (get()) {
            boolean result = false;
            SharedStream[] sharedStream = new SharedStream[]{null};
            // Called with this, findSharedStream returns this instance at once, so the first check
            // looks at this object's own wrapped stream. If that stream is a SynchronizedStream,
            // the chain beneath it is searched for a SharedStream over a file instead. When no
            // file path is found, wrappedStream is left as it was and false is returned.
            if (findSharedStream(this, sharedStream)) {
                FileStream2 fileStream = TypeHelper.asType(sharedStream[0].getWrappedStream(), FileStream2.class);
                if (fileStream != null) {
                    wrappedStream = FileUtils.open(fileStream.getPath(), 3, 1, 1);
                    result = true;
                } else {
                    Object synchronizedWrapped = sharedStream[0].getWrappedStream();
                    if (TypeHelper.isType(synchronizedWrapped, SynchronizedStream.class)) {
                        if (findSharedStream(sharedStream[0].getWrappedStream(), sharedStream)) {
                            fileStream = TypeHelper.asType(sharedStream[0].getWrappedStream(), FileStream2.class);
                            if (fileStream != null) {
                                wrappedStream = FileUtils.open(fileStream.getPath(), 3, 1, 1);
                                result = true;
                            }
                        }
                    }
                }
            }
            return result;
        }
    }

    protected void releaseUnderlying() {
        synchronized (get()) {
            // The StreamCache entry is released on each dispose that runs before the instance is
            // marked disposed, even while other references keep the wrapped stream open.
            StreamCache.getInstance().release(this);

            if (wrappedStream != null) {
                // While owners remain, the wrapped stream stays open. It is closed and dropped
                // only when the count is at or below 0.
                if (!isDisposed()
                        && refCount.get() <= 0) {
                    wrappedStream.dispose();
                    wrappedStream = null;
                }
            }
        }
    }

    /**
     * This hook runs first inside dispose, before the underlying stream is released.
     */
    protected void onDispose() {
    }

    protected final void checkNotDisposed() {
        if (isDisposed()) {
            throw new ObjectDisposedException(ObjectUtils.getType(this).getName());
        }
    }

    /**
     * Disposes the object.
     *
     * @param disposing If true, disposes all the managed resources.
     */
    @Override
    protected void dispose(boolean disposing) {
        synchronized (get()) {
            if (!isDisposed()) {
                try {
                    onDispose();

                    if (disposing) {
                        releaseUnderlying();
                    }
                }
                finally {
                    // The flag is set in finally, so it follows the count even if onDispose or the
                    // release throws. While references remain the instance stays usable, and a
                    // later dispose runs the whole sequence again.
                    disposed = refCount.get() <= 0;
                }
            }
        }
    }


    /**
     * Identifies a stream by its file path when both sides have a non-empty path, and otherwise by
     * the stream's own equals. It also exposes the same rules through the EqualityComparer
     * methods.
     */
    static class StreamIdentity extends EqualityComparer implements Equatable<StreamIdentity> {
        private final Stream2 stream;
        private String name;

        public StreamIdentity(Stream2 stream) {
            if (stream == null)
                throw new ArgumentNullException("stream");
            this.stream = stream;

            final FileStream2 fs = TypeHelper.asType(stream, FileStream2.class);
            if (fs != null) {
                this.name = fs.getPath();
            }
        }

        public final boolean matches(StreamIdentity other) {
            if (other == null) {
                return false;
            }
            // The paths are compared only when both are present. If either side lacks a path, the
            // comparison falls back to the streams themselves.
            if (!StringHelper.isNullOrEmpty(name) && !StringHelper.isNullOrEmpty(other.name)) {
                return StringHelper.stringEquals(this.name, other.name);
            }
            return this.stream.equals(other.stream);
        }

        @Override
        public boolean equals(Object obj) {
            if (obj == null)
                return false;
            final StreamIdentity m = TypeHelper.asType(obj, StreamIdentity.class);
            if (m == null)
                return false;
            return matches(m);
        }

        @Override
        public int hashCode() {
            // The hash uses the path when one was captured and the stream otherwise.
            if (!StringHelper.isNullOrEmpty(this.name)) {
                return this.name.hashCode();
            }
            return this.stream.hashCode();
        }

        public int hashOf(StreamIdentity value) {
            return value == null ? 0 : value.hashCode();
        }

        public boolean isEqual(StreamIdentity left, StreamIdentity right) {
            // Two nulls count as equal; a non-null left with a null right is unequal through
            // matches.
            if (left == null)
                return right == null;
            return left.matches(right);
        }

        @Override
        public boolean equalsT(Object x, Object y) {
            // Arguments that are not StreamIdentity instances fail the cast with
            // ClassCastException.
            return isEqual((StreamIdentity)x, (StreamIdentity)y);
        }

        @Override
        public int hashCodeT(Object obj) {
            return hashOf((StreamIdentity)obj);
        }
    }
}
