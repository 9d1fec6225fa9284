package com.belvovio.signature.internal.c.a.a.g.segments;

/**
 * A segment of a chunk of a chunked buffer.
 */
public abstract class ChunkSegment extends Segment {

	/**
	 * The parent chunk source.
	 */
	protected final ChunkSource buffer;

	/**
	 * The index of the segmented chunk.
	 */
	protected final int chunkIndex;
		
	protected ChunkSegment(final ChunkSource buffer, final int chunkIndex, final long start, final long length) {
		super(start, length);
		this.buffer = buffer;
		this.chunkIndex = chunkIndex;
	}

	// The chunk itself serves as the synchronization object.
	public Object getArray() {
		// Locks on the Chunk object from the store, not on its data array, because the data can be
		// null or replaced while the chunk stays the same.
		return buffer.source.store.getBuffer(chunkIndex);
	}
}
