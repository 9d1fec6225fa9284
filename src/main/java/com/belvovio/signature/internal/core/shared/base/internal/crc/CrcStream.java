/*
 * Wraps a ResultMerger so that every byte read or written passes through a shared Crc32Calculator,
 * whose byte count also drives an optional read limit. Reads stop once the count reaches the
 * limit, seeking and resizing are refused, and finish closes the base stream unless leaveOpen is
 * set. Constructors without a leaveOpen argument set it to true.
 */
package com.belvovio.signature.internal.core.shared.base.internal.crc;

import com.belvovio.signature.internal.c.a.b.internal.exceptions.NotSupportedException2;
import com.belvovio.signature.internal.core.shared.base.internal.io.ResultMerger;
import com.belvovio.signature.internal.arrayutil.Releasable;

public class CrcStream extends ResultMerger implements Releasable {
    // marks that no length limit was given
    private static final long NO_LENGTH = -99;
    ResultMerger baseStream;
    private final Crc32Calculator crc;
    private long maxLength;
    private boolean leaveOpen;

    public CrcStream(ResultMerger baseStream) {
        this(true, NO_LENGTH, baseStream, null);
    }


    public CrcStream(ResultMerger baseStream, boolean leaveOpen) {
        this(leaveOpen, NO_LENGTH, baseStream, null);
    }


    public CrcStream(ResultMerger baseStream, long length) {
        this(true, length, baseStream, null);
        // The check follows delegation because this(...) must come first; a negative limit still
        // throws before the caller gets the object, which also keeps the NO_LENGTH sentinel from
        // being passed as a limit.
        if (length < 0) throw new IllegalArgumentException("length");
    }


    public CrcStream(ResultMerger baseStream, long length, boolean leaveOpen) {
        this(leaveOpen, length, baseStream, null);
        if (length < 0) throw new IllegalArgumentException("length");
    }


    public CrcStream(ResultMerger baseStream, long length, boolean leaveOpen,
                     Crc32Calculator crc) {
        this(leaveOpen, length, baseStream, crc);
        if (length < 0) throw new IllegalArgumentException("length");
    }

    private CrcStream(boolean leaveOpen, long maxLength, ResultMerger baseStream, Crc32Calculator crc) {
        this.baseStream = baseStream;
        // A supplied calculator is used as is, so bytes it has already counted, and bytes written
        // through this stream, count against the read limit.
        this.crc = crc != null ? crc : new Crc32Calculator();
        this.maxLength = maxLength;
        this.leaveOpen = leaveOpen;
    }

    /* <summary>
     Returns the number of bytes of which the CRC-32 value has been
     computed up to now.
     </summary>*/


    public long getCrcByteCount() {
        return crc.getBytesProcessed();
    }


    public int getCrcValue() {
        return crc.getValue();
    }


    public boolean isLeaveOpen() {
        return leaveOpen;
    }


    public void setLeaveOpen(boolean leaveOpen) {
        this.leaveOpen = leaveOpen;
    }

    @Override
    public int read(byte[] buffer, int offset, int count) {
        int toRead = count;

        // Example: limit 10 with 8 bytes counted and count 5 asks the base for only 2 bytes; at 10
        // or more it returns 0 without reading.
        if (maxLength != NO_LENGTH) {
            if (crc.getBytesProcessed() >= maxLength) {
                return 0;
            } else {
                long remaining = maxLength - crc.getBytesProcessed();
                if (remaining < count) {
                    toRead = (int) remaining;
                }
            }
        }

        int read = baseStream.read(buffer, offset, toRead);
        // Only bytes actually returned are hashed, so a read returning 0 or less leaves the
        // checksum unchanged.
        if (read > 0) {
            crc.update(buffer, offset, read);
        }

        return read;
    }

    @Override
    public void write(byte[] buffer, int offset, int count) {
        // The bytes are hashed before being passed on, and the base write happens even when count
        // is 0.
        if (count > 0) {
            crc.update(buffer, offset, count);
        }

        baseStream.write(buffer, offset, count);
    }


    @Override
    public boolean canRead() {
        return baseStream.canRead();
    }


    @Override
    public boolean canSeek() {
        return false;
    }


    @Override
    public boolean canWrite() {
        return baseStream.canWrite();
    }


    @Override
    public void flush() {
        baseStream.flush();
    }


    @Override
    public long getPosition() {
        // With a limit, this reports the number of bytes hashed rather than the base position.
        if (maxLength == NO_LENGTH) {
            return baseStream.getPosition();
        } else {
            return crc.getBytesProcessed();
        }
    }


    @Override
    public long getLength() {
        // Length is the limit when one was given, otherwise the size of the base stream.
        if (maxLength == NO_LENGTH) {
            return baseStream.getLength();
        } else {
            return maxLength;
        }
    }

    @Override
    public void setPosition(long position) {
        throw new NotSupportedException2();
    }

    @Override
    public long seek(long offset, int origin) {
        throw new NotSupportedException2();
    }


    @Override
    public void setLength(long length) {
        throw new NotSupportedException2();
    }

    @Override
    public void release() {
        finish();
    }


    @Override
    public void finish() {
        // The wrapper's own finish runs first; the base stream is finished only when leaveOpen is
        // false.
        super.finish();
        if (!leaveOpen) {
            baseStream.finish();
        }
    }
}
