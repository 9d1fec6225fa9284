package com.belvovio.signature.internal.c.a.a.g.raster4;

import com.belvovio.signature.internal.drawing.text.Rectangle2;
import com.belvovio.signature.internal.c.a.a.g.arrays2.ObjectUtil;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.buffer.BufferSegment;
import com.belvovio.signature.internal.core.imaging.drawing.runtime.exceptions.NotSupportedException3;
import com.belvovio.signature.internal.flatarrays.ArrayAccess;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.primitiveArrays.ArrayBase;
import com.belvovio.signature.internal.imaging.codec.collections.Enumerable;
import com.belvovio.signature.internal.collections.sorted.Collection2;
import com.belvovio.signature.internal.collections.sorted.Enumerator;

import java.util.Iterator;

/**
 * Iterates the pixel data of a rectangular area.
 *
 * @param <T> The element type.
 */
public class PixelBlockIterator<T> implements Collection2<BufferSegment<T>>, Enumerator {

	/**
	 * The scan area.
	 */
	public final Rectangle2 bounds = new Rectangle2();

	/**
	 * The offset of the first element to scan.
	 */
	public final long startOffset;

	/**
	 * Specifies the number of elements to scan.
	 */
	public final long elementCount;

	/**
	 * When false, a temporary copy of the scanned range is written back to the source once the
	 * block is finished.
	 */
	public final boolean ascending;

	/**
	 * Together with a non-contiguous scan, this makes the direct strategy work on a temporary copy
	 * instead of the source array.
	 */
	public final boolean padded;

	/**
	 * True only when the scan starts at offset 0 and covers every element of the source.
	 */
	public final boolean contiguous;
	private final ScanIterator<T> strategy;
	private BufferSegment<T> current;

	/**
	 * Initializes a new instance of the PixelBlockIterator class.
	 *
	 * @param type         The data array type.
	 * @param source       The pixel source.
	 * @param rect         The scan area.
	 * @param startOffset  The offset of the first element to scan.
	 * @param elementCount The number of elements to scan.
	 */
	public PixelBlockIterator(Class<T> type, ArrayAccess<T> source, Rectangle2 rect, long startOffset, long elementCount,
	                          boolean ascending, boolean padded) {
		rect.copyTo(this.bounds);
		this.startOffset = startOffset;
		this.elementCount = elementCount;
		this.ascending = ascending;
		this.padded = padded;

		if (TypeUtils.isInstanceOf(source, ArrayBase.class)) {
			ArrayBase arrayBase = (ArrayBase) source;

			// A scan that spans the whole array from offset 0 can be read as a single contiguous
			// block.
			contiguous = startOffset == 0 && elementCount == arrayBase.longSize();
			strategy = contiguous ? new RowAllocatingTileReader<T>(type, arrayBase, this)
					: new ObjectTileReader<T>(type, arrayBase, this);
		} else if (source.isFlat()) {
			// Flat sources are scanned through their backing array.
			strategy = new DirectBufferStrategy<T>(type, source.toArray(), this);
			contiguous = startOffset == 0 && elementCount == source.longSize();
		} else {
			// Only array-based and flat sources are supported; any other source throws.
			throw new NotSupportedException3(StringUtils.format("The \"{0}\" type is not supported here.",
					new Object[]{ObjectUtil.getTypeName(source)}));
		}
	}

	/**
	 * Gets the current block.
	 *
	 * @return The current block.
	 */
	public final BufferSegment<T> getCurrent() {
		return current;
	}

	/**
	 * Sets the current block.
	 *
	 * @param current The current block.
	 */
	public final void setCurrent(BufferSegment<T> current) {
		this.current = current;
	}

	@Override
	public final Enumerator<BufferSegment<T>> asIterator() {
		return this;
	}

	/**
	 * Moves to the next block.
	 *
	 * @return A value indicating whether there is another block to access.
	 */
	@Override
	public final boolean hasNext() {
		// True while a block is available. The strategy stores that block via setCurrent as a side
		// effect, so next() only reads it.
		return strategy.isDone();
	}

	/**
	 * Disposes the strategy.
	 */
	@Override
	public final void dispose() {
		strategy.dispose();
	}

	/**
	 * Not supported.
	 */
	@Override
	public void remove() {
		throw new UnsupportedOperationException();
	}

	@Override
	public Enumerable asEnumerable() {
		return asIterator();
	}

	@Override
	public Iterator iterator() {
		return asIterator();
	}

	/**
	 * Gets the current block without advancing.
	 *
	 * @return The current block.
	 */
	@Override
	public Object next() {
		return getCurrent();
	}
}
