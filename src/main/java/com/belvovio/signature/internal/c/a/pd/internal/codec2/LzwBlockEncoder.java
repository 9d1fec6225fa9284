/*
 * Packs LZW codes least-significant-bit first into a block buffer and sends each full block to the
 * sink as a length byte plus up to 255 data bytes. writeCode shifts each code into a bit
 * accumulator and moves whole bytes into the block. flush writes the final prefix code and the end
 * code, sends what remains, adds a zero terminator byte and then calls finish on the sink. onReset
 * keeps the code mask in step with width changes made by the base classes.
 */
package com.belvovio.signature.internal.c.a.pd.internal.codec2;

import com.belvovio.signature.internal.c.a.pd.internal.buffers.ByteSink;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

public class LzwBlockEncoder extends LzwEncoder
{
	private final byte[] blockBuffer;
	private static final int maxBlockLength = 255;
	private int blockPos;
	private int prefixLength = 1;
	/**
	 * Holds fewer than 8 bits between calls, so at most 19 right after a 12-bit code is added.
	 */
	private int bitBuffer;
	private int bitCount;
	private final int blockLimit;
	private int codeMask;

	protected byte[] getBlockBuffer()
	{
		return blockBuffer;
	}

	public LzwBlockEncoder(ByteSink bufferProcessor, int initBitCount)
	{
		this(bufferProcessor, initBitCount, 1, 0);
	}

	protected LzwBlockEncoder(ByteSink bufferProcessor, int initBitCount, int blockPrefixLength, int flags)
	{
		super(bufferProcessor, initBitCount, flags);
		this.prefixLength = blockPrefixLength;
		this.blockBuffer = new byte[maxBlockLength + this.prefixLength];
		this.blockPos = this.prefixLength;
		this.blockLimit = this.blockBuffer.length;
		this.codeMask = (1 << getCodeSize()) - 1;
	}

	@Override
	public void flush(int code)
	{
		super.flush(code);
		writeCode(getEndCode());
		// Leftover bits join the open block as one more byte when it has room, or else follow it
		// as a separate one-byte block.
		if (this.blockPos != this.prefixLength)
		{
			if (this.bitCount != 0)
			{
				if (this.blockPos < this.blockLimit)
				{
					this.blockBuffer[this.blockPos++] = TypeConverter.toByte(Integer.valueOf(this.bitBuffer & 0xFF), 9);
					this.writeBlock(this.blockPos - this.prefixLength);
				}
				else
				{
					this.writeBlock(this.blockPos - this.prefixLength);
					this.writeRemainingBits();
				}
			}
			else
			{
				this.writeBlock(this.blockPos - this.prefixLength);
			}
		}
		else
		{
			// An empty block is not sent here; only leftover bits go out, as a one-byte block.
			if (this.bitCount != 0)
			{
				this.writeRemainingBits();
			}
		}

		this.writeTerminator();
		this.getBufferProcessor().finish(code);
	}

	@Override
	protected void writeCode(int code)
	{
		code &= this.codeMask;
		this.bitBuffer |= (code << this.bitCount);
		this.bitCount += getCodeSize();

		while (this.bitCount >= 8)
		{
			if (this.blockPos < this.blockLimit)
			{
				this.blockBuffer[this.blockPos++] = TypeConverter.toByte(Integer.valueOf(this.bitBuffer & 0xFF), 9);
				this.bitBuffer >>= 8;
				this.bitCount -= 8;
			}
			else
			{
				// The block is full: send it, then loop to place the same byte again.
				this.writeBlock(this.blockPos - this.prefixLength);
				this.blockPos = this.prefixLength;
			}
		}
	}

	@Override
	protected void onReset()
	{
		this.codeMask = (1 << getCodeSize()) - 1;
		super.onReset();
	}

	protected void writeBlock(int size)
	{
		// Byte 0 gets the data length, so size + 1 bytes are sent.
		this.blockBuffer[0] = TypeConverter.toByte(Integer.valueOf(size), 9);
		this.getBufferProcessor().write(this.blockBuffer, size + 1);
	}

	protected void writeTerminator()
	{
		this.getBufferProcessor().write(new byte[1], 1);
	}

	private void writeRemainingBits()
	{
		byte[] remainingBytes;
		if (this.prefixLength > 0)
		{
			remainingBytes = new byte[2];
			remainingBytes[0] = 1;
			remainingBytes[1] = TypeConverter.toByte(Integer.valueOf(this.bitBuffer & 0xFF), 9);
		}
		else
		{
			remainingBytes = new byte[1];
			remainingBytes[0] = TypeConverter.toByte(Integer.valueOf(this.bitBuffer & 0xFF), 9);
		}

		this.getBufferProcessor().write(remainingBytes, remainingBytes.length);
	}

}
