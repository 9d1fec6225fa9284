package com.belvovio.signature.internal.c.a.a.g.segments;

import com.belvovio.signature.internal.c.a.a.g.chunks2.Chunk;

/**
 * A segment of a buffer chunk that falls back to the source's value array when the chunk holds no data.
 */
public final class DefaultChunkSegment extends ChunkSegment {

	public DefaultChunkSegment(final ChunkSource buffer, final int chunkIndex, final long start, final long length) {
		super(buffer, chunkIndex, start, length);
	}

	/**
	 * Resolves the chunk to its value array, or to the source's value array if the chunk holds no data.
	 * @return A value array.
	 */
	@SuppressWarnings("unchecked")
	public <T> T resolve() {
		@SuppressWarnings("rawtypes")
		final Chunk chunk = buffer.source.store.getBuffer(chunkIndex);
		// This is the same read call getItem uses. Data may still be null afterwards, so no array
		// is forced into the chunk.
		buffer.source.store.ensureLoaded(chunk, chunkIndex);
		@SuppressWarnings("rawtypes")
		final Chunk outBuffer = chunk;
		// A chunk with no data resolves to the shared cleared array from ChunkSource, so untouched
		// regions copy out as cleared values without allocating a chunk. Writes through this
		// segment would land in that scratch array, not in the buffer.
		return (T)(null == outBuffer.getData() ? buffer.getValue() : outBuffer.getData());
	}

	/**
	 * Produces a segment advanced by a given number of elements.
	 * @param n The number of elements to advance by.
	 * @return A segment advanced by n elements.
	 */
	public Segment advance(final long n) {
		return new DefaultChunkSegment(buffer, chunkIndex, start + n, length - n);
	}

	/**
	 * Produces a segment truncated to a given number of elements.
	 * @param n The number of elements to keep.
	 * @return A segment truncated to n elements.
	 */
	public Segment truncate(final long n) {
		return new DefaultChunkSegment(buffer, chunkIndex, start, n);
	}
}
