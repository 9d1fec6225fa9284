/*
 * Walks a stream of integer pixel blocks and wraps each as a segment that records the rectangle it
 * covers, placed at a cursor that moves down after every segment. Matching source and target
 * widths select a strategy that returns blocks whole. Differing widths select one that reads each
 * block as a band of target-width rows and returns single source-width rows from it, shifting
 * later bands by the column gap between source and target. Calling hasNext moves forward and
 * nextTile reads the result, so each hasNext must come before the matching read.
 */
package com.belvovio.signature.internal.c.a.a.g.raster4;

import com.belvovio.signature.internal.drawing.text.Point2;
import com.belvovio.signature.internal.drawing.text.Rectangle2;
import com.belvovio.signature.internal.drawing.text.Size2;
import com.belvovio.signature.internal.imaging.engine.core.collections.generic.interfaces.IGenericCollection;
import com.belvovio.signature.internal.imaging.engine.core.collections.generic.interfaces.IGenericEnumerator;
import com.belvovio.signature.internal.c.a.a.g.arrays2.Disposable;
import com.belvovio.signature.internal.c.a.a.g.arrays2.MathHelper;
import com.belvovio.signature.internal.buffer.BufferSegment;
import com.belvovio.signature.internal.imaging.codec.collections.Enumerable;

import java.util.Iterator;

// / <summary>
// / Iterates over blocks of 2D pixel data in a source array.
// / When the source and target widths differ, each source block is
// returned one row at a time.
// / </summary>
public class IntegerTileIterator
		implements IGenericCollection<BufferSegment<Integer>>, IGenericEnumerator
{
	/**
	 * The strategy picked in the constructor; it holds all the state, and this class only
	 * forwards.
	 */
	private final IntegerTileIteratorBase delegate;

	public IntegerTileIterator(Rectangle2 srcBounds, Rectangle2 dstBounds,
			IGenericEnumerator<BufferSegment<Integer>> pixels)
	{
		// Only widths decide the strategy; heights and positions play no part in the choice.
		if (srcBounds.getWidth() == dstBounds.getWidth())
		{
			delegate = new UniformIntegerTileIterator(pixels, srcBounds.toPoint(), dstBounds);
		}
		else
		{
			delegate = new ScaledIntegerTileIterator(pixels, srcBounds, dstBounds);
		}
	}

	// / <summary>
	// / Returns the block of pixels made current by the last call to
	// hasNext().
	// / </summary>
	public final BufferSegment<Integer> nextTile()
	{
		return delegate.getCurrent();
	}

	@Override
	public final IGenericEnumerator<BufferSegment<Integer>> getEnumerator()
	{
		// Returns itself, so there is one position for every enumeration and no restart.
		return this;
	}

	@Override
	public final boolean hasNext()
	{
		// Advances on every call, so a caller that tests twice before reading skips a tile.
		return delegate.advance();
	}

	@Override
	public final void dispose()
	{
		// Releases the source stream through the strategy.
		delegate.dispose();
	}

	@Override
	public void remove()
	{
		throw new UnsupportedOperationException();
	}

	@Override
	public Enumerable asEnumerable()
	{
		return getEnumerator();
	}

	@Override
	public Iterator iterator()
	{
		return getEnumerator();
	}

	@Override
	public Object next()
	{
		// Reads without advancing; the value is null until hasNext first returns true.
		return nextTile();
	}

	/**
	 * Keeps what both strategies share: the input stream, the last produced segment and the cursor
	 * where the next segment goes.
	 */
	private static abstract class IntegerTileIteratorBase implements Disposable
	{
		protected final IGenericEnumerator<BufferSegment<Integer>> source;
		private final Point2 initialCursor = new Point2();
		private BufferSegment<Integer> current;
		private Point2 cursor = new Point2();

		protected IntegerTileIteratorBase(IGenericEnumerator<BufferSegment<Integer>> source, Point2 startCursor)
		{
			this.source = source;
			startCursor.copyTo(initialCursor);
			// The cursor is a copy of the start point and not the caller's object.
			advanceCursor(startCursor);
		}

		public final BufferSegment<Integer> getCurrent()
		{
			return current;
		}

		protected final void setCurrent(BufferSegment<Integer> value)
		{
			current = value;
		}

		protected final Point2 getCursor()
		{
			return cursor;
		}

		protected final void advanceCursor(Point2 newCursor)
		{
			// Stores a copy, so later changes to the passed point do not move the cursor.
			cursor = newCursor.copy();
		}

		public abstract boolean advance();

		@Override
		public final void dispose()
		{
			source.dispose();
		}
	}

	private static class UniformIntegerTileIterator extends IntegerTileIteratorBase
	{
		private final Rectangle2 sourceBounds = new Rectangle2();

		public UniformIntegerTileIterator(IGenericEnumerator<BufferSegment<Integer>> pixels, Point2 startCursor,
				Rectangle2 bounds)
		{
			super(pixels, startCursor);
			bounds.copyTo(sourceBounds);
		}

		@Override
		public boolean advance()
		{
			if (!source.hasNext())
			{
				return false;
			}

			BufferSegment<Integer> item = source.next();
			int width = sourceBounds.getWidth();
			// Truncates to whole rows: 600 items at width 150 give 4 rows, and 700 also give 4.
			int rows = (int) (item.length / width);
			// The data, offset and length of the block are reused unchanged; only the placement
			// rectangle is new.
			setCurrent(new BufferSegment<>(item.data, item.offset, item.length,
					new Rectangle2(getCursor(), new Size2(width, rows))));
			// Moves Y down by the rows returned and leaves X alone, so from (0,0) a 4-row block
			// leaves the cursor at (0,4).
			advanceCursor(new Point2(getCursor().getX(), getCursor().getY() + rows));

			return true;
		}
	}

	private static class ScaledIntegerTileIterator extends IntegerTileIteratorBase
	{
		private final Rectangle2 sourceBounds = new Rectangle2();
		private final Rectangle2 targetBounds = new Rectangle2();
		/**
		 * Target rows spanned by the current block; when the cursor reaches its bottom, a new
		 * block is needed.
		 */
		private Rectangle2 currentBand;
		private boolean started;
		/**
		 * Column shift added to each row's start offset.
		 */
		private int bandOffset;

		public ScaledIntegerTileIterator(IGenericEnumerator<BufferSegment<Integer>> pixels, Rectangle2 srcBounds,
				Rectangle2 dstBounds)
		{
			super(pixels, srcBounds.toPoint());
			srcBounds.copyTo(sourceBounds);
			dstBounds.copyTo(targetBounds);
			// A zero-height band at source Y makes the first advance read a block right away.
			currentBand = new Rectangle2(targetBounds.getX(), sourceBounds.getY(), targetBounds.getWidth(), 0);
		}

		@Override
		public boolean advance()
		{
			// The current band is used up: start a new band from the next source block
			if (currentBand.getBottom() == getCursor().getY())
			{
				if (!source.hasNext())
				{
					return false;
				}

				int bandHeight = (int) (source.next().length / targetBounds.getWidth()
						+ MathHelper.ceiling(source.next().length % targetBounds.getWidth()
								/ sourceBounds.getWidth()));
				currentBand = new Rectangle2(targetBounds.getX(), getCursor().getY(), targetBounds.getWidth(),
						bandHeight);
				// The first band is unshifted; later bands are shifted by source X minus target X.
				bandOffset = started ? sourceBounds.getX() - targetBounds.getX() : 0;
				started = true;
			}

			BufferSegment<Integer> item = source.next();
			// The offset is the block offset plus the row index in the band times the band width,
			// plus the shift. For band Y 4, cursor Y 6, width 50 and shift 0, the row starts 100
			// items in and is source width long.
			setCurrent(new BufferSegment<>(item.data,
					item.offset + (getCursor().getY() - currentBand.getY()) * currentBand.getWidth() + bandOffset,
					sourceBounds.getWidth(), new Rectangle2(getCursor(), new Size2(sourceBounds.getWidth(), 1))));
			// One row down; at the band bottom the next call starts a new band.
			advanceCursor(new Point2(getCursor().getX(), getCursor().getY() + 1));
			return true;
		}
	}
}
