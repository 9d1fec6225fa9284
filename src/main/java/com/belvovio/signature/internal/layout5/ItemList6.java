/*
 * Ordered list of MeasuredItem entries whose sizes can be summed, where Integer.MIN_VALUE marks an
 * item with an undefined size.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ListUtil;
import java.util.ArrayList;
import java.util.Iterator;

final class ItemList6 implements Iterable<MeasuredItem>
{
	private ArrayList<MeasuredItem> items = new ArrayList<MeasuredItem>();
	
	/**
	 * An empty list counts as fully defined.
	 */
	final boolean isFullyDefined()
	{
		for (MeasuredItem item : this.items)
		{
			if (item.getSize() == Integer.MIN_VALUE)
				return false;
		}
		return true;
	}
	
	// Returns Integer.MIN_VALUE when any item has an undefined size
	final int getTotal()
	{
		// For example, sizes 10 and 20 give 30, sizes 10 and MIN_VALUE give MIN_VALUE, and an
		// empty list gives 0; the sum is plain int addition and can overflow.
		int size = 0;
		for (MeasuredItem item : this.items)
		{
			if (item.getSize() == Integer.MIN_VALUE) return Integer.MIN_VALUE;
			size += item.getSize();
		}
		return size;
	}

	public final Iterator<MeasuredItem> iterator()
	{
		return this.items.iterator();
	}

	final void add(MeasuredItem item)
	{
		ListUtil.add(this.items, item);
	}

	final MeasuredItem get(int index) 
	{
		return this.items.get(index);
	}

	final int getCount() 
	{
		return this.items.size();
	}
}
