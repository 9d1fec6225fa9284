package com.belvovio.signature.internal.c.a.a.g.chunks2;

import com.belvovio.signature.internal.c.a.a.g.options2.RenderOptions;

/**
 * Provides an implementation of a chunked buffer for doubles.
 */
public class DoubleArrayBuffer extends ChunkedBuffer<Double> {

	/**
	 * Initializes a new instance of the double buffer and sets the array size.
	 *
	 * @param arraySize The size of the array to allocate.
	 * @param maxBufferSize Options for the buffer behavior.
	 * @param defaultValue The default value for items in the array.
	 */
	public DoubleArrayBuffer(final long arraySize, final RenderOptions maxBufferSize, final Double defaultValue) {
		// Chunks hold primitive double arrays. The boxed default goes into the store's tag.
		super(arraySize, maxBufferSize, double.class, defaultValue);
	}

	/**
	 * Gets an Double at the specified index position. If no data is available, then the default value
	 * is returned.
	 *
	 * @param itemIndex the 64-bit index of an item to get.
	 * @return the value of an item.
	 */
	public final double getItem(final long itemIndex) {
		checkIndex(itemIndex);

		// Since checkIndex passed, chunkLength is positive here.
		final int chunk = (int)(itemIndex / chunkLength);
		final int posInChunk = (int)(itemIndex % chunkLength);

		final Chunk chunkData = store.getBuffer(chunk);
		// Uses the same chunk lock as setItem.
		synchronized (chunkData.getLock()) {
			store.ensureLoaded(chunkData, chunk);

			final double[] array = chunkData.getData();
			// The chunk may still have no array after ensureLoaded. The tag default is then
			// returned and reading allocates nothing. A null default would fail on unboxing.
			return (null != array) ? array[posInChunk] : (double)store.getTag();
		}
	}

	/**
	 * Sets the Double at the specified index position. If no buffer is assigned then a new is allocated.
	 *
	 * @param itemIndex the 64-bit index of an item to set.
	 * @param value the value to set.
	 */
	public final void setItem(final long itemIndex, final double value) {
		checkIndex(itemIndex);

		final int chunk = (int)(itemIndex / chunkLength);
		final int posInChunk = (int)(itemIndex % chunkLength);

		final Chunk chunkData = store.getBuffer(chunk);
		synchronized (chunkData.getLock()) {
			// loadBuffer must leave a double array in the chunk, because the next statement
			// indexes it directly.
			store.loadBuffer(chunkData, chunk);
			((double[])chunkData.getData())[posInChunk] = value;
		}
	}
}
