/*
 * Keeps a process-wide cache of byte streams, each held either in memory or in a uniquely named
 * temporary file, and tracks how many bytes each kind uses. `allocate` picks the storage from the
 * storage mode and the memory and disk limits, registers a `CacheEntry` in the shared list and
 * returns it wrapped in a `BoundedStream`. Every write or length change on an entry goes through
 * `ensureCapacity`. When the cache is enabled, that check can move an in-memory entry to a
 * temporary file or reject growth past the disk limit. Disposing an entry closes its inner stream
 * and removes it from the shared list, so the usage totals drop.
 */
package com.belvovio.signature.internal.imaging.cache;

import com.belvovio.signature.internal.bundled.library.imaging.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.bundled.library.imaging.internal.Exceptions.IO.DirectoryNotFoundException;
import com.belvovio.signature.internal.bundled.library.imaging.internal.Exceptions.OutOfMemoryException;
import com.belvovio.signature.internal.array.Guid2;
import com.belvovio.signature.internal.array.MathUtils;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.bundled.library.imaging.internal.filesystem.FileHelper;
import com.belvovio.signature.internal.bundled.library.imaging.internal.filesystem.PathNames;
import com.belvovio.signature.internal.bundled.library.imaging.internal.filesystem.PlatformInfo;
import com.belvovio.signature.internal.bundled.library.imaging.system.Enum;
import com.belvovio.signature.internal.bundled.library.imaging.system.collections.Generic.List;
import com.belvovio.signature.internal.c.a.i.system.io.MemoryStream;
import com.belvovio.signature.internal.c.a.i.system.io.Stream;

/**
 * Provides cache handling and operation.
 */
public class CacheManager 
{

    /**
     * Holds every entry registered by allocate until it is disposed. The memory and disk usage
     * totals are summed from this list on each call, so they cost time in proportion to the number
     * of live entries.
     */
    private static final List<CacheEntry> entries = new List<CacheEntry>();
    private static int memoryLimit;
    private static int diskLimit;
    /**
     * Starts at zero, the value of CacheMode.auto, so an untouched manager uses memory first and
     * then disk.
     */
    private static int storageMode;
    private static String tempDirectory = PathNames.getTempPath();
    /**
     * Only the growth checks in ensureCapacity depend on this flag; allocate applies its limit
     * checks whether or not the cache is enabled.
     */
    private static boolean enabled;

    /**
     * Gets a value indicating whether this cache manager is enabled.
     *
     * @return true if enabled; otherwise, false.
     */
    public static boolean isEnabled() 
    {
        return enabled;
    }

    /**
     * Sets a value indicating whether this cache manager is enabled.
     *
     * @param value true if enabled; otherwise, false.
     */
    public static void setEnabled(boolean value) 
    {
        enabled = value;
    }

    /**
     * Gets the temporary directory used by cache manager.
     *
     * @return temporary directory path.
     */
    public static String getTempDirectory() 
    {
        return tempDirectory;
    }

    /**
     * Sets the temporary directory used by cache manager.
     *
     * @param value temporary directory path.
     */
    public static void setTempDirectory(String value) 
    {

        // check the null argument
        if (value == null)
            throw new ArgumentNullException("value");

        // make sure the specified directory exists
        if (!(PlatformInfo.directoryExists(value)))
            throw new DirectoryNotFoundException(StringFormatter.format("The specified directory '{0}' does not exist.", new Object[]{value}));

        // set the value
        tempDirectory = value;
    }

    /**
     * Gets the total used memory in bytes by cache manager.
     */
    public static long getMemoryUsed() 
    {
        long r = 0;
        for (CacheEntry entry : entries) 
        {
            if (entry.getStorageType() == StorageType.inMemory) 
            {
                r += entry.getRecordedLength();
            }
        }
        return r;
    }

    /**
     * Gets the total used disk space in bytes by cache manager.
     */
    public static long getDiskUsed() 
    {
        long r = 0;
        for (CacheEntry entry : entries) 
        {
            if (entry.getStorageType() == StorageType.onDisk) 
            {
                r += entry.getRecordedLength();
            }
        }
        return r;
    }

    /**
     * Gets the maximum memory usage limit in bytes; zero means no limit.
     */
    public static int getMemoryLimit() 
    {
        return memoryLimit;
    }

    /**
     * Sets the maximum memory usage limit in bytes; zero means no limit.
     */
    public static void setMemoryLimit(int value) 
    {
        memoryLimit = value;
    }

    /**
     * Gets the maximum disk space usage limit in bytes; zero means no limit.
     */
    public static int getDiskLimit() 
    {
        return diskLimit;
    }

    /**
     * Sets the maximum disk space usage limit in bytes; zero means no limit.
     */
    public static void setDiskLimit(int value) 
    {
        diskLimit = value;
    }

    /**
     * Gets the default storage mode of cache manager (see {@link CacheMode}).
     */
    public static int getStorageMode() 
    {
        return storageMode;
    }

    /**
     * Sets the default storage mode of cache manager (see {@link CacheMode}).
     */
    public static void setStorageMode(int value) 
    {
        storageMode = value;
    }

    /**
     * Resets default options and behaviours.
     */
    public static void reset() 
    {

        // reset default property values
        memoryLimit = 0;
        diskLimit = 0;
        storageMode = CacheMode.auto;
        tempDirectory = PathNames.getTempPath();
        // The registered entries are left untouched, so usage totals still include streams
        // allocated before the reset.
        enabled = false;
    }

    /**
     * Creates an instance of BoundedStream from cache stream storage
     *
     * @param size initial size of cache stream
     * @return a BoundedStream with data cached in storage and specified initial
     * capacity.
     */
    public static BoundedStream allocate(long size) 
    {
        CacheEntry entry = null;

        // In auto mode a failed or over-limit memory attempt leaves entry null so the disk branch
        // below runs. In memory-only mode the same failure is rethrown or reported as out of
        // memory.
        if (storageMode == CacheMode.cacheInMemoryOnly || storageMode == CacheMode.auto) 
        {
            if (memoryLimit == 0 || getMemoryUsed() + size <= memoryLimit) 
            {
                try 
                {
                    entry = new CacheEntry(new MemoryStream(), StorageType.inMemory);
                    // The length is set before the entry is added to the list, so the capacity
                    // check inside setLength does not count this entry's own bytes twice.
                    entry.setLength(size);
                    entries.addItem(entry);
                }
                catch (RuntimeException e) 
                {
                    if (entry != null) 
                    {
                        // Disposing also removes the entry from the list through removeEntry and
                        // closes its memory stream.
                        entry.dispose();
                        entry = null;
                    }
                    if (storageMode == CacheMode.cacheInMemoryOnly)
                        throw e;
                }
            }
            else if (storageMode == CacheMode.cacheInMemoryOnly) 
            {
                throw new OutOfMemoryException(StringFormatter.format("Cannot allocate {0} bytes in-memory as upper limit has reached.", new Object[]{Long.valueOf(size)}));
            }
        }

        if (entry == null && (storageMode == CacheMode.cacheOnDiskOnly || storageMode == CacheMode.auto)) 
        {
            // Kept outside the try because createTempStream already disposes its own stream on
            // failure and throws when the disk limit would be exceeded.
            Stream stream = createTempStream(size);
            try 
            {
                entry = new CacheEntry(stream, StorageType.onDisk);
                entries.addItem(entry);
            }
            catch (RuntimeException e) 
            {
                if (entry != null) 
                    entry.dispose();
                stream.dispose();
                throw e;
            }
        }

        return new BoundedStream(entry, true);
    }

    private static Stream createTempStream(long size) {
        Stream stream = null;

        // Example: with a limit of 1000, 700 bytes already on disk and a request for 400 bytes,
        // 1100 exceeds the limit and the else branch throws.
        if (diskLimit == 0 || getDiskUsed() + size <= diskLimit) {
            try {
                String fileName;
                // A new random name is drawn until it matches no existing file, so an entry never
                // reuses another file's name.
                do {
                    fileName = PathNames.combine(tempDirectory,
                            StringFormatter.concat(new String[]{Guid2.newGuid().toString(), ".tmp"}));
                }
                while (FileHelper.exists(fileName));
                stream = FileHelper.create(fileName);
                // The file is sized up front so that the recorded length of the new entry equals
                // the requested size.
                stream.setLength(size);
            } catch (RuntimeException e) {
                if (stream != null)
                    stream.dispose();
                throw e;
            }
        } else {
            throw new OutOfMemoryException(
                    StringFormatter.format("Cannot allocate {0} bytes on disk as upper limit has reached.", new Object[]{Long.valueOf(size)}));
        }

        return stream;
    }

    private static void removeEntry(CacheEntry entry) 
    {
        entries.removeItem(entry);
    }

    private static void ensureCapacity(CacheEntry entry, long requiredLength) {
        // Example: with a recorded length of 100, writing 50 bytes at position 80 asks for
        // max(130, 100) = 130, so additional is 30. Shrinking or writing inside the current length
        // gives zero or less and returns at once.
        long additional = requiredLength - entry.getRecordedLength();
        if (!enabled || additional <= 0)
            return;
        if (entry.getStorageType() == StorageType.inMemory) {
            // The in-memory case never throws for exceeding the memory limit; it moves the whole
            // entry to disk, which is checked against the disk limit for the full required length.
            if (getMemoryLimit() == 0 || getMemoryUsed() + additional <= getMemoryLimit())
                return;
            // memory limit exceeded: move the entry data to a temporary file
            Stream diskStream = createTempStream(requiredLength);
            try {
                // The caller's position is saved because the copy moves it, and the pending write
                // must land at the same offset in the new stream.
                long pos = entry.getPosition();
                entry.seek(0, 0);
                copyStream(entry, diskStream);
                // Reset to the start so the disk stream is at a defined position before it
                // replaces the memory stream.
                diskStream.setPosition(0);
                // This disposes the old memory stream and relabels the entry as on-disk. The
                // recorded length is unchanged, so its bytes now count toward disk usage instead
                // of memory usage.
                entry.replaceStream(diskStream, StorageType.onDisk);
                diskStream.setPosition(pos);
            } catch (RuntimeException e) {
                diskStream.dispose();
                throw e;
            }
        } else {
            // Disk-backed entries only get a limit check here; the inner file stream grows by
            // itself when the write follows.
            if (diskLimit == 0 || getDiskUsed() + additional <= diskLimit)
                return;
            throw new OutOfMemoryException(StringFormatter.format(
                    "Cannot perform reallocate for additional {0} bytes on disk as upper limit has reached.", new Object[]{Long.valueOf(additional)}));
        }
    }

    private static void copyStream(Stream s1, Stream s2) {
        copyStreamChunked(s1, s2, 4096, s1.getLength());
    }

    private static void copyStreamChunked(Stream src, Stream dst, int chunkSize, long length) {
        // The buffer is no larger than the data. For a zero length the buffer is empty and the
        // loop below does not run.
        byte[] buffer = new byte[(int) Math.min(chunkSize, length)];
        int bytesRead;
        // Example: 10000 bytes with 4096-byte chunks are read as 4096, 4096 and 1808. A read
        // returning zero ends the loop early if the source is shorter than expected.
        while (length > 0 && (bytesRead = src.read(buffer, 0, (int) MathUtils.min(buffer.length, length))) > 0) {
            dst.write(buffer, 0, bytesRead);
            length -= bytesRead;
        }
    }

    /**
     * Wraps a memory or file stream, forwarding reads, seeks and positions to it, while routing
     * every length change through ensureCapacity so usage totals and the storage kind stay
     * current.
     */
    private static final class CacheEntry extends Stream 
    {
        private Stream innerStream;
        private int storageType;
        /**
         * Size this entry contributes to the usage totals. It is updated only after the inner
         * stream has accepted a write or length change.
         */
        private long recordedLength;

        public CacheEntry(Stream stream, int storageType) 
        {
            innerStream = stream;
            this.storageType = storageType;
            this.recordedLength = innerStream.getLength();
        }

        public int getStorageType() 
        {
            return storageType;
        }

        public long getRecordedLength() 
        {
            return recordedLength;
        }

        @Override
        public long getLength() 
        {
            return innerStream.getLength();
        }

        @Override
        public boolean canRead() 
        {
            return innerStream.canRead();
        }

        @Override
        public boolean canSeek() 
        {
            return innerStream.canSeek();
        }

        @Override
        public boolean canWrite() 
        {
            return innerStream.canWrite();
        }

        @Override
        public long getPosition() 
        {
            return innerStream.getPosition();
        }

        @Override
        public void setPosition(long value) 
        {
            innerStream.setPosition(value);
        }

        /**
         * Used only after the new stream holds a full copy of the data, since the old stream is
         * disposed here first.
         */
        public void replaceStream(Stream stream, int storageType) 
        {
            closeStream();
            this.innerStream = stream;
            this.storageType = storageType;
        }

        @Override
        public void write(byte[] buffer, int offset, int count) 
        {
            // Invalid arguments count as zero bytes, so they never raise the required length or
            // trigger a move to disk.
            int actualSize = (buffer == null || offset < 0 || count < 0 || (offset + count) > buffer.length) ? 0 : count;
            // A write inside the current data cannot shrink the stream, so the larger of the write
            // end and the current length is used.
            long requiredLength = MathUtils.max(getPosition() + actualSize, getLength());
            ensureCapacity(this, requiredLength);
            innerStream.write(buffer, offset, count);
            // Not reached if ensureCapacity throws, so a rejected write leaves the recorded length
            // and the usage totals unchanged.
            recordedLength = requiredLength;
        }

        /**
         * Writes a byte.
         */
        @Override
        public void writeByte(byte value) 
        {
            // Same rule as the array write, with a fixed size of one byte.
            long requiredLength = MathUtils.max(getPosition() + 1, getLength());
            ensureCapacity(this, requiredLength);
            innerStream.writeByte(value);
            recordedLength = requiredLength;
        }

        @Override
        public void flush() 
        {
            innerStream.flush();
        }

        @Override
        public int read(byte[] buffer, int offset, int count) 
        {
            return innerStream.read(buffer, offset, count);
        }

        @Override
        public long seek(long offset, int origin) 
        {
            return innerStream.seek(offset, origin);
        }

        @Override
        public void setLength(long value) 
        {
            // An unchanged length skips both the capacity check and the inner call. A smaller
            // length passes the check at once and lowers the recorded length.
            if (value != innerStream.getLength()) 
            {
                ensureCapacity(this, value);
                innerStream.setLength(value);
                recordedLength = value;
            }
        }

        @Override
        protected void dispose(boolean disposing) 
        {
            if (disposing) 
            {
                try 
                {
                    closeStream();
                }
                finally 
                {
                    // Runs in finally so the entry leaves the shared list, and stops counting
                    // toward usage, even if closing the inner stream throws.
                    removeEntry(this);
                }
            }
            super.dispose(disposing);
        }

        private void closeStream() 
        {
            innerStream.dispose();
        }
    }

    /**
     * Storage type of a cache entry.
     */
    private static final class StorageType extends Enum {

        /**
         * Entry data is kept in memory.
         */
        public static final int inMemory = 0;
        /**
         * Entry data is kept on disk.
         */
        public static final int onDisk = 1;

        static {
            // Registers the two storage kinds by name with the shared enum registry, using the
            // same numeric values as the constants above.
            Enum.register(new Enum.SimpleEnum(StorageType.class, Integer.class) {
                {
                    addConstant("InMemory", 0L);
                    addConstant("OnDisk", 1L);
                }
            });
        }
    }
}
