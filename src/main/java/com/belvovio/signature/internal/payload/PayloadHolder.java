/*
 * Holds a byte payload, a separate count and an active flag. It counts as ready only when it is
 * active and the payload holds at least one byte.
 */
package com.belvovio.signature.internal.payload;

import com.belvovio.signature.internal.collections.sorted.ItemList2;

public class PayloadHolder
{

	private ItemList2<Byte> payload;

	public final ItemList2<Byte> getPayload()
	{
		return payload;
	}

	public final void setPayload(ItemList2<Byte> value)
	{
		payload = value;
	}

	private int count;

	public final int getCount()
	{
		return count;
	}

	public final void setCount(int value)
	{
		count = value;
	}



	private boolean active;

	/**
	 * A holder that is active but has an empty payload is still not ready. The count field plays
	 * no part in this check.
	 */
	public final boolean isReady()
	{
		if (active && getPayload().size() > 0)
		{
			return true;
		}

		return false;
	}

	public final void setActive(boolean value)
	{
		active = value;
	}

	/**
	 * Starts inactive, with an empty payload and a count of 0, so a new holder is not ready.
	 */
	public PayloadHolder()
	{
		setActive(false);
		setPayload(new ItemList2<Byte>());
		setCount(0);
	}
}
