package com.belvovio.signature.internal.c.a.b.internal.compression;

import com.belvovio.signature.internal.c.a.b.internal.exceptions.EndOfStreamException2;
import com.belvovio.signature.internal.common.imaging.base.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.OffsetStream;

/**
 * Bit reader for LZW decoding.
 */
public class BitInputReader
{
	/**
	 * bit masks for quick reading of incomplete values
	 */
    private final static byte[] BIT_MASKS = new byte[] { 0x1, 0x3, 0x7, 0xF, 0x1F, 0x3F, 0x7F, (byte) 0xFF };

	/**
	 * LZW codes
	 */
    private final OffsetStream input;
    /**
	 * Value buffer
	 */
    private int currentByte; 
    /**
	 * bits read from the current byte
	 */
	private int bitsUsed;

	public BitInputReader(OffsetStream input)
	{
		this.input = input;
		// -1 means no byte is loaded yet, so the first readBits call fetches one.
		this.bitsUsed = -1;
	}

	public int readBytes(byte[] buffer, int offset, final int count)
	{
		// Bits left in a partly read byte are dropped, so byte reads restart on a byte boundary.
		discardBuffer();
		return this.input.readInto(buffer, offset, count);
	}

	/**
	 * 
	 * 
	 * @param bitsCount
	 *            bits to read
	 * @return The value of read bits as int
	 */
	public int readBits(int bitsCount)
	{
		// Bits are taken least significant first. readBits(3) on 0xB5 returns 5, and the byte is
		// shifted right by 3 for the next read.
		int result = 0;
		int resultBits = 0;

		while (bitsCount > 0)
		{
			if (this.bitsUsed < 0 || 8 <= this.bitsUsed)
			{
				this.currentByte = this.input.readByte();
				this.bitsUsed = 0;

				// readByte returning -1 ends the read with EndOfStreamException2, and any bits
				// already gathered are lost.
				if (this.currentByte == -1)
				{
					throw new EndOfStreamException2();
				}
			}

			int bitsCountToRead = bitsCount;
			// The read is limited to the bits left in this byte. The rest comes from the next byte
			// and lands at higher result positions.
			if ((this.bitsUsed + bitsCountToRead - 8 > 0))
			{
				bitsCountToRead = 8 - this.bitsUsed;
			}

			int bitSegment;
			// BIT_MASKS[n - 1] keeps the low n bits. The & 0xFF undoes sign extension of the
			// (byte) 0xFF mask.
			bitSegment = this.currentByte & (BIT_MASKS[bitsCountToRead - 1] & 0xFF);

			result |= bitSegment << resultBits;
			resultBits += bitsCountToRead;
			this.bitsUsed += bitsCountToRead;

			if (this.bitsUsed < 8)
			{
				this.currentByte >>= bitsCountToRead;
			}

			bitsCount -= bitsCountToRead;
		}
		return result;
	}

	/**
	 * Forces the next read to load a new byte.
	 */
	public void discardBuffer()
	{
		this.bitsUsed = -1; // this will trigger new buffer load
	}
}
