/*
 * Wraps an AsyncStream so that every byte read or written also updates a Crc32 counter, and can
 * optionally cap reads at a fixed length. The length field also acts as a mode switch. While it
 * holds the UNSET_LENGTH sentinel, position and length come from the base stream. Once a limit is
 * set, position is the counter's byte total and reads stop at the limit. Capability checks and
 * flush go to the base stream, and so does finish unless leaveOpen is set.
 */
package com.belvovio.signature.internal.c.a.b.internal.compression;

import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentException2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.NotImplementedException2;
import com.belvovio.signature.internal.c.a.b.internal.io.AsyncStream;

class CountingStream extends AsyncStream {

    /**
     * Sentinel meaning no limit. The public constructors that take a length reject any negative
     * value, so this sentinel can never arrive as a real limit.
     */
    private static final long UNSET_LENGTH = -99;
    private final Crc32 counter;
    private final AsyncStream baseStream;
    private long length;
    /**
     * Constructors that don't take this flag set it to true, so by default finish leaves the base
     * stream untouched.
     */
    private boolean leaveOpen;

    public CountingStream(AsyncStream stream) {
        this(true, UNSET_LENGTH, stream);
    }

    public CountingStream(AsyncStream stream, boolean leaveOpen) {
        this(leaveOpen, UNSET_LENGTH, stream);
    }

    public CountingStream(AsyncStream stream, long length) {
        this(true, length, stream);
        if (length < 0) {
            throw new ArgumentException2("length");
        }
    }

    public CountingStream(AsyncStream stream, long length, boolean leaveOpen) {
        this(leaveOpen, length, stream);
        if (length < 0) {
            throw new ArgumentException2("length");
        }
    }

    private CountingStream(boolean leaveOpen, long length, AsyncStream baseStream) {
        this.length = UNSET_LENGTH;
        this.baseStream = baseStream;
        counter = new Crc32();
        this.length = length;
        this.leaveOpen = leaveOpen;
    }

    @Override
    public boolean canRead() {
        return baseStream.canRead();
    }

    @Override
    public boolean canSeek() {
        return baseStream.canSeek();
    }

    @Override
    public boolean canWrite() {
        return baseStream.canWrite();
    }

    public int getCounterValue() {
        return counter.getValue();
    }

    public boolean isLeaveOpen() {
        return leaveOpen;
    }

    public void setLeaveOpen(boolean leaveOpen) {
        this.leaveOpen = leaveOpen;
    }

    @Override
    public long getPosition() {
        // Writes also go through the counter, so with a limit set the reported position counts
        // bytes in both directions.
        return length == UNSET_LENGTH ? baseStream.getPosition() : counter.getBytesProcessed();
    }

    @Override
    public long getLength() {
        // Returns the limit when one was given, otherwise the base stream's length.
        return length == UNSET_LENGTH ? baseStream.getLength() : length;
    }

    @Override
    public void setPosition(long pos) {
        throw new NotImplementedException2();
    }

    public long getBytesRead() {
        return counter.getBytesProcessed();
    }

    @Override
    public void finish() {
        super.finish();
        if (!leaveOpen) {
            baseStream.finish();
        }
    }

    @Override
    public void flush() {
        baseStream.flush();
    }

    @Override
    public int read(byte[] buf, int ofs, int count) {
        // Shrinks the request to what is left under the limit. For example, with limit 100, 90
        // bytes already counted and count 32, the request becomes 10. Once the limit is reached,
        // reads return 0 without calling the base stream.
        int preCount = count;
        if (length != UNSET_LENGTH) {
            if (counter.getBytesProcessed() >= length) {
                return 0;
            }

            long remain = length - counter.getBytesProcessed();
            if (remain < count) {
                preCount = (int) remain;
            }
        }

        int bytesRead = baseStream.read(buf, ofs, preCount);
        // Only bytes that were actually returned are counted; a zero or negative result leaves the
        // counter unchanged.
        if (bytesRead > 0) {
            counter.update(buf, ofs, bytesRead);
        }

        return bytesRead;
    }

    @Override
    public long seek(long offset, int seekOrigin) {
        throw new NotImplementedException2();
    }

    @Override
    public void setLength(long value) {
        throw new NotImplementedException2();
    }

    @Override
    public void write(byte[] buf, int ofs, int count) {
        if (count > 0) {
            counter.update(buf, ofs, count);
        }

        baseStream.write(buf, ofs, count);
    }
}
