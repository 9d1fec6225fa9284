package com.belvovio.signature.internal.c.a.a.g.chunks2;

import com.belvovio.signature.internal.c.a.a.g.options2.RenderOptions;

/**
 * Provides an implementation of a chunked buffer for integers.
 */
public class IntArrayBuffer extends ChunkedBuffer<Integer> {

	/**
	 * Initializes a new instance of the int buffer and sets the array size.
	 *
	 * @param arraySize The size of the array to allocate.
	 * @param maxBufferSize Options for the buffer behavior.
	 * @param defaultValue The default value for items in the array.
	 */
	public IntArrayBuffer(final long arraySize, final RenderOptions maxBufferSize, final Integer defaultValue) {
		// Chunks hold primitive int arrays. The boxed default goes into the store's tag.
		super(arraySize, maxBufferSize, int.class, defaultValue);
	}

	/**
	 * Gets an Integer at the specified index position. If no data is available, then the default value
	 * is returned.
	 *
	 * @param itemIndex the 64-bit index of an item to get.
	 * @return the value of an item.
	 */
	public final int getItem(final long itemIndex) {
		checkIndex(itemIndex);

		// Since checkIndex passed, chunkLength is positive here.
		final int chunk = (int)(itemIndex / chunkLength);
		final int posInChunk = (int)(itemIndex % chunkLength);

		final Chunk chunkData = store.getBuffer(chunk);
		// Uses the same chunk lock as setItem.
		synchronized (chunkData.getLock()) {
			store.ensureLoaded(chunkData, chunk);

			final int[] array = chunkData.getData();
			// The chunk may still have no array after ensureLoaded. The tag default is then
			// returned and reading allocates nothing. A null default would fail on unboxing.
			return (null != array) ? array[posInChunk] : (int)store.getTag();
		}
	}

	/**
	 * Sets the Integer at the specified index position. If no buffer is assigned then a new is allocated.
	 *
	 * @param itemIndex the 64-bit index of an item to set.
	 * @param value the value to set.
	 */
	public final void setItem(final long itemIndex, final int value) {
		checkIndex(itemIndex);

		final int chunk = (int)(itemIndex / chunkLength);
		final int posInChunk = (int)(itemIndex % chunkLength);

		final Chunk chunkData = store.getBuffer(chunk);
		synchronized (chunkData.getLock()) {
			// loadBuffer must leave an int array in the chunk, because the next statement indexes
			// it directly.
			store.loadBuffer(chunkData, chunk);
			((int[])chunkData.getData())[posInChunk] = value;
		}
	}
}
