/*
 * Hands out streams whose total size can be capped in memory and on disk, and keeps every live
 * stream in a static registry. create picks memory or a temporary file according to mode and the
 * limits, then wraps the result in a TrackedStream and registers it. A TrackedStream forwards I/O
 * to its backing stream but sends every growth through ensureCapacity. When limitsEnforced is
 * true, ensureCapacity moves an in-memory stream to disk once the memory limit would be passed, or
 * throws when the disk limit would be passed. Disposing a TrackedStream closes its backing stream
 * and unregisters it.
 */
package com.belvovio.signature.internal.c.a.a.g.imaging;

import com.belvovio.signature.internal.c.a.a.g.arrays2.DescriptorKey;
import com.belvovio.signature.internal.c.a.a.g.arrays2.MathHelper;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.core.exceptions.EncoderException;
import com.belvovio.signature.internal.io.PathUtils;
import com.belvovio.signature.internal.io.FileOperations;
import com.belvovio.signature.internal.collections.sorted.ItemList2;
import com.belvovio.signature.internal.io2.ColorSpace2;
import com.belvovio.signature.internal.io2.MemoryStream2;

/** Temporary stream manager.
 Is responsible for managing the tracked stream instances.
 It is able to limit both the memory and the disk usage.
 If one of the upper limits was reached, will throw {@link EncoderException}.
 If both the disk limit and the memory limit are equal to 0,
 that means no upper limits for disk or memory. */
public class TempStreamManager {
    /**
     * This registry is shared by all callers. create adds entries, dispose removes them, and the
     * two sum methods iterate it to measure current usage.
     */
    private static final ItemList2<TrackedStream> allocatedStreams = new ItemList2<TrackedStream>();
    private static int memoryLimit = 0;
    private static int diskLimit = 0;
    /**
     * As create uses it, mode 0 tries memory and then disk, 1 uses disk only, and 2 uses memory
     * only. For any other value neither branch runs, and SubStream receives null.
     */
    private static int mode = 0;
    private static String tempDirectory = PathUtils.getCurrentDirectory();
    private static boolean limitsEnforced = false;

    /** Sums the memory used by buffers.
     @return Int64. */
    public static long sumMemoryUsed() {
        long result = 0;
        for (TrackedStream t : allocatedStreams) {
            // Storage type 0 is memory and 1 is disk. The sum uses the length cached at the last
            // growth, not the live backing length.
            if (t.getStorageType() == 0) {
                result += t.getCachedLength();
            }
        }

        return result;
    }

    /** Sums the disk used by files.
     @return Int64. */
    public static long sumDiskUsed() {
        long result = 0;
        for (TrackedStream t : allocatedStreams) {
            if (t.getStorageType() == 1) {
                result += t.getCachedLength();
            }
        }

        return result;
    }

    /** Upper memory limit in bytes. If set to 0, no limitations for memory usage.
     @return Int32. */
    public static int getMemoryLimit() {
        return memoryLimit;
    }

    /** Gets the allocation mode.
     @return Int32. */
    public static int getMode() {
        return mode;
    }

    public static SubStream create(long size) {
        ColorSpace2 stream = null;
        TrackedStream result = null;

        if ((mode == 2) || (mode == 0)) {
            // For example, with a limit of 1000, 800 bytes used and a size of 300, the total of
            // 1100 is over the limit. Mode 2 then throws, while mode 0 skips memory and falls
            // through to disk.
            if ((memoryLimit != 0) && ((sumMemoryUsed() + size) > memoryLimit)) {
                if (mode == 2) {
                    throw new EncoderException(StringUtils.format(
                            "Cannot allocate {0} bytes in-memory as upper limit has reached.", new Object[]{size}));
                }
            }
            else {
                try {
                    stream = new MemoryStream2();
                    result = new TrackedStream(stream, 0);
                    result.setLength(size);
                    allocatedStreams.addItem(result);
                }
                catch (RuntimeException ex) {
                    // A partly built stream is disposed, which also unregisters it. Mode 0
                    // swallows the error so the disk path below gets a chance.
                    if (result != null) {
                        result.dispose();
                        result = null;
                    }

                    if (mode == 2) {
                        throw ex;
                    }
                }
            }
        }

        // This path is reached when memory was not tried, was over its limit, or failed.
        // createDiskStream applies the disk limit and preallocates the file.
        if ((result == null) && ((mode == 1) || (mode == 0))) {
            stream = createDiskStream(size);

            try {
                result = new TrackedStream(stream, 1);
                allocatedStreams.addItem(result);
            }
            catch (RuntimeException ex) {
                if (result != null) {
                    result.dispose();
                }

                stream.dispose();
                throw ex;
            }
        }

        return new SubStream(result, true);
    }

    private static ColorSpace2 createDiskStream(long size) {
        ColorSpace2 result = null;
        if ((diskLimit != 0) && ((sumDiskUsed() + size) > diskLimit)) {
            throw new EncoderException(
                    StringUtils.format("Cannot allocate {0} bytes on disk as upper limit has reached.", new Object[]{size}));
        }
        else {
            String tmp = null;
            try {
                do {
                    tmp = PathUtils.combine(tempDirectory,
                            StringUtils.concat(new String[]{DescriptorKey.newUniqueKey().toString(), ".tmp"}));
                }
                while (FileOperations.isExistingFile(tmp));

                result = FileOperations.openStream(tmp);
                // Setting the length reserves the full size up front, and the opened stream is
                // disposed if this fails.
                result.setLength(size);
                return result;
            }
            catch (RuntimeException ex) {
                if (result != null) {
                    result.dispose();
                }

                throw ex;
            }
        }
    }

    private static void unregister(TrackedStream stream) {
        allocatedStreams.removeItem(stream);
    }

    private static void ensureCapacity(TrackedStream stream, long newLength) {

        /// In fact we enforce limits even if user sets it after the first allocation;
        /// but this does not provide 100% guarantee to stay in limits (we may still 
        /// exceed them).

        long toAllocate = newLength - stream.getCachedLength();
        // toAllocate is the growth beyond the last cached length, so shrinking, or writing inside
        // the current length, is not checked. Memory growth past the limit moves the stream to
        // disk instead of failing, while disk growth past the limit throws. For example, with a
        // memory limit of 1000 and 900 used, of which 400 is this stream, growing this stream to
        // 600 adds 200 and moves it to disk.
        if (limitsEnforced && (toAllocate > 0)) {
            if (stream.getStorageType() == 0) {
                if ((getMemoryLimit() != 0) && ((sumMemoryUsed() + toAllocate) > getMemoryLimit())) {
                    // The disk file is sized to the current length, and the pending write or
                    // setLength then extends it on the new storage.
                    ColorSpace2 stmDisk = createDiskStream(stream.getLength());
                    try {
                        long oldPosition = stream.getPosition();
                        // copyStream reads from the current position, so the stream is rewound
                        // first and its old position kept. That position is restored on the disk
                        // stream after the switch, so the next write lands in the same place.
                        stream.seek(0, 0);

                        copyStream(stream, stmDisk);
                        stmDisk.setPosition(0);
                        // switchStorage closes the memory stream and sets the storage type to 1,
                        // so this stream's cached length now counts towards disk usage.
                        stream.switchStorage(stmDisk, 1);
                        stmDisk.setPosition(oldPosition);
                    }
                    catch (RuntimeException ex) {
                        stmDisk.dispose();
                        throw ex;
                    }
                }
            }
            else if ((diskLimit != 0) && ((sumDiskUsed() + toAllocate) > diskLimit)) {
                throw new EncoderException(
                        StringUtils.format("Cannot perform reallocate for additional {0} bytes on disk as upper limit has reached.",
                                new Object[]{toAllocate}));
            }
        }
    }

    private static void copyStream(ColorSpace2 source, ColorSpace2 destination) {
        copyStreamChunked(source, destination, 0x1000, source.getLength());
    }

    private static void copyStreamChunked(ColorSpace2 source, ColorSpace2 destination, int sizeOfChunk, long length) {

        // At most length bytes are copied, in chunks, stopping early when read returns 0. For
        // example, 10000 bytes with 4096-byte chunks take reads of 4096, 4096 and 1808.
        byte[] buffer = new byte[(int) Math.min(sizeOfChunk, length)];
        int readBytes = 0;
        while ((length > 0) && ((readBytes =
                source.read(buffer, 0, (int) MathHelper.min(buffer.length, length))) > 0)) {
            destination.write(buffer, 0, readBytes);
            length -= readBytes;
        }
    }

    /**
     * Lets the manager see the storage type and last known length of a stream, and swap its
     * backing storage without replacing the object callers hold.
     */
    private static final class TrackedStream extends ColorSpace2 {

        public TrackedStream(ColorSpace2 backing, int storageType) {
            this.backingStream = backing;
            this.storageType = storageType;
            this.cachedLength = this.backingStream.getLength();
        }

        public int getStorageType() {
            return storageType;
        }

        public long getCachedLength() {
            return cachedLength;
        }

        public long getLength() {
            return backingStream.getLength();
        }

        public boolean canRead() {
            return backingStream.canRead();
        }

        public boolean canSeek() {
            return backingStream.canSeek();
        }

        public boolean canWrite() {
            return backingStream.canWrite();
        }

        public long getPosition() {
            return backingStream.getPosition();
        }

        public void setPosition(long value) {
            backingStream.setPosition(value);
        }

        public void switchStorage(ColorSpace2 newMedia, int mode) {
            this.closeStream();
            backingStream = newMedia;
            storageType = mode;
        }

        public void write(byte[] buffer, int offset, int count) {

            int calcLength = 0;
            if ((buffer != null) && (offset >= 0) && (count >= 0) && ((offset + count) <= buffer.length)) {
                calcLength = count;
            }

            // For example, position 90, length 100 and count 20 give a new length of 110. Capacity
            // is checked before writing so any move to disk happens first. cachedLength changes
            // only after the write returns.
            long newLength = MathHelper.max(getPosition() + calcLength, this.getLength());
            ensureCapacity(this, newLength);

            backingStream.write(buffer, offset, count);
            cachedLength = newLength;
        }

        public void writeByte(byte b) {
            long newLength = MathHelper.max(getPosition() + 1, this.getLength());

            ensureCapacity(this, newLength);
            backingStream.writeByte(b);
            cachedLength = newLength;
        }

        public void flush() {
            backingStream.flush();
        }

        public int read(byte[] buffer, int offset, int count) {
            return backingStream.read(buffer, offset, count);
        }

        public long seek(long offset, int origin) {
            return backingStream.seek(offset, origin);
        }

        public void setLength(long value) {
            // Setting the current length does nothing. Otherwise the limits are checked before the
            // backing stream is resized.
            if (value != backingStream.getLength()) {
                ensureCapacity(this, value);
                backingStream.setLength(value);
                cachedLength = value;
            }
        }

        protected void dispose(boolean disposing) {
            if (disposing) {
                try {
                    // The stream is unregistered even when closing throws, so the sums stop
                    // counting it.
                    this.closeStream();
                }
                finally {
                    unregister(this);
                }
            }

            super.dispose(disposing);
        }

        private void closeStream() {
            backingStream.dispose();
        }

        private ColorSpace2 backingStream;
        private int storageType;
        private long cachedLength;
    }
}
