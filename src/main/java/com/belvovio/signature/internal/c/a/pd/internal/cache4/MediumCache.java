/*
 * Holds a CacheEntry per font object, with a threshold that defaults to 50 and can be changed by
 * callers.
 */
package com.belvovio.signature.internal.c.a.pd.internal.cache4;

import com.belvovio.signature.internal.c.a.pd.internal.font6.FontObject;
import com.belvovio.signature.internal.c.a.pd.internal.collections.ObjectStorage;
import com.belvovio.signature.internal.c.a.pd.internal.cacheentry.CacheEntry;

public class MediumCache extends CacheManager.LocalCache<FontObject, CacheEntry> {
	private int threshold = 50;

	public MediumCache(CacheManager owner) {
		super(owner);
	}

	/**
	 * Applies from the next put onward; existing entries above a lowered threshold stay until new
	 * keys evict them one at a time.
	 */
	public void setThreshold(int value) {
		threshold = value;
	}

	@Override
	protected boolean isFull(ObjectStorage<FontObject, CacheEntry> items) {
		return items.size() >= threshold;
	}
}
