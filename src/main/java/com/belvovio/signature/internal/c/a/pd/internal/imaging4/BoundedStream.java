package com.belvovio.signature.internal.c.a.pd.internal.imaging4;

import com.belvovio.signature.internal.codec.core.pd.internal.ms.System.IO.Stream;
import com.belvovio.signature.internal.codec.core.pd.internal.ms.System.IO.FileStream2;
import com.belvovio.signature.internal.codec.core.pd.internal.ms.System.IO.FileStreams;
import com.belvovio.signature.internal.codec.core.pd.internal.ms.System.IO.MemoryStream2;
import com.belvovio.signature.internal.codec.core.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.codec.core.pd.internal.ms.System.MathHelper;
import com.belvovio.signature.internal.codec.core.pd.internal.ms.System.IntParser;
import com.belvovio.signature.internal.codec.core.pd.internal.ms.System.ArgumentOutOfRangeException2;
import com.belvovio.signature.internal.codec.core.pd.internal.ms.System.ArgumentNullException2;
import com.belvovio.signature.internal.codec.core.pd.internal.ms.System.ArgumentException3;
import com.belvovio.signature.internal.codec.core.pd.internal.ms.System.ArrayHelper;

/**
 * This class allows a Stream to be viewed as a bounded stream, in where zero is the starting position of
 * stream data.
 */
public class BoundedStream extends DisposableBase {
    /**
     * Default buffer size used for byte array copying.
     */
    public static final int DEFAULT_BUFFER_SIZE = 4096;

    private final Stream baseStream;
    private final boolean ownsStream;
    private final long origin;

    /**
     * Creates BoundedStream class object around existing stream.
     *
     * @param stream current stream instance on which read, write, seek operations will perform.
     */
    public BoundedStream(Stream stream) {
        this(stream, false);
    }

    /**
     * Creates BoundedStream class object around existing stream.
     *
     * @param stream     current stream instance on which read, write, seek operations will perform.
     * @param ownStream  defines the ownership on stream instance.
     */
    public BoundedStream(Stream stream, boolean ownStream) {
        if (stream == null) {
            throw new ArgumentNullException2("stream");
        }

        baseStream = stream;
        ownsStream = ownStream;
        // The origin is captured once. If the base stream is at 100 here, bounded position 0 is
        // base position 100 from then on.
        origin = baseStream.getPosition();
    }

    /**
     * Gets and sets bounded stream position. Position zero of bounded streams is the base stream position at
     * the moment of creation.
     */
    public long getPosition() {
        checkNotDisposed();
        return baseStream.getPosition() - origin;
    }

    public void setPosition(long value) {
        checkNotDisposed();
        // No bounds check is made, so a negative value addresses base bytes before the origin.
        baseStream.setPosition(value + origin);
    }

    /**
     * Gets the base stream.
     *
     * @return The base stream.
     */
    public Stream getBaseStream() {
        checkNotDisposed();
        return baseStream;
    }

    /**
     * Gets the value which defines stream instance ownership. The value is provided on class creation.
     *
     * @return true if the base stream is disposed together with this instance; false otherwise.
     */
    public boolean isOwnsStream() {
        checkNotDisposed();
        return ownsStream;
    }

    /**
     * Gets the length of the bounded stream.
     *
     * @return the length of the bounded stream.
     */
    public long getLength() {
        checkNotDisposed();
        // Relative to the origin, so the result is the base length minus the origin.
        return baseStream.getLength() - origin;
    }

    /**
     * Sets the stream length.
     *
     * @param value The length.
     */
    public void setLength(long value) {
        checkNotDisposed();
        baseStream.setLength(value + origin);
    }

    /**
     * Gets a value indicating whether read operations are supported.
     *
     * @return <b>true</b> if read is supported; otherwise, <b>false</b>.
     */
    public boolean canRead() {
        checkNotDisposed();
        return baseStream.canRead();
    }

    /**
     * Gets a value indicating whether seek operations are supported.
     *
     * @return <b>true</b> if seek is supported; otherwise, <b>false</b>.
     */
    public boolean canSeek() {
        checkNotDisposed();
        return baseStream.canSeek();
    }

    /**
     * Gets a value indicating whether write operations are supported.
     *
     * @return <b>true</b> if write is supported; otherwise, <b>false</b>.
     */
    public boolean canWrite() {
        checkNotDisposed();
        return baseStream.canWrite();
    }

    /**
     * Extracts the base stream from a bounded stream.
     *
     * @param stream The bounded stream.
     * @return The base stream.
     */
    public static Stream unwrap(BoundedStream stream) {
        // Accepts null and returns null. Unlike the instance members, it does not check disposal.
        Stream baseStream = null;
        if (stream != null) {
            baseStream = stream.baseStream;
        }
        return baseStream;
    }

    /**
     * Clears all buffers of the base stream and causes any buffered data to be written to the underlying device.
     */
    public void flush() {
        checkNotDisposed();
        baseStream.flush();
    }

    /**
     * Writes a sequence of bytes to the current position of the bounded stream.
     *
     * @param byteValue The byte value to write.
     */
    public void writeBytes(byte[] byteValue) {
        checkNotDisposed();
        if (byteValue == null) {
            throw new ArgumentNullException2("bytes");
        }
        baseStream.write(byteValue, 0, byteValue.length);
    }

    /**
     * Writes a byte to the current position in the stream and advances the position within the stream by one byte.
     *
     * @param value The byte to write to the stream.
     */
    public void writeByte(byte value) {
        checkNotDisposed();
        baseStream.writeByte(value);
    }

    /**
     * Reads a sequence of bytes from the current bounded stream and advances the position within the stream by
     * the number of bytes read.
     *
     * @param destination A byte array.
     * @return The number of bytes read.
     */
    public int readBytes(byte[] destination) {
        checkNotDisposed();
        if (destination == null) {
            throw new ArgumentNullException2("bytes");
        }
        return baseStream.read(destination, 0, destination.length);
    }

    /**
     * Reads the bytes from current bounded stream and copies them to a byte array.
     *
     * @return The array of bytes.
     */
    public byte[] toArray() {
        checkNotDisposed();
        return readRange(0, getLength());
    }

    /**
     * Shift the data. Moves by offset bytes the data range in bounds [current position, length].
     *
     * @param offset The shift length
     */
    public void shiftData(long offset) {
        // The current position must lie in [0, length). An empty stream therefore always throws
        // here.
        if ((getPosition() >= getLength()) ||
                (getPosition() < 0)) {
            throw new IllegalStateException(
                    "FrameworkException: Cannot perform shift as position is out of stream bounds.");
        }
        if (offset == 0) {
            return;
        }

        long length = getLength();

        if (offset > 0) {
            // A forward shift grows the stream first so that the moved tail has room to be
            // written.
            setLength(length + offset);
        }

        if (getPosition() + offset < 0) {
            throw new ArgumentOutOfRangeException2("shift",
                    "The backward shift causes data to pass stream beginning. Cannot proceed.");
        }

        byte[] buffer = new byte[DEFAULT_BUFFER_SIZE];
        long start = getPosition();
        // Chunks are at most DEFAULT_BUFFER_SIZE bytes. For example, with length 10000, position 0
        // and offset +100, the chunks read are 5904..9999, then 1808..5903, then 0..1807, each
        // written 100 bytes later.
        int bytesToRead = (int) MathHelper.min(buffer.length, length - getPosition());
        int bytesRead;
        // A forward shift copies chunks from the end backwards so that unread data is not overwritten.
        long readPosition = (offset > 0)
                ? (length - bytesToRead)
                : start;
        while (bytesToRead > 0) {
            setPosition(readPosition);
            bytesRead = baseStream.read(buffer, 0, bytesToRead);
            // Any short read aborts the shift. Chunks already moved stay moved.
            if (bytesRead != bytesToRead) {
                throw new IllegalStateException("FrameworkException: Shift error occured. Cannot proceed. The data may be corrupted.");
            }

            setPosition(readPosition + offset);
            baseStream.write(buffer, 0, bytesToRead);

            if (offset < 0) {
                readPosition += bytesToRead;
                bytesToRead = (int) MathHelper.min(buffer.length, length - readPosition);
            } else {
                bytesToRead = (int) MathHelper.min(buffer.length, readPosition - start);
                readPosition -= bytesToRead;
            }
        }

        if (offset < 0) {
            // A backward shift leaves stale bytes at the end, so the stream is shortened by the
            // shift amount afterwards.
            setLength(getLength() + offset);
        }
    }

    /**
     * Reads the specified byteLength of range array.
     *
     * @param position   The position.
     * @param byteLength Length of the byte array.
     * @return The array of bytes that satisfies the given condition.
     */
    public byte[] readRange(long position, long byteLength) {
        checkNotDisposed();
        // The position must lie in [0, length), so even a zero-length read of an empty stream
        // throws.
        if (position >= getLength() ||
                position < 0) {
            throw new ArgumentOutOfRangeException2("position",
                    "The starting position is out of stream bounds.");
        }

        if (byteLength > getLength()) {
            throw new ArgumentOutOfRangeException2("bytesCount",
                    "The stream does not contain so many bytes.");
        }

        if ((byteLength + position) > getLength() &&
                byteLength > 0) {
            throw new ArgumentException3("Reading so many bytes will cause passing the stream end.");
        }

        // A stream that cannot seek is accepted only if it already sits at the requested position.
        if (baseStream.canSeek()) {
            setPosition(position);
        } else if (getPosition() != position) {
            throw new IllegalStateException("Cannot seek to the desired position. The stream does not support seeking.");
        }

        byte[] bytes = new byte[(int) byteLength];
        long curPosition = 0;
        byte[] chunk = new byte[DEFAULT_BUFFER_SIZE];
        while (byteLength > 0) {
            int bytesToRead = (int) MathHelper.min(chunk.length, byteLength);
            int countActuallyRead = baseStream.read(chunk, 0, bytesToRead);

            // Short reads are not retried; any read returning fewer bytes than requested fails the
            // whole call.
            if (countActuallyRead == bytesToRead) {
                ArrayHelper.copy(ArrayHelper.wrap(chunk), 0, ArrayHelper.wrap(bytes), curPosition, countActuallyRead);
                curPosition += countActuallyRead;
                byteLength -= countActuallyRead;
            } else {
                throw new IllegalStateException(StringHelper.concat(new String[]{"Copy operation cannot complete. Cannot read ",
                        IntParser.format(bytesToRead), " bytes."}));
            }
        }

        return bytes;
    }

    /**
     * Reads a sequence of bytes from the current bounded stream and advances the position within the stream by
     * the number of bytes read.
     *
     * @param buffer A byte array.
     * @param offset The zero-based byte offset in buffer at which to begin storing the data read from the current stream.
     * @param count  The maximum number of bytes to be read from the current stream.
     * @return The number of bytes read.
     */
    public int read(byte[] buffer, int offset, int count) {
        checkNotDisposed();
        return baseStream.read(buffer, offset, count);
    }

    /**
     * Reads a byte from the bounded stream.
     *
     * @return The unsigned byte cast to an Int32, or -1 if at the end of the stream.
     */
    public int readByte() {
        checkNotDisposed();
        return baseStream.readByte();
    }

    /**
     * Sets the position within the current stream.
     *
     * @param offset The bytes amount to seek.
     * @param origin The reference point used to obtain the new position.
     * @return The new position within the current stream.
     */
    public long seek(long offset, int origin) {
        checkNotDisposed();
        // Origin 0 seeks from the beginning, which is shifted by the bounded stream origin.
        if (origin == 0) {
            // Other origins are passed to the base stream unchanged.
            baseStream.seek(offset + this.origin, origin);
        } else {
            baseStream.seek(offset, origin);
        }

        return getPosition();
    }

    /**
     * Rewinds the current stream to its beginning.
     */
    public void rewind() {
        checkNotDisposed();
        // Returns to the bounded origin, not to base position 0.
        baseStream.seek(origin, 0);
    }

    /**
     * Writes a sequence of bytes to the current stream and advances the current position within this stream
     * by the number of bytes written.
     *
     * @param buffer A byte array.
     * @param offset The start position.
     * @param count  The number of bytes to write.
     */
    public void write(byte[] buffer, int offset, int count) {
        checkNotDisposed();
        baseStream.write(buffer, offset, count);
    }

    public void copyTo(Stream destinationStream) {
        copyTo(destinationStream, DEFAULT_BUFFER_SIZE, getLength());
    }

    void copyTo(Stream destinationStream, int bufferSize) {
        copyTo(destinationStream, bufferSize, getLength());
    }

    public void copyTo(Stream destinationStream, int bufferSize, long bytesAmount) {
        checkNotDisposed();
        if (destinationStream == null) {
            throw new ArgumentNullException2("destinationStream");
        }

        // Copying into the base stream itself is refused because reads and writes would share one
        // position.
        if (destinationStream == baseStream) {
            throw new IllegalStateException("Saving to the same stream is not allowed.");
        }

        if (bufferSize <= 0) {
            throw new ArgumentOutOfRangeException2("bufferSize", "The buffer must be positive.");
        }

        validateTarget(destinationStream);

        // Copying starts at the base stream's current position. A read of zero or fewer bytes ends
        // the copy early without an error.
        long capturedLength = bytesAmount;
        // The chunk is never larger than the requested amount. When the amount is 0, the array is
        // empty and the loop is skipped.
        byte[] chunk = new byte[(int) MathHelper.min(bufferSize, capturedLength)];
        while (capturedLength > 0) {
            int len = (int) MathHelper.min(chunk.length, capturedLength);
            int bytesRead = baseStream.read(chunk, 0, len);
            if (bytesRead > 0) {
                destinationStream.write(chunk, 0, bytesRead);
                capturedLength -= bytesRead;
            } else {
                break;
            }
        }
    }

    public void saveTo(String fileName) {
        saveTo(fileName, DEFAULT_BUFFER_SIZE, getLength());
    }

    public void saveTo(String fileName, int bufferSize) {
        saveTo(fileName, bufferSize, getLength());
    }

    public void saveTo(String fileName, int bufferSize, long bytesAmount) {
        checkNotDisposed();
        if (fileName == null) {
            throw new ArgumentNullException2("filePath");
        }

        setPosition(0);

        // The file stream is disposed in the finally, even when the copy fails.
        FileStream2 destinationStream = FileStreams.open(fileName);
        try {
            copyTo(destinationStream, bufferSize, bytesAmount);
        } finally {
            if (destinationStream != null) {
                destinationStream.dispose();
            }
        }
    }

    public void copyTo(BoundedStream destinationStream) {
        copyTo(destinationStream, getLength() - getPosition());
    }

    public void copyTo(BoundedStream destinationStream, long bytesAmount) {
        // The requested bytes from the current position are buffered in memory first. This
        // leaves this stream's position just after them.
        MemoryStream2 memStream = new MemoryStream2(bytesAmount > 0 ? readRange(getPosition(), bytesAmount) : new byte[0]);
        try {
            long bytesToRead = bytesAmount;
            byte[] chunk = new byte[DEFAULT_BUFFER_SIZE];
            while (bytesToRead > 0) {
                int len = (int) MathHelper.min(chunk.length, bytesToRead);
                int bytesRead = memStream.read(chunk, 0, len);

                // The memory stream must supply every requested byte; otherwise the copy fails.
                if (bytesRead == len) {
                    bytesToRead -= len;
                    destinationStream.write(chunk, 0, len);
                } else {
                    throw new IllegalStateException(StringHelper.concat(new String[]{"Copy operation cannot complete. Cannot read ",
                            IntParser.format(len), " bytes."}));
                }
            }
        } finally {
            if (memStream != null) {
                memStream.dispose();
            }
        }
    }

    /**
     * Performs the actions after disposing the stream.
     */
    protected void afterDispose() {
    }

    /**
     * Performs the actions before disposing the stream.
     */
    protected void beforeDispose() {
    }

    /**
     * Hook called with the target stream before data is copied to it.
     */
    public void validateTarget(Stream targetStream) {
    }

    /**
     * Disposes the managed resources.
     */
    @Override
    protected void disposeManagedResources() {
        // The base stream is disposed first, and the base class cleanup runs even if that throws.
        try {
            disposeStream();
        } finally {
            super.disposeManagedResources();
        }
    }

    /**
     * Disposes the underlying stream if it is owned by this class.
     */
    private void disposeStream() {
        // The hooks run only when this instance owns the base stream. afterDispose runs even if
        // the base dispose throws.
        if (ownsStream) {
            beforeDispose();
            try {
                baseStream.dispose();

            } finally {
                afterDispose();
            }
        }
    }
}
