/*
 * Keeps Resolver items in insertion order in a backing List and gives indexed access, a count,
 * appending and iteration by passing each call straight to that list.
 */
package com.belvovio.signature.internal.dom2;

import com.belvovio.signature.internal.slides.Collections.Generic.IGenericEnumerator;
import com.belvovio.signature.internal.slides.Collections.Generic.List;

public class ItemList 
	implements com.belvovio.signature.internal.c.a.s.internal.nodes.ResolverList
{
	private List<com.belvovio.signature.internal.c.a.s.internal.nodes.Resolver> items;
	
	public ItemList()
	{
		this.items = new List<com.belvovio.signature.internal.c.a.s.internal.nodes.Resolver>();
	}
	
	public final com.belvovio.signature.internal.c.a.s.internal.nodes.Resolver getItem(int index)
	{
		// Index checking is left to the backing List's get_Item.
		return this.items.get_Item(index);
	}
	public final int getCount()
	{
		return this.items.size();
	}
	public final void addItem(com.belvovio.signature.internal.c.a.s.internal.nodes.Resolver value)
	{
		// Appends at the end; duplicates and nulls are not filtered here.
		this.items.addItem(value);
	}

	@Override
	public final IGenericEnumerator<com.belvovio.signature.internal.c.a.s.internal.nodes.Resolver> iterator()
	{
		return this.items.iterator();
	}
}
