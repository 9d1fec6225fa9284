package com.belvovio.signature.internal.c.a.a.g.chunks2;

import com.belvovio.signature.internal.c.a.a.g.arrays2.Disposable;
import com.belvovio.signature.internal.c.a.a.g.arrays2.MathHelper;
import com.belvovio.signature.internal.c.a.a.g.arrays2.SystemArray;
import com.belvovio.signature.internal.c.a.a.g.e.ArgumentOutOfRangeException2;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.imaging.codec.collections.Enumerable;
import com.belvovio.signature.internal.c.a.a.g.options2.RenderOptions;
import com.belvovio.signature.internal.c.a.a.g.segments.ChunkSource;
import com.belvovio.signature.internal.c.a.a.g.segments.DefaultChunkSegment;
import com.belvovio.signature.internal.c.a.a.g.segments.ObjectSegment;
import com.belvovio.signature.internal.c.a.a.g.segments.ReadChunkSegment;
import com.belvovio.signature.internal.c.a.a.g.segments.Segment;
import com.belvovio.signature.internal.c.a.a.g.segments.SegmentPair;
import com.belvovio.signature.internal.cache.swap.AbstractSwappingCache;
import com.belvovio.signature.internal.cache.swap.SwappingCacheFactory;
import com.belvovio.signature.internal.c.a.a.g.util.TypeSizes;
import com.belvovio.signature.internal.collections.sorted.Collection2;
import com.belvovio.signature.internal.collections.sorted.Enumerator;
import com.belvovio.signature.internal.collections.sorted.ItemList2;

import java.util.Arrays;
import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Provides a base implementation of a chunked buffer.
 */
public class ChunkedBuffer<T> implements Disposable {
	
	/**
	 * The number of elements in a chunk.
	 */
	public final int chunkLength;
	
	/**
	 * Gets the cached chunk store.
	 */
	public final AbstractSwappingCache store;
	
	/**
	 * One Chunk per chunkLength elements, and the last one may cover fewer. The store holds this
	 * same array, so replacing it must be followed by setBuffers.
	 */
	private Chunk[] chunks;

	private long length;
	
	/**
	 * Gets the length of the buffer.
	 */
	public final long getLength() {
		return length;
	}

	/**
	 * The default value, used when initializing new chunks.
	 */
	public final Object getDefaultValue() {
		return store.getTag();
	}

	/**
	 * Initializes a new instance of the chunked buffer of the type and default value.
	 *
	 * @param arrayLength The size of the array to allocate.
	 * @param options Additional options for the buffer behavior.
	 * @param dataType the data type of the buffer.
	 * @param defaultValue the reference to a default value
	 */
	public ChunkedBuffer(final long arrayLength, RenderOptions options, final Class<?> dataType, final Object defaultValue) {
		// Zero is allowed and gives a buffer with no chunks.
		if ( arrayLength < 0 )
			throw new ArgumentOutOfRangeException2("arraySize", "array size is less than zero.");

		if(null == options) options = RenderOptions.createDefault();

		final int itemSize = TypeSizes.sizeOf(dataType);

		// A buffer size below one item would give a chunk length of zero.
		if ( options.getBufferSize() < itemSize )
			throw new ArgumentOutOfRangeException2("MaxBufferSize", "Maximum buffer size is less than item size.");

		length = arrayLength;
		// For example, a buffer size of 4096 with 4-byte items gives 1024 per chunk. For a
		// 100-element array it is clamped to 100, so no chunk exceeds the whole array.
		int chunkLength = options.getBufferSize() / itemSize;
		if ( chunkLength > length ) chunkLength = (int)length;
		this.chunkLength = chunkLength;

		// Ceiling division: 2500 elements in chunks of 1024 give 2 + sign(452) = 3 chunks.
		// chunkLength is zero only when arrayLength is zero, and the guard avoids dividing by it.
		final int indicesLength = chunkLength > 0 ? (int) (arrayLength / chunkLength + MathHelper.sign(arrayLength % chunkLength)) : 0;

		chunks = new Chunk[indicesLength];
		for ( int i = 0; i < indicesLength; i++ )
			chunks[i] = new Chunk();

		// The store receives the very Chunk array built above.
		store = SwappingCacheFactory.create(dataType, options, chunks, chunkLength);

		// The default value lives in the store's tag. getDefaultValue and the getItem fallbacks
		// read it back from there.
		store.setTag(defaultValue);
	}

	/**
	 * Releases all managed and unmanaged resources used by this object.
	 */
	public final void dispose() {
		store.dispose();
		// Data is dropped only after the store is disposed, so every chunk ends empty.
		for (Chunk chunk : chunks) { chunk.setData(null); }
	}
	
	final void splitIndex(long position, final int[] chunkIndex, final int[] offset) {
		// For example, position 2500 with chunkLength 1024 gives chunk 2, offset 452. Both results
		// are narrowed to int.
		chunkIndex [ 0 ] = ( int ) ( position / this.chunkLength );
		offset [ 0 ]     = ( int ) ( position % this.chunkLength );
	}

	/**
	 * Sets the length of the buffer.
	 *
	 * @param newLength The new length of the buffer.
	 */
	public final void setLength(final long newLength) {
        // Same ceiling division as the constructor, using the chunkLength fixed at construction.
        final long chunksLength = newLength / chunkLength + MathHelper.sign(newLength % chunkLength);
		this.length = newLength;
		// If the chunk count is unchanged, only the length moves and the existing chunks keep
		// their data.
		if(chunksLength == this.chunks.length) return;

		final int ofs = this.chunks.length;
		// Grows by adding null slots, which the loop fills, or shrinks by dropping trailing chunks
		// along with their data.
		this.chunks = Arrays.copyOf(this.chunks, (int)chunksLength);
		for(int i = ofs; i < chunksLength; i++) {
			this.chunks[i] = new Chunk();
		}
		// The store keeps its own reference, so it must be handed the new array after every
		// resize.
		this.store.setBuffers(this.chunks);
	}

	void checkIndex(final long itemIndex) {
		// Valid indices run from 0 to length - 1. An empty buffer rejects every index.
		if ( itemIndex < 0 || itemIndex >= length )
			throw new ArgumentOutOfRangeException2("itemIndex", "item index is out of range.");
	}

	/**
	 * Implements copy between chunked buffers.
	 *
	 * @param src the source buffer
	 * @param fromIndex the item offset in the source
	 * @param dest the destination buffer
	 * @param toIndex the item offset in the destination
	 * @param count the count of the items to iterate
	 */
	public static void copyBetween(final ChunkedBuffer<?> src, final long fromIndex, final ChunkedBuffer<?> dest, final long toIndex, final long count) {
		// The source uses default segments, so unloaded source chunks read as defaults without
		// being loaded. The destination uses read segments, so its chunks get an array to write
		// into.
		ChunkedBuffer.copyRanges(src.createRange(fromIndex, count, true), dest.createRange(toIndex, count, false));
	}

	/**
	 * Copies items between the chunked buffer and an array, the chunked buffer being the source.
	 *
	 * @param itemIndex the item offset in the chunked buffer
	 * @param array the reference to an array
	 * @param arrayIndex the index in the array
	 * @param count the number of items to iterate
	 */
	public final void copyFromArray(final long itemIndex, final Object array, final long arrayIndex, final long count) {
		// The buffer is the source and the array is the destination.
		ChunkedBuffer.copyRanges(createRange(itemIndex, count, true), ChunkedBuffer.wrapArray(array, arrayIndex, count));
	}

	/**
	 * Copies items between an array and the chunked buffer, the array being the source.
	 *
	 * @param itemIndex the item offset in the chunked buffer
	 * @param array the reference to an array
	 * @param arrayIndex the index in the array
	 * @param count the number of items to iterate
	 */
	public final void copyToArray(final long itemIndex, final Object array, final long arrayIndex, final long count) {
		// The array is the source. Destination chunks are loaded so they can be written.
		ChunkedBuffer.copyRanges(ChunkedBuffer.wrapArray(array, arrayIndex, count), createRange(itemIndex, count, false));
	}

	/**
	 * Creates the enumerable collection of the chunk segments from the chunked buffer.
	 *
	 * @param position the item offset in the chunked buffer
	 * @param count the number of items to iterate
	 * @param cleanSegments the flag to prioritize empty segments to prevent the chunk from being retrieved
	 */
	public final Collection2<Segment> createRange(final long position, final long count, final boolean cleanSegments) {
		// Lazy: segments are made while iterating, and position and count are not checked against
		// length.
		return new SegmentIterator(this, position, count, cleanSegments);
	}

	// Copies each aligned pair of segments, the first range being the source and the second the destination.
	private static void copyRanges(final Collection2<Segment> source, final Collection2<Segment> destination) {
		// Pairing splits both ranges at every chunk boundary, so each copy stays inside one source
		// chunk and one destination chunk.
		final Enumerator<SegmentPair> e = new ChunkedBuffer.PairIterator(source, destination).asEnumerator();
		try {
			for (;e.hasNext();) {
				final SegmentPair p = e.next();

				// Both chunks stay locked while resolve runs, so loading and copying happen under
				// the same locks.
				synchronized (p.first.getArray()) {
					synchronized (p.second.getArray()) {
						// Narrowing to int holds because every segment lies inside one chunk,
						// whose length is an int.
						SystemArray.copyRaw(p.first.resolve(), (int)p.first.start, p.second.resolve(), (int)p.second.start, (int)p.count);
					}
				}
			}
		}
		finally {
			// Runs even if a copy throws.
			if(TypeUtils.isInstanceOf(e, Disposable.class)) ((Disposable)e).dispose();
		}
	}

	private static Collection2<Segment> wrapArray(final Object array, final long start, final long count) {
		final ItemList2<Segment> list = new ItemList2<Segment>();
		// A plain array is a single segment. PairIterator cuts it to match the chunk boundaries on
		// the other side.
		list.add(new ObjectSegment(array, start, count));
		return list;
	}

	/**
	 * Represents a collection of the chunk segments from the chunked buffer.
	 */
	private static class SegmentIterator implements Collection2<Segment>, Enumerator {

		/**
		 * The chunk segment index.
		 */
		private int chunkIndex = 0;

		/**
		 * The segment offset in the chunk.
		 */
		private int offset = 0;

		/**
		 * The total length of the all segment contents.
		 */
		private final long totalLength;

		/**
		 * The flag to prioritize empty segments to prevent the chunk from being retrieved
		 */
		private final boolean useDefault;

		/**
		 * The chunk segment holder.
		 */
		private final ChunkSource holder;

		/**
		 * The current iterated segment.
		 */
		private Segment current;

		/**
		 * The remaining data length.
		 */
		private long remaining;

		/**
		 * The absolute chunk index.
		 */
		private int chunk;

		/**
		 * The segment offset inside the chunk.
		 */
		private int chunkOffset;

		/**
		 * Initializes a new instance of the chunked buffer iterator.
		 *
		 * @param parent The parent chunked buffer.
		 * @param position The item offset in the chunked buffer.
		 * @param length The number of items to iterate.
		 * @param cleanSegments The flag to prioritize empty segments to prevent the chunk from being retrieved.
		 */
		public SegmentIterator(final ChunkedBuffer<?> parent, final long position, final long length, final boolean cleanSegments) {
			final int [] chunkIndexOut = new int [ 1 ];
			final int [] offsetOut = new int [ 1 ];
			// The single-element arrays receive the two results of splitIndex.
			parent.splitIndex(position, chunkIndexOut, offsetOut);
			chunkIndex = chunkIndexOut [ 0 ];
			offset = offsetOut [ 0 ];
			totalLength = length;
			useDefault = cleanSegments;

			holder = new ChunkSource(parent);
			// The constructor starts from reset, and reset can replay the range later.
			reset();
		}

		/**
		 * Gets the current {@link Segment} instance.
		 * @return the current {@link Segment} instance.
		 * @throws NoSuchElementException if the end of the collection has been reached.
		 */
		public final Segment getCurrent() {
			if (this.current == null) {
				throw new NoSuchElementException();
			}
			return this.current;
		}

		/**
		 * Returns the generic version of the enumerator.
		 *
		 * @return A generic version of the enumerator.
		 */
		public final Enumerator<Segment> asEnumerator() {
			return this;
		}

		/**
		 * Moves the enumerator to the next element of the collection.
		 *
		 * @return true if the enumerator was successfully advanced to the next element
		 */
		public final boolean hasNext() {
			// Ends once count items have been produced. A count of zero or less yields nothing.
			if (this.remaining <= 0) {
				this.current = null;
				return false;
			}

			// A segment ends at the chunk end or at the remaining count, whichever is first. For
			// example, chunkLength 1024, offset 1000 and count 100 give 24 items, then 76 from
			// offset 0 of the next chunk.
			final int length = (int) MathHelper.min(this.remaining,
				holder.source.chunkLength - this.chunkOffset);

			// Default segments avoid loading chunks; read segments force a loaded array.
			if (this.useDefault) {
				this.current = new DefaultChunkSegment(this.holder, this.chunk, this.chunkOffset, length);
			} else {
				this.current = new ReadChunkSegment(this.holder, this.chunk, this.chunkOffset, length);
			}

			this.chunk++;
			// Only the first segment can start mid-chunk.
			this.chunkOffset = 0;
			this.remaining -= length;
			return true;
		}

		/**
		 * Resets the enumerator to its initial position, which is before the
		 * first element in the collection.
		 */
		public final void reset() {
			this.current = null;
			this.remaining = this.totalLength;
			this.chunk = this.chunkIndex;
			this.chunkOffset = this.offset;
		}

		/**
		 * Clean up allocated resources.
		 */
		public final void dispose() { }

		public void remove() {
			throw new UnsupportedOperationException();
		}

		public Enumerable getEnumerator() {
			return asEnumerator();
		}

		public Iterator iterator() {
			// The collection is its own iterator, so only one pass can run at a time.
			return asEnumerator();
		}

		public Object next() {
			return getCurrent();
		}
	}

	/**
	 * Iterates two segment ranges in step, yielding pairs of equally long segments.
	 */
	private static class PairIterator implements Collection2<SegmentPair>, Enumerator {

		private final Enumerator<Segment> firstEnumerator, secondEnumerator;

		/**
		 * Stays null until the first pair. That null state is what primes both ranges below.
		 */
		private SegmentPair pair;
		private boolean done = false;

		private Segment current1, current2;

		public PairIterator(final Collection2<Segment> first, final Collection2<Segment> second) {
			firstEnumerator = first.asEnumerator();
			secondEnumerator = second.asEnumerator();
		}

		public final SegmentPair getCurrent() {
			if (done) throw new NoSuchElementException();
			return pair;
		}

		public Enumerator<SegmentPair> asEnumerator() {
			return this;
		}

		public final boolean hasNext() {
			if (pair == null) {
				// If either range is empty, no pairs are produced.
				if (!firstEnumerator.hasNext() || !secondEnumerator.hasNext()) {
					done = true;
					return false;
				}

				current1 = firstEnumerator.next();
				current2 = secondEnumerator.next();
			}

			if (current1 != null && current2 != null) {
				// A used-up segment is replaced by the next one from its range. If either range
				// runs out, pairing ends even if the other still has items.
				if (current1.length <= 0) {
					if (!firstEnumerator.hasNext()) {
						current1 = null;
						done = true;
						return false;
					}

					current1 = firstEnumerator.next();
				}
				if (current2.length <= 0) {
					if (!secondEnumerator.hasNext()) {
						current2 = null;
						done = true;
						return false;
					}

					current2 = secondEnumerator.next();
				}

				// For example, source segments of 24 and 76 against one destination segment of 100
				// give pairs of 24, then 76.
				final long size = MathHelper.min(current1.length, current2.length);

				pair = new SegmentPair(current1.truncate(size), current2.truncate(size), size);
				// A fully used segment is left with length 0 and is replaced on the next call.
				current1 = current1.advance(size);
				current2 = current2.advance(size);

				return true;
			}

			done = true;
			return false;
		}

		public final void dispose() {
			// Disposes both ranges.
			firstEnumerator.dispose();
			secondEnumerator.dispose();
		}
		
		public void remove() {
			throw new UnsupportedOperationException();
		}

		public Enumerable getEnumerator() {
			return asEnumerator();
		}

		public Iterator iterator() {
			return asEnumerator();
		}

		public Object next() {
			return getCurrent();
		}
	}
}
