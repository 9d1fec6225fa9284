/*
 * Holds a character list per font object, with a threshold that defaults to 5. It extends
 * BaseCache directly, so it has no restriction on the thread's shared manager.
 */
package com.belvovio.signature.internal.c.a.pd.internal.cache4;

import com.belvovio.signature.internal.c.a.pd.internal.font6.FontObject;
import com.belvovio.signature.internal.c.a.pd.internal.collections.ObjectStorage;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;

public class SmallCache extends CacheManager.BaseCache<FontObject, GenericList<Character>> {
	private int threshold = 5;

	public SmallCache(CacheManager owner) {
		super(owner);
	}

	/**
	 * With a threshold of 0, isFull is always true, so each new key evicts the previous one and
	 * the cache holds at most one entry.
	 */
	public void setThreshold(int value) {
		threshold = value;
	}

	@Override
	protected boolean isFull(ObjectStorage<FontObject, GenericList<Character>> items) {
		return items.size() >= threshold;
	}
}
