/*
 * Wraps an AsyncStream with a reference count and a way to reopen its file. Each synchronous
 * stream member refuses to run once the wrapper is disposed, forwards to the inner stream, and on
 * an ObjectDisposedException2 tries to reopen the file and then calls itself again. Locking goes
 * through getValue, which borrows the lock object of an inner ValueProvider, so stacked wrappers
 * share one monitor. release only disposes once the count is zero or below. CacheKey supplies
 * path-based equality for keys used with StreamCache.
 */
package com.belvovio.signature.internal.raster2;

import com.belvovio.signature.internal.arrayutil.AnnotatedMember;
import com.belvovio.signature.internal.arrayutil.AsyncAction;
import com.belvovio.signature.internal.arrayutil.AsyncOperation;
import com.belvovio.signature.internal.arrayutil.Int32;
import com.belvovio.signature.internal.arrayutil.MathUtil;
import com.belvovio.signature.internal.arrayutil.ObjectTypes;
import com.belvovio.signature.internal.arrayutil.StringHelper;
import com.belvovio.signature.internal.drawing.callbacks.ValueProvider;
import com.belvovio.signature.internal.collections2.DefaultComparers;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentException2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentOutOfRangeException2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ObjectDisposedException2;
import com.belvovio.signature.internal.c.a.b.internal.io.AsyncStream;
import com.belvovio.signature.internal.c.a.b.internal.io.FileStream2;
import com.belvovio.signature.internal.codec.core.base.internal.io.FileStreamFactory;
import com.belvovio.signature.internal.imaging.common.core.internal.streams.GuardedStream;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;
import com.belvovio.signature.internal.c.a.b.internal.xmp.XmpBaseException;

public class CodecPool extends AsyncStream implements ValueProvider {
    //# Private reference counter
    private final java.lang.Object syncRoot = new java.lang.Object();
    /**
     * Starts at 1 for the creator. dispose marks the pool disposed, and closeCache releases the
     * inner stream, only when this value is zero or below.
     */
    private java.util.concurrent.atomic.AtomicInteger __referenceCount;
    public CodecPool(AsyncStream stream)
    {
        this.__referenceCount = new java.util.concurrent.atomic.AtomicInteger(1);
        if (stream == null) {
            throw new ArgumentNullException2("stream");
        }

        // Not final: tryRecover replaces this stream and closeCache sets it to null.
        this.__inner = stream;
    }

    //# Access for referenceCount
    public final int getReferenceCount() {
        return this.__referenceCount.get();
    }

    //# Value provider
    public final java.lang.Object getValue() {
        // When the inner stream is itself a ValueProvider, such as another CodecPool, its lock
        // object is returned, so a chain of wrappers locks on the innermost provider's object;
        // otherwise this pool's own syncRoot is used.
        return syncRootOf(this.__inner, this.syncRoot);
    }

    //# Public implementation

    @Override
    public long getLength() {
        this.throwIfDisposed();
        long result = 0;
        try {
            result = this.__inner.getLength();
        } catch (ObjectDisposedException2 oe) {
            // Every synchronous member follows this pattern: if the reopen fails, the original
            // exception propagates; if it succeeds, the method calls itself again, which repeats
            // the disposed check and can attempt another reopen.
            if (!this.tryRecover()) {
                throw oe;
            }

            result = this.getLength(); //nicely retry.
        }

        return result;
    }

    @Override
    public void setPosition(long newPosition) {
        this.throwIfDisposed();
        try {
            this.__inner.setPosition(newPosition);
        } catch (ObjectDisposedException2 oe) {
            if (!this.tryRecover()) {
                throw oe;
            }

            // The retry applies the same target position to the freshly opened inner stream.
            this.setPosition(newPosition);
        }

    }

    @Override
    public long getPosition() {
        this.throwIfDisposed();
        long result = 0;
        try {
            result = this.__inner.getPosition();
        } catch (ObjectDisposedException2 oe) {
            if (!this.tryRecover()) {
                throw oe;
            }

            result = this.getPosition(); //nicely retry.
        }

        return result;
    }

    @Override
    public boolean canRead() {
        this.throwIfDisposed();
        boolean result = false;
        try {
            result = this.__inner.canRead();
        } catch (ObjectDisposedException2 oe) {
            if (!this.tryRecover()) {
                throw oe;
            }

            result = this.canRead(); //nicely retry.
        }

        return result;
    }

    @Override
    public boolean canSeek() {
        this.throwIfDisposed();
        boolean result = false;
        try {
            result = this.__inner.canSeek();
        } catch (ObjectDisposedException2 oe) {
            if (!this.tryRecover()) {
                throw oe;
            }

            result = this.canSeek(); //nicely retry.
        }

        return result;
    }

    @Override
    public boolean canWrite() {
        this.throwIfDisposed();
        boolean result = false;
        try {
            result = this.__inner.canWrite();
        } catch (ObjectDisposedException2 oe) {
            if (!this.tryRecover()) {
                throw oe;
            }

            result = this.canWrite(); //nicely retry.
        }

        return result;
    }

    @Override
    public void setLength(long lengthValue) {
        this.throwIfDisposed();
        try {
            this.__inner.setLength(lengthValue);
        } catch (ObjectDisposedException2 oe) {
            if (!this.tryRecover()) {
                throw oe;
            }

            this.setLength(lengthValue);
        }

    }

    //AsyncStream wrapper
    public AsyncStream getStream()
    {
        // Returns whatever inner stream is current, which may be a reopened stream or null after
        // closeCache.
        return this.__inner;
    }

    /**
     * Indicates whether this class is disposed
     */
    private boolean disposed;
    public final boolean isDisposed() {
        return this.disposed;
    }

    //Public management functions
    public int incrementRefs()
    {
        // Returns the new count; neither this nor decrementRefs checks bounds, so the count can go
        // below zero.
        return this.__referenceCount.incrementAndGet();
    }

    public int decrementRefs()
    {
        // A caller that brings the count to zero still needs release for the inner stream to be
        // closed.
        return this.__referenceCount.decrementAndGet();
    }

    //Service threading helpers
    /**
     * Returns value provider object
     *
     * @param stream Stream object
     * @return The object that provides synchronization data
     */
    public static java.lang.Object syncRootOf(AsyncStream stream) {
        // For a stream that is not a ValueProvider, each call returns a new object, so two callers
        // never share that lock.
        return syncRootOf(stream, new java.lang.Object());
    }
    public static java.lang.Object syncRootOf(AsyncStream stream, java.lang.Object defaultValue) {
        ValueProvider vp = (ValueProvider) TypeHelper.tryCast(stream, ValueProvider.class);
        // With a null cast result, for example a plain stream, the caller's defaultValue is
        // returned.
        return vp != null ? vp.getValue() : defaultValue;
    }

    @Override
    public final void release() {
        // With references still above zero, dispose leaves the pool undisposed and usable.
        this.dispose(true);
    }

    @Override
    public void flush() {
        this.throwIfDisposed();
        try {
            this.__inner.flush();
        } catch (ObjectDisposedException2 oe) {
            if (!this.tryRecover()) {
                throw oe;
            }

            this.flush();
        }

    }

    public void write(byte[] bytes) {
        this.throwIfDisposed();
        try {
            if (bytes == null) {
                // Thrown inside the try, but only ObjectDisposedException2 is caught, so this
                // reaches the caller unchanged.
                throw new ArgumentNullException2("bytes");
            }

            int bufferLen = bytes.length;
            this.__inner.write(bytes, 0, bufferLen);
        } catch (ObjectDisposedException2 oe) {
            if (!this.tryRecover()) {
                throw oe;
            }

            this.write(bytes);
        }

    }

    @Override
    public void writeByte(byte b) {
        this.throwIfDisposed();
        try {
            this.__inner.writeByte(b);
        } catch (ObjectDisposedException2 oe) {
            if (!this.tryRecover()) {
                throw oe;
            }

            this.writeByte(b);
        }

    }

    public int read(byte[] bytes) {
        this.throwIfDisposed();
        int bytesRead = 0;
        try {
            if (bytes == null) {
                throw new ArgumentNullException2("bytes");
            }
            bytesRead = this.__inner.read(bytes, 0, bytes.length);
        } catch (ObjectDisposedException2 oe) {
            if (!this.tryRecover()) {
                throw oe;
            }

            bytesRead = this.read(bytes); //nicely retry.
        }

        return bytesRead;
    }

    public byte[] readAll() {
        this.throwIfDisposed();
        // Reads from offset 0 up to the current position; readBytes rejects a start that is not
        // below the current position, so at position 0 this throws.
        return this.readBytes(0, this.getPosition());
    }

    public byte[] readBytes(long position, long bytesCount) {
        this.throwIfDisposed();
        byte[] result = null;
        try {
            //validate parameters
            if (position >= this.getPosition() || position < 0) {
                throw new ArgumentOutOfRangeException2("position", "The starting position is out of stream bounds.");
            }

            if (bytesCount > this.getPosition()) {
                throw new ArgumentOutOfRangeException2("bytesCount", "The stream does not contain so many bytes.");
            }

            if ((bytesCount + position) > this.getPosition() && bytesCount > 0) {
                throw new ArgumentException2("Reading so many bytes will cause passing the stream end.");
            }

            //Move to the starting position
            if (this.__inner.canSeek()) {
                // Seeking changes the stream position, so after success it sits at position plus
                // bytesCount.
                this.setPosition(position);
            } else if (this.getLength() != position) {
                // Without seeking, the read can only proceed when the requested start already
                // equals the stream length.
                throw new XmpBaseException("Cannot seek to the desired position. The stream does not support seeking.");
            }

            result = new byte[(int) bytesCount];
            long resultPosition = 0;

            byte[] buffer = new byte[BUFFER_SIZE];
            long remaining = bytesCount;
            //Cycle, read to the buffer
            while (remaining > 0) {
                //Bytes to read
                int bytesToRead = (int) MathUtil.min(buffer.length, remaining);

                //Read bytes
                int bytesRead = this.__inner.read(buffer, 0, bytesToRead);
                // A short read is an error here rather than a reason to loop, so every chunk must
                // arrive whole.
                if (bytesRead != bytesToRead) {
                    throw new XmpBaseException("Copy operation cannot complete. Cannot read " + Int32.toString(bytesToRead) + " bytes.");
                }

                //Write bytes
                System.arraycopy(buffer, 0, result, (int) resultPosition, bytesRead);

                remaining -= bytesRead;
                resultPosition += bytesRead;
            }
        } catch (ObjectDisposedException2 oe) {
            if (!this.tryRecover()) {
                throw oe;
            }

            // position and bytesCount are unchanged, so the retry seeks back to the original start
            // and rebuilds the whole result.
            result = this.readBytes(position, bytesCount); //nicely retry
        }

        return result;
    }

    @Override
    public int read(byte[] buffer, int offset, int count) {
        this.throwIfDisposed();
        int result = 0;
        try {
            result = this.__inner.read(buffer, offset, count);
        } catch (ObjectDisposedException2 oe) {
            if (!this.tryRecover()) {
                throw oe;
            }

            result = this.read(buffer, offset, count); //nicely retry.
        }

        return result;
    }

    @Override
    public int readByte() {
        this.throwIfDisposed();
        int result = 0;
        try {
            result = this.__inner.readByte();
        } catch (ObjectDisposedException2 oe) {
            if (!this.tryRecover()) {
                throw oe;
            }

            result = this.readByte(); //nicely retry.
        }

        return result;
    }

    @Override
    public long seek(long offset, int origin) {
        this.throwIfDisposed();
        long result = 0;
        try {
            result = this.__inner.seek(offset, origin);
        } catch (ObjectDisposedException2 oe) {
            if (!this.tryRecover()) {
                throw oe;
            }

            result = this.seek(offset, origin); //nicely retry.
        }

        return result;
    }

    @Override
    public void write(byte[] buffer, int offset, int count) {
        this.throwIfDisposed();
        try {
            this.__inner.write(buffer, offset, count);
        } catch (ObjectDisposedException2 oe) {
            if (!this.tryRecover()) {
                throw oe;
            }

            this.write(buffer, offset, count);
        }

    }

    public void copyTo(AsyncStream destinationStream) {
        // The byte count passed is the current position value, and copying starts from where the
        // stream stands now.
        this.copyTo(destinationStream, BUFFER_SIZE, this.getPosition());
    }

    @Override
    public AsyncOperation beginRead(byte[] buffer, int offset, int count, AsyncAction callback, Object state) {
        this.throwIfDisposed();
        // The asynchronous members only check disposal and forward; they do not attempt the reopen
        // on an ObjectDisposedException2.
        return this.__inner.beginRead(buffer, offset, count, callback, state);
    }

    @Override
    public AsyncOperation beginWrite(byte[] buffer, int offset, int count, AsyncAction callback, Object state) {
        this.throwIfDisposed();
        return this.__inner.beginWrite(buffer, offset, count, callback, state);
    }

    @Override
    public int endRead(AsyncOperation operation) {
        this.throwIfDisposed();
        return this.__inner.endRead(operation);
    }

    @Override
    public void endWrite(AsyncOperation operation) {
        this.throwIfDisposed();
        this.__inner.endWrite(operation);
    }

    @Override
    public void finish() {
        this.throwIfDisposed();
        // Unlike release, this throws when the pool is already disposed.
        this.release();
    }

    public static boolean findCodecPool(java.lang.Object resolvedObject, CodecPool[] pool) {
        //Walks down through the wrapping streams looking for a CodecPool
        pool[0] = null;
        while (resolvedObject != null) {
            // OffsetStream and GuardedStream layers are unwrapped; the first CodecPool met ends
            // the walk, and any other type ends it with false.
            if (TypeHelper.isOfType(resolvedObject, OffsetStream.class)) {
                resolvedObject = ((OffsetStream) TypeHelper.tryCast(resolvedObject, OffsetStream.class)).getBaseStream();
            } else if (TypeHelper.isOfType(resolvedObject, GuardedStream.class)) {
                resolvedObject = ((GuardedStream) TypeHelper.tryCast(resolvedObject, GuardedStream.class)).getInner();
            } else if (TypeHelper.isOfType(resolvedObject, CodecPool.class)) {
                pool[0] = (CodecPool) resolvedObject;
                return true;
            } else {
                resolvedObject = null;
            }

        }
        return false;
    }

    //Recovery function
    private boolean tryRecover() {
        boolean result;
        // Locks on the shared value provider object so only one reopen runs at a time across
        // stacked wrappers.
        synchronized (this.getValue()) {
            result = false;

            //Getting Codec pool from descending streams.
            //If codec pool exists, open file and set to own stream value
            CodecPool[] pool = new CodecPool[1];
            // Called with this pool, the walk stops at once, so pool[0] is this pool and getStream
            // is the current inner stream; a FileStream2 there is reopened from its path.
            if (findCodecPool(this, pool)) {
                FileStream2 fileStream = (FileStream2) TypeHelper.tryCast(pool[0].getStream(), FileStream2.class);

                if (fileStream != null) {
                    this.__inner = FileStreamFactory.openFile(fileStream.getPath(), 3, 1, 1);
                    result = true;
                } else if (TypeHelper.isOfType(pool[0].getStream(), GuardedStream.class)) {
                    //File stream can be still hidden here
                    if (findCodecPool(pool[0].getStream(), pool)) {
                        fileStream = (FileStream2) TypeHelper.tryCast(pool[0].getStream(), FileStream2.class);
                        if (fileStream != null) {
                            this.__inner = FileStreamFactory.openFile(fileStream.getPath(), 3, 1, 1);
                            result = true;
                        }
                    }
                }
            }
        }

        return result;
    }

    //Special version of copy to
    private void copyTo(AsyncStream destinationStream, int bufferSize, long bytesCount) {
        this.throwIfDisposed();
        // Stays -1 for non-seekable streams, meaning there is no resume point after a reopen.
        long position = -1;
        try {
            if (destinationStream == null) {
                throw new ArgumentNullException2("destinationStream");
            }

            // Rejects writing into the inner stream itself, directly or through another CodecPool
            // that wraps the same inner stream.
            if (destinationStream == this.__inner
                    || (TypeHelper.isOfType(destinationStream, CodecPool.class) && ((CodecPool) destinationStream).getStream() == this.__inner)) {
                throw new XmpBaseException("Saving to the same stream is not allowed.");
            }

            if (bufferSize <= 0) {
                throw new ArgumentOutOfRangeException2("bufferSize", "The buffer must be positive.");
            }

            //Initialize the buffer
            byte[] buffer = new byte[(int) MathUtil.min(bufferSize, bytesCount)];

            if (this.__inner.canSeek()) {
                position = this.__inner.getPosition();
            }

            //Cycle, read to the buffer
            while (bytesCount > 0) {
                //Bytes to read
                int bytesToRead = (int) MathUtil.min(buffer.length, bytesCount);

                //Read bytes
                int bytesRead = this.__inner.read(buffer, 0, bytesToRead);
                // Unlike readBytes, a zero or negative read ends the copy quietly, so fewer bytes
                // than requested may be written.
                if (bytesRead <= 0) {
                    break;
                }

                //Write bytes
                destinationStream.write(buffer, 0, bytesRead);
                // bytesCount is the parameter itself, so the catch block sees only what is still
                // left to copy.
                bytesCount -= bytesRead;
                if (position >= 0) {
                    position += bytesRead;
                }
            }
        } catch (ObjectDisposedException2 oe) {
            if (!this.tryRecover()) {
                throw oe;
            }

            // For seekable streams the reopened stream is moved to just past the last copied byte,
            // and the retry copies only the remainder.
            if (position >= 0) {
                this.setPosition(position);
            }
            this.copyTo(destinationStream, bufferSize, bytesCount); //nicely retry.
        }

    }

    //Closing cache reference to codecPool
    protected void closeCache() {
        synchronized (this.getValue()) {
            // Always tells StreamCache to close this pool; the inner stream is released only when
            // the count has already reached zero or below.
            StreamCache.getInstance().close(this);
            if (this.__inner != null && !this.isDisposed() && this.__referenceCount.get() <= 0) {
                this.__inner.release();
                this.__inner = null;
            }
        }
    }

    /**
     * Hook run by dispose before closeCache; empty here.
     */
    protected void onDispose() {
    }

    /**
     * Throws exception in case if the class is disposed
     */
    protected final void throwIfDisposed() {
        if (this.isDisposed()) {
            // The exception carries the runtime type name of this wrapper.
            throw new ObjectDisposedException2(ObjectTypes.typeOf(this).getName());
        }
    }

    /**
     * Inner stream
     */
    private AsyncStream __inner;

    /**
     * Base implementation of disposer
     *
     * @param disposing Indicates whether managed objects should be disposed
     */
    @Override
    protected void dispose(boolean disposing) {
        // Repeated calls are ignored only after a call has actually marked the pool disposed, so
        // each release while references remain runs onDispose and closeCache again.
        synchronized (this.getValue()) {
            if (!this.disposed) {
                try {
                    this.onDispose();

                    if (disposing) {
                        this.closeCache();
                    }
                } finally {
                    // In finally so the flag is updated even when onDispose or closeCache throws.
                    this.disposed = this.__referenceCount.get() <= 0;
                }
            }
        }
    }

    /**
     * Key class for streams cache
     */
    static class CacheKey extends DefaultComparers implements AnnotatedMember<CacheKey> {
        /**
         * The stream is always kept; the path is set only for FileStream2 streams and otherwise
         * stays null.
         */
        private final AsyncStream __stream;
        private String __path;
        public CacheKey(AsyncStream stream) {
            //Store stream and calculate query for it properties
            if (stream == null) {
                throw new ArgumentNullException2("stream");
            }

            this.__stream = stream;

            //Get file path if stream is file stream
            FileStream2 fileStreamExt = (FileStream2) TypeHelper.tryCast(stream, FileStream2.class);
            if (fileStreamExt != null) {
                this.__path = fileStreamExt.getPath();
            }
        }

        public final String getPath() {
            return this.__path;
        }

        public final AsyncStream getStream() {
            return this.__stream;
        }

        ///<summary>Equality function for stream</summary>
        public boolean areEqual(CacheKey a, CacheKey b) {
            //If both objects are null, return true
            if (a == null && b == null) {
                // Keys compare by path when both have a non-empty path, and by stream equals
                // otherwise.
                return true;
            }

            //Filter out case when one is null
            if (a == null | b == null) {
                return false;
            }

            //If both file names are valid, so files are opened, use path comparison
            if (!StringHelper.isNullOrEmpty(a.__path) && !StringHelper.isNullOrEmpty(b.__path)) {
                return StringHelper.isEqual(a.__path, b.__path);
            }

            //If any of streams do not have file name, compare them directly
            return a.__stream.equals(b.__stream);
        }

        ///<summary>Equality function.</summary>
        public final boolean isEqualTo(CacheKey b) {
            //Filter out case when one is null
            if (b == null) {
                return false;
            }

            //If both file names are valid, so files are opened, use path comparison
            if (!StringHelper.isNullOrEmpty(this.__path) && !StringHelper.isNullOrEmpty(b.__path)) {
                // Two keys for different stream objects on the same file path are equal, so they
                // address one cache entry.
                return StringHelper.isEqual(this.__path, b.__path);
            }

            //If any of streams do not have file name, compare them directly
            return this.__stream.equals(b.__stream);
        }

        ///<summary>Inherited equality function.</summary>
        @Override
        public boolean equals(java.lang.Object b) {
            if (b == null) {
                return false;
            }

            //Cast and check
            CacheKey bKey = (CacheKey) TypeHelper.tryCast(b, CacheKey.class);
            // Any object that is not a CacheKey is unequal.
            if (bKey == null) {
                return false;
            }

            return this.isEqualTo(bKey);
        }

        ///<summary>Hash function for key</summary>
        public int keyHash(CacheKey a) {
            // Mirrors hashCode: path hash when a path exists, otherwise the stream's hash.
            if (!StringHelper.isNullOrEmpty(a.__path)) {
                return a.__path.hashCode();
            }

            return a.__stream.hashCode();
        }

        @Override
        public int hashCode() {
            // Keys with the same non-empty path get the same hash, matching isEqualTo's path
            // comparison.
            if (!StringHelper.isNullOrEmpty(this.__path)) {
                return this.__path.hashCode();
            }

            return this.__stream.hashCode();
        }

        ///<summary>Equality function for stream</summary>
        public static boolean isEqualOp(CacheKey a, CacheKey b) {
            //Filter out case when one is null (reference comparison)
            if (a != null && b != null) {
                // Two non-null keys use isEqualTo; any case with a null goes to
                // ObjectTypes.areEqual.
                return a.isEqualTo(b);
            }

            return ObjectTypes.areEqual(a, b);
        }

        public static boolean isNotEqualOp(CacheKey a, CacheKey b) {
            //Filter out case when one is null
            if (a != null && b != null) {
                return !a.isEqualTo(b);
            }

            return !ObjectTypes.areEqual(a, b);
        }

        public int nullSafeHash(CacheKey object) {
            if (object == null) {
                return 0;
            }

            return object.hashCode();
        }

        public boolean nullSafeEquals(CacheKey a, CacheKey b) {
            // A null first key equals only a null second key.
            if (a == null) {
                return b == null;
            }

            return a.isEqualTo(b);
        }

        @Override
        public boolean objectsEqual(java.lang.Object a, java.lang.Object b) {
            // Casts without a type check, so a non-CacheKey argument throws ClassCastException.
            return this.nullSafeEquals((CacheKey) a, (CacheKey) b);
        }

        @Override
        public int hashOf(java.lang.Object object) {
            return this.nullSafeHash((CacheKey) object);
        }
    }

    /**
     * Chunk size for readBytes and the default buffer size for copyTo.
     */
    public static final int BUFFER_SIZE = 4096;
}
