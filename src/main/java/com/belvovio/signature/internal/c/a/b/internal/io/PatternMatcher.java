package com.belvovio.signature.internal.c.a.b.internal.io;

import com.belvovio.signature.internal.c.a.b.internal.exceptions.NotSupportedException2;

/**
 * NullStream represents a stream with no backing store. Reads return no data,
 * writes, flushing and resizing have no effect.
 */
class PatternMatcher extends AsyncStream {
    /**
     * Constructs and initializes a new default instance of the NullStream class.
     */
    public PatternMatcher() {
    }

    /**
     * Constructs and initializes a new instance of the NullStream class using a byte array.
     *
     * @param buffer Not used.
     */
    public PatternMatcher(byte[] buffer) {

    }

    /**
     * Reporting read, seek and write support lets callers that check these flags, such as the
     * TiffRasterWriter constructor, accept this stream.
     */
    @Override
    public boolean canRead() {
        return true;
    }

    @Override
    public boolean canSeek() {
        return true;
    }

    @Override
    public boolean canWrite() {
        return true;
    }

    @Override
    public long getPosition() {
        return 0;
    }

    @Override
    public long getLength() {
        return 0L;
    }

    @Override
    public void setPosition(long value) {
        // Only setPosition throws; seek always returns 0, so callers that move the position should
        // use seek.
        throw new NotSupportedException2("The NullStream does not support setPosition operation.");
    }

    @Override
    public void flush() {

    }

    @Override
    public int read(byte[] buffer, int offset, int count) {
        return 0;
    }

    @Override
    public int readByte() {
        // -1 marks end of data for a single byte, while read reports it by returning 0 bytes.
        return -1;
    }

    @Override
    public long seek(long offset, int origin) {
        return 0;
    }

    @Override
    public void setLength(long value) {
    }

    @Override
    public void write(byte[] buffer, int offset, int count) {

    }

    @Override
    public void writeByte(byte value) {

    }

    /**
     * A new empty array is returned on every call.
     */
    public byte[] toArray() {
        return new byte[0];
    }
}
