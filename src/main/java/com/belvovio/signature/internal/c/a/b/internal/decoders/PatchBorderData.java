/*
 * Holds a row and a column module grid, both unset at construction, and returns fixed layout
 * constants from overridable getters. Its static helper returns a new list where each pattern's
 * bytes are framed by start and end bytes.
 */
package com.belvovio.signature.internal.c.a.b.internal.decoders;

import com.belvovio.signature.internal.collections2.GenericList;

class PatchBorderData extends SymbolTable
{
	/**
	 * Stays null until some caller assigns it.
	 */
	public ModuleGrid rowGrid;
	public ModuleGrid columnGrid;

	public PatchBorderData()
	{
		rowGrid = null;
		columnGrid = null;
	}

	protected static GenericList<ScanPattern> wrapPatterns(final ScanPattern startPattern, final ScanPattern endPattern, final GenericList<ScanPattern> patterns, int start)
	{
		GenericList<ScanPattern> dst = new GenericList<ScanPattern>();
		for (int i = 0; i < patterns.size(); i++)
		{
			ScanPattern pattern = patterns.getItem(i);
			// Every position moves by the same offset; for example, a pattern start of 5 with an
			// offset of 10 gives 15.
			int position = pattern.start + start;
			// For example, 2 start bytes, 3 pattern bytes and 2 end bytes give a 7-byte array,
			// laid out start, pattern, end.
			byte[] values = new byte[(startPattern.bytes.length + pattern.bytes.length) + endPattern.bytes.length];
			int shift = 0;
			System.arraycopy(startPattern.bytes, 0, values, shift, startPattern.bytes.length);
			shift += startPattern.bytes.length;
			System.arraycopy(pattern.bytes, 0, values, shift, pattern.bytes.length);
			shift += pattern.bytes.length;
			System.arraycopy(endPattern.bytes, 0, values, shift, endPattern.bytes.length);
			dst.append(new ScanPattern(values, position));
		}
		return dst;
	}

	public boolean isEnabled()
	{
		return true;
	}

	public int getOffset()
	{
		return 0;
	}

	public int getSize()
	{
		return 8;
	}

	public int getCount()
	{
		return 6;
	}

	public int getStart()
	{
		return 0;
	}

	public int getEnd()
	{
		return 0;
	}

	public int getStep()
	{
		return 0;
	}

	public int getLength()
	{
		return 6;
	}

	public float getScale()
	{
		return 0.75f;
	}

	public float getFactor()
	{
		return 0.5f;
	}
}
