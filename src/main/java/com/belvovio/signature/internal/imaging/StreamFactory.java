package com.belvovio.signature.internal.imaging;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.exceptions.OutOfMemoryException;
import com.belvovio.signature.internal.io4.FileExtension;
import com.belvovio.signature.internal.io4.FileUtils;
import com.belvovio.signature.internal.io4.MemoryStream2;
import com.belvovio.signature.internal.io4.Stream2;
import com.belvovio.signature.internal.c.a.s.ms.System.ClassType;
import com.belvovio.signature.internal.c.a.s.ms.System.MathUtil;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

/**
 
 The class contains method to manage raw streams.
*/
public class StreamFactory {
    /**
     
     Represents a stream that can be switched between in-memory and on-disk storage.
    */
    private static final class SwitchableStream extends Stream2 {
        /**
         * The kind of internal swappable stream.
         */
        private int kind;
        /**
         * The known length of the stream.
         */
        private long knownLength;

        /**
         * The internal stream implementation.
         */
        private Stream2 inner;

        /**
         * Initializes a new instance of the {@link SwitchableStream} class.
         *
         * @param inner 
         * The stream.
         * @param kind 
         * The kind.
         */
        public SwitchableStream(Stream2 inner, int kind) {
            this.inner = inner;
            this.kind = kind;
            // Cached so the factory can total usage without touching each inner stream. Later
            // writes and setLength keep it current.
            this.knownLength = this.inner.getLength();
        }

        /**
         * Gets the storage kind of the stream.
         *
         * @return 
         * The storage kind.
         */
        public int getKind() {
            return this.kind;
        }

        /**
         * Gets the known length.
         *
         * @return 
         * The known length.
         */
        public long getKnownLength() {
            return this.knownLength;
        }

        /**
         * Gets the length of the stream in bytes.
         *
         * @return 
         * A long value representing the length of the stream in bytes.
         */
        @Override
        public long getLength() {
            return this.inner.getLength();
        }

        /**
         * Gets a value indicating whether the current stream supports reading.
         *
         * @return 
         * <see langword="true" /> if the stream supports reading; otherwise, <see langword="false" />.
         */
        @Override
        public boolean canRead() {
            return this.inner.canRead();
        }

        /**
         * Gets a value indicating whether the current stream supports seeking.
         *
         * @return 
         * <see langword="true" /> if the stream supports seeking; otherwise, <see langword="false" />.
         */
        @Override
        public boolean canSeek() {
            return this.inner.canSeek();
        }

        /**
         * Gets a value indicating whether the current stream supports writing.
         *
         * @return 
         * <see langword="true" /> if the stream supports writing; otherwise, <see langword="false" />.
         */
        @Override
        public boolean canWrite() {
            return this.inner.canWrite();
        }

        /**
         * Gets the position within the current stream.
         *
         * @return The position within the current stream.
         */
        @Override
        public long getPosition() {
            return this.inner.getPosition();
        }

        /**
         * Sets the position within the current stream.
         *
         * @param value 
         * The position within the current stream.
         */
        @Override
        public void setPosition(long value) {
            this.inner.setPosition(value);
        }

        /**
         * Switches to the specified stream.
         *
         * @param stream 
         * The stream.
         * @param storageKind 
         * The storage kind.
         */
        public void switchTo(Stream2 stream, int storageKind) {
            // The old inner stream is disposed before the new one is attached, so its data must
            // already be copied. The caller must set the position on the new stream.
            disposeInner();
            this.inner = stream;
            this.kind = storageKind;
        }

        /**
         * Writes a block of bytes to the current stream using data read from a buffer.
         *
         * @param buffer 
         * The buffer to write data from.
         * @param offset 
         * The byte offset in buffer at which to begin writing from.
         * @param count 
         * The maximum number of bytes to write.
         */
        @Override
        public void write(byte[] buffer, int offset, int count) {
            int length = 0;
            // Invalid arguments add nothing to the growth estimate and are passed to the inner
            // stream unchanged.
            if (buffer != null && offset >= 0 && count >= 0 && offset + count <= buffer.length) {
                length = count;
            }

            // The new end is the larger of write end and current length. For example, position 90,
            // count 20 and length 100 give 110. Reallocating first lets the data move to disk
            // before the bytes are written.
            long position = MathUtil.max(getPosition() + length, getLength());
            reallocate(this, position);

            this.inner.write(buffer, offset, count);
            // Updated only after the inner write succeeds, so a failed write leaves the usage
            // totals unchanged.
            this.knownLength = position;
        }

        /**
         * Writes a byte to the current position in the stream and advances the position within the stream by one byte.
         *
         * @param value 
         * The byte to write to the stream.
         */
        @Override
        public void writeByte(byte value) {
            long position = MathUtil.max(getPosition() + 1, getLength());
            reallocate(this, position);

            this.inner.writeByte(value);
            this.knownLength = position;
        }

        /**
         * Clears all buffers for this stream and causes any buffered data to be written to the underlying device.
         */
        @Override
        public void flush() {
            this.inner.flush();
        }

        /**
         * Reads a block of bytes from the current stream and writes the data to a buffer.
         *
         * @param buffer 
         * When this method returns, contains the specified byte array with the values between <paramref name="offset" /> and (<paramref name="offset" /> + <paramref name="count" /> - 1) replaced by the bytes read from the current source.
         * @param offset 
         * The byte offset in array at which the read bytes will be placed.
         * @param count 
         * The maximum number of bytes to read.
         * @return The total number of bytes read into the buffer. This can be less than the number of bytes requested if that many bytes are not currently available, or zero (0) if the end of the stream has been reached.
         */
        @Override
        public int read(byte[] buffer, int offset, int count) {
            return this.inner.read(buffer, offset, count);
        }

        /**
         * Sets the position within the current stream to the specified value.
         *
         * @param offset 
         * The new position within the stream. This is relative to the <paramref name="loc" /> parameter, and can be positive or negative.
         * @param loc 
         * The seek reference point.
         * @return The new position within the stream, calculated by combining the initial reference point and the offset.
         */
        @Override
        public long seek(long offset, int loc) {
            return this.inner.seek(offset, loc);
        }

        /**
         * Sets the length of the current stream.
         *
         * @param value 
         * The desired length of the current stream in bytes.
         */
        @Override
        public void setLength(long value) {
            // Growth goes through reallocate. A shrink only updates knownLength, because
            // reallocate ignores non-positive deltas.
            if (value != this.inner.getLength()) {
                reallocate(this, value);
                this.inner.setLength(value);
                this.knownLength = value;
            }
        }

        /**
         * Releases the resources used by the stream and removes it from the factory.
         *
         * @param disposing 
         * <see langword="true" /> to release both managed and unmanaged resources; <see langword="false" /> to release only unmanaged resources.
         */
        @Override
        protected void dispose(boolean disposing) {
            if (disposing) {
                try {
                    disposeInner();
                } finally {
                    // Runs in finally so the stream leaves the registry even if the inner dispose
                    // throws. Otherwise its length would keep counting toward the limits.
                    remove(this);
                }
            }

            super.dispose(disposing);
        }

        private void disposeInner() {
            this.inner.dispose();
        }
    }

    /**
     * The streams list.
     */
    private static final List<SwitchableStream> streams = new List<SwitchableStream>();

    /**
     * The policy used by factory.
     */
    private static int policy;

    /**
     * The directory for temporary files.
     */
    private static String tempDirectory = FileExtension.getTempPath();

    /**
     * Whether streams may be moved from memory to disk.
     */
    private static boolean swapEnabled;

    /**
     * Maximum allowed memory.
     */
    private static int maxMemory;

    /**
     * Maximum disk storage.
     */
    private static int maxDisk;

    /**
     
     Gets the size of the memory used by streams controlled by this manager.
     * @return The size of the bytes used by memory.
    */
    public static long getMemoryUsage() {
        // Sums the cached knownLength of the in-memory (kind 0) streams, walking the whole list on
        // every call.
        long size = 0;
        for (SwitchableStream stream : streams) {
            if (stream.getKind() == 0) {
                size += stream.getKnownLength();
            }
        }

        return size;
    }

    /**
     
     Gets the size of the disk storage used by streams controlled by this manager.
     * @return The size of the bytes used on disk.
    */
    public static long getDiskUsage() {
        long size = 0;
        for (SwitchableStream stream : streams) {
            if (stream.getKind() == 1) {
                size += stream.getKnownLength();
            }
        }

        return size;
    }

    /**
     
     Gets the maximum allowed memory.
     * @return The maximum allowed memory.
    */
    public static int getMaxMemory() {
        return maxMemory;
    }

    /**
     
     Gets the policy used by factory to store the streams.
     * @return The policy which is used to create new streams.
    */
    public static int getPolicy() {
        return policy;
    }

    /**
     
     Creates the stream of specified length.
     * @param length
     * The length.
     * @return The created stream.
    */
    public static DataPoint2 create(long length) {
        SwitchableStream stream = null;
        if (policy == 2 || policy == 0) {
            // Checked against the requested length before anything is allocated. The new stream is
            // registered only after setLength succeeds, so a failure never leaves it counted.
            if (maxMemory == 0 || getMemoryUsage() + length <= maxMemory) {
                try {
                    stream = new SwitchableStream(new MemoryStream2(), 0);
                    stream.setLength(length);
                    streams.addItem(stream);
                } catch (RuntimeException ex) {
                    if (stream != null) {
                        stream.dispose();
                        stream = null;
                    }

                    // Under policy 0 the exception is swallowed and stream stays null, so the disk
                    // branch below runs.
                    if (policy == 2) {
                        throw ex;
                    }
                }
            } else if (policy == 2) {
                throw new OutOfMemoryException(StringHelper.format("Cannot allocate {0} bytes in-memory as upper limit has reached.",
                        length));
            }
        }

        // Reached with a null stream when the memory path was skipped, failed or did not fit. A
        // policy other than 0, 1 or 2 leaves stream null here.
        if (stream == null && (policy == 1 || policy == 0)) {
            // May throw OutOfMemoryException when the disk limit would be exceeded.
            Stream2 temp = createTempFile(length);
            try {
                stream = new SwitchableStream(temp, 1);
                streams.addItem(stream);
            } catch (RuntimeException e) {
                if (stream != null) {
                    stream.dispose();
                }
                temp.dispose();
                throw e;
            }
        }

        return new DataPoint2(stream, true);
    }

    /**
     
     Creates a temp file with the specified length.
     * @param length
     * The length.
     * @return The created stream.
    */
    private static Stream2 createTempFile(long length) {
        Stream2 temp = null;
        // The disk limit is enforced against the total of all registered disk streams plus the
        // requested length.
        if (maxDisk != 0 && getDiskUsage() + length > maxDisk) {
            throw new OutOfMemoryException(StringHelper.format("Cannot allocate {0} bytes on disk as upper limit has reached.",
                    length));
        }

        String fileName = null;
        try {
            // Retries until a GUID-based name is not already taken in the temp directory.
            do {
                fileName = FileExtension.combine(tempDirectory, StringHelper.concat(new String[]{ClassType.newGuid().toString(), ".tmp"}));
            } while (FileUtils.exists(fileName));

            temp = FileUtils.create(fileName);
            temp.setLength(length);
            return temp;
        } catch (RuntimeException ex) {
            if (temp != null) {
                temp.dispose();
            }
            throw ex;
        }
    }

    /**
     
     Removes the specified stream.
     * @param stream
     * The stream.
    */
    private static void remove(SwitchableStream stream) {
        streams.removeItem(stream);
    }

    /**
     
     Reallocates the specified stream.
     * @param stream
     * The stream.
     * @param length
     * The length of the stream.
    */
    private static void reallocate(SwitchableStream stream, long length) {
        // Measured against knownLength, so only growth is checked. Without swapEnabled no limit is
        // enforced on growth at all.
        long deltaSize = length - stream.getKnownLength();
        if (!swapEnabled || deltaSize <= 0) {
            return;
        }

        if (stream.getKind() == 0) {
            // Still fits in memory, so the stream stays where it is.
            if (getMaxMemory() == 0 || getMemoryUsage() + deltaSize <= getMaxMemory()) {
                return;
            }

            // Move the in-memory data to a temporary file.
            Stream2 temp = createTempFile(stream.getLength());
            try {
                // The position is saved and the stream rewound so copyData reads from the first
                // byte. The position is then restored on the file.
                long previousPosition = stream.getPosition();
                stream.seek(0, 0);
                // The target is the raw temp stream, not a SwitchableStream, so the copy does not
                // re-enter reallocate.
                copyData(stream, temp);
                temp.setPosition(0);
                // Disposes the in-memory buffer. From here the stream's knownLength counts toward
                // disk usage.
                stream.switchTo(temp, 1);
                temp.setPosition(previousPosition);
            } catch (RuntimeException e) {
                // The stream keeps its in-memory data when the move fails.
                temp.dispose();
                throw e;
            }
        } else if (maxDisk == 0 || getDiskUsage() + deltaSize <= maxDisk) {
            return;
        } else {
            throw new OutOfMemoryException(StringHelper.format("Cannot perform reallocate for additional {0} bytes on disk as upper limit has reached.",
                    deltaSize));
        }
    }

    /**
     
     Copies the data between streams.
     * @param source
     * The source.
     * @param target
     * The target.
    */
    private static void copyData(Stream2 source, Stream2 target) {
        copyChunks(source, target, 4096, source.getLength());
    }

    /**
     
     Copies the chunks of data stream.
     * @param source
     * The source.
     * @param target
     * The target.
     * @param chunkSize
     * The chunk size.
     * @param dataSize
     * Size of the data.
    */
    private static void copyChunks(Stream2 source, Stream2 target, int chunkSize, long dataSize) {
        // The buffer never exceeds the data size; a zero size skips the loop. For example, 10000
        // bytes are copied as 4096, 4096 and 1808.
        byte[] buffer = new byte[(int) Math.min(chunkSize, dataSize)];
        while (dataSize > 0) {
            int count = source.read(buffer, 0, (int) MathUtil.min(buffer.length, dataSize));
            // Stops early if the source ends before dataSize bytes are read.
            if (count <= 0) {
                break;
            }

            target.write(buffer, 0, count);
            dataSize -= count;
        }
    }
}
