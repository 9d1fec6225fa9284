/*
 * Wraps a stream and passes reads and writes through, feeding every transferred byte into a Crc32
 * so the checksum and byte count are available afterwards. An optional expected length caps reads:
 * once that many bytes have been checksummed, read returns 0. The position is the checksummed byte
 * count, and seeking or resizing throws. Closing closes the base stream only when leaveOpen is
 * false.
 */
package com.belvovio.signature.internal.c.a.i.internal.deflate;

import com.belvovio.signature.internal.core.ported.imaging.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.core.ported.imaging.internal.Exceptions.NotImplementedException;
import com.belvovio.signature.internal.c.a.i.system.io.Stream;

/**
 * Stream wrapper that computes a CRC-32 over the bytes read or written.
 */
class Crc32InputStream extends Stream {

    // Variables

    private final Stream baseStream;
    private final Crc32 checksum;
    private boolean leaveOpen;
    /**
     * Negative sentinel meaning "no cap"; the public constructors that take a length reject
     * negative values, so it cannot clash with a real length.
     */
    private static final long NO_LENGTH = -99L;
    private long expectedLength = NO_LENGTH;

    // Properties

    public boolean canRead() {
        return baseStream.canRead();
    }

    public boolean canSeek() {
        return baseStream.canSeek();
    }

    public boolean canWrite() {
        return baseStream.canWrite();
    }

    public int getChecksum() {
        return checksum.getValue();
    }

    public boolean isLeaveOpen() {
        return leaveOpen;
    }

    public void setLeaveOpen(boolean leaveOpen) {
        this.leaveOpen = leaveOpen;
    }

    public long getLength() {
        if (expectedLength == NO_LENGTH) {
            return baseStream.getLength();
        } else {
            return expectedLength;
        }
    }

    /**
     * Read and written bytes feed the same Crc32, so both advance the position and both count
     * toward the read cap.
     */
    public long getPosition() {
        return checksum.getLength();
    }

    public void setPosition(long value) {
        throw new NotImplementedException();
    }

    public long getTotalRead() {
        return checksum.getLength();
    }

    /**
     * leaveOpen defaults to true here and in the length-only constructor.
     */
    public Crc32InputStream(Stream baseStream) {
        this(true, NO_LENGTH, baseStream);

    }

    public Crc32InputStream(Stream baseStream, boolean leaveOpen) {
        this(leaveOpen, NO_LENGTH, baseStream);
    }

    public Crc32InputStream(Stream baseStream, long length) {
        this(true, length, baseStream);

        // The check runs after delegation, because this(...) must come first; the exception is
        // still thrown to the caller.
        if (length < 0) {
            throw new ArgumentException("length");
        }
    }

    public Crc32InputStream(Stream baseStream, long length, boolean leaveOpen) {
        this(leaveOpen, length, baseStream);

        if (length < 0) {
            throw new ArgumentException("length");
        }
    }

    private Crc32InputStream(boolean leaveOpen, long expectedLength, Stream baseStream) {
        this.baseStream = baseStream;
        this.checksum = new Crc32();
        this.expectedLength = expectedLength;
        this.leaveOpen = leaveOpen;
    }

    // Public Methods

    public void close() {
        super.close();
        if (!leaveOpen) {
            baseStream.close();
        }
    }

    public void flush() {
        baseStream.flush();
    }

    public int read(byte[] buffer, int offset, int count) {

        int bytesToRead = count;
        if (expectedLength != NO_LENGTH) {
            // This first holds the bytes consumed so far and is then turned into the bytes left.
            // Example: with an expected length of 100, 90 consumed and count 50, only 10 bytes are
            // requested.
            long bytesRemaining = checksum.getLength();
            if (bytesRemaining >= expectedLength) {
                return 0;
            }
            bytesRemaining = expectedLength - bytesRemaining;
            if (bytesRemaining < count) {
                bytesToRead = (int) bytesRemaining;
            }
        }
        int readCount = baseStream.read(buffer, offset, bytesToRead);
        // A result of zero or less adds nothing to the checksum or the count.
        if (readCount > 0) {
            checksum.update(buffer, offset, readCount);

        }

        return readCount;
    }

    public long seek(long offset, int origin) {
        throw new NotImplementedException();
    }

    public void setLength(long value) {
        throw new NotImplementedException();
    }

    /**
     * Bytes are checksummed before they are handed to the base stream.
     */
    public void write(byte[] buffer, int offset, int count) {
        if (count > 0) {
            checksum.update(buffer, offset, count);
        }

        baseStream.write(buffer, offset, count);
    }
}
