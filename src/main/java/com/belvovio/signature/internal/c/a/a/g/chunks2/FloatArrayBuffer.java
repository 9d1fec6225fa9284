package com.belvovio.signature.internal.c.a.a.g.chunks2;

import com.belvovio.signature.internal.c.a.a.g.options2.RenderOptions;

/**
 * Provides an implementation of a chunked buffer for floats.
 */
public class FloatArrayBuffer extends ChunkedBuffer<Float> {

	/**
	 * Initializes a new instance of the float buffer and sets the array size.
	 *
	 * @param arraySize The size of the array to allocate.
	 * @param maxBufferSize Options for the buffer behavior.
	 * @param defaultValue The default value for items in the array.
	 */
	public FloatArrayBuffer(final long arraySize, final RenderOptions maxBufferSize, final Float defaultValue) {
		// Chunks hold primitive float arrays. The boxed default goes into the store's tag.
		super(arraySize, maxBufferSize, float.class, defaultValue);
	}

	/**
	 * Gets an Float at the specified index position. If no data is available, then the default value
	 * is returned.
	 *
	 * @param itemIndex the 64-bit index of an item to get.
	 * @return the value of an item.
	 */
	public final float getItem(final long itemIndex) {
		checkIndex(itemIndex);

		// Since checkIndex passed, chunkLength is positive here.
		final int chunk = (int)(itemIndex / chunkLength);
		final int posInChunk = (int)(itemIndex % chunkLength);

		final Chunk chunkData = store.getBuffer(chunk);
		// Uses the same chunk lock as setItem.
		synchronized (chunkData.getLock()) {
			store.ensureLoaded(chunkData, chunk);

			final float[] array = chunkData.getData();
			// The chunk may still have no array after ensureLoaded. The tag default is then
			// returned and reading allocates nothing. A null default would fail on unboxing.
			return (null != array) ? array[posInChunk] : (float)store.getTag();
		}
	}

	/**
	 * Sets the Float at the specified index position. If no buffer is assigned then a new is allocated.
	 *
	 * @param itemIndex the 64-bit index of an item to set.
	 * @param value the value to set.
	 */
	public final void setItem(final long itemIndex, final float value) {
		checkIndex(itemIndex);

		final int chunk = (int)(itemIndex / chunkLength);
		final int posInChunk = (int)(itemIndex % chunkLength);

		final Chunk chunkData = store.getBuffer(chunk);
		synchronized (chunkData.getLock()) {
			// loadBuffer must leave a float array in the chunk, because the next statement indexes
			// it directly.
			store.loadBuffer(chunkData, chunk);
			((float[])chunkData.getData())[posInChunk] = value;
		}
	}
}
