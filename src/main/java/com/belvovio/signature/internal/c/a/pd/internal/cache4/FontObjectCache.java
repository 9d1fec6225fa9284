/*
 * Bounds a font cache that maps FontObject to FontData by a settable entry count. The inherited
 * LocalCache passes its backing map to isFull, and this class reports full once that map reaches
 * capacity.
 */
package com.belvovio.signature.internal.c.a.pd.internal.cache4;

import com.belvovio.signature.internal.c.a.pd.internal.collections7.SynchronizedDictionary;
import com.belvovio.signature.internal.c.a.pd.internal.font6.FontObject;
import com.belvovio.signature.internal.c.a.pd.internal.fontdata.FontData;

public class FontObjectCache extends CacheManager.LocalCache<FontObject, FontData>
{
	/**
	 * Default limit is 50 entries. setCapacity accepts any int, and with 0 or less isFull is true
	 * even for an empty map.
	 */
	private int capacity = 50;

	public FontObjectCache(CacheManager manager)
	{
		super(manager);
	}

	public int getCapacity()
	{
		return this.capacity;
	}

	public void setCapacity(int value)
	{
		this.capacity = value;
	}

	@Override
	protected boolean isFull(SynchronizedDictionary<FontObject, FontData> _map)
	{
		return _map.size() >= this.capacity;
	}
}
