/*
 * Keeps the slicer caches of one worksheet collection and maps caches from other collections onto
 * it. resolve reuses a cache whose style matches an existing one, or else copies the cache in.
 * indexOfCache does the matching by style key and value, and removeCache disposes and drops a
 * cache.
 */
package com.belvovio.signature.internal.engine.office.shapes4;

import com.belvovio.signature.internal.engine.office.shapes4.system.lang.collections.ListUtil;

class SlicerCacheCollection extends CollectionBase
{
	WorksheetCollection worksheets;
	
	SlicerCacheCollection(WorksheetCollection worksheets)
	{
		this.worksheets = worksheets;
	}
	
	WorksheetCollection getWorksheets()
	{
		return this.worksheets;
	}
	
	/**
	 * A cache already owned by this worksheet collection (same reference) is returned as is.
	 * Otherwise a match found by indexOfCache is reused, and failing that a copy owned by this
	 * collection is appended and returned.
	 */
	SlicerCache resolve(SlicerCache sc, Worksheet ws, CopyOptions options)
	{
		if (sc.owner.worksheets == worksheets)
		{
			return sc;
		}
		else
		{
			int index = this.indexOfCache(sc);
			if (index != -1)
			{
				return getCache(index);
			}
			else
			{
				SlicerCache cache = new SlicerCache(this);
				cache.copyFrom(sc);
				this.addCache(cache);
				return cache;
			}
		}
	}
	
	/**
	 * Finds the cache's style in its own worksheets' styles, then looks for an equal key and value
	 * among this collection's styles, with the value formatted using fresh FormatOptions. Any
	 * exception yields -1. On a style match, the first slicer cache whose styleId, read as
	 * unsigned, equals that style's id is returned; for instance a styleId of -1 compares as
	 * 4294967295.
	 */
	public int indexOfCache(SlicerCache cache)
	{
		StyleInfo style = cache.getWorksheets().getStyles().get(cache.styleId);
		int index;
		try
		{
			FormatOptions formatoptions = new FormatOptions(this.worksheets.getWorkbook(), 0);
			formatoptions.init();
			index = this.getWorksheets().getStyles().indexOf(style.getKey(), style.getValue(formatoptions));
		}
		catch (Exception e)
		{
			return -1;
		}
		if (index != -1)
		{
			StyleInfo newStyle = this.getWorksheets().getStyles().get(index);
			SlicerCacheCollection cacheCollection = this.getWorksheets().getSlicerCaches();
			int count = cacheCollection.getCount();
			for (int i = 0; i < count; i++)
			{
				if ((cacheCollection.getCache(i).styleId & 0xffffffffL) == newStyle.id)
				{
					return i;
				}
			}
		}
		return -1;
	}
	
	/**
	 * Returns the new cache's position, which is the last index; the first cache added to an empty
	 * collection gets 0.
	 */
	int addCache(SlicerCache cache)
	{
		ListUtil.add(this.InnerList, cache);
		return this.InnerList.size() -1;
	}
	
	public SlicerCache getCache(int index)
	{
		return (SlicerCache)this.InnerList.get(index);
	}
	
	/**
	 * Compares by identity and removes every occurrence. The i-- makes the loop recheck the
	 * element that shifts into the freed slot.
	 */
	public void removeCache(SlicerCache cache)
	{
		SlicerCache c = null;
		for (int i = 0; i < this.getCount(); i++)
		{
			c = this.getCache(i);
			if (c == cache)
			{
				c.dispose();
				this.removeAt(i);
				i--;
			}
		}
	}
	
	@Override
	public Object get(int index)
	{
		return this.getCache(index);
	}
}
