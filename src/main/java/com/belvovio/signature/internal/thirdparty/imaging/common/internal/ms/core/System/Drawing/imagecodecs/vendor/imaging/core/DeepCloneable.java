/*
 * Wraps an AsyncStream so that offset zero is wherever the base stream stood at construction, and
 * hides that offset from callers. Position, length and absolute seeks are translated by
 * startPosition, while plain reads and writes go straight to the base stream at its current
 * position. On top of this it adds bulk helpers: reading a byte range into an array, moving the
 * tail of the data forward or backward in place, and copying to another stream or a file, all in
 * BUFFER_SIZE chunks. Disposal releases the base stream only when closeBaseStream is set, calling
 * the onClosing and onClosed hooks around it.
 */
package com.belvovio.signature.internal.thirdparty.imaging.common.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core;

import com.belvovio.signature.internal.arrayutil.Int32;
import com.belvovio.signature.internal.arrayutil.MathUtil;
import com.belvovio.signature.internal.arrayutil.StringHelper;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentException2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentOutOfRangeException2;
import com.belvovio.signature.internal.c.a.b.internal.io.AsyncStream;
import com.belvovio.signature.internal.c.a.b.internal.io.ByteBuffer2;
import com.belvovio.signature.internal.thirdparty.imaging.common.internal.io.CffStringIndex;
import com.belvovio.signature.internal.c.a.b.internal.io.FileStream2;
import com.belvovio.signature.internal.codepages.internal.errors.ParseException2;

public class DeepCloneable extends DisposableBase {
    /**
     * Chunk size used by shiftData, readBytesAt and copyBytesTo, and the default buffer size for
     * copyTo and saveToFile.
     */
    public static final int BUFFER_SIZE = 4096;

    public DeepCloneable(AsyncStream stream) {
        // Passing false means disposing this wrapper leaves the base stream open.
        this(stream, false);
    }

    public DeepCloneable(AsyncStream stream, boolean closeBaseStream) {
        {
            if (stream == null) {
                throw new ArgumentNullException2("stream");
            }

            baseStream = stream;
            this.closeBaseStream = closeBaseStream;
            // Captured once. If the base stream is at 100 now, getPosition reports 0 and
            // setPosition(10) moves the base stream to 110.
            this.startPosition = baseStream.getPosition();
        }
    }

    private final AsyncStream baseStream;
    private final boolean closeBaseStream;
    private final long startPosition;

    public long getPosition() {
        throwIfDisposed();
        // Can be negative if the base stream is moved before startPosition, for example by a seek
        // with a non-zero origin.
        return this.baseStream.getPosition() - this.startPosition;

    }

    public void setPosition(long value) {
        throwIfDisposed();
        this.baseStream.setPosition(value + this.startPosition);
    }

    public AsyncStream getBaseStream() {
        throwIfDisposed();
        return baseStream;
    }

    public boolean isCloseBaseStream() {
        throwIfDisposed();
        return closeBaseStream;
    }

    public long getLength() {
        throwIfDisposed();
        // Length of the data after startPosition. A base length of 500 with a start of 100 gives
        // 400.
        return this.baseStream.getLength() - this.startPosition;

    }

    public void setLength(long value) {
        throwIfDisposed();
        this.baseStream.setLength(value + this.startPosition);
    }

    public boolean canRead() {
        throwIfDisposed();
        return baseStream.canRead();
    }

    public boolean canSeek() {
        throwIfDisposed();
        return baseStream.canSeek();
    }

    public boolean canWrite() {
        throwIfDisposed();
        return baseStream.canWrite();
    }

    /**
     * Static and null-tolerant: it returns null for a null wrapper and does not check disposal.
     */
    public static AsyncStream baseStreamOf(DeepCloneable stream) {
        AsyncStream baseStream = null;

        if (stream != null) {
            baseStream = stream.baseStream;
        }

        return baseStream;
    }

    public void flush() {
        throwIfDisposed();
        this.baseStream.flush();
    }

    public void writeBytes(byte[] data) {
        throwIfDisposed();

        if (data == null) {
            throw new ArgumentNullException2("bytes");
        }
        this.baseStream.write(data, 0, data.length);
    }

    public void writeByte(byte data) {
        throwIfDisposed();
        this.baseStream.writeByte(data);
    }

    public int readBytes(byte[] buffer) {
        throwIfDisposed();

        if (buffer == null) {
            throw new ArgumentNullException2("bytes");
        }
        return baseStream.read(buffer, 0, buffer.length);
    }

    public byte[] toByteArray() {
        throwIfDisposed();
        // Leaves the position at the end. On an empty stream readBytesAt rejects position 0, so
        // this throws instead of returning an empty array.
        return readBytesAt(0, getLength());
    }

    /**
     * Moves the bytes from the current position to the end by shift bytes, in place. A forward
     * shift grows the stream first. A backward shift trims the stale tail afterwards. The bytes in
     * the gap keep their old content.
     */
    public void shiftData(long shift) {

        /* Checking stream to be positioned in bounds */
        if ((this.getPosition() >= this.getLength()) || (this.getPosition() < 0)) {
            throw new IllegalStateException("FrameworkException: Cannot perform shift as position is out of stream bounds.");
        } else {
            if (shift != 0) {
                long length = this.getLength();

                /* Increase the stream size */
                if (shift > 0) {
                    // The stream is grown before any copying, so the chunks written past the old
                    // end fall inside the length.
                    this.setLength(length + shift);
                }

                // Checked after any growth. Only a negative shift can fail here, because the
                // position was already verified to be non-negative.
                if (((this.getPosition() + shift) < 0)) {
                    throw new ArgumentOutOfRangeException2("shift", "The backward shift causes data to pass stream beginning. Cannot proceed.");
                }

                /* If shift is forward, then we need to iterate backwards to preserve data integrity */
                byte[] buffer = new byte[BUFFER_SIZE];
                long endPos = this.getPosition();

                // Uses the length from before the growth, so only the original data is moved.
                int copyCount = (int) MathUtil.min((long) buffer.length, length - endPos);

                long startPos;
                if (shift > 0) {
                    // A forward shift copies the last chunk first, and a backward shift copies
                    // front to back, so no chunk overwrites source bytes that have not been read
                    // yet. For example, with length 10, position 4 and shift 3, the length becomes
                    // 13, bytes 4..9 are read, and they are written at 7..12.
                    startPos = length - copyCount;

                } else {
                    startPos = endPos;
                }

                while (copyCount > 0) {
                    this.setPosition(startPos);

                    /* Copy buffer */
                    if (this.baseStream.read(buffer, 0, copyCount) != copyCount) {
                        throw new IllegalStateException(
                                "FrameworkException: Shift error occured. Cannot proceed. The data may be corrupted.");
                    }

                    this.setPosition(startPos + shift);
                    this.baseStream.write(buffer, 0, copyCount);

                    /* Recalculate positions */
                    if (shift < 0) {
                        startPos += copyCount;
                        // Backward: the next chunk starts where this one ended, capped by the
                        // remaining old length.
                        copyCount = (int) MathUtil.min((long) buffer.length, length - startPos);
                    } else {
                        // Forward: the next chunk ends where this one started, clipped at endPos
                        // so the bytes before the position are never moved.
                        copyCount = (int) MathUtil.min((long) buffer.length, startPos - endPos);
                        startPos -= copyCount;
                    }
                }

                /* Decrease the stream size at the tail */
                if ((shift < 0)) {
                    // Drops the last -shift bytes. With length 10 and shift -2, the length becomes
                    // 8.
                    this.setLength(this.getLength() + shift);
                }

            }
        }
    }

    public byte[] readBytesAt(long position, long count) {
        throwIfDisposed();
        long bytesCount = count;
        // Both position and count are relative to startPosition, and position must fall inside the
        // data.
        if (position >= getLength() || (position < 0)) {
            throw new ArgumentOutOfRangeException2("position", "The starting position is out of stream bounds.");
        }
        if (bytesCount > this.getLength()) {
            throw new ArgumentOutOfRangeException2("bytesCount", "The stream does not contain so many bytes.");
        }
        if (bytesCount + position > this.getLength() && bytesCount > 0) {
            throw new ArgumentException2("Reading so many bytes will cause passing the stream end.");
        }
        byte[] data;
        long position2 = 0;
        // A non-seekable stream is accepted only if it already stands at the requested position.
        if (baseStream.canSeek()) {
            this.setPosition(position);
        } else if (this.getPosition() != position) {
            throw new IllegalStateException("Cannot seek to the desired position. The stream does not support seeking.");
        }
        data = new byte[(int) bytesCount];

        byte[] buffer = new byte[BUFFER_SIZE];

        while (bytesCount > 0) {
            int bytesToRead = (int) MathUtil.min((long) buffer.length, bytesCount);

            // Each chunk must come back complete from a single read call. A short read throws even
            // if more data would follow.
            if (this.baseStream.read(buffer, 0, bytesToRead) != bytesToRead) {
                throw new IllegalStateException(StringHelper.concat(new String[]{
                        "Copy operation cannot complete. Cannot read ", 
                        Int32.toString(bytesToRead), 
                        " bytes."}));
            }

            System.arraycopy(buffer, 0, data, (int) position2, bytesToRead);

            position2 += bytesToRead;
            bytesCount -= bytesToRead;
        }
        return data;
    }

    public int readInto(byte[] buffer, int offset, int count) {
        throwIfDisposed();
        return baseStream.read(buffer, offset, count);
    }

    public int readByte() {
        throwIfDisposed();
        return baseStream.readByte();
    }

    /**
     * Only origin 0 is offset by startPosition. Other origins go to the base stream unchanged. The
     * result is always relative: with a start of 100, seek(5, 0) puts the base at 105 and returns
     * 5.
     */
    public long seek(long offset, int origin) {
        throwIfDisposed();

        /* Seek to the desired position if it is an absolute seek call */
        if (origin == 0) {
            baseStream.seek(offset + this.startPosition, origin);
        } else {
            baseStream.seek(offset, origin);
        }
        return this.getPosition();
    }

    public void rewind() {
        throwIfDisposed();
        // Returns to relative position 0, which is startPosition in the base stream.
        baseStream.seek(this.startPosition, 0);
    }

    public void writeRange(byte[] buffer, int offset, int count) {
        throwIfDisposed();
        baseStream.write(buffer, offset, count);
    }

    public void copyTo(AsyncStream destination) {
        // Passes the full length, but copying starts at the current position, so the loop also
        // stops when a read returns nothing.
        this.copyTo(destination, BUFFER_SIZE, getLength());
    }

    void copyTo(AsyncStream destination, int bufferSize) {
        this.copyTo(destination, bufferSize, getLength());
    }

    public void copyTo(AsyncStream destination, int bufferSize, long count) {
        throwIfDisposed();
        long l = count;
        int bytesRead;

        if (destination == null) {
            throw new ArgumentNullException2("destinationStream");
        }

        // Reading and writing the same base stream would interleave the positions of both.
        if (destination == baseStream) {
            throw new IllegalStateException("Saving to the same stream is not allowed.");
        }

        if (bufferSize <= 0) {
            throw new ArgumentOutOfRangeException2("bufferSize", "The buffer must be positive.");
        }

        // Subclass hook, called before any data moves.
        onDestinationSet(destination);
        // The buffer is sized to min(bufferSize, count). A count of 0 gives an empty buffer, and
        // the loop does not run.
        byte[] buffer = new byte[(int) MathUtil.min((long) bufferSize, (long) l)];

        // Stops either after count bytes or as soon as read reports zero or fewer bytes.
        while (l > 0 && (bytesRead = baseStream.read(buffer, 0, (int) MathUtil.min((long) buffer.length, (long) l))) > 0) {
            destination.write(buffer, 0, bytesRead);
            l -= bytesRead;
        }
    }

    public void saveToFile(String filePath) {
        this.saveToFile(filePath, BUFFER_SIZE, this.getLength());
    }

    public void saveToFile(String filePath, int bufferSize) {
        this.saveToFile(filePath, bufferSize, this.getLength());
    }

    public void saveToFile(String filePath, int bufferSize, long count) {
        throwIfDisposed();

        if (filePath == null) {
            throw new ArgumentNullException2("filePath");
        }

        // Copying starts at startPosition of the base stream (relative position 0).
        setPosition(0L);

        // The file stream is released in the finally block, even when copying throws.
        FileStream2 file = CffStringIndex.create(filePath);
        try {
            copyTo(file, bufferSize, count);
        } finally {
            if (file != null) {
                file.release();
            }
        }
    }

    public void copyRemainingTo(DeepCloneable destination) {
        // A position at or past the end gives a count of zero or less, and then nothing is copied.
        this.copyBytesTo(destination, this.getLength() - this.getPosition());
    }

    public void copyBytesTo(DeepCloneable destinationStream, long count) {
        long bytesToRead = count;
        // Buffers the count bytes from the current position in memory through readBytesAt, which
        // moves this stream's position just after them.
        ByteBuffer2 ms = new ByteBuffer2(count > 0 ? readBytesAt(getPosition(), count) : new byte[0]);
        try {
            byte[] buffer = new byte[BUFFER_SIZE];

            while (bytesToRead > 0) {
                int copyCount = (int) MathUtil.min((long) buffer.length, (long) bytesToRead);
                // The whole count was buffered in memory, so a short read here means fewer bytes
                // were obtained than requested.
                if (ms.read(buffer, 0, copyCount) != copyCount) {
                    throw new ParseException2(StringHelper.concat(new String[]{
                            "Copy operation cannot complete. Cannot read ", 
                            Int32.toString(copyCount), 
                            " bytes."}));
                }

                bytesToRead -= copyCount;
                // Writes at the destination's current position, which advances with each chunk.
                destinationStream.writeRange(buffer, 0, copyCount);
            }
        } finally {
            if (ms != null) {
                ms.release();
            }
        }
    }

    /**
     * Empty hook, called after the base stream is released, even if releasing throws.
     */
    protected void onClosed() {

    }

    /**
     * Empty hook, called just before the base stream is released.
     */
    protected void onClosing() {
    }

    /**
     * Empty hook, called by the three-argument copyTo with the destination before copying.
     */
    public void onDestinationSet(AsyncStream stream) {

    }

    @Override
    protected void releaseManaged() {
        // The try block ensures the base class release still runs if closing the base stream
        // throws.
        try {
            closeStream();
        } finally {
            super.releaseManaged();
        }
    }

    private void closeStream() {
        // With closeBaseStream false, the base stream stays open and neither hook runs.
        if (this.closeBaseStream) {
            onClosing();
            try {
                this.baseStream.release();
            } finally {
                onClosed();
            }
        }
    }
}
