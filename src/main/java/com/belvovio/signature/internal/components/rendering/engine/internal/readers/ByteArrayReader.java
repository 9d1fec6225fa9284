package com.belvovio.signature.internal.components.rendering.engine.internal.readers;

import com.belvovio.signature.internal.components.rendering.engine.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.array.BaseArray;
import com.belvovio.signature.internal.array.StringFormatter;

/**
 * Base class for byte array reader.
 * 
 */
public abstract class ByteArrayReader extends ReaderBase {
    /**
     * Gets or sets the char bytes.
     */
    protected byte[] bytes = null;
    /**
     * Gets or sets current reader position.
     */
    protected int position = 0;

    /**
     * Gets current reader position.
     * 
     */
    @Override
    public int getPosition()
    {
        return this.position;
    }
    /**
     * Sets current reader position.
     */
    @Override
    public void setPosition(int value)
    {
        this.position = value;
    }

    /**
     * Gets length of byte array.
     * 
     */
    @Override
    public int length()
    {
        // Null bytes count as an empty reader; only the protected constructor can leave them null,
        // for subclasses that supply bytes later.
        return bytes == null ?  0 : bytes.length;
    }
    /**
     * Initializes a new instance of the {@link ByteArrayReader} class.
     * 
     * @param bytes
     *            The bytes.
     */
    public ByteArrayReader(byte[] bytes)
    {
        // The public constructor requires an array; an empty array is accepted and gives length 0.
        if (bytes == null)
        {
            throw new ArgumentNullException("bytes");
        }
        this.bytes = bytes;
    }

    /**
     * Initializes a new instance of the {@link ByteArrayReader} class.
     */
    protected ByteArrayReader()
    {
    }

    /**
     * Reads string from input stream.
     * 
     * @param length
     *            String length.
     * @param value
     *            String value.
     * @return Value indicating whether operation has succeeded.
     */
    @Override
    public boolean readString(int length, String[] value)
    {
        // Cleared first so a failed read always leaves null rather than an earlier result.
        value[0] = null;
        // A length of 0 still needs one unread byte, because hasBytes treats lengths below 1 as 1.
        boolean result = hasBytes(length);
        if (result)
        {
            char[] chars = new char[length];
            for (int i = 0; i < length; i++)
            {
                chars[i] = (char)(bytes[position + i] & 0xFF);
            }

            value[0] = StringFormatter.fromChars(chars);
        }

        return result;
    }

    /**
     * Reads bytes from input stream.
     * 
     * @param bytes
     *            Target bytes array.
     * @param offset
     *            Start offset in target array.
     * @param length
     *            Read length.
     * @return Number of bytes read into target array.
     */
    @Override
    public int read(byte[] bytes, int offset, int length)
    {
        // Zero or a negative length is not a cap: remainingUpTo then yields every byte left.
        int readLength = remainingUpTo(length);
        if (readLength > 0)
        {
            BaseArray.copy(this.bytes, this.position, bytes, offset, readLength);
            this.position += readLength;
        }

        return readLength;
    }

    /**
     * Reads one byte from input stream.
     * 
     * @return Byte value or -1 if end of input stream is reached.
     */
    @Override
    public int readByte()
    {
        // Masking keeps valid bytes in 0–255, so -1 can only mean the end was reached.
        return canRead() ? bytes[position++] & 0xFF : -1;
    }

    /**
     * Reads one byte from input stream without moving current position.
     * 
     * @return Byte value or -1 if end of input stream is reached.
     */
    @Override
    public int peekByte()
    {
        return canRead() ? bytes[position] & 0xFF : -1;
    }
}
