package com.belvovio.signature.internal.shaded.lib.imaging.internal.streams;

import com.belvovio.signature.internal.c.a.i.system.io.Stream;

import java.nio.ByteBuffer;

/**
 * Represents a {@link com.belvovio.signature.internal.c.a.i.system.io.Stream} object that is backed up by a byte buffer.
 *
 */
public class ByteBufferStream extends Stream {
    /**
     * The buffer's position and limit serve as the stream's position and length. The buffer is
     * held by reference, so moving it from outside also moves the stream.
     */
    private final ByteBuffer buffer;

    /**
     * Initializes a new instance of the {@link com.belvovio.signature.internal.shaded.lib.imaging.internal.streams.ByteBufferStream} class.
     *
     * @param buffer (ByteBuffer) The buffer.
     */
    public ByteBufferStream(ByteBuffer buffer) {
        this.buffer = buffer;
    }

    /**
     * Gets a value indicating whether the Stream supports reading.
     *
     * @return true if the Stream supports reading; otherwise, false.
     */
    @Override
    public boolean canRead() {
        return true;
    }

    /**
     * Gets a value indicating whether the Stream supports seeking.
     *
     * @return true if the Stream supports seeking; otherwise, false.
     */
    @Override
    public boolean canSeek() {
        return true;
    }

    /**
     * Gets a value indicating whether the Stream supports writing.
     *
     * @return true if the Stream supports writing; otherwise, false.
     */
    @Override
    public boolean canWrite() {
        // Writing to a read-only buffer throws ReadOnlyBufferException from ByteBuffer.put.
        return !buffer.isReadOnly();
    }

    /**
     * Gets the length in bytes of the stream.
     *
     * @return A long value representing the length of the stream in bytes.
     */
    @Override
    public long getLength() {
        // Length is the limit, not the capacity, so bytes past the limit cannot be seen.
        return buffer.limit();
    }

    /**
     * Gets the position within the current stream.
     *
     * @return The current position within the stream.
     */
    @Override
    public long getPosition() {
        return buffer.position();
    }

    /**
     * Sets the position within the current stream.
     *
     * @param value The current position within the stream.
     */
    @Override
    public void setPosition(long value) {
        // ByteBuffer positions are ints. A value that is negative or beyond the limit makes
        // Buffer.position throw IllegalArgumentException.
        if (buffer.position() != value)
            buffer.position((int) value);
    }

    /// <summary>
    /// Clears all buffers for this stream and causes any buffered data to be written to the underlying device.
    /// </summary>
    @Override
    public void flush() {
    }

    /**
     * Reads a sequence of bytes from the current stream and advances the position within the stream by the number of bytes read.
     *
     * @param buffer The buffer to write the data into.
     * @param offset The byte offset in array at which to begin writing data from the stream.
     * @param count  The maximum number of bytes to read.
     * @return The total number of bytes read into the buffer. This can be less than the number of bytes requested if that many
     * bytes are not currently available, or zero (0) if the end of the stream has been reached.
     */
    @Override
    public int read(byte[] buffer, int offset, int count) {
        // Reads at most the remaining bytes. At the end it returns 0, never -1.
        int readCount = Math.min(this.buffer.remaining(), count);
        this.buffer.get(buffer, offset, readCount);
        return readCount;
    }

    /**
     * Sets the position within the current stream.
     *
     * @param offset A byte offset relative to the origin parameter.
     * @param origin A value of type int indicating the reference point used
     *               to obtain the new position.
     * @return The new position within the current stream.
     */
    @Override
    public long seek(long offset, int origin) {
        // Origin 1 is relative to the current position and 2 to the limit; any other value is
        // absolute. For example, seek(-4, 2) with a limit of 100 moves to 96.
        switch (origin) {
            case 1: // relative to the current position
                offset += buffer.position();
                break;
            case 2: // relative to the end
                offset += buffer.limit();
                break;
        }

        if (buffer.position() != offset)
            buffer.position((int) offset);

        return buffer.position();
    }

    /**
     * Sets the length of the current stream.
     *
     * @param value The desired length of the current stream in bytes.
     */
    @Override
    public void setLength(long value) {
        // The limit cannot exceed the capacity. If the position lies past the new limit,
        // Buffer.limit moves it back to the limit.
        buffer.limit((int) value);
    }

    /**
     * Writes a sequence of bytes to the current stream and advances the current position within this stream.
     *
     * @param buffer The buffer containing data to write to the stream.
     * @param offset The zero-based byte offset in buffer at which to begin writing bytes to the stream.
     * @param count  The number of bytes to write to the stream.
     */
    @Override
    public void write(byte[] buffer, int offset, int count) {
        // The buffer never grows, so writing more than the remaining bytes throws
        // BufferOverflowException.
        this.buffer.put(buffer, offset, count);
    }
}
