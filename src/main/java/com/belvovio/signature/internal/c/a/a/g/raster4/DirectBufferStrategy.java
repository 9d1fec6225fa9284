/*
 * Exposes a flat array's scan range to the owning PixelBlockIterator as one segment. Calls
 * alternate between publishing that segment and clearing it. The first isDone call sets the
 * iterator's current segment and returns true. The next call copies any temporary copy back when
 * the range is not ascending, clears the state and returns false.
 */
package com.belvovio.signature.internal.c.a.a.g.raster4;

import com.belvovio.signature.internal.c.a.a.g.arrays2.SystemArray;
import com.belvovio.signature.internal.buffer.BufferSegment;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;

public class DirectBufferStrategy<T> extends ScanIterator<T> {

	private final Class<T> elementType;
	private final Object data;
	/**
	 * Temporary array that holds a copy of the scanned range; null unless the range was copied.
	 */
	private Object buffer;
	private boolean done;

	public DirectBufferStrategy(Class<T> elementType, Object data, PixelBlockIterator<T> blockIterator) {
		super(blockIterator);
		this.elementType = elementType;
		this.data = data;
	}

	@Override
	public boolean isDone() {
		if (done)
			return false;

		// A segment that is already published means the single block has been visited, so this
		// call ends the pass.
		if (source.getCurrent() != null) {
			// Write the temporary copy back to the source data.
			if (buffer != null && !source.ascending)
				SystemArray.copyRaw(buffer, 0, data, (int) source.startOffset, (int) source.elementCount);

			reset();

			return false;
		}

		// Non-contiguous padded ranges are copied into a fresh array of elementCount elements. For
		// example, startOffset 10 and elementCount 40 give a 40-element array that starts at index
		// 0.
		if (!source.contiguous && source.padded) {
			buffer = TypeUtils.createArray(elementType, new int[] {(int) source.elementCount});

			SystemArray.copyRaw(data, (int) source.startOffset, buffer, 0, (int) source.elementCount);

			source.setCurrent(new BufferSegment<T>(buffer, source.bounds));
		} else {
			// Otherwise the segment refers to the original array at startOffset, and no copy is
			// made.
			source.setCurrent(new BufferSegment<T>(data, source.startOffset, source.elementCount, source.bounds));
		}

		return true;
	}

	/**
	 * Clears the published segment and the temporary copy, so the next isDone call starts a new
	 * pass.
	 */
	public void reset() {
		source.setCurrent(null);
		done = false;
		buffer = null;
	}
}
