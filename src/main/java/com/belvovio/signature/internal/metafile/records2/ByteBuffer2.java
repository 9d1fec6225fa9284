package com.belvovio.signature.internal.metafile.records2;

import com.belvovio.signature.internal.c.a.a.g.exceptions.ValidationException;

/**
 * Composition on the byte arrays providing array-like functionality.
 */
public final class ByteBuffer2
{
	private final byte[] data;
	private int position;
	
	/**
	 * Instantiates new byte buffer.
	 * @param capacity Buffer capacity.
	 */
	public ByteBuffer2(int capacity)
	{
		// A negative capacity throws NegativeArraySizeException; with capacity zero, every append
		// fails as already filled.
		this.data = new byte[capacity];
		this.position = 0;
	}
	/**
	 * Gets byte data.
	 * @return Byte data.
	 */
	public final byte[] getData()
	{
		return this.data;
	}
	
	/**
	 * Validate capacity exceeding and move current position.
	 * @param memory New portion of data to append.
	 * @return True iff buffer is filled by last data piece.
	 */
	public final boolean append(byte[] memory)
	{		
		// A full buffer rejects even an empty array.
		if(this.position >= this.data.length)
			throw new ValidationException("Buffer is filled yet.");

		// Checked before copying, so an oversized piece leaves data and position unchanged.
		// Example: capacity 10, position 6, and a 5-byte piece fails.
		if(this.position + memory.length > this.data.length)
			throw new ValidationException("Too much data.");
		// Copy data fragment from memory portion.
		System.arraycopy(memory, 0, this.data, this.position, memory.length);

		// Move position by copied piece length.
		this.position += memory.length;

		// Check the position for end of data.
		return this.position == this.data.length;
	}
				
}
