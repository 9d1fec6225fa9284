package com.belvovio.signature.internal.codec.jpeg2;

import com.belvovio.signature.internal.c.a.s.internal.core.Debug2;

/** 
 Writes encoded bits of a scan into a stream.
*/
public class BitWriter2 implements ScanSink
{
	/**
	 * Pending bits sit left-aligned in the low 32 bits of bitBuffer. freeBits counts the unused
	 * low bits, so 32 means empty.
	 */
	private JpegOutputWriter output;
	private long bitBuffer;
	private int freeBits;
	private boolean afterFF;
	private int byteCount;

	/** 
	 Initializes a new instance of the BitWriter2 class.
	 
	 @param output The output stream.
	*/
	public BitWriter2(JpegOutputWriter output)
	{
		this.output = output;
		this.freeBits = 32;
		this.bitBuffer = 0;
		this.afterFF = false;
		this.byteCount = 0;
	}

	private ComponentSink[] channels;
	@Override
	public final void writeComponents(ComponentSink[] components)
	{
		this.channels = components;
	}

	@Override
	public final void writeSamples(int component, byte[] input, int bufferPosition, int samplesCount, int destinationOffset)
	{
			channels[component].writeBlock(input, bufferPosition, samplesCount, destinationOffset);
	}

	@Override
	public final void writeRawSamples(int component, byte[] input, int bufferPosition, int samplesCount, int destinationOffset)
	{
	}

	/** 
	 Finishes writing to the output stream.
	*/
	@Override
	public final void finish()
	{
		flushBytes();
		if (this.afterFF)
		{
			// Pads to a byte boundary with zero bits. A byte after 0xFF carries only seven bits,
			// hence the one-bit offset.
			writeBits(0, (this.freeBits - 1) % 8);
		}
		else
		{
			writeBits(0, this.freeBits % 8);
		}

		// Emits the padded byte so that nothing stays buffered.
		flushBytes();
		Debug2.assertTrue(this.freeBits == 32, "The number of free bits must be equal to 32 after all bits in the scan has been encoded.");
	}

	/** 
	 Writes number of one bit words.
	 
	 @param bitCount The number of one bits.
	*/
	public final void writeOnes(int bitCount)
	{
		writeBits((1 << bitCount) - 1, bitCount);
	}

	/** 
	 Writes specified number of least significant bits into the stream.
	 
	 @param bits The bits.
	 @param bitCount The bit count.
	*/
	public final void writeBits(int bits, int bitCount)
	{
		// 32 is excluded because Java masks shift counts: 1 << 32 is 1, so the mask would be 0.
		Debug2.assertTrue(bitCount < 32 && bitCount >= 0, "The number of bits must be in range [0, 32).");
		int allBitsMask = (1 << bitCount) - 1;
		Debug2.assertTrue((bits | allBitsMask) == allBitsMask, "Not used bits must be set to zero.");
		this.freeBits -= bitCount;
		if (this.freeBits >= 0)
		{
			// The bits fit, so they are placed right below those already pending.
			this.bitBuffer |= ((bits & 0xFFFFFFFFL) & 0xffffffffL) << (this.freeBits & 0x1F);
            this.bitBuffer &= 0xffffffffL;
		}
		else
		{
			// On overflow the high bits go in first, then a flush. This repeats once more, because
			// bytes after 0xFF free only seven bits each.
			this.bitBuffer |= ((bits & 0xFFFFFFFFL) & 0xffffffffL) >> -this.freeBits;
            this.bitBuffer &= 0xffffffffL;
			flushBytes();
			if (this.freeBits < 0)
			{
				this.bitBuffer |= ((bits & 0xFFFFFFFFL) & 0xffffffffL) >> -this.freeBits;
                this.bitBuffer &= 0xffffffffL;
				flushBytes();
			}

			Debug2.assertTrue(this.freeBits >= 0, "The number of free bits must be equal to or greater than zero.");
			// Bits already emitted are shifted above bit 31 and cut off by the mask; only the
			// remaining low bits stay.
			this.bitBuffer |= ((bits & 0xFFFFFFFFL) & 0xffffffffL) << (this.freeBits & 0x1F);
            this.bitBuffer &= 0xffffffffL;
		}
	}

	/** 
	 Flushes whole bytes from the bit buffer. After a 0xFF byte only seven bits are written,
	 so the following byte always has its top bit clear.
	*/
	public final void flushBytes()
	{
		// Writes at most four bytes per call.
		for (int i = 0; i < 4 && this.freeBits < 32; i++)
		{
			byte value;
			if (this.afterFF)
			{
				// After 0xFF only seven bits are taken, so this byte's top bit is zero.
				value = (byte)((this.bitBuffer&0xffffffffL) >> 25 & 0xffffffffL & 0xFF & 0xffffffffL);
				this.output.writeByte(value);
				this.bitBuffer = (this.bitBuffer&0xffffffffL) << 7 & 0xffffffffL;
				this.freeBits += 7;
			}
			else
			{
				value = (byte)(((this.bitBuffer&0xffffffffL) >> 24) & 0xffffffffL & 0xFF & 0xffffffffL);
				this.output.writeByte(value);
				this.bitBuffer = (this.bitBuffer&0xffffffffL) << 8 & 0xffffffffL;
				this.freeBits += 8;
			}

			this.afterFF = (value & 0xFF) == 0xFF;
			this.byteCount++;
		}
	}
}
