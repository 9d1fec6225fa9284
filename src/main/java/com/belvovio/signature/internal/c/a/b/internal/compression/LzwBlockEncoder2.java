package com.belvovio.signature.internal.c.a.b.internal.compression;

import com.belvovio.signature.internal.callbacks.StreamFlusher;

/**
 * Block LZW encoder. Codes are packed into blocks of at most 255 bytes, and
 * each block is preceded by its length.
 */
public class LzwBlockEncoder2 extends LzwEncoder {

	/**
	 * Data bytes per block are capped at 255 so the block length always fits in the single prefix
	 * byte.
	 */
	private static final int MAX_BLOCK_LENGTH = 255;
	private final int bufferLimit;
	private final byte[] buffer;
	private int bufferPos;
	private int bitCount;
	private int bitBuffer;
	private int codeMask;
	private int lengthPrefixSize = 1;

	public LzwBlockEncoder2(StreamFlusher output, int codeBits)
	{
		this(output, codeBits, 1, 0);
	}

	protected LzwBlockEncoder2(StreamFlusher output, int codeBits, int blockLengthSizeBits, int earlyChange) {
		super(output, codeBits, earlyChange);
		lengthPrefixSize = blockLengthSizeBits;
		// The first lengthPrefixSize slots hold the block length and code bytes follow them, so a
		// full block is lengthPrefixSize + 255 bytes.
		buffer = new byte[MAX_BLOCK_LENGTH + lengthPrefixSize];
		bufferPos = lengthPrefixSize;
		bufferLimit = buffer.length;
		codeMask = (1 << getCurrentCodeSize()) - 1;
	}

	protected byte[] getBlockBuffer() {
		return buffer;
	}

	@Override
	public void writeCode(int code) {
		// Finishing the stream emits the code of the current prefix, then the end code, then pads
		// out any leftover bits.
		super.writeCode(code);
		outputCode(getEndCode());

		// flush last bits
		if (bufferPos != lengthPrefixSize) { // we have pending data, save it.

			if (0 != bitCount) // save
			{
				// When the block is already full, it is written first and the leftover bits go out
				// as a separate one-byte block.
				if (bufferPos < bufferLimit) {
					buffer[bufferPos++] = (byte) (bitBuffer & 0xff);
					writeBlock(bufferPos - lengthPrefixSize);
				} else {
					writeBlock(bufferPos - lengthPrefixSize);
					writePartialBlock();
				}
			} else {
				writeBlock(bufferPos - lengthPrefixSize);
			}
		} else if (0 != bitCount) // save just bits we have only one byte.
		{
			writePartialBlock();
		}

		writeTerminator();
		getOutput().flushCount(code);
	}

	@Override
	protected void outputCode(int code) {
		int key = code & codeMask;
		// Codes are packed least significant bit first. For example, one 9-bit code writes its low
		// 8 bits as a byte and leaves 1 bit in bitBuffer.
		bitBuffer |= key << bitCount;
		bitCount += getCurrentCodeSize();
		while (bitCount >= 8) {
			if (bufferPos < bufferLimit) {
				buffer[bufferPos++] = (byte) (bitBuffer & 0xff);
				bitBuffer >>= 8;
				bitCount -= 8;
			} else {
				// write full block now
				writeBlock(bufferPos - lengthPrefixSize);
				// The byte was not stored yet, and bitCount is unchanged, so the loop stores it
				// into the emptied block on the next pass.
				bufferPos = lengthPrefixSize;
			}
		}
	}

	@Override
	protected void onCodeSizeChanged()
	{
		codeMask = (1 << getCurrentCodeSize()) - 1;
		super.onCodeSizeChanged();
	}

	protected void writeBlock(int length)
	{
		// The cast is exact because length is at most 255.
		buffer[0] = (byte) length;
		getOutput().write(buffer, length + 1);
	}

	/**
	 * Writes terminating block of codes, a single zero byte by default.
	 */
	protected void writeTerminator()
	{
		getOutput().write(new byte[1], 1);
	}

	private void writePartialBlock()
	{
		byte[] temp;
		// Without a length prefix, the leftover bits are written as a bare byte.
		if (lengthPrefixSize > 0)
		{
			temp = new byte[2];
			temp[0] = 1;
			temp[1] = (byte) (bitBuffer & 0xff);
		}
		else
		{
			temp = new byte[1];
			temp[0] = (byte) (bitBuffer & 0xff);
		}
		getOutput().write(temp, temp.length);
	}
}
