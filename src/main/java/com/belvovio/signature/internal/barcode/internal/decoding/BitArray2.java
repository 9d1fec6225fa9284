/*
 * Growable bit array that packs 32 bits per int word, least significant bit first. It tracks its
 * logical size apart from the word array's capacity. resize grows the array, or shrinks it only
 * when many words would lie unused, and clears stale bits on growth. getRuns turns the bits into
 * lengths of equal-valued runs.
 */
package com.belvovio.signature.internal.barcode.internal.decoding;

import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentOutOfRangeException2;
import com.belvovio.signature.internal.common.engine.barcode.internal.lists.IntList;

import java.util.Arrays;

public class BitArray2
{
	private int[] bits;
	private int size;
	/**
	 * Number of spare words allowed before a shrinking resize reallocates the array.
	 */
	private static final int TRIM_THRESHOLD = 256;

	public BitArray2(int length)
	{
		this(length, false);
	}

	public BitArray2(int size, boolean value)
	{
		if (size < 0)
		{
			throw new ArgumentOutOfRangeException2("length");
		}
		// Rounds up to whole words: 33 bits need (33 + 31) / 32 = 2 words.
		bits = new int[(size + 31) / 32];
		this.size = size;

		int fillValue = value ? -1 : 0;
		for (int i = 0; i < bits.length; i++)
		{
			bits[i] = fillValue;
		}
	}

	// Lengths of consecutive runs of equal bits.
	public IntList getRuns()
	{
		IntList runs = new IntList();
		if (this.size() > 0)
		{
			// Opens a run of one for bit 0, then extends it or opens a new one at each change.
			// Bits 0,0,1,0 give 2,1,1, and an empty array gives an empty list.
			runs.add(Integer.valueOf(1));

			int i = 0;
			boolean current = this.getBit(0);
			for (int i1 = 1; i1 < this.size(); i1++)
			{
				if (this.getBit(i1) == current)
				{
					runs.set(i, Integer.valueOf(((Integer) runs.get(i)).intValue() + 1));
				}
				else
				{
					i++;
					runs.add(Integer.valueOf(1));
					current = this.getBit(i1);
				}
			}
		}
		return runs;
	}

	public boolean getBit(int index)
	{
		return readBit(index);
	}

	public void setBit(int index, boolean value)
	{
		writeBit(index, value);
	}

	public boolean readBit(int index)
	{
		// Bit index sits in word index/32 at position index%32, so index 37 is bit 5 of word 1.
		// Indexes in the last word's spare bits also throw.
		if (index >= 0 && index < size)
			return ((bits[index / 32] & (1 << (index % 32))) != 0);
		else
			throw new ArgumentOutOfRangeException2("index");
	}

	public void writeBit(int index, boolean value)
	{
		if (index >= 0 && index < size)
		{
			if (value)
				bits[index / 32] |= (1 << (index % 32));
			else
				bits[index / 32] &= ~(1 << (index % 32));
		}
		else
			throw new ArgumentOutOfRangeException2("index");
	}

	public void fill(boolean value)
	{
		// Fills only the words that cover size, including the spare bits of the last word; resize
		// clears those bits on growth.
		int fillValue = (value ? 0xFFFFFFFF : 0);
		int words = (size + 31) / 32;

		for (int i = 0; i < words; i++)
			this.bits[i] = fillValue;
	}

	public int size()
	{
		return size;
	}

	public void resize(int newSize)
	{
		if (newSize < 0)
		{
			throw new ArgumentOutOfRangeException2("value");
		}

		int words = (newSize + 31) / 32;
		// Reallocates when growing past capacity, or when shrinking would leave more than 256
		// unused words; otherwise the array is kept.
		if (words > bits.length
				|| words + TRIM_THRESHOLD < bits.length)
		{
			int[] copy = new int[words];
			System.arraycopy(bits, 0, copy, 0, words > bits.length ? bits.length
					: words);
			bits = copy;
		}

		if (newSize > this.size)
		{
			// Zero old part in the last word.
			int lastWord = (size + 31) / 32 - 1;

			// For an old size of 40 the offset is 8, which keeps bits 0 to 7 of word 1 and clears
			// bits left above the old size. An old size of 0 gives lastWord -1, so no mask is
			// applied and zeroing starts at word 0. The fill below clears every word after
			// lastWord up to the new word count.
			int bitOffset = this.size % 32;
			if (bitOffset > 0)
				this.bits[lastWord] &= ((1 << bitOffset) - 1);

			// Zero all new words.
			Arrays.fill(bits, lastWord + 1, (lastWord + 1) + (words - lastWord
					- 1), 0);
		}

		this.size = newSize;
	}

	/**
	 * Same value as size().
	 */
	public int length() {
		return this.size;
	}
}
