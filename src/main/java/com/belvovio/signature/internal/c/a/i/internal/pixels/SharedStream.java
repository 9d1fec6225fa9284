/*
 * Wraps another Stream so that several users can share it. A reference count decides when the base
 * is released. Most operations first reject a disposed wrapper, and an ObjectDisposedException
 * from the base makes reopenFromFile swap in a fresh file stream by name and retry the call.
 * Disposal and reopening lock a syncRoot that is borrowed from the base when the base provides
 * one. Static helpers find a SharedStream behind StreamContainer layers, and StreamKey identifies
 * a stream by its file name or by the stream object.
 */
package com.belvovio.signature.internal.c.a.i.internal.pixels;

import com.belvovio.signature.internal.c.a.i.StreamContainer;
import com.belvovio.signature.internal.c.a.i.coreexceptions.FrameworkException;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ObjectDisposedException;
import com.belvovio.signature.internal.c.a.i.internal.filesystem.FileStreamFactory;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.c.a.i.internal.interfaces.IStreamWrapper;
import com.belvovio.signature.internal.c.a.i.internal.interfaces.ISyncRootProvider;
import com.belvovio.signature.internal.c.a.i.internal.runtime.MathHelper;
import com.belvovio.signature.internal.c.a.i.internal.runtime.ObjectHelper;
import com.belvovio.signature.internal.c.a.i.system.AsyncCallback;
import com.belvovio.signature.internal.c.a.i.system.IAsyncResult;
import com.belvovio.signature.internal.c.a.i.system.io.FileStream;
import com.belvovio.signature.internal.c.a.i.system.io.Stream;

import java.util.concurrent.atomic.AtomicInteger;

public final class SharedStream extends Stream implements IStreamWrapper, ISyncRootProvider {
    /**
     * Chunk size used by readRange and copyTo.
     */
    private static final int BUFFER_SIZE = 4096;
    /**
     * Starts at 1 for the creator; retain and release move it, and dispose only takes effect once
     * it is at or below 0.
     */
    private final AtomicInteger refCount = new AtomicInteger(1);
    private final Object syncRoot;
    /**
     * When false, releasing leaves the base stream open and only drops the reference to it.
     */
    private final boolean closeBaseOnDispose;
    /**
     * Not final: reopenFromFile replaces it and releaseIfUnused sets it to null.
     */
    private Stream baseStream;
    private boolean disposed;

    public SharedStream(Stream stream) {
        if (stream == null) {
            throw new ArgumentNullException("stream");
        }
        baseStream = stream;
        syncRoot = syncRootOf(stream);
        closeBaseOnDispose = false;
    }

    public SharedStream(Stream stream, boolean closeBaseOnDispose) {
        if (stream == null) {
            throw new ArgumentNullException("stream");
        }
        baseStream = stream;
        syncRoot = syncRootOf(stream);
        this.closeBaseOnDispose = closeBaseOnDispose;
    }

    public static Object syncRootOf(Stream stream) {
        return syncRootOf(stream, new Object());
    }

    /**
     * When the stream offers its own sync root, that object is returned, so wrappers over the same
     * provider lock together; otherwise defaultValue is used, which the one-argument form sets to
     * a fresh Object.
     */
    public static Object syncRootOf(Stream object, Object defaultValue) {
        ISyncRootProvider syncRootHost = TypeHelper.asType(object, ISyncRootProvider.class);
        return syncRootHost != null ? syncRootHost.getSyncRoot() : defaultValue;
    }

    public int getRefCount() {
        return refCount.get();
    }

    @Override
    public Object getSyncRoot() {
        return syncRoot;
    }

    @Override
    public long getPosition() {
        // Most operations follow this pattern: check for disposal, call the base, and on
        // ObjectDisposedException either rethrow when reopening failed or call the same method
        // again against the reopened base.
        checkNotDisposed();
        try {
            return baseStream.getPosition();
        } catch (ObjectDisposedException e) {
            if (reopenFromFile())
                throw e;
            return getPosition();
        }
    }

    @Override
    public void setPosition(long value) {
        checkNotDisposed();
        try {
            // A base that is already at value is left alone, so no setPosition call reaches it.
            if (baseStream.getPosition() != value)
                baseStream.setPosition(value);
        } catch (ObjectDisposedException e) {
            if (reopenFromFile())
                throw e;
            setPosition(value);
        }
    }

    @Override
    public long getLength() {
        checkNotDisposed();
        try {
            return baseStream.getLength();
        } catch (ObjectDisposedException e) {
            if (reopenFromFile())
                throw e;
            return getLength();
        }
    }

    @Override
    public void setLength(long value) {
        checkNotDisposed();
        try {
            baseStream.setLength(value);
        } catch (ObjectDisposedException e) {
            if (reopenFromFile())
                throw e;
            setLength(value);
        }
    }

    @Override
    public boolean canRead() {
        checkNotDisposed();
        try {
            return baseStream.canRead();
        } catch (ObjectDisposedException e) {
            if (reopenFromFile())
                throw e;
            return canRead();
        }
    }

    @Override
    public boolean canSeek() {
        checkNotDisposed();
        try {
            return baseStream.canSeek();
        } catch (ObjectDisposedException e) {
            if (reopenFromFile())
                throw e;
            return canSeek();
        }
    }

    @Override
    public boolean canWrite() {
        checkNotDisposed();
        try {
            return baseStream.canWrite();
        } catch (ObjectDisposedException e) {
            if (reopenFromFile())
                throw e;
            return canWrite();
        }
    }

    @Override
    public Stream getBaseStream() {
        // Can be null once releaseIfUnused has dropped the base, and changes after a reopen.
        return baseStream;
    }

    public boolean isDisposed() {
        return disposed;
    }

    public int retain() {
        // retain and release only adjust the counter and never close anything, so the final
        // release must be followed by dispose to free the base.
        return refCount.incrementAndGet();
    }

    public int release() {
        return refCount.decrementAndGet();
    }

    @Override
    public void dispose() {
        dispose(true);
    }

    @Override
    public void flush() {
        checkNotDisposed();
        try {
            baseStream.flush();
        } catch (ObjectDisposedException e) {
            if (reopenFromFile())
                throw e;
            flush();
        }
    }

    public void writeBytes(byte[] bytes) {
        checkNotDisposed();
        try {
            // The null check sits inside the try, but ArgumentNullException is not caught there,
            // so it reaches the caller directly.
            if (bytes == null)
                throw new ArgumentNullException("bytes");
            baseStream.write(bytes, 0, bytes.length);
        } catch (ObjectDisposedException e) {
            if (reopenFromFile())
                throw e;
            writeBytes(bytes);
        }
    }

    @Override
    public void writeByte(byte value) {
        checkNotDisposed();
        try {
            baseStream.writeByte(value);
        } catch (ObjectDisposedException e) {
            if (reopenFromFile())
                throw e;
            writeByte(value);
        }
    }

    public int readBytes(byte[] bytes) {
        checkNotDisposed();
        try {
            if (bytes == null)
                throw new ArgumentNullException("bytes");
            return baseStream.read(bytes, 0, bytes.length);
        } catch (ObjectDisposedException e) {
            if (reopenFromFile())
                throw e;
            return readBytes(bytes);
        }
    }

    public byte[] toByteArray() {
        checkNotDisposed();
        // Reads from offset 0. Because readRange rejects a start at or beyond the length, an empty
        // stream makes this throw ArgumentOutOfRangeException.
        return readRange(0, (int) getLength());
    }

    public byte[] readRange(int startAt, int bytesCount) {
        checkNotDisposed();
        try {
            // With a length of 10: a startAt of 10 or -1 fails here, a bytesCount of 11 fails the
            // next check, and startAt 8 with bytesCount 3 fails the third check since 11 > 10.
            // startAt 8 with bytesCount 0 passes and returns an empty array.
            if (startAt >= getLength() || startAt < 0)
                throw new ArgumentOutOfRangeException("position", "The starting position is out of stream bounds.");
            if (bytesCount > getLength())
                throw new ArgumentOutOfRangeException("bytesCount", "The stream does not contain so many bytes.");
            if (bytesCount + startAt > getLength() && bytesCount > 0)
                throw new ArgumentException("Reading so many bytes will cause passing the stream end.");

            // A seekable base is moved to startAt; a non-seekable base must already be there, or
            // the read is refused.
            if (baseStream.canSeek()) {
                setPosition(startAt);
            } else {
                if (getPosition() != startAt)
                    throw new FrameworkException("Cannot seek to the desired position. The stream does not support seeking.");
            }
            byte[] array = new byte[bytesCount];
            int readPos = 0;
            int bufferLength = BUFFER_SIZE;
            byte[] buffer = new byte[bufferLength];
            int remaining = bytesCount;
            // Copies in chunks of up to 4096 bytes, so 10000 bytes take reads of 4096, 4096 and
            // 1808; a short read aborts with FrameworkException instead of being retried.
            while (remaining > 0) {
                int toRead = Math.min(buffer.length, remaining);
                int readed = baseStream.read(buffer, 0, toRead);
                if (readed != toRead) {
                    throw new FrameworkException("Copy operation cannot complete. Cannot read " + toRead + " bytes.");
                }
                System.arraycopy(buffer, 0, array, readPos, readed);
                remaining -= readed;
                readPos += readed;
            }
            return array;
        } catch (ObjectDisposedException e) {
            if (reopenFromFile())
                throw e;
            // A retry after reopening repeats the range checks and the positioning, so the read
            // starts again from startAt.
            return readRange(startAt, bytesCount);
        }
    }

    @Override
    public int read(byte[] buffer, int offset, int count) {
        checkNotDisposed();
        try {
            return baseStream.read(buffer, offset, count);
        } catch (ObjectDisposedException e) {
            if (reopenFromFile())
                throw e;
            return read(buffer, offset, count);
        }
    }

    @Override
    public int readByte() {
        checkNotDisposed();
        try {
            return baseStream.readByte();
        } catch (ObjectDisposedException e) {
            if (reopenFromFile())
                throw e;
            return readByte();
        }
    }

    @Override
    public long seek(long offset, int origin) {
        checkNotDisposed();
        try {
            return baseStream.seek(offset, origin);
        } catch (ObjectDisposedException e) {
            if (reopenFromFile())
                throw e;
            return seek(offset, origin);
        }
    }

    @Override
    public void write(byte[] buffer, int offset, int count) {
        checkNotDisposed();
        try {
            baseStream.write(buffer, offset, count);
        } catch (ObjectDisposedException e) {
            if (reopenFromFile())
                throw e;
            write(buffer, offset, count);
        }
    }

    public void copyTo(Stream destination) {
        // Copies from the current position, not from 0, and asks for getLength() bytes.
        // copyBuffered stops early when the base returns no more data, so what gets written is the
        // rest of the stream after the position.
        copyBuffered(destination, BUFFER_SIZE, (int) getLength());
    }

    @Override
    public IAsyncResult beginRead(byte[] buffer, int offset, int count, AsyncCallback callback, Object state) {
        checkNotDisposed();
        // The asynchronous methods only check for disposal and forward the call; an
        // ObjectDisposedException from the base is not recovered here.
        return baseStream.beginRead(buffer, offset, count, callback, state);
    }

    @Override
    public IAsyncResult beginWrite(byte[] buffer, int offset, int count, AsyncCallback callback, Object state) {
        checkNotDisposed();
        return baseStream.beginWrite(buffer, offset, count, callback, state);
    }

    @Override
    public int endRead(IAsyncResult asyncResult) {
        checkNotDisposed();
        return baseStream.endRead(asyncResult);
    }

    @Override
    public void endWrite(IAsyncResult asyncResult) {
        checkNotDisposed();
        baseStream.endWrite(asyncResult);
    }

    @Override
    public void close() {
        // Closing is the same as disposing, so the same reference-count rule applies.
        dispose();
    }

    /**
     * Follows StreamContainer.getBaseStream links until it reaches a SharedStream, which is stored
     * in result[0] and true is returned. Any other stream type, or a null, ends the walk with
     * result[0] set to null and false returned. result needs at least one slot.
     */
    public static boolean findSharedStream(Object stm, SharedStream[] result) {
        Object current = stm;
        while (current != null) {
            if (TypeHelper.isInstance(current, StreamContainer.class)) {
                current = TypeHelper.asType(current, StreamContainer.class).getBaseStream();
                continue;
            }
            if (TypeHelper.isInstance(current, SharedStream.class)) {
                result[0] = (SharedStream) current;
                return true;
            }
            current = null;
        }
        result[0] = null;
        return false;
    }

    /**
     * Uses the same walk as findSharedStream; when none is found, the original stm, not the last
     * unwrapped stream, is passed to CompressionFactory.getOrCreate.
     */
    public static SharedStream getSharedStream(Stream stm) {
        SharedStream sharedStream = null;

        Stream current = stm;
        while (current != null) {
            if (TypeHelper.isInstance(current, StreamContainer.class)) {
                current = TypeHelper.asType(current, StreamContainer.class).getBaseStream();
                continue;
            }
            if (TypeHelper.isInstance(current, SharedStream.class)) {
                sharedStream = (SharedStream) current;
                break;
            }
            current = null;
        }
        if (sharedStream == null)
            sharedStream = CompressionFactory.getInstance().getOrCreate(stm);
        return sharedStream;
    }

    // Returns true when the underlying file stream could not be reopened.
    private boolean reopenFromFile() {
        // Runs under syncRoot so that failures on several threads do not swap baseStream at the
        // same time.
        synchronized(syncRoot) {
            boolean b = false;
            SharedStream[] outParam = new SharedStream[1];
            // Recovery needs the located SharedStream's base to be a FileStream, whose name is
            // reopened through FileStreamFactory.openShared; with any other base nothing changes
            // and true is returned, which tells the caller to rethrow.
            if (findSharedStream(this, outParam)) {
                SharedStream sharedStream = outParam[0];
                FileStream fs = TypeHelper.asType(sharedStream.baseStream, FileStream.class);
                if (fs != null) {
                    baseStream = FileStreamFactory.openShared(fs.getName(), 3, 1, 1);
                    b = true;
                }
            }
            return !b;
        }
    }

    private void copyBuffered(Stream destination, int bufferSize, int byteCount) {
        checkNotDisposed();
        if (destination == null) {
            throw new ArgumentNullException("destinationStream");
        }
        long position = -1;
        try {
            // Copying into the base itself, or into another SharedStream that wraps the same base,
            // is refused before any byte is read.
            if (destination == baseStream
                    || (TypeHelper.isInstance(destination, SharedStream.class)
                        && ((SharedStream)destination).baseStream == baseStream))
            {
                throw new FrameworkException("Saving to the same stream is not allowed.");
            }

            if (bufferSize <= 0) {
                throw new ArgumentOutOfRangeException("bufferSize", "The buffer must be positive.");
            }

            int bufferLength = bufferSize;
            // The buffer is never larger than byteCount, so a byteCount of 0 gives an empty buffer
            // and the loop below does not run.
            byte[] buffer = new byte[MathHelper.min(bufferLength, byteCount)];

            // position stays -1 for a non-seekable base, which turns off repositioning during
            // recovery.
            if (baseStream.canSeek())
                position = baseStream.getPosition();
            while (byteCount > 0) {
                int readed = baseStream.read(buffer, 0, MathHelper.min(buffer.length, byteCount));
                if (readed <= 0)
                    break;
                destination.write(buffer, 0, readed);
                // byteCount and position are updated after each chunk so that, after a reopen, the
                // retry seeks back to where copying had reached and asks only for the missing
                // bytes. For example, if 10000 bytes were requested and 4096 had been written,
                // 5904 are left to copy from start+4096.
                byteCount -= readed;
                if (position >= 0)
                    position += readed;
            }
        } catch (ObjectDisposedException e) {
            if (reopenFromFile()) {
                throw e;
            }
            if (position >= 0)
                setPosition(position);
            copyBuffered(destination, bufferSize, byteCount);
        }
    }

    private void releaseIfUnused() {
        synchronized(syncRoot) {
            CompressionFactory.getInstance().remove(this);
            // The wrapper is always removed from CompressionFactory, but the base is dropped only
            // when the count is at or below 0 and the wrapper is not yet disposed; the base is
            // closed only when closeBaseOnDispose was set.
            if (baseStream != null && !disposed && refCount.get() <= 0) {
                if (closeBaseOnDispose) {
                    baseStream.dispose();
                }
                baseStream = null;
            }
        }
    }

    private void checkNotDisposed() {
        if (disposed) {
            throw new ObjectDisposedException(ObjectHelper.getType(this).getName());
        }
    }

    @Override
    protected void dispose(boolean disposing) {
        // Example: a new wrapper has count 1, retain raises it to 2, release lowers it to 1, and
        // dispose then leaves disposed false and the wrapper usable. A further release to 0
        // followed by dispose frees the base and sets disposed. The flag is set in finally, so it
        // follows the count even when releasing throws.
        synchronized(syncRoot) {
            if (!disposed) {
                try {
                    if (disposing) releaseIfUnused();
            } finally {
                    disposed = refCount.get() <= 0;
                }
            }
        }
    }

    /**
     * Map key for streams: two keys over FileStreams with the same name are equal and hash alike
     * even when the stream objects differ; other streams use the stream's own equals and hashCode.
     */
    public static class StreamKey {
        public final Stream stream;
        String fileName;
        final int hash;

        StreamKey(Stream stream) {
            if (stream == null) throw new ArgumentNullException("stream");
            this.stream = stream;
            if (stream instanceof FileStream) {
                this.fileName = ((FileStream)stream).getName();
                hash = this.fileName.hashCode();
            } else {
                hash = stream.hashCode();
            }
        }

        @Override
        public boolean equals(Object obj) {
            if (!(obj instanceof StreamKey)) {
                return false;
            }
            // Use file name as a key path if exists.
            StreamKey that = (StreamKey)obj;
            // The name test applies only when this key has a name, and a mismatch there still lets
            // equal stream objects count as equal.
            return this.fileName != null && this.fileName.equals(that.fileName) || this.stream.equals(that.stream);
        }

        @Override
        public int hashCode() {
            return hash;
        }
    }
}
