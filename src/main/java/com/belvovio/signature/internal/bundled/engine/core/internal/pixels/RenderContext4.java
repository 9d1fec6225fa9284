/*
 * Keeps a static registry of cache streams backed either by memory or by a temporary file, and
 * charges their lengths against optional memory and disk byte limits. allocateStream picks the
 * backing from a storage mode (0 is memory then disk, 1 is disk only, 2 is memory only) and
 * registers the new stream; disposing the stream unregisters it. The usage getters total
 * registered lengths by backing type and prune disposed entries. With enforceLimits on, growing an
 * in-memory stream past the memory limit first moves its contents to a temp file. The registry is
 * touched only while holding its sync root.
 */
package com.belvovio.signature.internal.bundled.engine.core.internal.pixels;

import com.belvovio.signature.internal.c.a.i.StreamContainer;
import com.belvovio.signature.internal.bundled.engine.core.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.bundled.engine.core.internal.Exceptions.IO.DirectoryNotFoundException;
import com.belvovio.signature.internal.array.Guid2;
import com.belvovio.signature.internal.array.MathUtils;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.bundled.engine.core.internal.files.DirectoryUtils;
import com.belvovio.signature.internal.bundled.engine.core.internal.files.FileUtils;
import com.belvovio.signature.internal.bundled.engine.core.internal.files.PathUtils;
import com.belvovio.signature.internal.bundled.engine.core.internal.filestreams.FileAccessMode;
import com.belvovio.signature.internal.support.io.TempFileStream;
import com.belvovio.signature.internal.core.graphics.imaging.internal.allocation.AllocatorFactory;
import com.belvovio.signature.internal.bundled.engine.core.system.collections.Generic.List;
import com.belvovio.signature.internal.c.a.i.system.io.MemoryStream;
import com.belvovio.signature.internal.c.a.i.system.io.Stream;

import java.util.logging.Level;
import java.util.logging.Logger;

public final class RenderContext4
{
    /**
     * Holds every live CacheStream created here; each read or change happens inside a block
     * synchronized on its getSyncRoot().
     */
    private static final List<CacheStream> cacheStreams;
    /**
     * Caps, in bytes, the summed charged length of in-memory streams; 0 means no cap.
     */
    private static int memoryLimit;
    /**
     * Caps, in bytes, the summed charged length of disk-backed streams; 0 means no cap.
     */
    private static int diskLimit;
    /**
     * Mode used by createStream: 0 tries memory then disk, 1 uses disk, and 2 uses memory and
     * fails rather than fall back.
     */
    private static int storageMode;
    /**
     * Directory in which disk-backed streams create their files.
     */
    private static String tempFolder;
    /**
     * Turns on the limit checks made when an existing stream grows. The allocation-time checks in
     * allocateStream and createDiskStream apply whatever its value.
     */
    private static boolean enforceLimits;
    
    private RenderContext4() {
        super();
    }
    
    public static boolean getEnforceLimits() {
        return RenderContext4.enforceLimits;
    }
    
    public static void setEnforceLimits(final boolean value) {
        RenderContext4.enforceLimits = value;
    }
    
    public static String getTempFolder() {
        return RenderContext4.tempFolder;
    }
    
    /**
     * The value is checked for null and for an existing directory before it replaces the current
     * folder, so a failed call leaves the old folder in place.
     */
    public static void setTempFolder(final String value) {
        if (value == null) {
            throw new ArgumentNullException("value");
        }
        if (!DirectoryUtils.exists(value)) {
            throw new DirectoryNotFoundException(StringFormatter.format("The specified directory '{0}' does not exist.", new Object[] { value }));
        }
        RenderContext4.tempFolder = value;
    }
    
    /**
     * Sums the charged length of each in-memory stream. Null entries are logged and skipped.
     * Disposed entries are collected and removed only after the loop, so the list is not changed
     * while it is being iterated.
     */
    public static long getMemoryUsage() {
        long memoryUsage = 0L;
        synchronized (RenderContext4.cacheStreams.getSyncRoot()) {
            final List<CacheStream> obsoleteItems = new List<CacheStream>();
            for (final CacheStream stream : RenderContext4.cacheStreams) {
                if (stream == null) {
                    Logger.getAnonymousLogger().log(Level.WARNING, "CacheStream is null");
                }
                else {
                    if (stream.isDisposed()) {
                        obsoleteItems.add(stream);
                        Logger.getAnonymousLogger().log(Level.WARNING, "CacheStream is disposed");
                    }
                    if (stream.getStorageType() != StorageType.InMemory) {
                        continue;
                    }
                    memoryUsage += stream.getCachedLength();
                }
            }
            for (final CacheStream stream : obsoleteItems) {
                RenderContext4.cacheStreams.remove(stream);
            }
            obsoleteItems.clear();
        }
        return memoryUsage;
    }
    
    /**
     * Walks the registry like getMemoryUsage, but totals the disk-backed streams; it prunes
     * disposed entries the same way.
     */
    public static long getDiskUsage() {
        long diskUsage = 0L;
        synchronized (RenderContext4.cacheStreams.getSyncRoot()) {
            final List<CacheStream> obsoleteItems = new List<CacheStream>();
            for (final CacheStream stream : RenderContext4.cacheStreams) {
                if (stream == null) {
                    Logger.getAnonymousLogger().log(Level.WARNING, "CacheStream is null");
                }
                else {
                    if (stream.isDisposed()) {
                        obsoleteItems.add(stream);
                        Logger.getAnonymousLogger().log(Level.WARNING, "CacheStream is disposed");
                    }
                    if (stream.getStorageType() != StorageType.OnDisk) {
                        continue;
                    }
                    diskUsage += stream.getCachedLength();
                }
            }
            for (final CacheStream stream : obsoleteItems) {
                RenderContext4.cacheStreams.remove(stream);
            }
            obsoleteItems.clear();
        }
        return diskUsage;
    }
    
    public static int getMemoryLimit() {
        return RenderContext4.memoryLimit;
    }
    
    public static void setMemoryLimit(final int value) {
        RenderContext4.memoryLimit = value;
    }
    
    public static int getDiskLimit() {
        return RenderContext4.diskLimit;
    }
    
    public static void setDiskLimit(final int value) {
        RenderContext4.diskLimit = value;
    }
    
    public static int getStorageMode() {
        return RenderContext4.storageMode;
    }
    
    public static void setStorageMode(final int value) {
        RenderContext4.storageMode = value;
    }
    
    /**
     * Restores defaults: no limits, mode 0, the system temp path and no checks on growth. Streams
     * already registered are left alone.
     */
    public static void reset() {
        RenderContext4.memoryLimit = 0;
        RenderContext4.diskLimit = 0;
        RenderContext4.storageMode = 0;
        RenderContext4.tempFolder = PathUtils.getTempPath();
        RenderContext4.enforceLimits = false;
    }
    
    /**
     * Uses whatever storage mode is set at the moment of the call.
     */
    public static StreamContainer createStream(final long size) {
        return allocateStream(size, RenderContext4.storageMode);
    }
    
    /**
     * Only modes 0 and 2 consult the allocator, asking whether size plus reservedSize fits; the
     * reserve is checked but never allocated. If it does not fit, mode 0 goes straight to disk and
     * mode 2 throws. Example: mode 0, size 100 and reserved 50, with the allocator refusing 150,
     * returns a 100-byte disk stream.
     */
    public static StreamContainer createStreamWithinLimits(final long size, final long reservedSize) {
        if (RenderContext4.storageMode != 0 && RenderContext4.storageMode != 2) {
            return createStream(size);
        }
        if (AllocatorFactory.getAllocator(0).canAllocate(size + reservedSize)) {
            return createStream(size);
        }
        if (RenderContext4.storageMode == 0) {
            return allocateStream(size, 1);
        }
        throw new OutOfMemoryError(StringFormatter.format("Cannot allocate {0} bytes in-memory as upper limit has reached.", new Object[] { Long.valueOf(size) }));
    }
    
    /**
     * Modes 2 and 0 try memory first. Example: with memoryLimit 1000, current usage 600 and size
     * 500, the total of 1100 exceeds the limit, so mode 0 skips memory and mode 2 throws
     * OutOfMemoryError.
     */
    private static StreamContainer allocateStream(final long size, final int storageMode) {
        CacheStream cacheStream = null;
        if (storageMode == 2 || storageMode == 0) {
            if (RenderContext4.memoryLimit == 0 || getMemoryUsage() + size <= RenderContext4.memoryLimit) {
                try {
                    cacheStream = new CacheStream(new MemoryStream(), StorageType.InMemory);
                    // setLength runs before registration, so a failure here never leaves an entry
                    // in the registry.
                    cacheStream.setLength(size);
                    synchronized (RenderContext4.cacheStreams.getSyncRoot()) {
                        RenderContext4.cacheStreams.addItem(cacheStream);
                    }
                }
                catch (Throwable e) {
                    // On failure the partly built stream is disposed. Mode 2 rethrows, while mode
                    // 0 leaves cacheStream null so the disk branch below takes over.
                    if (cacheStream != null) {
                        cacheStream.dispose();
                        cacheStream = null;
                    }
                    if (storageMode == 2) {
                        if (e instanceof RuntimeException) {
                            throw (RuntimeException) e;
                        }
                        throw (Error) e;
                    }
                }
            }
            else if (storageMode == 2) {
                throw new OutOfMemoryError(StringFormatter.format("Cannot allocate {0} bytes in-memory as upper limit has reached.", new Object[] { Long.valueOf(size) }));
            }
        }
        // Reached for mode 1, or for mode 0 when the memory attempt was over the limit or failed.
        if (cacheStream == null && (storageMode == 1 || storageMode == 0)) {
            final Stream diskStream = createDiskStream(size);
            try {
                cacheStream = new CacheStream(diskStream, StorageType.OnDisk);
                synchronized (RenderContext4.cacheStreams.getSyncRoot()) {
                    RenderContext4.cacheStreams.addItem(cacheStream);
                }
            }
            catch (Throwable e) {
                // The wrapper, if it was built, and the file stream are both disposed before the
                // failure propagates.
                if (cacheStream != null) {
                    cacheStream.dispose();
                }
                diskStream.dispose();
                if (e instanceof RuntimeException) {
                    throw (RuntimeException) e;
                }
                throw (Error) e;
            }
        }
        return new StreamContainer(cacheStream, true);
    }
    
    private static Stream createDiskStream(final long size) {
        // The disk limit is tested against current disk usage plus the requested size before any
        // file is made; a limit of 0 skips the test.
        if (RenderContext4.diskLimit != 0 && getDiskUsage() + size > RenderContext4.diskLimit) {
            throw new OutOfMemoryError(StringFormatter.format("Cannot allocate {0} bytes on disk as upper limit has reached.", new Object[] { Long.valueOf(size) }));
        }
        Stream result = null;
        try {
            String temporaryFile;
            // Random GUID names are generated until one is not already present in the temp folder.
            do {
                temporaryFile = PathUtils.combine(RenderContext4.tempFolder, StringFormatter.concat(new String[] { Guid2.newGuid().toString(), ".tmp" }));
            } while (FileUtils.exists(temporaryFile));
            result = new TempFileStream(temporaryFile, FileAccessMode.Write, true);
            // The file is sized to the request up front; if this or the open fails, any opened
            // stream is disposed and the exception rethrown.
            result.setLength(size);
        }
        catch (RuntimeException e) {
            if (result != null) {
                result.dispose();
            }
            throw e;
        }
        return result;
    }
    
    /**
     * Copies from the source's current position, using its total length as the count, so callers
     * rewind the source first.
     */
    private static void copyStream(final Stream source, final Stream destination) {
        copyStreamChunks(source, destination, 8192, source.getLength());
    }
    
    /**
     * The buffer is sized min(chunkSize, count), so a small copy does not allocate a full chunk,
     * and a zero count skips the loop. The loop stops early if read returns zero or less. Example:
     * a count of 20000 with chunk 8192 reads 8192, 8192, then 3616.
     */
    private static void copyStreamChunks(final Stream source, final Stream destination, final int chunkSize, long count) {
        final byte[] buffer = new byte[(int)MathUtils.min(chunkSize, count)];
        while (count > 0L) {
            final int toRead = MathUtils.min(buffer.length, (int)count);
            final int read = source.read(buffer, 0, toRead);
            if (read <= 0) {
                break;
            }
            destination.write(buffer, 0, read);
            count -= read;
        }
    }
    
    static {
        // The registry must exist before any stream is allocated or any usage is read.
        cacheStreams = new List<CacheStream>();
        RenderContext4.tempFolder = PathUtils.getTempPath();
    }
    
    /**
     * Decides which limit and which usage total a stream counts against.
     */
    private enum StorageType
    {
        InMemory, 
        OnDisk;
    }
    
    /**
     * Wraps the real stream and forwards reads, seeks and position calls to it. Writes and resizes
     * first pass through ensureCapacity, which may swap the inner stream for a disk one.
     */
    private static final class CacheStream extends Stream
    {
        private StorageType storageType;
        /**
         * Length charged to this stream in the usage totals. It is taken from the inner stream at
         * construction and updated only after a write or resize succeeds.
         */
        private long cachedLength;
        private Stream innerStream;
        private boolean disposed;
        
        CacheStream(final Stream innerStream, final StorageType mode) {
            super();
            this.innerStream = innerStream;
            this.storageType = mode;
            this.cachedLength = this.innerStream.getLength();
        }
        
        StorageType getStorageType() {
            return this.storageType;
        }
        
        long getCachedLength() {
            return this.cachedLength;
        }
        
        public long getLength() {
            return this.innerStream.getLength();
        }
        
        public boolean canRead() {
            return this.innerStream.canRead();
        }
        
        public boolean canSeek() {
            return this.innerStream.canSeek();
        }
        
        public boolean canWrite() {
            return this.innerStream.canWrite();
        }
        
        public long getPosition() {
            return this.innerStream.getPosition();
        }
        
        public void setPosition(final long value) {
            this.innerStream.setPosition(value);
        }
        
        public boolean isDisposed() {
            return this.disposed;
        }
        
        /**
         * Disposes the current inner stream before swapping, so the caller must have copied its
         * contents out first. cachedLength is kept, so the same length is now counted under the
         * new storage type.
         */
        void replaceInnerStream(final Stream stream, final StorageType mode) {
            this.closeInnerStream();
            this.innerStream = stream;
            this.storageType = mode;
        }
        
        /**
         * The new length is the larger of position plus count and the current length. Example:
         * position 90, length 100 and count 30 give 120, so ensureCapacity sees 20 bytes of growth
         * over a cachedLength of 100. Arguments that fail the check count as zero bytes but are
         * still passed to the inner write.
         */
        public void write(final byte[] buffer, final int index, final int count) {
            long count2 = 0L;
            if (buffer != null && index >= 0 && count >= 0 && index + count <= buffer.length) {
                count2 = count;
            }
            final long newLength;
            final long capacity = newLength = MathUtils.max(this.getPosition() + count2, this.getLength());
            ensureCapacity(this, newLength);
            this.innerStream.write(buffer, index, count);
            this.cachedLength = capacity;
        }
        
        /**
         * Applies the same accounting for one byte: at position 100 with length 100, the new
         * length is 101.
         */
        public void writeByte(final byte value) {
            final long newLength;
            final long capacity = newLength = MathUtils.max(this.getPosition() + 1L, this.getLength());
            ensureCapacity(this, newLength);
            this.innerStream.writeByte(value);
            this.cachedLength = capacity;
        }
        
        public void flush() {
            this.innerStream.flush();
        }
        
        public int read(final byte[] buffer, final int index, final int count) {
            return this.innerStream.read(buffer, index, count);
        }
        
        public long seek(final long off, final int origin) {
            return this.innerStream.seek(off, origin);
        }
        
        /**
         * Nothing happens if the length is unchanged. A shrink gives negative growth, which
         * ensureCapacity lets through, and cachedLength then follows the new value.
         */
        public void setLength(final long value) {
            if (value != this.innerStream.getLength()) {
                ensureCapacity(this, value);
                this.innerStream.setLength(value);
                this.cachedLength = value;
            }
        }
        
        /**
         * Removes the stream from the registry under its lock; dispose calls this.
         */
        private static void unregister(final CacheStream stream) {
            synchronized (RenderContext4.cacheStreams.getSyncRoot()) {
                RenderContext4.cacheStreams.removeItem(stream);
            }
        }
        
        // When limits are enforced, an in-memory stream that would exceed the memory limit is moved to disk.
        private static void ensureCapacity(final CacheStream stream, final long value) {
            // Growth is measured against the charged length: a cachedLength of 100 and a value of
            // 150 give 50. Shrinks, and any call while enforceLimits is off, return without a
            // check.
            final long reallocate = value - stream.cachedLength;
            if (RenderContext4.enforceLimits && reallocate > 0L) {
                if (stream.storageType == StorageType.InMemory) {
                    // An in-memory stream stays put if there is no memory limit or the extra bytes
                    // still fit under it.
                    if (RenderContext4.memoryLimit == 0 || RenderContext4.getMemoryUsage() + reallocate <= RenderContext4.memoryLimit) {
                        return;
                    }
                    // The file is sized to the current length, not the target, and the caller's
                    // pending write or setLength then grows it. If the disk limit refuses the
                    // file, the exception leaves the stream in memory unchanged.
                    final Stream destination = createDiskStream(stream.getLength());
                    boolean shouldDispose = true;
                    try {
                        // Saves the position and rewinds so the whole content is copied, then
                        // restores that position on the new inner stream so the pending write
                        // lands at the same offset. shouldDispose is cleared only after the swap,
                        // so a failed copy disposes the file and keeps the memory stream.
                        final long p = stream.getPosition();
                        stream.seek(0L, 0);
                        copyStream(stream, destination);
                        destination.setPosition(0L);
                        stream.replaceInnerStream(destination, StorageType.OnDisk);
                        destination.setPosition(p);
                        shouldDispose = false;
                    }
                    finally {
                        if (shouldDispose) {
                            destination.dispose();
                        }
                    }
                }
                else if (RenderContext4.diskLimit != 0 && RenderContext4.getDiskUsage() + reallocate > RenderContext4.diskLimit) {
                    throw new OutOfMemoryError(StringFormatter.format("Cannot perform reallocate for additional {0} bytes on disk as upper limit has reached.", new Object[] { Long.valueOf(reallocate) }));
                }
            }
        }
        
        /**
         * When the flag is true, the inner stream is closed, and the finally block unregisters the
         * stream and marks it disposed even if closing throws. Unless closing threw, the base
         * class dispose then runs.
         */
        @Override
        protected void dispose(final boolean belongsToMsBclAssemblyMarker) {
            if (belongsToMsBclAssemblyMarker) {
                try {
                    this.closeInnerStream();
                }
                finally {
                    unregister(this);
                    this.disposed = true;
                }
            }
            super.dispose(belongsToMsBclAssemblyMarker);
        }
        
        private void closeInnerStream() {
            this.innerStream.dispose();
        }
    }
}
