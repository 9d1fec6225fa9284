/*
 * Holds an ordered list of dash stops that grows only through addStop and is read by index through
 * getStop. copy builds a new collection and re-adds each stop in index order. cloneT returns that
 * copy.
 */
package com.belvovio.signature.internal.c.a.s.internal.geometry2;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.slides.IGenericCloneable;
import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentNullException;

public final class DashStopCollection implements IGenericCloneable
{
	private final List<IntSize> items;

	public IntSize getStop(int index)
	{
		return items.get_Item(index);
	}

	public void addStop(IntSize dashStop)
	{
		// addStop is the only place items are added, and it rejects null, so getStop never returns
		// null.
		if (dashStop == null)
		{
			throw new ArgumentNullException("dashStop");
		}

		items.addItem(dashStop);
	}

	public DashStopCollection copy()
	{
		DashStopCollection copy = new DashStopCollection();
		for (int i = 0; i < items.size(); i++)
		{
			copy.addStop(getStop(i));
		}
		return copy;
	}
	
	/**
	 * The constructor is package-private, so only code in this package can create an empty
	 * collection.
	 */
	DashStopCollection()
	{
		items = new List<IntSize>();
	}
	
	@Override
	public Object cloneT()
	{
		return copy();
	}
}
