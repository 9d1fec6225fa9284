/*
 * Groups a count, a capacity and an array of ByteColor items. Nothing in this class keeps count or
 * capacity in step with the array's length.
 */
package com.belvovio.signature.internal.bitmap3;

public class ObjectTable extends com.belvovio.signature.internal.c.a.s.internal.vector.CopyableRecord
{
	private int count;

	public final int getCount()
	{
		return count;
	}

	public final void setCount(int count)
	{
		this.count = count;
	}

	private int capacity;

	public final int getCapacity()
	{
		return capacity;
	}

	public final void setCapacity(int capacity)
	{
		this.capacity = capacity;
	}

	private ByteColor[] items;

	public final ByteColor[] getItems()
	{
		return items;
	}

	public final void setItems(ByteColor[] items)
	{
		this.items = items;
	}
}
