/*
 * Keeps colors in insertion order, each with an optional extra, addressed by index, plus an
 * IndexMap from color to index for lookups. indexOf reuses a mapped index or appends, whereas
 * addOrGet and addItem always append.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.Color2;
import com.belvovio.signature.internal.layout5.internal.IndexMap;
import com.belvovio.signature.internal.document.layout.internal.ListUtil;

import java.util.ArrayList;

final class IndexedItemList
{
	private ArrayList<Color2> items;
	private ArrayList<Vector32> extras;
	private IndexMap<Color2> indexMap;
	
	/**
	 * With addDefaultItem set, Color2.EMPTY takes index 0.
	 */
	IndexedItemList(boolean addDefaultItem) 
	{ 
		this.items = new ArrayList<Color2>(); 
		this.extras = new ArrayList<Vector32>(); 
		this.indexMap = new IndexMap<Color2>(); 
		if (addDefaultItem)
		{
			addItem(Color2.EMPTY, null);
		}
	}
	
	final int indexOf(Color2 item)
	{
		int index;
		
		if (!IndexMap.isAbsent((index = this.indexMap.lookup(item)))) 
		{
			return index;
		}
		
		return addItem(item, null);
	}

	final int addOrGet(Color2 item)
	{
		return addItem(item, null);
	}

	/**
	 * items and extras grow together, so an index that is valid for one is valid for the other;
	 * the extra may be null.
	 */
	final int addItem(Color2 color, Vector32 extra)
	{
		ListUtil.add(this.items, color);
		int index = this.items.size() - 1;
		this.indexMap.put(color, index);

		ListUtil.add(this.extras, extra);
		return index;
	}

	final int getCount() { return this.items.size(); }

	/**
	 * An out-of-range index gives Color2.EMPTY rather than throwing, and getExtra gives null in
	 * the same case.
	 */
	final Color2 getItem(int index)
	{
		if (index >= 0 && index < this.items.size())
		{
			return this.items.get(index);
		}
		
		return Color2.EMPTY;
	}

	final Vector32 getExtra(int index)
	{
		if (index >= 0 && index < this.items.size())
		{
			return this.extras.get(index);
		}
		
		return null;
	}
}
