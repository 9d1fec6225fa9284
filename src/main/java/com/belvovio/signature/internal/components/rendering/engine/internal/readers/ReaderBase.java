package com.belvovio.signature.internal.components.rendering.engine.internal.readers;

import com.belvovio.signature.internal.array.MathUtils;

/**
 * The base class for multiple reader types.
 * 
 */
public abstract class ReaderBase implements PathExecutor {
    /**
     * Gets current reader position.
     * 
     */
    @Override
    public abstract int getPosition();

    /**
     * Sets current reader position.
     */
    @Override
    public abstract void setPosition(int value);

    /**
     * Gets length of input stream.
     * 
     */
    @Override
    public abstract int length();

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
    public abstract boolean readString(int length, String[] value);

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
    public abstract int read(byte[] bytes, int offset, int length);

    /**
     * Reads one byte from input stream.
     * 
     * @return Byte value or -1 if end of input stream is reached.
     */
    @Override
    public abstract int readByte();

    /**
     * Reads one byte from input stream without moving current position.
     * 
     * @return Byte value or -1 if end of input stream is reached.
     */
    @Override
    public abstract int peekByte();

    /**
     * Gets a value indicating whether user can read at least one byte from input stream.
     * 
     */
    @Override
    public boolean canRead()
    {
        // Goes through hasBytes so subclasses that refill on demand also refill here.
        return hasBytes(1);
    }

    /**
     * Gets a value indicating whether input stream has bytes that can be read.
     * 
     * @param length
     *            Read length.
     * @return Value indicating whether input stream has bytes that can be read.
     */
    @Override
    public boolean hasBytes(int length)
    {
        int streamLength = this.length();
        // True when the last byte of the request lies inside the stream; lengths below 1 count as
        // 1. With length 10 and position 7, hasBytes(3) checks 7 + 2 < 10 and is true, while
        // hasBytes(4) checks 10 < 10 and is false. An empty stream always gives false.
        return streamLength > 0 && this.getPosition() + MathUtils.max(0, length - 1) < streamLength;
    }

    /**
     * Gets number of bytes remaining to be read.
     * 
     */
    @Override
    public final int remaining()
    {
        // Zero means no cap, so this returns length minus position.
        return remainingUpTo(0);
    }

    /**
     * Gets number of remaining bytes capped with max read count.
     * 
     * @param maximumReadLength
     *            Maximum read length.
     * @return Remaining bytes.
     */
    @Override
    public int remainingUpTo(int maximumReadLength)
    {
        int remaining = this.length() - this.getPosition();
        // Only a positive maximum caps the result. With length 10, position 7 and maximum 5 the
        // result is 3; with maximum 0 it is also 3.
        return maximumReadLength > 0 ?  MathUtils.min(maximumReadLength, remaining) : remaining;
    }

    /**
     * Moves current reader position one bytes backward.
     * 
     * @return The new reader position.
     */
    @Override
    public final int unreadOne()
    {
        return unreadBy(1);
    }

    /**
     * Moves current reader position specified amount of bytes backward.
     * 
     * @param bytesCount
     *            The bytes count.
     * @return The new reader position.
     */
    @Override
    public final int unreadBy(int bytesCount)
    {
        // Negative counts are clamped to 0, so this never moves the position forward.
        int newPosition = this.getPosition() - MathUtils.max(0, bytesCount);
        this.setPosition(newPosition);
        return newPosition;
    }

}
