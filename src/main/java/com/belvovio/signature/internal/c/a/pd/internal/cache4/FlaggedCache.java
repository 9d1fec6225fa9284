/*
 * Font cache whose eviction can be switched off: while enabled is true it grows without a bound,
 * and isOverLimit reports when it has passed the default capacity.
 */
package com.belvovio.signature.internal.c.a.pd.internal.cache4;

import com.belvovio.signature.internal.c.a.pd.internal.font6.FontObject;
import com.belvovio.signature.internal.c.a.pd.internal.collections.ObjectStorage;

public class FlaggedCache extends CacheManager.LocalCache<Integer, FontObject> {
	private boolean enabled;

	public FlaggedCache(CacheManager owner) {
		super(owner);
		enabled = false;
	}

	boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean value) {
		enabled = value;
	}

	/**
	 * Uses strictly greater than, so a cache holding exactly DEFAULT_CAPACITY, 10, items is not
	 * over the limit.
	 */
	boolean isOverLimit() {
		return getItems().size() > DEFAULT_CAPACITY;
	}

	@Override
	public void put(Integer key, FontObject value) {
		super.put(key, value);
	}

	// While the flag is set, the cache never reports itself full, so nothing is evicted
	@Override
	protected boolean isFull(ObjectStorage<Integer, FontObject> items) {
		if (enabled) {
			return false;
		}

		return super.isFull(items);
	}
}
