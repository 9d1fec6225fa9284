/*
 * Holds a code table as parallel per-symbol arrays of lengths and codes over the first count
 * symbols, and turns the lengths into run-length symbols. encodeRuns scans runs of equal lengths,
 * handing zero runs to emitZeroRun and others to emitRun; both write into RleSymbol entries the
 * caller has already allocated and return the next free index.
 */
package com.belvovio.signature.internal.c.a.a.g.huffman;

public class HuffmanTable
{
	private int count;
	private byte[] lengths;
	private short[] codes;
	
	public final int getCount()
	{
		return count;
	}
	
	public final void setCount(int value)
	{
		count = value;
	}
	
	public final byte[] getLengths()
	{
		return lengths;
	}
	
	public final void setLengths(byte[] value)
	{
		lengths = value;
	}
	
	public final short[] getCodes()
	{
		return codes;
	}
	
	public final void setCodes(short[] value)
	{
		codes = value;
	}
	
	public final int encodeRuns(RleSymbol[] symbols, int outCount)
	{
		int firstIndex = outCount;
		// output is always written from the start of the array
		int retIndex = 0;
		int count = this.getCount();
		// last starts at 8, so a leading run of length 8 is written entirely with repeat codes;
		// zero runs do not update it.
		int last = 8;

		for (int i = 0;;)
		{
			if (i >= count)
			{
				break;
			}

			int runLen;
			int curLen = this.getLengths()[i] & 0xff;
			for (runLen = i + 1; (runLen < count && ((this.getLengths()[runLen]&0xff) == curLen)); runLen++)
			{
			}
			runLen = runLen - i;
			i = i + runLen;
			if (curLen == 0)
			{
				// zero lengths use their own repeat codes
				retIndex = emitZeroRun(runLen, symbols,retIndex);
			}
			else
			{
				retIndex = emitRun(runLen, symbols, retIndex, curLen, last);
				last = curLen;
			}
		}		
		
		return retIndex;
	}
		
	/**
	 * A length differing from last is written once as a literal; the rest uses code 16 with extra
	 * = repeats - 3 for 3 to 6 repeats, chunks of 6 for more, and literals for 1 or 2. Example: 10
	 * entries of 5 after 4 give 5, 16/3, 16/0.
	 */
	private int emitRun(int runLen, RleSymbol[] symbols, int index, int curCode, int last)
	{
		int retIndex =  index;
		if (curCode != last)
		{
			symbols[retIndex].setSymbol((byte)curCode);
			symbols[retIndex].setExtra((byte)0);
			retIndex = retIndex + 1;
			runLen = runLen - 1;
		}

		
		while (true)
		{
			if (runLen < 1)
			{
				break;
			}

			if (runLen < 3)
			{
				for (int i = 0; i < runLen; i++)
				{
					symbols[retIndex].setSymbol((byte)curCode);
					symbols[retIndex].setExtra((byte)0);					
					retIndex++;
				}
				break;
			}

			if (runLen < 7)
			{
				symbols[retIndex].setSymbol((byte)16);
				symbols[retIndex].setExtra((byte)(runLen - 3));					
				retIndex++;
				break;
			}

			symbols[retIndex].setSymbol((byte)16);
			symbols[retIndex].setExtra((byte)(3));					
			retIndex++;

			runLen = runLen - 6;
		}

		return retIndex;
	}
	
	/**
	 * Zero runs use code 17 for 3 to 10 zeros and 18 for 11 to 138, with extra being the run minus
	 * that minimum, chunks of 138 for longer runs, and literal zeros for 1 or 2. Example: 150
	 * zeros give 18/127, then 18/1.
	 */
	private int emitZeroRun(int runLen, RleSymbol[] symbols, int index)
	{
		int retIndex = index;
		
		while (true)
		{
			if (runLen < 1)
			{
				break;
			}

			if (runLen < 3)
			{
				for (int i = 0; i < runLen; i++)
				{
					symbols[retIndex].setSymbol((byte)0);
					symbols[retIndex].setExtra((byte)0);					
					retIndex++;
				}
				break;
			}

			if (runLen < 11)
			{
				symbols[retIndex].setSymbol((byte)17);
				symbols[retIndex].setExtra((byte)(runLen - 3));					
				retIndex++;
				break;
			}

			if (runLen < 139)
			{
				symbols[retIndex].setSymbol((byte)18);
				symbols[retIndex].setExtra((byte)(runLen - 11));					
				retIndex++;
				break;
			}

			symbols[retIndex].setSymbol((byte)18);
			symbols[retIndex].setExtra((byte)(138 - 11));					
			retIndex++;

			runLen = runLen - 138;
		}

		return retIndex;
	}
		
}
