/*
 * Provides the shared bit-level machinery for JPEG Huffman decoding. Subclasses keep a BitBuffer
 * whose low bitCount bits of value are the unread bits, top it up from the scan reader with
 * fillBits, and take codes out with decodeSymbol, takeBits and extendSign. decodeSymbol tries an
 * 8-bit lookahead table first and falls back to a bit-by-bit walk against the table's largest code
 * for each length. fillBits removes 0xFF 0x00 byte stuffing and stops at the first marker. That
 * marker is left in the reader's pushback, so later fills read no more bytes. The DC predictors
 * live here so that a subclass can clear them at restart boundaries.
 */
package com.belvovio.signature.internal.jpeg.codec;

import com.belvovio.signature.internal.vendor.lib.barcode.internal.arrayutil.ObjectHelper;
import com.belvovio.signature.internal.c.a.b.internal.codec2.BufferedByteReader;
import com.belvovio.signature.internal.c.a.b.internal.codec2.DecoderContext;
import com.belvovio.signature.internal.c.a.b.internal.codec2.HuffmanTable;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.NotImplementedException2;
import com.belvovio.signature.internal.engine.core.base.internal.lang.CloneBase;

public abstract class AbstractHuffmanDecoder
{
	/**
	 * Used with PowersOfTwo for JPEG sign extension: a len-bit value below 2^(len-1) has this mask
	 * added, which turns it into the matching negative value.
	 */
	private final static int[] ExtendMasks = new int[] { 0, (-1), (-3), (-7), (-15), (-31), (-63), (-127), (-255),
			(-511), (-1023), (-2047), (-4095), (-8191), (-16383), (-32767) };

	private final static int[] PowersOfTwo = new int[] { 0, 1 << 0, 1 << 1, 1 << 2, 1 << 3, 1 << 4, 1 << 5, 1 << 6,
			1 << 7, 1 << 8, 1 << 9, 1 << 10, 1 << 11, 1 << 12, 1 << 13, 1 << 14 };

	protected final static int MaxDcBits8 = 32;
	protected final static int MaxDcBits12 = 25;

	protected DecoderContext stream;
	protected final BufferedByteReader reader;

	/**
	 * Holds the last DC value for each component index; subclasses add each decoded DC difference
	 * to it.
	 */
	protected int[] dcPredictors;

	protected AbstractHuffmanDecoder(DecoderContext stream)
	{
		this.stream = stream;
		this.reader = stream.getScanContext();
		this.dcPredictors = new int[10];
	}

	public final DecoderContext startScan()
	{
		return this.stream;
	}

	/**
	 * Decodes one symbol into symbol[0] and consumes its code bits. buffer is a one-element
	 * holder, so the caller sees the updated bit count. The method returns false, with a negative
	 * symbol, when the long-code walk runs out of bits.
	 */
	public final boolean decodeSymbol(HuffmanTable table, int[] symbol, BitBuffer[] buffer)
	{
		int bits = 0;
		boolean longCode = false;
		if (buffer[0].bitCount < 8)
		{
			if (!fillBits(buffer, 0))
			{
				symbol[0] = -1;
				return false;
			}
			// Still under 8 bits after a fill means a marker was reached, so the lookahead cannot
			// be used and the walk starts from a 1-bit code.
			if (buffer[0].bitCount < 8)
			{
				bits = 1;
				longCode = true;
			}
		}
		if (!longCode)
		{
			// Try the 8-bit lookahead table first
			int shift = buffer[0].bitCount - 8;
			// The top 8 unread bits index both lookahead tables. A size of zero means the code is
			// longer than 8 bits. Nothing has been consumed yet, so the walk restarts with 9 fresh
			// bits.
			int look = buffer[0].value >> shift & 0xFF;
			int size;
			if ((size = table.getLookaheadSizes()[look]) != 0)
			{
				buffer[0].bitCount = buffer[0].bitCount - size;
				symbol[0] = table.getLookaheadSymbols()[look];
				return true;
			}
			bits = 9;
		}
		symbol[0] = decodeLongCode(buffer, table, bits);
		if (symbol[0] < 0)
		{
			return false;
		}
		return true;
	}

	public abstract int encodeBlocks(short[][] data);

	public abstract void getHuffmanTables();

	protected static int throwUnsupported(HuffmanTable table)
	{
		throw new NotImplementedException2();
	}

	/**
	 * Worked example: v=2, len=3 gives 2 < 4, so 2 + (-7) = -5, while v=5 is not below 4 and stays
	 * 5. With len 0, PowersOfTwo[0] is 0, so v is returned unchanged.
	 */
	protected static int extendSign(int v, int len)
	{
		// if zero lead bit is set
		return (v < PowersOfTwo[len]) ? v + ExtendMasks[len] : v;
	}

	/**
	 * The count drops first so that the shift lands on the n bits just consumed. For example,
	 * value 0b1011 with bitCount 4 and n 2 leaves bitCount 2 and returns 0b10, which is 2.
	 */
	protected static int takeBits(int n, BitBuffer[] buffer)
	{
		buffer[0].bitCount -= n;
		return (buffer[0].value >> buffer[0].bitCount) & ((1 << n) - 1);
	}

	/**
	 * Uses the same extraction as takeBits but leaves bitCount unchanged, so the bits stay unread.
	 */
	protected static int peekBits(int n, BitBuffer b)
	{
		int shiftbits = b.bitCount - n;
		return (b.value >> shiftbits) & ((1 << n) - 1);
	}

	protected final boolean ensureBits(int n, BitBuffer[] b)
	{
		return b[0].bitCount >= n || fillBits(b, n);
	}

	/**
	 * While the code is larger than the largest code of its current length, one more bit is
	 * appended and the length grows by one. Once the code fits, valPtrs gives the offset into
	 * symbols for that length, and the result is masked to 0..255. The method returns 0 if the
	 * length passes 16 and -1 if no bit can be obtained.
	 */
	private int decodeLongCode(BitBuffer[] b, HuffmanTable t, int bits)
	{
		int codeBits = bits;
		if (ensureBits(codeBits, b))
		{
			int code = takeBits(codeBits, b);
			while (code > t.getMaxCodes()[codeBits])
			{
				code <<= 1;
				if (!ensureBits(1, b))
				{
					return -1;
				}
				code |= takeBits(1, b);
				codeBits++;
			}
			if (codeBits <= 16) return t.getSymbols()[code + t.getValPtrs()[codeBits]] & 0xFF;

			return 0;
		}

		return -1;
	}

	protected final boolean fillBits(BitBuffer[] b, int n)
	{
		// A nonzero pushback means a marker was already met, so no bytes are read and the buffer
		// counts as exhausted.
		boolean exhausted = reader.getPushback() != 0;
		if (reader.getPushback() == 0)
		{
			// Adds whole bytes until at least 25 bits are held; since each byte starts below 25
			// bits, at most 32 are held afterwards.
			while (b[0].bitCount < 25)
			{
				int x = 0;
				int[] byteHolder = new int[] { 0 };

				reader.readByte(byteHolder);
				x = byteHolder[0];

				// An 0xFF followed by 0x00 is a stuffed data byte, and repeated 0xFF fill bytes
				// are skipped. Any other following byte is a marker: it is kept in pushback and
				// filling stops.
				if (x == 0xFF)
				{
					do
					{
						reader.readByte(byteHolder);
						x = byteHolder[0];
					}
					while (x == 0xFF);

					if (x == 0)
					{
						x = 0xFF;
					}
					else
					{
						exhausted = true;
						reader.setPushback(x);
						break;
					}
				}

				b[0].value = (b[0].value << 8) | x;
				b[0].bitCount += 8;
			}
		}

		if (exhausted)
		{
			// Once the data is exhausted and the caller needs more bits than remain, the value is
			// shifted left to add zero bits up to a count of 25. This lets the tail of the segment
			// still decode.
			if (n > b[0].bitCount)
			{
				b[0].value = b[0].value << (25 - b[0].bitCount);
				b[0].bitCount = 25;
			}
		}

		return true;
	}

	/**
	 * Holds the window of unread bits. Bits of value above bitCount are stale and are masked away
	 * by takeBits and peekBits.
	 */
	public static class BitBuffer extends CloneBase
	{
		public int value;
		public int bitCount;

		public void copyTo(BitBuffer target)
		{
			BitBuffer dest = (target != null) ? target : new BitBuffer();
			dest.value = this.value;
			dest.bitCount = this.bitCount;
		}

		public BitBuffer copy()
		{
			BitBuffer clone = new BitBuffer();
			this.copyTo(clone);
			return clone;
		}

		@Override
		public Object clone()
		{
			return this.copy();
		}

		private boolean equalsBits(BitBuffer other)
		{
			return (other.value == this.value && other.bitCount == this.bitCount);
		}

		@Override
		public boolean equals(Object obj)
		{
			if (ObjectHelper.referenceEquals(null, obj))
				return false;
			if (ObjectHelper.referenceEquals(this, obj))
				return true;
			if (!(obj instanceof BitBuffer))
				return false;
			return equalsBits((BitBuffer) obj);
		}

		public static boolean areEqual(BitBuffer buf1, BitBuffer buf2)
		{
			return buf1.equals(buf2);
		}

		@Override
		public Object Clone()
		{
			return this.copy();
		}

		@Override
		public void CloneTo(Object target)
		{
			this.copyTo((BitBuffer) target);
		}
	}
}
