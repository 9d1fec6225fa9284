/*
 * Append-only list of Visitor items that offers adding, a count and indexed lookup, with no way to
 * remove entries.
 */
package com.belvovio.signature.internal.c.a.s.internal.fonts3;

import com.belvovio.signature.internal.slides.Collections.Generic.List;

public class ItemCollection
{
	private List<Visitor> items;

	public ItemCollection()
	{
		this.items = new List<Visitor>();
	}

	public final void addItem(Visitor val)
	{
		this.items.addItem(val);
	}

	public final int getCount()
	{
		return this.items.size();
	}

	public final Visitor getItem(int index)
	{
		return this.items.get_Item(index);
	}
}
