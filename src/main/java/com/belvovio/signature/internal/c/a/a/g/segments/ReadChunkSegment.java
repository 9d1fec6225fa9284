package com.belvovio.signature.internal.c.a.a.g.segments;

import com.belvovio.signature.internal.c.a.a.g.chunks2.Chunk;

/**
 * A segment that loads its chunk from the buffer.
 */
public final class ReadChunkSegment extends ChunkSegment {

	public ReadChunkSegment(final ChunkSource buffer, final int chunkIndex, final long start, final long length) {
		super(buffer, chunkIndex, start, length);
	}

	/**
	 * Resolves the chunk to its loaded value array.
	 * @return The loaded value array.
	 */
	@SuppressWarnings("unchecked")
	public <T> T resolve() {
		@SuppressWarnings("rawtypes")
		final Chunk chunk = buffer.source.store.getBuffer(chunkIndex);
		// The setItem methods index getData() straight after loadBuffer, so this path makes sure
		// the chunk holds an array. Destination ranges use it for that reason.
		buffer.source.store.loadBuffer(chunk, chunkIndex);
		@SuppressWarnings("rawtypes")
		final Chunk outBuffer = chunk;
		return (T)outBuffer.getData();
	}

	/**
	 * Produces a segment advanced by a given number of elements.
	 * @param n The number of elements to advance by.
	 * @return A segment advanced by n elements.
	 */
	public Segment advance(final long n) {
		// The chunk stays the same and the window shifts by n. An n equal to length leaves a
		// zero-length segment.
		return new ReadChunkSegment(buffer, chunkIndex, start + n, length - n);
	}

	/**
	 * Produces a segment truncated to a given number of elements.
	 * @param n The number of elements to keep.
	 * @return A segment truncated to n elements.
	 */
	public Segment truncate(final long n) {
		// start is kept, and n is not checked against the current length.
		return new ReadChunkSegment(buffer, chunkIndex, start, n);
	}
}
