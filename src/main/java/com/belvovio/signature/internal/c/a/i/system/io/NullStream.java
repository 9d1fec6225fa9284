package com.belvovio.signature.internal.c.a.i.system.io;

import com.belvovio.signature.internal.c.a.i.internal.Exceptions.NotSupportedException;

/**
 * A stream without a backing store: writes are discarded and reads return no
 * data.
 */
class NullStream extends Stream {

    /**
     * Initializes a new instance of the NullStream class.
     */
    public NullStream() {
    }

    /**
     * Gets a value indicating whether the current stream is readable.
     * 
     * @return Boolean
     */
    @Override
    public boolean canRead() {
        // Reporting every capability lets StreamWriter accept this stream, since its constructor
        // requires canWrite.
        return true;
    }

    /**
     * Gets a value indicating whether the current stream supports seeking.
     * 
     * @return Boolean
     */
    @Override
    public boolean canSeek() {
        // Reports seeking support, but only seek is a no-op. setPosition throws.
        return true;
    }

    /**
     * Gets a value indicating whether the current stream supports writing.
     * 
     * @return Boolean
     */
    @Override
    public boolean canWrite() {
        return true;
    }

    /**
     * Gets the length in bytes of the stream; always zero.
     * 
     * @return long
     */
    @Override
    public long getLength() {
        return 0;
    }

    /**
     * Gets the position of the current stream; always zero.
     * 
     * @return long
     */
    @Override
    public long getPosition() {
        // Always zero, so a StreamWriter over this stream never treats the preamble as already
        // written.
        return 0;
    }

    /**
     * Callers that need to reposition must use seek, which returns 0 without throwing.
     */
    @Override
    public void setPosition(long value) {
        throw new NotSupportedException("The NullStream does not support setPosition operation.");
    }

    /**
     * Does nothing, as there is no buffered data.
     */
    @Override
    public void flush() {
    }

    /**
     * Reads nothing.
     * 
     * @param buffer
     *            Byte[]
     * @param offset
     *            int
     * @param count
     *            int
     * @return always 0
     */
    @Override
    public int read(byte[] buffer, int offset, int count) {
        // Returns 0 for any count, which signals that no data is left.
        return 0;
    }

    /**
     * Returns -1, as the stream is always at its end.
     * 
     * @return Int32
     */
    @Override
    public int readByte() {
        return -1;
    }

    /**
     * Does not move; always returns zero.
     * 
     * @param offset
     *            long
     * @param origin
     *            int
     * @return always 0
     */
    @Override
    public long seek(long offset, int origin) {
        return 0;
    }

    /**
     * Ignores the requested length.
     * 
     * @param value
     *            long
     */
    @Override
    public void setLength(long value) {
    }

    /**
     * Discards the given bytes.
     * 
     * @param buffer
     *            Byte[]
     * @param offset
     *            int
     * @param count
     *            int
     */
    @Override
    public void write(byte[] buffer, int offset, int count) {
    }

    /**
     * Discards the given byte.
     * 
     * @param value
     *            byte
     */
    @Override
    public void writeByte(byte value) {
    }

    /**
     * Builds a new zero-length array on every call.
     */
    public byte[] getEmptyBytes() {
        return new byte[0];
    }
}
