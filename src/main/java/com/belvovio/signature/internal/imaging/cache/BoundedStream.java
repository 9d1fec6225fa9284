/*
 * Wraps a Stream and presents it as starting at the base position it had at construction.
 * Positions, lengths and seeks from the start are offset by that stored origin, while reads and
 * writes go straight to the base stream. The bulk operations shiftData, readRange and the copy
 * methods move data in chunks through the same base position. Each of them leaves the position
 * where its last read or write ended. Disposing closes the base stream only when the wrapper owns
 * it.
 */
package com.belvovio.signature.internal.imaging.cache;

import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.array.IntParser;
import com.belvovio.signature.internal.array.MathUtils;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.c.a.i.internal.errors.FrameworkException;
import com.belvovio.signature.internal.wmf.internal.io.FileHelper;
import com.belvovio.signature.internal.c.a.i.system.io.FileStream;
import com.belvovio.signature.internal.c.a.i.system.io.MemoryStream;
import com.belvovio.signature.internal.c.a.i.system.io.Stream;

public class BoundedStream extends DisposableObject2 {

    public static final int DEFAULT_BUFFER_SIZE = 4096;
    private final long origin;
    private final Stream baseStream;
    /**
     * When true, disposing this wrapper also disposes baseStream; when false, the caller keeps
     * that responsibility.
     */
    private final boolean ownsStream;

    public BoundedStream(Stream stream) {
        this(stream, false);
    }

    public BoundedStream(Stream stream, boolean ownsStream) {
        if (stream == null) {
            throw new ArgumentNullException("stream");
        }

        this.baseStream = stream;
        this.ownsStream = ownsStream;
        // The base position at this moment becomes relative position 0. For example, a base stream
        // at 100 with length 500 gives getLength() 400, and setPosition(10) moves the base stream
        // to 110.
        this.origin = this.baseStream.getPosition();
    }

    public long getPosition() {
        checkNotDisposed();
        return baseStream.getPosition() - origin;
    }

    public void setPosition(long value) {
        checkNotDisposed();
        baseStream.setPosition(value + origin);
    }

    public Stream getBaseStream() {
        checkNotDisposed();
        return this.baseStream;
    }

    public boolean isOwnsStream() {
        checkNotDisposed();
        return ownsStream;
    }

    public long getLength() {
        checkNotDisposed();
        return baseStream.getLength() - origin;
    }

    public void setLength(long value) {
        checkNotDisposed();
        // Lengths are relative too, so setLength(0) truncates the base stream at the origin and
        // keeps the bytes before it.
        baseStream.setLength(value + origin);
    }

    public boolean canRead() {
        checkNotDisposed();
        return baseStream.canRead();
    }

    public boolean canSeek() {
        checkNotDisposed();
        return baseStream.canSeek();
    }

    public boolean canWrite() {
        checkNotDisposed();
        return baseStream.canWrite();
    }

    /**
     * Static and skips the disposal check, so it returns the base stream even from a disposed
     * wrapper; null in gives null out.
     */
    public static Stream unwrap(BoundedStream boundedStream) {
        Stream result = null;
        if (boundedStream != null) {
            result = boundedStream.baseStream;
        }
        return result;
    }

    protected void onDisposing() {

    }

    protected void onDisposed() {

    }

    public void flush() {
        checkNotDisposed();
        this.baseStream.flush();
    }

    public void writeBytes(byte[] data) {
        checkNotDisposed();
        if (data == null) {
            throw new ArgumentNullException("bytes");
        }

        baseStream.write(data, 0, data.length);
    }

    public void writeByte(byte value) {
        checkNotDisposed();
        baseStream.writeByte(value);
    }

    public int readBytes(byte[] data) {
        checkNotDisposed();
        if (data == null) {
            throw new ArgumentNullException("bytes");
        }

        // Returns whatever count the base stream reports, with no loop to fill the whole buffer.
        return baseStream.read(data, 0, data.length);
    }

    public byte[] readAll() {
        checkNotDisposed();
        // On an empty stream, readRange rejects position 0, so this throws instead of returning an
        // empty array.
        return readRange(0, getLength());
    }

    /**
     * Moves every byte from the current position to the end by shift bytes within the same stream.
     * After a forward shift, the range [position, position + shift) still holds its old bytes.
     */
    public void shiftData(long shift) {
        if (getPosition() < getLength() && getPosition() >= 0) {
            if (shift != 0) {
                long streamLength = getLength();
                boolean reservationNeeded = shift > 0;
                if (reservationNeeded) {
                    setLength(streamLength + shift);
                }

                if (getPosition() + shift < 0) {
                    throw new ArgumentOutOfRangeException("shift",
                            "The backward shift causes data to pass stream beginning. Cannot proceed.");
                }

                byte[] temp = new byte[DEFAULT_BUFFER_SIZE];
                long position = getPosition();
                int portionSize = (int) MathUtils.min(temp.length, streamLength - position);
                // Because source and target overlap, the copy direction matters. Forward shifts
                // start with the last chunk and walk back; backward shifts start at the position
                // and walk forward. Either way no byte is overwritten before it is read. Trace
                // with length 10000, position 2000 and shift 100: bytes 5904..9999 go to 6004,
                // then 2000..5903 go to 2100, then portionSize becomes 0.
                long sourcePosition = shift > 0 ? streamLength - portionSize : position;

                while (portionSize > 0) {
                    setPosition(sourcePosition);
                    // A short read stops the move with an exception, and chunks already written
                    // stay moved.
                    if (baseStream.read(temp, 0, portionSize) != portionSize) {
                        throw new IllegalStateException(
                                "FrameworkException: Shift error occured. Cannot proceed. The data may be corrupted.");
                    }

                    setPosition(sourcePosition + shift);
                    baseStream.write(temp, 0, portionSize);

                    if (shift < 0) {
                        sourcePosition += portionSize;
                        portionSize = (int) MathUtils.min(temp.length, streamLength - sourcePosition);
                    } else {
                        portionSize = (int) MathUtils.min(temp.length, sourcePosition - position);
                        sourcePosition -= portionSize;
                    }
                }

                // After a backward move, the last shift bytes are stale copies, so the length is
                // cut. With length 10000 and shift -100, the new length is 9900.
                if (shift < 0) {
                    setLength(getLength() + shift);
                }
            }
        } else {
            throw new IllegalStateException(
                    "FrameworkException: Cannot perform shift as position is out of stream bounds.");
        }
    }

    public byte[] readRange(long position, long bytesCount) {
        checkNotDisposed();
        // Valid positions run from 0 to getLength()-1, so a zero-length stream rejects every call,
        // even one with bytesCount 0.
        if (position >= getLength() || position < 0) {
            throw new ArgumentOutOfRangeException("position", "The starting position is out of stream bounds.");
        }

        if (bytesCount > getLength()) {
            throw new ArgumentOutOfRangeException("bytesCount", "The stream does not contain so many bytes.");
        }

        // With bytesCount 0 this check is skipped, and an empty array comes back after
        // positioning.
        if (bytesCount + position > getLength() && bytesCount > 0) {
            throw new ArgumentException("Reading so many bytes will cause passing the stream end.");
        }


        if (baseStream.canSeek()) {
            setPosition(position);
        } else {
            if (getPosition() != position) {
                throw new IllegalStateException(
                        "Cannot seek to the desired position. The stream does not support seeking.");
            }
        }

        byte[] buffer = new byte[(int) bytesCount];
        long writtenBytes = 0L;
        byte[] tencyles = new byte[DEFAULT_BUFFER_SIZE];
        // Each chunk must be read in full. For example, readRange(100, 5000) reads 4096 bytes,
        // then 904, and leaves the relative position at 5100.
        while (bytesCount > 0) {
            int portion = (int) MathUtils.min(tencyles.length, bytesCount);
            if (baseStream.read(tencyles, 0, portion) != portion) {
                throw new IllegalStateException(StringFormatter.concat(new String[]{
                        "Copy operation cannot complete. Cannot read ",
                        IntParser.toString(portion),
                        " bytes."}));
            }
            System.arraycopy(tencyles, 0, buffer, (int) writtenBytes, portion);
            writtenBytes += portion;
            bytesCount -= portion;
        }
        return buffer;
    }

    public int readBlock(byte[] target, int offset, int size) {
        checkNotDisposed();
        return baseStream.read(target, offset, size);
    }

    public int readByte() {
        checkNotDisposed();
        return baseStream.readByte();
    }

    /**
     * The parameter shadows the field, so this.origin is the stored start offset. Any origin value
     * other than 0 is forwarded unchanged, and the result is the new relative position.
     */
    public long seek(long offset, int origin) {
        checkNotDisposed();
        // Origin 0 seeks from the beginning, which is shifted by the stored start offset.
        if (origin == 0) {
            baseStream.seek(offset + this.origin, origin);
        } else {
            baseStream.seek(offset, origin);
        }

        return getPosition();
    }

    public void rewind() {
        checkNotDisposed();
        baseStream.seek(origin, 0);
    }

    public void writeBlock(byte[] data, int index, int count) {
        checkNotDisposed();
        baseStream.write(data, index, count);
    }

    public void copyTo(Stream destinationStream) {
        // maxCount is the whole relative length, but copying starts at the current position, so
        // this copies the rest of the stream.
        copyTo(destinationStream, DEFAULT_BUFFER_SIZE, getLength());
    }

    void copyTo(Stream destinationStream, int bufferSize) {
        copyTo(destinationStream, bufferSize, getLength());
    }

    /**
     * Copies from the current position, not from the start. It stops once maxCount bytes are
     * written or the base read returns 0 or less. For example, bufferSize 4096 with maxCount 1000
     * allocates a 1000-byte buffer.
     */
    public void copyTo(Stream destinationStream, int bufferSize, long maxCount) {
        checkNotDisposed();
        if (destinationStream == null) {
            throw new ArgumentNullException("destinationStream");
        }

        if (destinationStream == this.baseStream) {
            throw new IllegalStateException("Saving to the same stream is not allowed.");
        }

        if (bufferSize <= 0) {
            throw new ArgumentOutOfRangeException("bufferSize", "The buffer must be positive.");
        }

        prepareCopy(destinationStream);
        byte[] buffer = new byte[(int) MathUtils.min(bufferSize, maxCount)];
        int len;
        while (maxCount > 0 && (len = this.baseStream.read(
                buffer,
                0,
                (int) MathUtils.min(buffer.length, maxCount))) > 0) {
            destinationStream.write(buffer, 0, len);
            maxCount -= len;
        }
    }

    public void saveTo(String destinationFilePath) {
        saveTo(destinationFilePath, DEFAULT_BUFFER_SIZE, getLength());
    }

    public void saveTo(String destinationFilePath, int bufferSize) {
        saveTo(destinationFilePath, bufferSize, getLength());
    }

    public void saveTo(String destinationFilePath, int bufferSize, long maxBytes) {
        checkNotDisposed();
        if (destinationFilePath == null) {
            throw new ArgumentNullException("filePath");
        }

        // This rewinds to the stored origin (relative position 0) before copying.
        setPosition(0);

        // The file stream is disposed in finally, so it is closed even when the copy throws.
        FileStream result = FileHelper.create(destinationFilePath);
        try {
            copyTo(result, bufferSize, maxBytes);
        } finally {
            if (result != null) {
                result.dispose();
            }
        }
    }

    @Override
    protected void disposeManaged() {
        try {
            // The base stream is disposed first, and the finally block still runs the base-class
            // cleanup if that dispose throws.
            disposeBaseStream();
        } finally {
            super.disposeManaged();
        }
    }

    private void disposeBaseStream() {
        // The two hooks bracket the dispose only for owned streams, and onDisposed runs even when
        // dispose throws.
        if (ownsStream) {
            onDisposing();
            try {
                this.baseStream.dispose();
            } finally {
                onDisposed();
            }
        }
    }

    /**
     * Empty overridable hook; every copyTo(Stream, int, long) call runs it once before any bytes
     * move.
     */
    public void prepareCopy(Stream destinationStream) {

    }

    public void copyTo(BoundedStream boundedStream) {
        copyTo(boundedStream, getLength() - getPosition());
    }

    /**
     * Reads the whole range into memory first through readRange, which validates the range and
     * advances this stream's position. It then writes the data to the target in 4096-byte chunks
     * with writeBlock. A totalLength of 0 or less writes nothing.
     */
    public void copyTo(BoundedStream stream, long totalLength) {
        @SuppressWarnings("resource")
        MemoryStream allData = new MemoryStream(totalLength > 0 ? readRange(getPosition(), totalLength) : new byte[0]);
        try {
            byte[] buffer = new byte[DEFAULT_BUFFER_SIZE];
            while (totalLength > 0) {
                int toRead = (int) MathUtils.min(buffer.length, totalLength);
                if (allData.read(buffer, 0, toRead) != toRead) {
                    throw new FrameworkException(
                            StringFormatter.concat(new String[]{"Copy operation cannot complete. Cannot read ", IntParser.toString(toRead), " bytes."}));
                }

                totalLength -= toRead;
                stream.writeBlock(buffer, 0, toRead);
            }
        } finally {
            if (allData != null) {
                allData.dispose();
            }
        }
    }
}
