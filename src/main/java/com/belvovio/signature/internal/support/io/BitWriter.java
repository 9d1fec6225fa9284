package com.belvovio.signature.internal.support.io;

/**
 * A class which writes bits into a buffer, using
 * an internal current position and current bit mask
 * to keep track of the write position.
 *
 */
public class BitWriter
{

    private final byte[] buffer;
    /**
     * mask is the bit written next. It starts at 0x80, so bits fill each byte from the most
     * significant end, and current accumulates that byte.
     */
    private int mask;
    private int current;
    private int position;

    /**
     * Creates a new writer over a buffer.
     *
     * @param buffer Buffer to write data to.
     */
    public BitWriter(byte[] buffer)
    {
        this.buffer = buffer;
        reset();
    }

    /**
     * Sets the bit at the current mask in the current value.
     */
    public void setBit()
    {
        // Adds rather than ORs, so call it at most once per bit. The & 0xff turns (byte) 0x80 back
        // into 128.
        current += (byte) mask & 0xff;
    }

    /**
     * Advance to the next bit and store the current value
     * when the next byte is reached.
     */
    public void advance()
    {
        // After the lowest bit, the byte is stored and writing moves to the next index.
        if (isMaskExhausted())
        {
            storeCurrent();
            setPosition(position + 1);
        }
        else
        {
            mask = mask >> 1;
        }
    }

    /**
     * Write any pending bits to the buffer at the current position.
     */
    public void flush()
    {
        // A mask still at 0x80 means no advance happened in this byte. The length check keeps a
        // flush at the end of the buffer from throwing.
        if (mask != 0x80 && position < buffer.length)
            storeCurrent();
    }

    private void reset()
    {
        mask = 0x80;
        current = 0;
    }

    private void storeCurrent()
    {
        buffer[position] = (byte) current;
    }

    /**
     * Current buffer position.
     *
     * @return Current buffer position.
     */
    public int getPosition()
    {
        return position;
    }


    /**
     * Starts writing at a new position.
     *
     * @param position New position to write.
     */
    public void setPosition(int position)
    {
        // Flush comes before the move so pending bits land at the old position.
        flush();
        reset();
        this.position = position;
    }

    private boolean isMaskExhausted()
    {
        return mask == 0x01;
    }
}
