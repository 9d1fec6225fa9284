package com.belvovio.signature.internal.c.a.a.g.chunks2;

import com.belvovio.signature.internal.c.a.a.g.options2.RenderOptions;

/**
 * Provides an implementation of a chunked buffer for shorts.
 */
public class ShortArrayBuffer<T extends Short> extends ChunkedBuffer<T> {

	/**
	 * Initializes a new instance of the short buffer and sets the array size.
	 *
	 * @param arraySize The size of the array to allocate.
	 * @param maxBufferSize Options for the buffer behavior.
	 * @param defaultValue The default value for items in the array.
	 */
	public ShortArrayBuffer(final long arraySize, final RenderOptions maxBufferSize, final Short defaultValue) {
		// Chunks hold primitive short arrays. The boxed Short default goes into the store's tag.
		super(arraySize, maxBufferSize, short.class, defaultValue);
	}

	/**
	 * Gets an Short at the specified index position. If no data is available, then the default value
	 * is returned.
	 *
	 * @param itemIndex the 64-bit index of an item to get.
	 * @return the value of an item.
	 */
	public final short getItem(final long itemIndex) {
		checkIndex(itemIndex);

		// Since checkIndex passed, chunkLength is positive here.
		final int chunk = (int)(itemIndex / chunkLength);
		final int posInChunk = (int)(itemIndex % chunkLength);

		final Chunk chunkData = store.getBuffer(chunk);
		// Uses the same chunk lock as setItem.
		synchronized (chunkData.getLock()) {
			store.ensureLoaded(chunkData, chunk);

			final short[] array = chunkData.getData();
			// The chunk may still have no array after ensureLoaded. The tag is then cast to Short
			// and unboxed, so a null default fails here.
			return (null != array) ? array[posInChunk] : ((Short)store.getTag()).shortValue();
		}
	}

	/**
	 * Sets the Short at the specified index position. If no buffer is assigned then a new is allocated.
	 *
	 * @param itemIndex the 64-bit index of an item to set.
	 * @param value the value to set.
	 */
	public final void setItem(final long itemIndex, final short value) {
		checkIndex(itemIndex);

		final int chunk = (int)(itemIndex / chunkLength);
		final int posInChunk = (int)(itemIndex % chunkLength);

		final Chunk chunkData = store.getBuffer(chunk);
		synchronized (chunkData.getLock()) {
			// loadBuffer must leave a short array in the chunk, because the next statement indexes
			// it directly.
			store.loadBuffer(chunkData, chunk);
			((short[])chunkData.getData())[posInChunk] = value;
		}
	}
}
