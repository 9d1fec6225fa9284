/*
 * Writes LZW codes as one continuous byte stream, with no block length prefix and no terminator.
 */
package com.belvovio.signature.internal.c.a.b.internal.compression;

import com.belvovio.signature.internal.callbacks.StreamFlusher;

/**
 * Raw LZW encoder. Non block.
 */

public class RawLzwEncoder extends LzwBlockEncoder2 {
	public RawLzwEncoder(StreamFlusher output, int codeBits) {
		super(output, codeBits, 0, 1);
	}

	/**
	 * With a zero-size prefix, the data starts at index 0 of the block buffer.
	 */
	@Override
	protected void writeBlock(int length)
	{
		getOutput().write(getBlockBuffer(), length);
	}

	@Override
	protected void writeTerminator()
	{
		// do nothing here.
	}
}
