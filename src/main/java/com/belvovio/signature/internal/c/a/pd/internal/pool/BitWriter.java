package com.belvovio.signature.internal.c.a.pd.internal.pool;

/**
 * Fills bytes from the top bit down, starting at mask 0x80, directly into the array given to the
 * constructor.
 */
public class BitWriter
{
	private byte[] buffer;
	private int bitMask;            // Position of next bit to write
	private int bytePosition;       // Position of next byte to write
	private int currentByte;

	public BitWriter(byte[] data)
	{
		this.buffer = data;
		this.resetState();
	}

    /**
     * Sets the current bit.
     */
	public void setBit()
	{
		// Marks the bit at bitMask in the pending byte. The buffer is written only when the byte
		// completes or is flushed.
		currentByte += (byte) bitMask & 0xFF;
	}

    /**
     * Advance write position to the next bit.
     */
	public void nextBit()
	{
        /*
         * if the last bit in the current byte is reached, write the current
		 * byte, empty the current byte and move to the next available byte in
		 * the writer stream, otherwise, just move to the next bit
		 */
        if (this.isMaskLastBit())
        {
            // After the lowest bit the byte is stored. setBytePosition then flushes the same value
            // again and resets the mask to 0x80.
            writeCurrentByte();
            setBytePosition(getBytePosition() + 1);
        }
        else
        {
            bitMask >>= 1;
        }
	}

    /**
     * Writes the partially filled current byte, if any, to the buffer.
     */
	public void flushByte()
	{

        // Write current byte
        if (bitMask != 0x80 && bytePosition < buffer.length)
        {
            writeCurrentByte();
        }

	}

	private void resetState()
	{
		bitMask = 0x80;  // 1000 0000
        currentByte = 0;
	}

	private void writeCurrentByte()
	{
		this.buffer[getBytePosition()] = (byte)currentByte;
	}

	public int getBytePosition()
	{
		return this.bytePosition;
	}

    /**
     * Sets current byte position.
     */
	public void setBytePosition(int value)
	{
        // The pending byte is flushed before the position changes.
        flushByte();
        // After the flush, pending bits are discarded and the mask restarts at 0x80.
        resetState();

		bytePosition = value;
	}

	private boolean isMaskLastBit()
	{
		return bitMask == 1;
	}

}
