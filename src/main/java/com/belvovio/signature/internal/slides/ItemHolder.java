/*
 * Pairs a CellAddress source, fixed at construction, with a list of ShapeContext2 items that
 * setItems can replace later.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.Collections.Generic.IGenericList;

class ItemHolder
{
	private final CellAddress source;

	public final CellAddress getSource()
	{
		return source;
	}
	private IGenericList<ShapeContext2> items;
	public final IGenericList<ShapeContext2> getItems()
	{
		return items;
	}
	public final void setItems(IGenericList<ShapeContext2> value)
	{
		items = value;
	}

	public ItemHolder(CellAddress source, IGenericList<ShapeContext2> items)
	{
		this.source = source;
		this.items = items;
	}
}
