package com.belvovio.signature.internal.c.a.a.g.segments;

import com.belvovio.signature.internal.c.a.a.g.arrays2.SystemArray;
import com.belvovio.signature.internal.c.a.a.g.chunks2.ChunkedBuffer;

/**
 * Supplies a reusable value array for chunks that hold no data.
 */
public final class ChunkSource {
	
	/**
	 * The parent chunk buffer.
	 */
	public final ChunkedBuffer<?> source;
	
	/**
	 * Created on the first getValue and kept for the life of this source. The iterator makes one
	 * source per range.
	 */
	private Object cache;
	
	public ChunkSource(final ChunkedBuffer<?> source) {
		this.source = source;
	}
	
	/**
	 * Gets a cached value array, created on the first call and cleared on each later call.
	 * @return A value array of the buffer chunk size.
	 */
	public final Object getValue() {
		if (cache == null) {
			cache = source.store.newValueArray();
		} else {
			final SystemArray cacheAccessor = SystemArray.wrap(cache);
			// Every later call returns the same array cleared again, so a caller still holding an
			// earlier result sees its contents wiped.
			SystemArray.clear2(cacheAccessor, 0, cacheAccessor.getLength());
		}
		return cache;
	}
}
