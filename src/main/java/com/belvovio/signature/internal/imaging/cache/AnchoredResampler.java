/*
 * Cuts a destination-sized window out of the source, with no scaling, anchored at a chosen corner
 * or at the centre. Source pixels arrive in rectangles over one or more calls to process. Pixels
 * that fall inside the window are copied into a tile buffer. Once the received data reaches the
 * tile's right and bottom edges, or the tile lies outside the source, the tile is passed to the
 * inner processor in destination coordinates. The nextX/nextY cursor and the tiler buffer carry
 * this state between calls.
 */
package com.belvovio.signature.internal.imaging.cache;

import com.belvovio.signature.internal.lib.shaded.imaging.internal.Exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.lib.shaded.imaging.internal.raster.PixelProcessor;

class AnchoredResampler extends Resampler
{
	/**
	 * Window in source coordinates that becomes the whole destination; for example,
	 * CENTER_TO_CENTER with a 100x80 source and a 40x20 destination gives (30, 30, 40, 20).
	 */
	private GradientFormatEffectiveData target = new GradientFormatEffectiveData();
	private Tile tiler;
	private GradientFormatEffectiveData tileRect = new GradientFormatEffectiveData();
	private GradientFormatEffectiveData destRect = new GradientFormatEffectiveData();
	/**
	 * Source-space top-left of the next tile to fill; it advances only after a tile has been
	 * handed on.
	 */
	private int nextX, nextY;

	public AnchoredResampler(int resizeType, int sourceWidth, int sourceHeight, int destWidth, int destHeight, PixelProcessor inner)
	{
		super(sourceWidth, sourceHeight, destWidth, destHeight, inner);

		// The first buffer spans the full destination, so the first tile starts at target's left
		// and covers the whole target width.
		tiler = PixelBufferHelper.allocate(new GradientFormatEffectiveData(0, 0, getDestWidth(), getDestHeight()));
		switch (resizeType)
		{
			case ResizeType2.LEFT_TOP_TO_LEFT_TOP:
				target = new GradientFormatEffectiveData(0, 0, getDestWidth(), getDestHeight());
				break;
			case ResizeType2.RIGHT_TOP_TO_RIGHT_TOP:
				target = new GradientFormatEffectiveData(getSourceWidth() - getDestWidth(), 0, getDestWidth(), getDestHeight());
				break;
			case ResizeType2.RIGHT_BOTTOM_TO_RIGHT_BOTTOM:
				target = new GradientFormatEffectiveData(getSourceWidth() - getDestWidth(), getSourceHeight() - getDestHeight(), getDestWidth(), getDestHeight());
				break;
			case ResizeType2.LEFT_BOTTOM_TO_LEFT_BOTTOM:
				target = new GradientFormatEffectiveData(0, getSourceHeight() - getDestHeight(), getDestWidth(), getDestHeight());
				break;
			case ResizeType2.CENTER_TO_CENTER:
				target = new GradientFormatEffectiveData((getSourceWidth() - getDestWidth()) / 2, (getSourceHeight() - getDestHeight()) / 2,
						getDestWidth(), getDestHeight());
				break;
			default:
				throw new ArgumentOutOfRangeException("resizeType", "The resize type is not supported.");
		}

		// initialize the next position.
		nextX = target.getLeft();
		nextY = target.getTop();
	}

	@Override
	public void process(GradientFormatEffectiveData sourceRect, int[] pixels, Point2 pixelOffset, Point2 pixelSize)
	{
		// Null once every tile has been emitted, so any later calls are ignored.
		if (tiler == null) return;

		boolean multiTile;
		do
		{
			multiTile = false;

			// start a new tile when none is pending.
			if (tileRect.isEmpty())
			{
				// calculate the size of the tile required.
				int xEnd = nextX + tiler.getBounds().getWidth();
				// A tile that starts at the window's left edge and spans its full width may cover
				// many rows, clipped to the window bottom; otherwise it is a single-row strip
				// ending at the window's right edge.
				if (nextX == target.getLeft() && xEnd == target.getRight())
				{
					int yEnd = nextY + tiler.getBounds().getHeight();

					if (yEnd > target.getBottom()) yEnd = target.getBottom();

					tileRect = new GradientFormatEffectiveData(nextX, nextY, tiler.getBounds().getWidth(), yEnd - nextY);
				}
				else
				{
					if (xEnd > target.getRight()) xEnd = target.getRight();

					tileRect = new GradientFormatEffectiveData(nextX, nextY, xEnd - nextX, 1);
				}

				// calculate the destination rectangle.
				destRect = new GradientFormatEffectiveData(tileRect.getLeft() - target.getLeft(), tileRect.getTop() - target.getTop(), tileRect.getWidth(), tileRect.getHeight());
			}
			GradientFormatEffectiveData overlap = GradientFormatEffectiveData.intersect(sourceRect, tileRect);

			if (overlap.getWidth() > 0 && overlap.getHeight() > 0)
			{
				Point2 pos = overlap.getLocation();
				int srcX = pos.getX() - sourceRect.getLeft();
				int srcY = pos.getY() - sourceRect.getTop();

				// Converts overlap to tile-local coordinates, which index the tile buffer.
				overlap.offset(-tileRect.getLeft(), -tileRect.getTop());

				int[] tileData = tiler.getPixels();

				for (int y = overlap.getTop(); y < overlap.getBottom(); y++)
				{
					// Source row for tile row y, counted from where the overlap starts in
					// sourceRect. For sourceRect (0,40,100,40) and tile (30,30,40,20): srcX=30,
					// srcY=0, and tile row 10 reads from index 30.
					int srcIndex = srcX + (srcY + y - overlap.getTop()) * sourceRect.getWidth();
					for (int x = overlap.getLeft(); x < overlap.getRight(); x++)
					{
						int sourceValue = pixels[srcIndex++];
						// The tile buffer's row stride is the tile width, not the source width.
						tileData[y * destRect.getWidth() + x] = sourceValue;
					}
				}
			}

			// have we got the full source?
			GradientFormatEffectiveData.intersect(new GradientFormatEffectiveData(0, 0, getSourceWidth(), getSourceHeight()), tileRect.copy()).copyTo(overlap);
			// The tile is clipped to the source bounds. It is ready when nothing of it is inside
			// the source, or when the data received so far reaches its clipped right and bottom
			// edges. In the 100x80 example, a first band ending at row 40 falls short of bottom
			// 50, so the tile waits for the next call.
			if (overlap.getWidth() == 0 || overlap.getHeight() == 0
					|| overlap.getRight() <= sourceRect.getRight() && overlap.getBottom() <= sourceRect.getBottom())
			{
				// get the inner resampler to process the tile.
				getInner().process(destRect.copy(), tiler.getPixels(), destRect.getLocation().copy(), new Point2(destRect.getRight(), destRect.getBottom()));

				// update next position.
				nextX += tileRect.getWidth();
				if (nextX == target.getRight())
				{
					nextY += tileRect.getHeight();
					nextX = target.getLeft();
				}
				GradientFormatEffectiveData.getEmpty().copyTo(tileRect);

				GradientFormatEffectiveData nextTile = new GradientFormatEffectiveData();
				if (nextX == target.getLeft())
					nextTile = new GradientFormatEffectiveData(0, 0, target.getWidth(), target.getBottom() - nextY);
				else
					nextTile = new GradientFormatEffectiveData(0, 0, target.getRight() - nextX, 1);

				if (nextTile.getWidth() > 0 && nextTile.getHeight() > 0)
				{
					tiler = PixelBufferHelper.allocate(nextTile.copy());
					// When the next tile starts beyond the data received so far and the source is
					// not finished, continue goes to the loop test with multiTile false. The loop
					// then ends and waits for more pixels; otherwise the same data is reused for
					// the next tile.
					if (nextY >= sourceRect.getBottom() || nextX >= sourceRect.getRight())
					{
						if (sourceRect.getBottom() != getSourceHeight() || sourceRect.getRight() != getSourceWidth())
						{
							continue;
						}
					}
					multiTile = true;
				}
				else
				{
					// No area remains, which marks the resampler as finished.
					tiler = null;
				}
			}
		} while (multiTile);
	}
}
