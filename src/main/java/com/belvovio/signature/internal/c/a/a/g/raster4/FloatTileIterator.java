/*
 * Turns a stream of float pixel blocks into segments that each carry the rectangle they fill,
 * using the cursor to place each segment below the one before. When source and target widths are
 * equal, whole blocks pass through and the cursor drops by their row count. When the widths
 * differ, each block is treated as a band of target-width rows and handed out one source-width row
 * at a time. hasNext does the advancing and nextTile only reads the result, so the two must be
 * called in that order.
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

public class FloatTileIterator implements IGenericCollection<BufferSegment<Float>>, IGenericEnumerator
{
	/**
	 * Chosen once by width comparison; the public methods only forward to it.
	 */
	private final FloatTileIteratorBase delegate;

	public FloatTileIterator(Rectangle2 srcBounds, Rectangle2 dstBounds, IGenericEnumerator<BufferSegment<Float>> pixels)
	{
		// Equal widths mean no row has to be cut out of a wider layout, so blocks can be returned
		// whole.
		if (srcBounds.getWidth() == dstBounds.getWidth())
		{
			delegate = new UniformFloatTileIterator(pixels, srcBounds.toPoint(), dstBounds);
		}
		else
		{
			delegate = new ScaledFloatTileIterator(pixels, srcBounds, dstBounds);
		}
	}

	// / <summary>
	// / Returns the block of pixels made current by the last call to
	// hasNext().
	// / </summary>
	public final BufferSegment<Float> nextTile()
	{
		return delegate.getCurrent();
	}

	@Override
	public final IGenericEnumerator<BufferSegment<Float>> getEnumerator()
	{
		// Returns itself, so every enumeration shares a single position that cannot be reset.
		return this;
	}

	@Override
	public final boolean hasNext()
	{
		// Consumes the next input on every call; calling it twice before reading loses a tile.
		return delegate.advance();
	}

	@Override
	public final void dispose()
	{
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
		// Returns the current tile without advancing, which is null before the first successful
		// hasNext.
		return nextTile();
	}

	/**
	 * Holds the stream, the last segment and the cursor that both strategies share.
	 */
	private static abstract class FloatTileIteratorBase implements Disposable
	{
		protected final IGenericEnumerator<BufferSegment<Float>> source;
		private final Point2 initialCursor = new Point2();
		private BufferSegment<Float> current;
		private Point2 cursor = new Point2();

		protected FloatTileIteratorBase(IGenericEnumerator<BufferSegment<Float>> source, Point2 startCursor)
		{
			this.source = source;
			startCursor.copyTo(initialCursor);
			// Copies the start point so the caller's object is never moved by the walk.
			advanceCursor(startCursor);
		}

		public final BufferSegment<Float> getCurrent()
		{
			return current;
		}

		protected final void setCurrent(BufferSegment<Float> value)
		{
			current = value;
		}

		protected final Point2 getCursor()
		{
			return cursor;
		}

		protected final void advanceCursor(Point2 newCursor)
		{
			// Always stores a copy, so the cursor is never shared with a point held elsewhere.
			cursor = newCursor.copy();
		}

		public abstract boolean advance();

		@Override
		public final void dispose()
		{
			source.dispose();
		}
	}

	private static class UniformFloatTileIterator extends FloatTileIteratorBase
	{
		private final Rectangle2 sourceBounds = new Rectangle2();

		public UniformFloatTileIterator(IGenericEnumerator<BufferSegment<Float>> pixels, Point2 startCursor,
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

			BufferSegment<Float> item = source.next();
			int width = sourceBounds.getWidth();
			// Whole rows only: 800 items at width 200 give 4 rows, and 900 also give 4.
			int rows = (int) (item.length / width);
			// Keeps the block's backing data and range and only adds its placement rectangle.
			setCurrent(new BufferSegment<>(item.data, item.offset, item.length,
					new Rectangle2(getCursor(), new Size2(width, rows))));
			// X stays fixed and Y grows by the rows returned, so from (2,5) a 4-row block leaves
			// the cursor at (2,9).
			advanceCursor(new Point2(getCursor().getX(), getCursor().getY() + rows));

			return true;
		}
	}

	private static class ScaledFloatTileIterator extends FloatTileIteratorBase
	{
		private final Rectangle2 sourceBounds = new Rectangle2();
		private final Rectangle2 targetBounds = new Rectangle2();
		/**
		 * Target rows covered by the block being read; reaching its bottom triggers reading a new
		 * block.
		 */
		private Rectangle2 currentBand;
		private boolean started;
		/**
		 * Shift added to each row's start: 0 for the first band, then source X minus target X.
		 */
		private int bandOffset;

		public ScaledFloatTileIterator(IGenericEnumerator<BufferSegment<Float>> pixels, Rectangle2 srcBounds,
				Rectangle2 dstBounds)
		{
			super(pixels, srcBounds.toPoint());
			srcBounds.copyTo(sourceBounds);
			dstBounds.copyTo(targetBounds);
			// Zero height at source Y makes the first advance start a band at once.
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
				// Only bands after the first are shifted, because started is still false while the
				// first band is set up.
				bandOffset = started ? sourceBounds.getX() - targetBounds.getX() : 0;
				started = true;
			}

			BufferSegment<Float> item = source.next();
			// Start is the offset plus the row index inside the band times the band width, plus
			// the shift. For a band at Y 0 of width 64, the row at Y 3 starts 192 items in, and it
			// is source width long.
			setCurrent(new BufferSegment<>(item.data,
					item.offset + (getCursor().getY() - currentBand.getY()) * currentBand.getWidth() + bandOffset,
					sourceBounds.getWidth(), new Rectangle2(getCursor(), new Size2(sourceBounds.getWidth(), 1))));
			// One row down; reaching the band bottom makes the next call read a new block.
			advanceCursor(new Point2(getCursor().getX(), getCursor().getY() + 1));
			return true;
		}
	}
}
