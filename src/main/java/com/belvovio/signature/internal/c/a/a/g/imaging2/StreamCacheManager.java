/*
 * Creates streams backed by memory or by temporary files and tracks them in a static list, so
 * usage can be checked against the memory and disk limits. Every access to that list synchronizes
 * on it. createStreamWithMode tries memory first in Auto mode and falls back to a temp file.
 * CachedStream wraps each stream and calls checkGrowth before any write or length change. When a
 * memory stream would exceed maxMemory, checkGrowth moves its content into a temp file and makes
 * it a disk stream. Disposing an entry removes it from the list.
 */
package com.belvovio.signature.internal.c.a.a.g.imaging2;

import com.belvovio.signature.internal.drawing.text.CacheMode;
import com.belvovio.signature.internal.drawing.text.StreamSlice;
import com.belvovio.signature.internal.c.a.a.g.arrays2.DescriptorKey;
import com.belvovio.signature.internal.c.a.a.g.arrays2.MathHelper;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.io.FileOperations;
import com.belvovio.signature.internal.io.PathUtils;
import com.belvovio.signature.internal.collections.sorted.ItemList2;
import com.belvovio.signature.internal.io2.ColorSpace2;
import com.belvovio.signature.internal.io2.MemoryStream2;

import java.util.Iterator;

public class StreamCacheManager {
    private static final ItemList2<CachedStream> entries = new ItemList2<>();
    /**
     * Zero means no memory limit; any other value caps the summed cached length of memory entries.
     */
    private static int maxMemory;
    /**
     * Zero means no disk limit; otherwise it caps the summed cached length of disk entries.
     */
    private static int maxDisk;
    private static CacheMode cacheMode = CacheMode.Auto;
    private static String tempDirectory = PathUtils.getCurrentDirectory();
    /**
     * checkGrowth does nothing unless this is true, so the limits then apply only when a stream is
     * created.
     */
    private static boolean growthCheck;

    /**
     * Returns the total memory used by the cache.
     *
     * @return Memory used by the cache.
     */
    public static long memoryUsed() {
        // Sums the recorded cachedLength of each registered memory entry instead of asking the
        // streams, holding the list lock so entries cannot be added or removed during the walk.
        long result = 0;
        synchronized (entries) {
            Iterator<CachedStream> iterator = entries.itemIterator();
            while (iterator.hasNext()) {
                CachedStream entry = iterator.next();
                if (entry.isDisposed()) {
                }
                if (entry.getKind() == CachedStream.KIND_MEMORY) {
                    result += entry.getCachedLength();
                }
            }
            return result;
        }
    }

    /**
     * Returns the total disk used by the cache.
     *
     * @return Disk used by the cache.
     */
    public static long diskUsed() {
        // Same sum as memoryUsed, over entries of the disk kind.
        long result = 0;
        synchronized (entries) {
            Iterator<CachedStream> iterator = entries.itemIterator();
            while (iterator.hasNext()) {
                CachedStream entry = iterator.next();
                if (entry.isDisposed()) {
                }
                if (entry.getKind() == CachedStream.KIND_DISK) {
                    result += entry.getCachedLength();
                }
            }
            return result;
        }
    }

    /**
     * Gets the cache mode.
     *
     * @return Cache mode.
     */
    public static CacheMode getCacheMode() {
        return cacheMode;
    }

    /**
     * Creates new stream based on current cache mode.
     *
     * @param initialSize Initial stream size.
     * @return New stream slice.
     */
    public static StreamSlice createStream(long initialSize) {
        return createStreamWithMode(initialSize, cacheMode);
    }

    /**
     * Creates new stream with specified cache mode.
     *
     * @param initialSize Initial stream size.
     * @param mode        Cache mode.
     * @return New stream slice.
     */
    public static StreamSlice createStreamWithMode(long initialSize, CacheMode mode) {
        CachedStream cs = null;

        // In Auto mode a memory stream is tried first. If the limit is reached or the attempt
        // fails, cs stays null and the disk branch below runs.
        if (mode == CacheMode.CacheInMemoryOnly || mode == CacheMode.Auto) {
            // check if we will exceed memory limits
            if (maxMemory != 0 && memoryUsed() + initialSize > maxMemory) {
                // Only CacheInMemoryOnly reports the limit; Auto silently moves on to disk.
                if (mode == CacheMode.CacheInMemoryOnly) {
                    throw new OutOfMemoryError(
                        StringUtils.format("Cannot allocate {0} bytes in-memory as upper limit has reached.",
                            initialSize));
                }
            } else {
                try {
                    cs = new CachedStream(new MemoryStream2(), CachedStream.KIND_MEMORY);
                    // preallocate memory
                    cs.setLength(initialSize);
                    synchronized (entries) {
                        entries.addItem(cs);
                    }
                } catch (Throwable e) {
                    // A half-built memory stream is disposed so it does not stay registered or
                    // hold memory. A checked throwable is rethrown as an OutOfMemoryError carrying
                    // its message.
                    if (cs != null) {
                        cs.dispose();
                        cs = null;
                    }

                    if (mode == CacheMode.CacheInMemoryOnly) {
                        if (e instanceof RuntimeException) {
                            throw (RuntimeException) e;
                        }

                        if (e instanceof Error) {
                            throw (Error) e;
                        }

                        throw new OutOfMemoryError(e.getMessage());
                    }
                }
            }
        }

        if (cs == null && (mode == CacheMode.CacheOnDiskOnly || mode == CacheMode.Auto)) {
            // The temp file is created outside the try, so a limit or file error from
            // createTempFileStream reaches the caller directly.
            ColorSpace2 fs = createTempFileStream(initialSize);
            try {
                cs = new CachedStream(fs, CachedStream.KIND_DISK);
                synchronized (entries) {
                    entries.addItem(cs);
                }
            } catch (Throwable e) {
                if (cs != null) {
                    cs.dispose();
                }
                // The file stream is also disposed directly, so it is released even when the
                // failure came before cs was built.
                fs.dispose();
                if (e instanceof RuntimeException) {
                    throw (RuntimeException) e;
                }

                if (e instanceof Error) {
                    throw (Error) e;
                }

                throw new OutOfMemoryError(e.getMessage());
            }
        }

        return new StreamSlice(cs, true);
    }


    private static ColorSpace2 createTempFileStream(long initialLength) {
        ColorSpace2 fs = null;
        // The limit is checked before any file is created, using the space already recorded for
        // disk entries.
        if (maxDisk != 0 && diskUsed() + initialLength > maxDisk) {
            throw new OutOfMemoryError(
                StringUtils.format("Cannot allocate {0} bytes on disk as upper limit has reached.", initialLength));
        }
        try {
            // pick new file name that does not exist
            String fileName;
            // Random keys are drawn until a name is found that does not exist in tempDirectory, so
            // existing files are never opened.
            do {
                fileName = PathUtils
                    .combine(tempDirectory, StringUtils.concat(DescriptorKey.generateKey().toString(), ".tmp"));
            } while (FileOperations.isExistingFile(fileName));
            fs = FileOperations.openStream(fileName);
            // preallocate disk space
            fs.setLength(initialLength);
            return fs;
        } catch (RuntimeException e) {
            if (fs != null) {
                fs.dispose();
            }
            throw e;
        }
    }

    private static void removeEntry(CachedStream entry) {
        synchronized (entries) {
            entries.removeItem(entry);
        }
    }

    private static void checkGrowth(CachedStream entry, long newLength) {
        // Growth is measured against the last recorded length, not the stream's live length.
        // Shrinking gives zero or negative growth and skips every check.
        long growth = newLength - entry.getCachedLength();
        if (growthCheck && growth > 0) {
            // check if we will exceed memory limits
            if (entry.getKind() == CachedStream.KIND_MEMORY) {
                if (maxMemory != 0 && memoryUsed() + growth > maxMemory) {
                    // transfer stream into file
                    ColorSpace2 fs = null;
                    // The file is sized to the stream's current length before copying, so its disk
                    // space is checked and reserved first.
                    fs = createTempFileStream(entry.getLength());
                    try {
                        // The caller's position is saved, the copy starts from offset 0, and the
                        // position is restored on the new file stream after the swap.
                        long position = entry.getPosition();
                        entry.seek(0, 0);
                        copyStream(entry, fs);
                        fs.setPosition(0);
                        // transform to disk stream
                        entry.replaceStream(fs, CachedStream.KIND_DISK);
                        fs.setPosition(position);
                        // Clearing fs after a successful swap stops the finally block from
                        // disposing the stream now owned by the entry.
                        fs = null;
                    } finally {
                        if (fs != null) {
                            fs.dispose();
                        }

                    }
                }
            } else {
                // Disk entries cannot move anywhere else, so going over maxDisk is reported as an
                // OutOfMemoryError.
                if (maxDisk != 0 && diskUsed() + growth > maxDisk) {
                    throw new OutOfMemoryError(
                        StringUtils.format(
                            "Cannot perform reallocate for additional {0} bytes on disk as upper limit has reached.",
                            growth));
                }
            }
        }
    }

    private static void copyStream(ColorSpace2 source, ColorSpace2 destination) {
        copyStreamChunked(source, destination, 8 * 1024, source.getLength());
    }

    private static void copyStreamChunked(ColorSpace2 source, ColorSpace2 destination, int chunkSize, long totalBytes) {
        // The buffer is no larger than the bytes to copy. For totalBytes of zero it is empty and
        // the loop never runs.
        byte[] buffer = new byte[(int) MathHelper.min(chunkSize, totalBytes)];
        int bytesRead;
        // Copying stops once totalBytes bytes are moved or the source returns no more data.
        while (totalBytes > 0 && (bytesRead = source.read(buffer, 0, MathHelper.min(buffer.length, (int) totalBytes)))
            > 0) {
            destination.write(buffer, 0, bytesRead);
            totalBytes -= bytesRead;
        }
    }


    /**
     * Forwards stream calls to the wrapped stream, and routes write, writeByte and setLength
     * through checkGrowth first so limits are enforced and a memory stream can switch to disk
     * mid-write.
     */
    private static final class CachedStream extends ColorSpace2 {
        /**
         * In memory cache.
         */
        final static int KIND_MEMORY = 0;

        /**
         * On disk cache.
         */
        final static int KIND_DISK = 1;

        private ColorSpace2 wrapped;
        private int kind;
        /**
         * The length last counted for this entry. It is what memoryUsed and diskUsed add up and
         * what checkGrowth compares against.
         */
        private long cachedLength;
        private boolean disposed;

        CachedStream(ColorSpace2 wrapped, int kind) {
            this.wrapped = wrapped;
            this.kind = kind;
            this.cachedLength = this.wrapped.getLength();
        }

        int getKind() {
            return this.kind;
        }

        long getCachedLength() {
            return this.cachedLength;
        }

        @Override
        public long getLength() {
            return this.wrapped.getLength();
        }

        @Override
        public boolean canRead() {
            return this.wrapped.canRead();
        }

        @Override
        public boolean canSeek() {
            return this.wrapped.canSeek();
        }

        @Override
        public boolean canWrite() {
            return this.wrapped.canWrite();
        }

        @Override
        public long getPosition() {
            return this.wrapped.getPosition();
        }

        @Override
        public void setPosition(long value) {
            this.wrapped.setPosition(value);
        }

        public final boolean isDisposed() {
            return this.disposed;
        }

        /**
         * The old stream is released before the new one is installed, and kind is changed so usage
         * sums count the entry in its new place.
         */
        void replaceStream(ColorSpace2 fs, int kind) {
            this.releaseWrapped();
            wrapped = fs;
            this.kind = kind;
        }


        @Override
        public void write(byte[] buffer, int offset, int count) {
            // only a valid range counts toward the growth check
            int validCount = 0;
            // An invalid range adds no growth, and the range is still passed to the wrapped
            // stream, which handles it.
            if (buffer != null && offset >= 0 && count >= 0 && offset + count <= buffer.length) {
                validCount = count;
            }

            // The expected end is the larger of position plus count and the current length.
            // Example: position 100, count 50 and length 120 give 150, so checkGrowth sees 30
            // bytes of growth if cachedLength is 120.
            long bytesToWrite = getPosition() + validCount;
            bytesToWrite = MathHelper.max(bytesToWrite, this.getLength());

            checkGrowth(this, bytesToWrite);
            // wrapped is read only after checkGrowth, so a write that triggered a switch to disk
            // lands in the new file stream.
            wrapped.write(buffer, offset, count);
            cachedLength = bytesToWrite;
        }


        @Override
        public void writeByte(byte value) {
            // A single byte is handled like a one-byte write, with the same growth check.
            long bytesToWrite = getPosition() + 1;
            bytesToWrite = MathHelper.max(bytesToWrite, this.getLength());

            checkGrowth(this, bytesToWrite);
            wrapped.writeByte(value);
            cachedLength = bytesToWrite;
        }


        @Override
        public void flush() {
            wrapped.flush();
        }


        @Override
        public int read(byte[] buffer, int offset, int count) {
            return wrapped.read(buffer, offset, count);
        }


        @Override
        public long seek(long offset, int origin) {
            return wrapped.seek(offset, origin);
        }


        @Override
        public void setLength(long value) {
            // An unchanged length skips the check and the update. A smaller length is applied and
            // recorded without any limit check.
            if (value != wrapped.getLength()) {
                checkGrowth(this, value);
                wrapped.setLength(value);
                cachedLength = value;
            }
        }


        @Override
        protected void dispose(boolean disposing) {
            if (disposing) {
                // Removal from the registry is in finally so the entry leaves the list even when
                // releasing the wrapped stream throws.
                try {
                    this.releaseWrapped();
                } finally {
                    removeEntry(this);
                }
            }

            super.dispose(disposing);
        }

        private void releaseWrapped() {
            this.wrapped.dispose();
            this.disposed = true;
        }
    }
}
