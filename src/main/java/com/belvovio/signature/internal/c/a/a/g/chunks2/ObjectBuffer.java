package com.belvovio.signature.internal.c.a.a.g.chunks2;

import com.belvovio.signature.internal.cache.array.ArrayAccessor;
import com.belvovio.signature.internal.c.a.a.g.options2.RenderOptions;

/**
 * Implements a chunked array of object values.
 *
 * @param <T> the reference to the type-parameter value type.
 */
public final class ObjectBuffer<T> extends ChunkedBuffer<T> {

	/**
	 * The accessor for values in the chunk arrays.
	 */
	private final ArrayAccessor<T> codec;

	/**
	 * Creates a new instance of the {@link ObjectBuffer} of size for a data chunk specified in options.
	 *
	 * @param arrayLength The size of the array to allocate.
	 * @param options Additional options for the buffer behavior.
	 * @param type the reference to the value type.
	 * @param defaultValue the default value used for initializing chunks and when value is not loaded.
	 */
	public ObjectBuffer(final long arrayLength, final RenderOptions options, final Class<T> type, final T defaultValue) {
		super(arrayLength, options, type, defaultValue);

		// codec reads and writes single elements in the chunk arrays. It is also given the default
		// value.
		codec = new ArrayAccessor<T>(type, defaultValue);
	}

	/**
	 * Gets an item at the specified index position.
	 *
	 * @param index the 64-bit index of an item to get.
	 * @return the value of an item.
	 */
	public final T getItem(final long index) {
		checkIndex(index);

		// Same split as splitIndex. Because checkIndex passed, the buffer is non-empty and
		// chunkLength is positive.
		final int chunkIndex = (int) (index / chunkLength);
		final int posInChunk = (int) (index % chunkLength);

		final Chunk chunk = store.getBuffer(chunkIndex);
		// The load and the read happen under the chunk's lock, the same lock setItem takes.
		synchronized (chunk.getLock()) {
			store.ensureLoaded(chunk, chunkIndex);

			return (T)codec.getValue(chunk.getData(), posInChunk);
		}
	}

	/**
	 * Sets the item at the specified index position.
	 *
	 * @param index the 64-bit index of an item to set.
	 * @param value the value to set.
	 */
	public final void setItem(final long index, final T value) {
		checkIndex(index);

		final int chunkIndex = (int) (index / chunkLength);
		final int posInChunk = (int) (index % chunkLength);

		final Chunk chunk = store.getBuffer(chunkIndex);
		synchronized (chunk.getLock()) {
			// loadBuffer rather than ensureLoaded: the write below needs the chunk to hold an
			// array.
			store.loadBuffer(chunk, chunkIndex);

			codec.setValue(chunk.getData(), posInChunk, value);
		}
	}
}
