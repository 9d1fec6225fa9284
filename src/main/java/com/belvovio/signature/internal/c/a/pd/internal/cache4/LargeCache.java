/*
 * Holds parsed command lists keyed by PDF object, up to 100 entries. Entries can be added only
 * through putWithLimit, which skips large streams, and eviction follows BaseCache's insertion
 * order.
 */
package com.belvovio.signature.internal.c.a.pd.internal.cache4;

import com.belvovio.signature.internal.c.a.pd.internal.annotation.CommandContainer;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfObject;
import com.belvovio.signature.internal.c.a.pd.internal.collections.ObjectStorage;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.NotSupportedException2;

public class LargeCache extends CacheManager.LocalCache<PdfObject, GenericList<CommandContainer>> {
	private int threshold = 100;
	private int maxSize = 2000;

	public LargeCache(CacheManager owner) {
		super(owner);
	}

	@Override
	public boolean tryGet(PdfObject key, Object[] result) {
		return super.tryGet(key, result);
	}

	@Override
	public void put(PdfObject key, GenericList<CommandContainer> value) {
		// Blocks the plain overload so every insert goes through the length check in putWithLimit.
		throw new NotSupportedException2("wrong method overload usage");
	}

	// Only caches the commands when the stream length is below maxSize
	public void putWithLimit(PdfObject key, GenericList<CommandContainer> value, long streamLength) {
		// With maxSize 2000, a streamLength of 1999 is cached and one of 2000 is not.
		if (streamLength < maxSize) {
			super.put(key, value);
		}
	}

	@Override
	protected boolean isFull(ObjectStorage<PdfObject, GenericList<CommandContainer>> items) {
		return items.size() >= threshold;
	}
}
