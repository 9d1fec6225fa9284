/*
 * Holds three four-element arrays and five integers, with every array entry false or zero and
 * every integer set to zero at construction. All of them are exposed through getters and setters
 * that do no validation.
 */
package com.belvovio.signature.internal.c.a.pd.internal.state;

class ScanState
{
	private boolean[] flags;
	private int count;
	private int[] offsets;
	private int[] lengths;
	private int limit;
	private int size;
	private int index;
	private int capacity;

	public ScanState()
	{
		setFlags(new boolean[] { false, false, false, false });
		setOffsets(new int[] { 0, 0, 0, 0 });
		setLengths(new int[] { 0, 0, 0, 0 });
		setCount(0);
		setLimit(0);
		setSize(0);
		setIndex(0);
		setCapacity(0);
	}


	public boolean[] getFlags()
	{
		// The stored array itself is returned, so writing into it changes this state without a
		// setter call; the same holds for offsets and lengths.
		return flags;
	}

	public void setFlags(boolean[] flags)
	{
		// Any array length is accepted, so the arrays have four entries only until a setter
		// replaces them.
		this.flags = flags;
	}

	public int getCount()
	{
		return count;
	}

	public void setCount(int count)
	{
		this.count = count;
	}

	public int[] getOffsets()
	{
		return offsets;
	}

	public void setOffsets(int[] offsets)
	{
		this.offsets = offsets;
	}

	public int[] getLengths()
	{
		return lengths;
	}

	public void setLengths(int[] lengths)
	{
		this.lengths = lengths;
	}

	public int getLimit()
	{
		return limit;
	}

	public void setLimit(int limit)
	{
		this.limit = limit;
	}

	public int getSize()
	{
		return size;
	}

	public void setSize(int size)
	{
		this.size = size;
	}

	public int getIndex()
	{
		return index;
	}

	public void setIndex(int index)
	{
		this.index = index;
	}

	public int getCapacity()
	{
		return capacity;
	}

	public void setCapacity(int capacity)
	{
		this.capacity = capacity;
	}
}
