/*
 * Re-slices the pixel segments of a source enumerator into segments placed in a destination
 * region. The strategy is chosen by comparing the widths of the source and destination rectangles.
 * With equal widths, each incoming segment passes through unchanged and is labelled with the rows
 * it covers. Otherwise each step yields one row of source width, carved from the incoming segment
 * that is current. hasNext advances the strategy, while getCurrent and next only read its result;
 * dispose passes through to the source enumerator.
 */
package com.belvovio.signature.internal.c.a.a.g.raster4;

import com.belvovio.signature.internal.drawing.text.Point2;
import com.belvovio.signature.internal.drawing.text.Rectangle2;
import com.belvovio.signature.internal.drawing.text.Size2;
import com.belvovio.signature.internal.c.a.a.g.arrays2.Disposable;
import com.belvovio.signature.internal.c.a.a.g.arrays2.MathHelper;
import com.belvovio.signature.internal.buffer.BufferSegment;
import com.belvovio.signature.internal.imaging.codec.collections.Enumerable;
import com.belvovio.signature.internal.collections.sorted.Collection2;
import com.belvovio.signature.internal.collections.sorted.Enumerator;

import java.util.Iterator;

public class PixelRegionIterator implements Collection2<BufferSegment<Short>>, Enumerator {

	private final RegionStrategyBase strategy;

	/**
	 * Initializes a new instance of the PixelRegionIterator class.
	 * 
	 * @param srcRect
	 *            The source iteration area.
	 * @param dstRect
	 *            The destination iteration area.
	 * @param source
	 *            The source to scan.
	 */
	public PixelRegionIterator(Rectangle2 srcRect, Rectangle2 dstRect,
	                           Enumerator<BufferSegment<Short>> source) {
		// Equal widths mean rows line up one to one, so whole incoming segments can be reused.
		// FullWidthStrategy takes dstRect as its rectangle and uses srcRect only for the starting
		// cursor.
		if (srcRect.getWidth() == dstRect.getWidth()) {
			strategy = new FullWidthStrategy(source, srcRect.toPoint(), dstRect);
		} else {
			strategy = new OffsetRegionStrategy(source, srcRect, dstRect);
		}
	}

	/**
	 * Gets the current segment.
	 * 
	 * @return The current segment.
	 */
	public final BufferSegment<Short> getCurrent() {
		return strategy.getCurrent();
	}

	@Override
	public final Enumerator<BufferSegment<Short>> asIterator() {
		return this;
	}

	/**
	 * Moves to the next segment.
	 * 
	 * @return A value indicating whether there is another segment to access.
	 */
	@Override
	public final boolean hasNext() {
		// Callers must call this before reading getCurrent, which stays null until the first
		// successful advance.
		return strategy.advance();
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
	 * Gets the current segment without advancing.
	 * 
	 * @return The current segment.
	 */
	@Override
	public Object next() {
		// Returns the segment from the last hasNext call without moving.
		return getCurrent();
	}

	/**
	 * Yields one row per advance when the widths differ, reading rows out of incoming segments
	 * that are laid out at destination width.
	 */
	private static class OffsetRegionStrategy extends RegionStrategyBase {

		private final Rectangle2 srcRect = new Rectangle2();
		private final Rectangle2 dstRect = new Rectangle2();

		/**
		 * Rows covered by the incoming segment being sliced.
		 */
		private Rectangle2 currentRect;
		private boolean started;
		/**
		 * Column shift added to each row start: zero for the first incoming segment, and srcRect.x
		 * minus dstRect.x for later ones.
		 */
		private int rowOffset;

		public OffsetRegionStrategy(Enumerator<BufferSegment<Short>> source, Rectangle2 src,
		                            Rectangle2 dst) {
			super(source, src.toPoint());
			src.copyTo(this.srcRect);
			dst.copyTo(this.dstRect);
			// Height 0 puts the bottom at srcRect.y, which equals the starting cursor, so the
			// first advance fetches a segment.
			currentRect = new Rectangle2(this.dstRect.getX(), this.srcRect.getY(),
					this.dstRect.getWidth(), 0);
		}

		/**
		 * Moves to the next row segment.
		 * 
		 * @return A value indicating whether a new segment was read.
		 */
		@Override
		public boolean advance() {

			// The cursor has reached the bottom of the current segment's rows, so the next
			// incoming segment is fetched. Because next does not advance, source.next() below
			// returns that new segment.
			if (currentRect.getBottom() == getCursor().getY()) {
				if (!source.hasNext())
					return false;

				// Full rows of destination width, plus a term for the remainder measured in source
				// widths. For example, length 300 with dstRect width 100 gives 3 rows and no
				// remainder term.
				int rowCount = (int) (((source.next().length / dstRect.getWidth())) + MathHelper
						.ceiling(((source.next().length % dstRect.getWidth())) / srcRect.getWidth()));
				currentRect = new Rectangle2(dstRect.getX(), getCursor().getY(),
						dstRect.getWidth(), rowCount);
				// The first segment is read from its start; later ones are shifted by the
				// horizontal gap between the rectangles.
				rowOffset = started ? srcRect.getX() - dstRect.getX() : 0;
				started = true;
			}

			BufferSegment<Short> item = source.next();
			// Row start is the segment offset, plus the rows already taken times the row width,
			// plus rowOffset. For example, offset 0, cursor two rows below currentRect.y, width
			// 100 and rowOffset 5 give 205. The row spans srcRect width and is placed at the
			// cursor with height 1.
			setCurrent(new BufferSegment<Short>(item.data, item.offset
					+ (getCursor().getY() - currentRect.getY()) * currentRect.getWidth() + rowOffset,
					srcRect.getWidth(), new Rectangle2(getCursor(),
							new Size2(srcRect.getWidth(), 1))));

			// Moves down one row and keeps the start column.
			advanceCursor(new Point2(getCursor().getX(), getCursor().getY() + 1));
			return true;
		}
	}

	/**
	 * Passes incoming segments through unchanged and only attaches the rectangle of the whole rows
	 * they cover.
	 */
	private static class FullWidthStrategy extends RegionStrategyBase {

		private final Rectangle2 srcRect = new Rectangle2();

		public FullWidthStrategy(Enumerator<BufferSegment<Short>> source, Point2 start,
		                         Rectangle2 src) {
			super(source, start);
			src.copyTo(srcRect);
		}

		/**
		 * Moves to the next segment.
		 * 
		 * @return A value indicating whether a new segment was read.
		 */
		@Override
		public boolean advance() {
			if (!source.hasNext())
				return false;

			BufferSegment<Short> item = source.next();

			int width = srcRect.getWidth();
			// Rows are truncated: length 250 with width 100 gives 2 rows.
			int rows = (int) (item.length / width);

			setCurrent(new BufferSegment<Short>(item.data, item.offset, item.length,
					new Rectangle2(getCursor(), new Size2(width, rows))));

			// The cursor moves down by the rows just covered, so the next segment is placed
			// directly below this one.
			advanceCursor(new Point2(getCursor().getX(), getCursor().getY() + rows));
			return true;
		}
	}

	/**
	 * Shared state of both strategies: the source enumerator, the current segment and the cursor,
	 * which is the top-left point of the next segment to produce.
	 */
	private static abstract class RegionStrategyBase implements Disposable {

		protected final Enumerator<BufferSegment<Short>> source;
		private final Point2 rowBounds = new Point2();
		private BufferSegment<Short> current;
		private Point2 cursor = new Point2();

		protected RegionStrategyBase(Enumerator<BufferSegment<Short>> source, Point2 start) {
			this.source = source;

			start.copyTo(this.rowBounds);
			advanceCursor(start);
		}

		public final BufferSegment<Short> getCurrent() {
			return current;
		}

		protected final void setCurrent(BufferSegment<Short> current) {
			this.current = current;
		}

		protected final Point2 getCursor() {
			return cursor;
		}

		protected final void advanceCursor(Point2 point) {
			cursor = point.copy();
		}

		public abstract boolean advance();

		@Override
		public final void dispose() {
			// Disposing a strategy disposes the source enumerator it wraps.
			source.dispose();
		}
	}
}
