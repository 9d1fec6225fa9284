package com.belvovio.signature.internal.c.a.pd.internal.filters2;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.Stream;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.InvalidOperationException;

/**
 * Write-only stream that passes written data to a base stream.
 */
public class FilterStream extends Stream {
    /**
     * Protected so that subclasses can write their encoded output straight to the base stream,
     * bypassing this class's own write.
     */
    protected Stream baseStream;

    public FilterStream(Stream baseStream) {
        this.baseStream = baseStream;
    }

    /**
     * Flush and close do nothing and are not forwarded. The base stream stays open and remains the
     * responsibility of whoever supplied it.
     */
    @Override
    public void flush() {
    }

    @Override
    public void close() {
    }

    /**
     * Method not supported.
     *
     * @param offset A byte offset relative to the origin parameter.
     * @param origin The reference point used to obtain the new position.
     * @return nothing
     */
    @Override
    public long seek(long offset, int origin) {
        throw new InvalidOperationException();
    }

    /**
     * Method not supported.
     *
     * @return nothing
     */
    @Override
    public int readByte() {
        throw new InvalidOperationException();
    }

    /**
     * Method not supported.
     *
     * @return nothing
     */
    @Override
    public int read(byte[] buffer, int offset, int count) {
        throw new InvalidOperationException();
    }


    /**
     * Method not supported.
     *
     * @param value A byte to write to the stream.
     */
    @Override
    public void writeByte(byte value) {
        // Single-byte writes are rejected. All data must go through write(buffer, offset, count).
        throw new InvalidOperationException();
    }

    /**
     * Writes a sequence of bytes to the base stream.
     *
     * @param buffer A byte array. This method copies count bytes from buffer to the base stream.
     * @param offset The zero-based byte offset in buffer at which to begin copying bytes to the
     *               base stream.
     * @param count  The number of bytes to be written to the base stream.
     */
    @Override
    public void write(byte[] buffer, int offset, int count) {
        baseStream.write(buffer, offset, count);
    }

    /**
     * Gets a value indicating whether the current stream supports reading.
     */
    @Override
    public boolean canRead() {
        return false;
    }

    /**
     * Gets a value indicating whether the current stream supports seeking.
     */
    @Override
    public boolean canSeek() {
        return false;
    }


    /**
     * Gets a value indicating whether the current stream supports writing.
     */
    @Override
    public boolean canWrite() {
        return true;
    }

    /**
     * Gets the length in bytes of the base stream.
     */
    @Override
    public long getLength() {
        // Length and position come from the base stream. They therefore include any bytes it held
        // before this filter was wrapped around it.
        return baseStream.getLength();
    }

    /**
     * Method not supported.
     */
    @Override
    public void setLength(long value) {
        throw new InvalidOperationException();
    }

    /**
     * Gets the position within the base stream.
     */
    @Override
    public long getPosition() {
        return baseStream.getPosition();
    }

    /**
     * Method not supported.
     */
    @Override
    public void setPosition(long value) {
        throw new InvalidOperationException();
    }

}
