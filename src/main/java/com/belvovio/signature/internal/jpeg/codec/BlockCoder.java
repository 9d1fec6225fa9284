/*
 * Base for block coders that holds a required PatternMatcher state and a BitWriter2 output,
 * rejecting null for either in the constructor, and leaves table building, block encoding, scan
 * start, writing, flushing and resetting to subclasses; the static buildHuffmanTable turns symbol
 * counts into a HuffmanTable with code lengths of at most 16 bits.
 */
package com.belvovio.signature.internal.jpeg.codec;

import com.belvovio.signature.internal.c.a.b.internal.codec2.BitWriter2;
import com.belvovio.signature.internal.c.a.b.internal.codec2.HuffmanTable;
import com.belvovio.signature.internal.shaded.thirdparty.imaging.internal.codec2.PatternMatcher;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentNullException2;

public abstract class BlockCoder
{
	private PatternMatcher encoderState;
	protected BitWriter2 rawDataWriter;
	private boolean finished = false;
	public final boolean getFinished() {
		return finished;
	}
	public final void setFinished(boolean value) {
		finished = value;
	}
	public final PatternMatcher getEncoderState() {
		return encoderState;
	}
	public final void setEncoderState(PatternMatcher value) {
		encoderState = value;
	}
	protected static int dcTableBits = 11;
	protected static int acTableBits = 10;
	protected static int dcRefineBits = 15;
	protected static int acRefineBits = 14;
	public abstract HuffmanTable[] getHuffmanTables();

	public abstract void encodeBlocks(short[][] mcus);

	public abstract void startScan();

	public abstract void writeBlocks(short[][] mcus);

	public abstract void flush();

	public abstract void reset();

	protected BlockCoder(PatternMatcher encState, BitWriter2 writer)
	{
		if (encState == null)
		{
			throw new ArgumentNullException2("encoderState");
		}
		if (writer == null)
		{
			throw new ArgumentNullException2("rawDataWriter");
		}

		setEncoderState(encState);
		rawDataWriter = writer;
	}

	private static final int MAX_CODE_LENGTH = 32;

	/**
	 * freq needs at least 257 entries and is changed in place: entry 256 is set to 1 as a reserved
	 * symbol, and merged counts overwrite the input.
	 */
	static HuffmanTable buildHuffmanTable(long[] freq)
	{
		HuffmanTable huff = new HuffmanTable();

		byte[] bits = new byte[MAX_CODE_LENGTH + 1];
		int[] depth = new int[257];
		int[] others = new int[257];
		int c1, c2;
		int p, i;
		for (i = 0; i < 257; i++) { others[i] = -1; }
		freq[256] = 1;


		// Each pass merges the two smallest nonzero counts, with ties going to the higher index,
		// and deepens every symbol chained to either one; counts 5, 2 and 1 on symbols 0, 1 and 2
		// end with depths 1, 2 and 3, and 3 for symbol 256.
		while (true)
		{
			long min1 = Long.MAX_VALUE;
			c1 = -1;
			for (i = 0; i <= 256; i++)
			{
				if (freq[i] != 0 && freq[i] <= min1)
				{
					min1 = freq[i];
					c1 = i;
				}
			}
			long min2 = Long.MAX_VALUE;
			c2 = -1;
			for (i = 0; i <= 256; i++)
			{
				if (freq[i] != 0 && freq[i] <= min2 && i != c1)
				{
					min2 = freq[i];
					c2 = i;
				}
			}

			if (c2 < 0) { break; }

			freq[c1] += freq[c2];
			freq[c2] = 0;

			depth[c1]++;
			while (others[c1] >= 0) { depth[c1 = others[c1]]++; };
			others[c1] = c2;
			depth[c2]++;
			while (others[c2] >= 0) { depth[c2 = others[c2]]++; };
		}

		for (i = 0; i <= 256; i++)
		{
			if (depth[i] != 0) { bits[depth[i]]++; }
		}

		// limit code lengths to 16 bits
		for (i = MAX_CODE_LENGTH; i > 16; i--)
		{
			// Two codes of length i become one of length i-1, and one code of the longest shorter
			// used length p splits into two at p+1, so the number of codes stays the same.
			while ((bits[i] & 0xff) > 0)
			{
				for (p = i - 2; (bits[p] & 0xff) == 0; p--) ;
				bits[i] -= 2;
				bits[i - 1]++;
				bits[p + 1] += 2;
				bits[p]--;
			}
		}

		// i is 16 here; one code is dropped from the longest used length, which takes out the
		// reserved symbol.
		for (i = i; (bits[i] & 0xff) == 0; i--) ;
		bits[i]--;

		huff.setBits(bits);
		int k = 0;
		for (i = 1; i <= MAX_CODE_LENGTH; i++)
		{
			for (p = 0; p <= 255; p++)
			{
				if (depth[p] == i)
				{
					huff.getSymbols()[k] = (byte)p;
					k++;
				}
			}
		}

		huff.computeTables();
		return huff;
	}
}
