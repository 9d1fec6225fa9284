/*
 * Holds longs in ascending order in an array that doubles when full, starting at 8 slots by
 * default. add inserts by binary search, rejects values already present, and reports where the
 * value went. Removal is not supported; clear only resets size, keeping the array.
 */
package com.belvovio.signature.internal.shapes4;

import java.util.Arrays;

class SortedLongList
{
	private long[] values;
	private int size;

	public SortedLongList()
	{
		this.values = new long[8];
	}

	public SortedLongList(int bufferSize)
	{
		this.values = new long[bufferSize];
	}

	public int size()
	{
		return size;
	}

	public long get(int index)
	{
		return this.values[index];
	}

	void clear()
	{
		this.size = 0;
	}

	public int add(long value)
	{
		return this.insertSorted(value, 0, this.size);
	}

	/**
	 * The result is the slot the value went into, or a negative number when the value already
	 * exists: inserting 5 into [2,5,9] finds it at 1, gives -2 and changes nothing. An index at or
	 * past size appends without comparing, and a negative count searches to the end.
	 */
	public int insertSorted(long value, int index, int count)
	{
		int index1;
		if (count == 0)
		{
			index1 = index;
		} else if (index >= size)
		{
			index1 = size;
		} else
		{
			if (count < 0)
			{
				count = size - index;
			}

			index1 = -Arrays.binarySearch(values, index, index + count, value) - 1;
		}

		if (index1 < 0)
		{
			return index1;
		}

		if (index1 == size)
		{
			if (values.length == size)
			{
				long[] copy = new long[size << 1];
				System.arraycopy(values, 0, copy, 0, size);
				values = copy;
			}
		} else if (values.length == size)
		{
			long[] copy = new long[size << 1];
			if (index1 > 0)
			{
				System.arraycopy(values, 0, copy, 0, index1);
			}

			System.arraycopy(values, index1, copy, index1 + 1, size - index1);
			values = copy;
		} else
		{
			System.arraycopy(values, index1, values, index1 + 1, size - index1);
		}

		values[index1] = value;
		size++;
		return index1;
	}

	/**
	 * The result comes straight from Arrays.binarySearch, so a missing value gives minus its
	 * insertion point minus one; an empty list gives -1 without searching.
	 */
	public int indexOf(long value)
	{
		if (size < 1)
		{
			return -1;
		}

		return Arrays.binarySearch(values, 0, 0 + size, value);
	}
}
