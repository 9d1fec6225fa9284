/*
 * Holds BlipStoreEntry items in insertion order and addresses them with 1-based positions.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ListUtil;
import java.util.ArrayList;

final class ItemCollection5 implements ElementLookup
{
	private ArrayList<BlipStoreEntry> items = new ArrayList<BlipStoreEntry>();

	@Override
	public final BlipStoreEntry getItemAt(int index)
	{
		if (this.items.size() == 0)
		{
			return null;
		}
		// index is 1-based; values past the end are clamped to the last item
		return  this.items.get((index > this.items.size() ? this.items.size() : index) - 1);
	}

	@Override
	public final int addItem(BlipStoreEntry vod)
	{
		// The size after adding is the new item's 1-based position, the same numbering getItemAt
		// expects.
		ListUtil.add(this.items, vod);
		return this.items.size();
	}

	/**
	 * Every item gets the same offset before writeTo, and items are written in insertion order.
	 */
	final void writeAllItems(DocWriterWrapper writer, int offset) throws Exception
	{
		for (BlipStoreEntry current : this.items)
		{
			current.offset = offset;
			current.writeTo(writer);
		}
	}
}
