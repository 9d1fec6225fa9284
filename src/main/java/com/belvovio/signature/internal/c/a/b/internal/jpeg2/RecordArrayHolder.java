/*
 * Holds a replaceable ShortTable array; the constructor allocates it at the given length with
 * every slot null.
 */
package com.belvovio.signature.internal.c.a.b.internal.jpeg2;

public class RecordArrayHolder
{
	public ShortTable[] getItems()
	{
		return items;
	}

	public void setItems(ShortTable[] value)
	{
		items = value;
	}

	public RecordArrayHolder(int size)
	{
		items = new ShortTable[size];
	}

	private ShortTable[] items;

}
