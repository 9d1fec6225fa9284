package com.belvovio.signature.internal.c.a.pd.internal.imaging;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.Stream;
import com.belvovio.signature.internal.pd.internal.io.BaseStream;

/**
 * Represents a wrapper around ms.System.IO.Stream instances.
 *
 *
 */
public class StreamWrapper extends BaseStream
{
    /**
     * Every member forwards to this stream unchanged, with no buffering or state here. Position,
     * length and capability flags therefore always match the wrapped stream.
     */
    private final Stream stream;

    /**
     * The reference is stored as given. A null stream is not rejected here and fails with a
     * NullPointerException on the first forwarded call.
     */
    public StreamWrapper(Stream stream)
    {
        this.stream = stream;
    }

    /**
     * When overridden in a derived class, gets a value indicating whether the current stream supports reading.
     *
     */
    @Override
    public boolean canRead()
    {
        return stream.canRead();
    }

    /**
     * When overridden in a derived class, gets a value indicating whether the current stream supports seeking.
     *
     */
    @Override
    public boolean canSeek()
    {
        return stream.canSeek();
    }

    /**
     * When overridden in a derived class, gets a value indicating whether the current stream supports writing.
     *
     */
    @Override
    public boolean canWrite()
    {
        return stream.canWrite();
    }

    /**
     * When overridden in a derived class, gets the length in bytes of the stream.
     *
     */
    @Override
    public long getLength()
    {
        return stream.getLength();
    }

    /**
     * When overridden in a derived class, gets or sets the position within the current stream.
     *
     */
    @Override
    public long getPosition()
    {
        return stream.getPosition();
    }

    /**
     * No range check is done here; whatever the wrapped stream does with an out-of-range value
     * applies.
     */
    @Override
    public void setPosition(long value)
    {
        stream.setPosition(value);
    }

    /**
     * When overridden in a derived class, clears all buffers for this stream and causes any buffered data to be written to the underlying device.
     *
     */
    @Override
    public void flush()
    {
        stream.flush();
    }

    /**
     * When overridden in a derived class, reads a sequence of bytes from the current stream and advances the position within the stream by the number of bytes read.
     *
     * @param buffer
     *            An array of bytes. When this method returns, the buffer contains the specified byte array with the values between offset and (offset + count - 1) replaced by the bytes read from the current source.
     * @param offset
     *            The zero-based byte offset in buffer at which to begin storing the data read from the current stream.
     * @param count
     *            The maximum number of bytes to be read from the current stream.
     */
    @Override
    public int read(byte[] buffer, int offset, int count)
    {
        // Returns the wrapped stream's count, which may be less than count, so callers needing a
        // full buffer must loop.
        return stream.read(buffer, offset, count);
    }

    /**
     * When overridden in a derived class, sets the position within the current stream.
     *
     * @param offset
     *            A byte offset relative to the origin parameter.
     * @param origin
     *            A value of type ms.System.IO.SeekOrigin indicating the reference point used to obtain the new position.
     * @return The new position within the current stream.
     */
    @Override
    public long seek(long offset, int origin)
    {
        // origin is passed through as a raw int without validation; its meaning is the wrapped
        // stream's SeekOrigin handling.
        return stream.seek(offset, origin);
    }

    /**
     * When overridden in a derived class, sets the length of the current stream.
     *
     */
    @Override
    public void setLength(long aLong)
    {
        // Length changes, and any position effect they have, come from the wrapped stream alone.
        stream.setLength(aLong);
    }

    /**
     * When overridden in a derived class, writes a sequence of bytes to the current stream and advances the current position within this stream by the number of bytes written.
     *
     * @param buffer
     *            An array of bytes. This method copies count bytes from buffer to the current stream.
     * @param offset
     *            The zero-based byte offset in buffer at which to begin copying bytes to the current stream.
     * @param count
     *            The number of bytes to be written to the current stream.
     */
    @Override
    public void write(byte[] buffer, int offset, int count)
    {
        stream.write(buffer, offset, count);
    }
}
