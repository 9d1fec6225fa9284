package com.belvovio.signature.internal.c.a.a.g.imaging2;

import com.belvovio.signature.internal.collections.sorted.ItemList2;
import com.belvovio.signature.internal.drawing.text.CacheMode;
import com.belvovio.signature.internal.drawing.text.StreamSlice;
import com.belvovio.signature.internal.io.FileOperations;
import com.belvovio.signature.internal.io.PathUtils;
import com.belvovio.signature.internal.io2.ColorSpace2;
import com.belvovio.signature.internal.io2.MemoryStream2;
import com.belvovio.signature.internal.c.a.a.g.arrays2.DescriptorKey;
import com.belvovio.signature.internal.c.a.a.g.arrays2.MathHelper;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;

import java.util.Iterator;

/**
 * Provides access to the in-memory and on-disk caches of the stream data.
 */
public final class StreamCache {
    /**
     * Registry of every live Entry. The usage totals below are sums over it, and an entry leaves
     * it only when disposed.
     */
    private static final ItemList2<Entry> entries = new ItemList2<Entry>();
    /**
     * A limit of 0 means no limit. Checks compare bytes already used plus the requested bytes
     * against the limit.
     */
    private static int maxMemorySize;
    private static int maxDiskSize;
    private static CacheMode defaultCacheMode = CacheMode.Auto;
    private static String tempDirectory = PathUtils.getCurrentDirectory();
    /**
     * reserveSpace checks the limits on growth only while this is true; the checks made when a
     * stream is created always apply.
     */
    private static boolean enforceLimits;

    /**
     * Gets allocated in-memory this cache uses.
     *
     * @return The memory used.
     */
    public static long getMemoryUsed() {
        // Sums cachedLength, the size last reserved through each Entry, not the live length of the
        // stream.
        long total = 0;

        Iterator iterator = entries.getIterator();
        while (iterator.hasNext()) {
            Entry entry = (Entry) iterator.next();
            // Storage type 0 is in-memory
            if (entry.getStorageType() == 0) {
                total += entry.getCachedLength();
            }
        }

        return total;
    }

/**
 * Gets allocated on-disk this cache uses.
 *
 * @return The disk room used.
 */
public
static long getDiskUsed()

    {
        long total = 0;

        Iterator iterator = entries.getIterator();
        while (iterator.hasNext()) {
            Entry entry = (Entry) iterator.next();
            // Storage type 1 is on disk
            if (entry.getStorageType() == 1) {
                total += entry.getCachedLength();
            }
        }

        return total;
    }

/**
 * Create a new instance of the stream using default caching mode.
 *
 * @param initialLength The initial stream length.
 * @return A new instance of {@link StreamSlice}.
 */
public
static StreamSlice createDefaultStream(long initialLength)

    {
        return createStream(initialLength, defaultCacheMode);
    }

/**
 * Create a new instance of the stream using specified caching mode.
 *
 * @param initialLength The initial stream length.
 * @param cacheMode     The caching mode to use.
 * @return A new instance of {@link StreamSlice}.
 */
public
static StreamSlice createStream(long initialLength, CacheMode cacheMode)

    {
        // Auto tries memory first and then disk, CacheInMemoryOnly never touches disk, and
        // CacheOnDiskOnly skips memory.
        Entry entry = null;

        // Try to create a memory stream
        if (cacheMode == CacheMode.CacheInMemoryOnly || cacheMode == CacheMode.Auto) {
            // Check limits
            if (maxMemorySize != 0 && (getMemoryUsed() + initialLength) > (long) maxMemorySize) {
                // In Auto mode a reached limit leaves entry null, so the disk branch below runs.
                if (cacheMode == CacheMode.CacheInMemoryOnly) {
                    throw new OutOfMemoryError(
                            StringUtils.format("Cannot allocate {0} bytes in-memory as upper limit has reached.",
                                    new Object[]{Long.valueOf(initialLength)}));
                }
            } else {
                try {
                    // The Entry records length 0 here. setLength then reserves initialLength and
                    // may itself move the entry to disk when limits are enforced. The entry joins
                    // the registry only after sizing succeeds, so a failed allocation is never
                    // counted.
                    entry = new Entry(new MemoryStream2(), 0);
                    entry.setLength(initialLength);
                    entries.addItem(entry);
                } catch (Throwable e1) {
                    if (entry != null) {
                        entry.dispose();
                        entry = null;
                    }

                    // Only the memory-only mode rethrows; in Auto the failure is dropped and disk
                    // is tried next. Checked throwables become OutOfMemoryError because the method
                    // declares none.
                    if (cacheMode == CacheMode.CacheInMemoryOnly) {
                        if (e1 instanceof RuntimeException) {
                            throw (RuntimeException) e1;
                        } else if (e1 instanceof Error) {
                            throw (Error) e1;
                        } else {
                            throw new OutOfMemoryError(e1.getMessage());
                        }
                    }
                }
            }
        }

        // Create on-disk stream
        if (entry == null && (cacheMode == CacheMode.CacheOnDiskOnly || cacheMode == CacheMode.Auto)) {
            ColorSpace2 stream = createDiskStream(initialLength);
            try {
                entry = new Entry(stream, 1);
                entries.addItem(entry);
            } catch (Throwable e2) {
                if (entry != null) {
                    entry.dispose();
                }

                // The disk stream was opened before the Entry wrapped it, so it is disposed here
                // as well.
                stream.dispose();

                if (e2 instanceof RuntimeException) {
                    throw (RuntimeException) e2;
                } else if (e2 instanceof Error) {
                    throw (Error) e2;
                } else {
                    throw new OutOfMemoryError(e2.getMessage());
                }
            }
        }

        return new StreamSlice(entry, true);
    }

    private
    static ColorSpace2 createDiskStream(long initialLength)

    {
        // Check limits
        if (maxDiskSize != 0 && (getDiskUsed() + initialLength) > (long) maxDiskSize) {
            throw new OutOfMemoryError(
                    StringUtils.format("Cannot allocate {0} bytes on disk as upper limit has reached.",
                            new Object[]{Long.valueOf(initialLength)}));
        } else {
            ColorSpace2 stream = null;
            try {
                String filePath;
                // Draws fresh random names until one does not collide with an existing file in
                // tempDirectory.
                do {
                    filePath = PathUtils.combine(tempDirectory,
                            StringUtils.concat(new String[]{DescriptorKey.newKey().toString(), ".tmp"}));
                } while (FileOperations.isExistingFile(filePath));

                stream = FileOperations.openStream(filePath);
                stream.setLength(initialLength);
                return stream;
            } catch (RuntimeException e) {
                // A stream that opened but failed to resize is disposed before rethrowing so its
                // handle is not left open; only RuntimeException is caught.
                if (stream != null) {
                    stream.dispose();
                }
                throw e;
            }
        }
    }

private static
    void removeEntry(Entry entry)

    {
        entries.removeItem(entry);
    }

private static
    void reserveSpace(Entry destEntry, long destLength)

    {
    // Growth is measured against the last reserved size. Shrinking gives a non-positive increment
    // and is never checked.
    final long increment = destLength - destEntry.getCachedLength();
        if (enforceLimits && increment > 0) {
            // Check need of memory
            if (destEntry.getStorageType() == 0) {
                if (maxMemorySize != 0 && (getMemoryUsed() + increment) > (long) maxMemorySize) {
                    // Instead of failing, an in-memory entry over the limit is moved to a new temp
                    // file sized to its current length.
                    ColorSpace2 diskStream = createDiskStream(destEntry.getLength());
                    boolean notPassed = true;
                    try {
                        // The copy leaves the position at the end, so the caller's position is
                        // saved and restored on the new stream.
                        long position = destEntry.getPosition();

                        // Move out data
                        destEntry.seek(0L, 0);
                        copyStream(destEntry, diskStream);

                        // Replace base stream
                        diskStream.setPosition(0);
                        // replaceBaseStream disposes the memory stream and sets storage type 1, so
                        // the bytes count as disk use from here on.
                        destEntry.replaceBaseStream(diskStream, 1);
                        diskStream.setPosition(position);
                        notPassed = false;
                    }

                    finally

					{
                        // Cleared only after the swap. Any earlier failure disposes the new disk
                        // stream and leaves the entry in memory.
                        if (notPassed) {
                            diskStream.dispose();
                        }
                    }
                }
            } else {
                // Storage is on disk
                if (maxDiskSize != 0 && (getDiskUsed() + increment) > (long) maxDiskSize) {
                    throw new OutOfMemoryError(StringUtils.format(
                            "Cannot perform reallocate for additional {0} bytes on disk as upper limit has reached.",
                            new Object[]{Long.valueOf(increment)}));
                }
            }
        }
    }

private
static void copyStream(ColorSpace2 from, ColorSpace2 to)
    /**
     * Efficiently copies the data from one stream to another.
     *
     * @param from The source stream.
     * @param to   The stream to copy data to.
     */
    

    {
        // Copies getLength() bytes starting at the source's current position, which the caller
        // sets to 0 first.
        copyStreamChunked(from, to, 8192, from.getLength());
    }

private static
    void copyStreamChunked(ColorSpace2 from, ColorSpace2 to, int copyChunkSize, long streamLength)

    {
        // The buffer is never larger than the stream: a 100-byte stream allocates 100 bytes, and a
        // zero length gives an empty buffer and no passes.
        byte[] buffer = new byte[(int) MathHelper.min(copyChunkSize, streamLength)];
        int num = 0;
        // Each pass reads at most the bytes still owed and stops early when read returns 0.
        // Example: 20000 bytes copy as 8192, 8192, then 3616.
        for (long position = streamLength;
             position > 0L && (num = from.read(buffer, 0,
                     MathHelper.min(buffer.length, (int) position))) >
                     0; position -= (long) num) {
            to.write(buffer, 0, num);
        }
    }

/**
 * Stream registered in the cache. It records its storage type and cachedLength, the size reserved
 * against the limits, and can swap its base stream from memory to disk without the holder seeing a
 * different object.
 */
private static
    final class Entry extends ColorSpace2

    {
        /** Storage type: 0 for memory, 1 for disk. */
        private int storageType;
        private long cachedLength;
        private ColorSpace2 baseStream;

        /**
         * Initializes a new instance of the {@link Entry} class.
         *
         * @param baseStream  The base stream.
         * @param storageType Type of the storage.
         */
        Entry(ColorSpace2 baseStream, int storageType) {
            this.baseStream = baseStream;
            this.storageType = storageType;
            this.cachedLength = this.baseStream.getLength();
        }

        /**
         * Gets type of the storage.
         *
         * @return The storage type.
         */
        int getStorageType() {
            return storageType;
        }

        /**
         * Gets length of the cached stream.
         *
         * @return The cached length.
         */
        long getCachedLength() {
            return cachedLength;
        }

        /**
         * When overridden in a derived class, gets the length in bytes of the stream.
         *
         * @return A long value representing the length of the stream in bytes.
         */
        @Override
        public long getLength() {
            return baseStream.getLength();
        }

        /**
         * When overridden in a derived class, gets a value indicating whether the current stream supports reading.
         *
         * @return true if the stream supports reading; otherwise, false.
         */
        @Override
        public boolean canRead() {
            return baseStream.canRead();
        }

        /**
         * When overridden in a derived class, gets a value indicating whether the current stream supports seeking.
         *
         * @return true if the stream supports seeking; otherwise, false.
         */
        @Override
        public boolean canSeek() {
            return baseStream.canSeek();
        }

        /**
         * When overridden in a derived class, gets a value indicating whether the current stream supports writing.
         *
         * @return true if the stream supports writing; otherwise, false.
         */
        @Override
        public boolean canWrite() {
            return baseStream.canWrite();
        }

        /**
         * When overridden in a derived class, gets or sets the position within the stream.
         *
         * @return The current position within the stream.
         */
        @Override
        public long getPosition() {
            return baseStream.getPosition();
        }

        /**
         * When overridden in a derived class, gets or sets the position within the stream.
         *
         * @param aValue The current position within the stream.
         */
        @Override
        public void setPosition(long aValue) {
            baseStream.setPosition(aValue);
        }

        /**
         * The old base stream is disposed first. cachedLength stays as it is because the data size
         * does not change.
         */
        void replaceBaseStream(ColorSpace2 newBaseStream, int newStorageType) {
            disposeBaseStream();
            this.baseStream = newBaseStream;
            this.storageType = newStorageType;
        }

        /**
         * When overridden in a derived class, writes a sequence of bytes to the current stream and advances the current position within this stream by the number of bytes written.
         *
         * @param buffer The buffer.
         * @param offset The offset.
         * @param count  The count.
         */
        @Override
        public void write(byte[] buffer, int offset, int count) {
        int minReq = 0;
            // Invalid arguments reserve nothing extra, leaving the base stream's write to reject
            // them.
            if (buffer != null && offset >= 0 && count >= 0 && offset + count <= buffer.length) {
                minReq = count;
            }

            // The stream grows only when the write passes its end. Position 100, count 50, length
            // 120 gives 150; position 10 gives 120.
            long newCachedLength = MathHelper.max(getPosition() + minReq, getLength());
            reserveSpace(this, newCachedLength);
            baseStream.write(buffer, offset, count);
            // Updated only after the base write returns, so a failed write keeps the old
            // reservation.
            this.cachedLength = newCachedLength;
        }

        /**
         * Writes a byte to the current position in the stream and advances the position within the stream by one byte.
         *
         * @param b The byte to write to the stream.
         */
        @Override
        public void writeByte(byte b) {
        // Same reservation rule as write, for a single byte.
        final long cachedLen = MathHelper.max(getPosition() + 1L, getLength());
            reserveSpace(this, cachedLen);
            baseStream.writeByte(b);
            this.cachedLength = cachedLen;
        }

        /**
         * When overridden in a derived class, clears all buffers for this stream and causes any buffered data to be written to the underlying device.
         */
        @Override
        public void flush() {
            baseStream.flush();
        }

        /**
         * When overridden in a derived class, reads a sequence of bytes from the current stream and advances the position within the stream by the number of bytes read.
         *
         * @param buffer The buffer.
         * @param offset The offset.
         * @param count  The count.
         * @return The number of bytes read.
         */
        @Override
        public int read(byte[] buffer, int offset, int count) {
            return baseStream.read(buffer, offset, count);
        }

        /**
         * When overridden in a derived class, sets the position within the current stream.
         *
         * @param offset The offset.
         * @param origin The origin.
         * @return The new position.
         */
        @Override
        public long seek(long offset, int origin) {
            return baseStream.seek(offset, origin);
        }

        /**
         * When overridden in a derived class, sets the length of the current stream.
         *
         * @param value The value.
         */
        @Override
        public void setLength(long value) {
            // Setting the current length again reserves nothing.
            if (value != baseStream.getLength()) {
                reserveSpace(this, value);
                baseStream.setLength(value);
                this.cachedLength = value;
            }
        }

        @Override
        protected void dispose(boolean disposing) {
            if (disposing) {
                try {
                    disposeBaseStream();
                } finally {
                    // In finally so the entry leaves the registry, and stops counting toward
                    // usage, even when disposing the base stream throws.
                    removeEntry(this);
                }
            }

            super.dispose(disposing);
        }

        private void disposeBaseStream() {
            baseStream.dispose();
        }
    }
}
