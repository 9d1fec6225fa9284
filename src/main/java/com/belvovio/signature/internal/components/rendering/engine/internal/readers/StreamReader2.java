package com.belvovio.signature.internal.components.rendering.engine.internal.readers;

import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.c.a.i.system.io.Stream;

/**
 * A reader over a {@link Stream} with additional functions like "read string" and similar.
 * 
 */
public class StreamReader2 extends ReaderBase
{
    /**
     * The stream.
     */
    private final Stream stream;
    /**
     * The stream length.
     */
    private final int streamLength;

    /**
     * Gets the stream position.
     * 
     */
    @Override
    public int getPosition()
    {
        // Positions are held as int, so offsets beyond 2^31-1 do not fit.
        return (int)stream.getPosition();
    }

    /**
     * Sets the stream position.
     * 
     * @param value
     *            The value.
     */
    @Override
    public void setPosition(int value)
    {
        // Seeks relative to the current position by the difference; for example, moving from 100
        // to 40 seeks by -60. An equal value skips the seek.
        long diff = value - stream.getPosition();
        if (diff != 0)
        {
            stream.seek(diff, 1 /* SeekOrigin.Current */);
        }
    }

    /**
     * Gets length.
     * 
     */
    @Override
    public int length()
    {
        return this.streamLength;
    }

    /**
     * Initializes a new instance of the {@link StreamReader2} class.
     * 
     * @param stream
     *            The stream.
     */
    public StreamReader2(Stream stream)
    {
        this.stream = stream;
        // The length is read once here; later growth of the stream is not seen by length() or
        // hasBytes.
        this.streamLength = (int)stream.getLength();
    }

    /**
     * Reads a string value without moving the stream position.
     * 
     * @param length
     *            The length.
     * @param value
     *            The value.
     * @return Value indicating whether operation has succeeded.
     */
    @Override
    public boolean readString(int length, String[] value)
    {
        value[0] = null;
        // Checked against the cached length before any byte is consumed.
        boolean result = super.hasBytes(length);
        if (result)
        {
            char[] chars = new char[length];
            for (int i = 0; i < length; i++)
            {
                // Each byte maps to the char with the same 0–255 code, without charset decoding.
                chars[i] = (char)stream.readByte();
            }

            // Steps back over the bytes just read, so the call leaves the position unchanged.
            unreadBy(length);
            value[0] = StringFormatter.fromChars(chars);
        }

        return result;
    }

    /**
     * Reads specified amount of bytes.
     * 
     * @param bytes
     *            The bytes.
     * @param offset
     *            The offset.
     * @param length
     *            The length.
     * @return Number of bytes read.
     */
    @Override
    public int read(byte[] bytes, int offset, int length)
    {
        int readLength = remainingUpTo(length);
        if (readLength > 0)
        {
            // Returns what the stream reports, which may be fewer than readLength.
            return stream.read(bytes, offset, readLength);
        }

        return readLength;
    }

    /**
     * Reads one byte.
     * 
     * @return Byte value or a negative value at the end of the stream.
     */
    @Override
    public int readByte()
    {
        return stream.readByte();
    }

    /**
     * Peeks one byte.
     * 
     * @return Byte value or a negative value at the end of the stream.
     */
    @Override
    public int peekByte()
    {
        int byteValue = stream.readByte();
        // Steps back only when a byte was read, so at the end the position is left where it was.
        if (byteValue >= 0)
        {
            super.unreadOne();
        }

        return byteValue;
    }
}
