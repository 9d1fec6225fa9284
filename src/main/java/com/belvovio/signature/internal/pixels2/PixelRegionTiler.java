/*
 * Splits a rectangle into regions and feeds them to a Consumer2 one at a time, making regions
 * smaller when memory runs short. processTiled validates the area and builds a work queue: either
 * one region, or full-width rows in interlaced order. A SizedSink goes to processRegionQueue,
 * which checks allocator capacity before each consume; any other processor goes to
 * processRegionList, which only reacts to MemoryLimitException and OutOfMemoryError. On a
 * shortfall the failed region is put back at the front and the whole queue is cut again, first
 * into row bands and then into column strips. Flags passed through one-element arrays record how
 * far splitting has gone, and a failure once columns cannot narrow throws OutOfMemoryException.
 */
package com.belvovio.signature.internal.pixels2;

import com.belvovio.signature.internal.compat.api.shared.Collections.Generic.IGenericList;
import com.belvovio.signature.internal.compat.api.shared.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.c.a.s.exceptions.OutOfMemoryException;
import com.belvovio.signature.internal.compat.api.shared.ms.System.IDisposable;
import com.belvovio.signature.internal.compat.api.shared.ms.System.MathUtil;
import com.belvovio.signature.internal.compat.api.shared.ms.System.ObjectUtils;
import com.belvovio.signature.internal.drawing8.Rectangle2;
import com.belvovio.signature.internal.pathcallbacks.Consumer2;
import com.belvovio.signature.internal.pathcallbacks.SizedSink;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.internal.memory.MemoryAllocators;
import com.belvovio.signature.internal.xmpexceptions.MemoryLimitException;

import java.util.Iterator;

public class PixelRegionTiler
{
	/**
	 * Passes format 0 with zero width and height, so only the single-region branch of processTiled
	 * runs.
	 */
	public static void processPartial(final Rectangle2 area, final Consumer2 processor)
	{
		processTiled(area.copy(), processor, 0, 0, 0);
	}

	/**
	 * Rejects a null processor, a zero or negative width or height, and a negative left or top
	 * before anything is queued.
	 */
	private static void processTiled(Rectangle2 areaToProcess, Consumer2 partialProcessor, int imageFormat, int width, int height)
	{
		if (partialProcessor == null)
		{
			throw new ArgumentNullException("partialProcessor");
		}

		if (areaToProcess.getWidth() <= 0)
		{
			throw new ArgumentOutOfRangeException("areaToProcess", "The processing area widht must be positive and more than 0.");
		}

		if (areaToProcess.getHeight() <= 0)
		{
			throw new ArgumentOutOfRangeException("areaToProcess", "The processing area height must be positive and more than 0.");
		}

		if (areaToProcess.getLeft() < 0)
		{
			throw new ArgumentOutOfRangeException("areaToProcess", "The processing area left must be positive.");
		}

		if (areaToProcess.getTop() < 0)
		{
			throw new ArgumentOutOfRangeException("areaToProcess", "The processing area top must be positive.");
		}

		IGenericList<Rectangle2> queue = new List<Rectangle2>();
		// Format 1 queues whole rows, width by 1, in four interlace passes; pass ends up as the
		// deepest pass whose rows the area touches.
		if (imageFormat == 1)
		{
			// queue whole rows in interlaced pass order
			int pass = 0;
			int bottom = areaToProcess.getBottom();
			// For short areas pass comes from the rows present: any odd row needs pass 4 and stops
			// the scan, a row at 2 mod 4 gives 3, 4 mod 8 gives at least 2, and 0 mod 8 at least
			// 1. Areas of 8 or more rows always contain an odd row, so they get 4 directly.
			if (areaToProcess.getHeight() < 8)
			{
				for (int y = areaToProcess.getTop(); y < bottom; y++)
				{
					if (y % 2 == 1)
					{
						pass = 4;
						break;
					}
					else if (y % 4 == 2)
					{
						pass = 3;
					}
					else
					{
						int val8 = y % 8;
						if (val8 == 4)
						{
							pass = MathUtil.max(pass, 2);
						}
						else if (val8 == 0)
						{
							pass = MathUtil.max(pass, 1);
						}
					}
				}
			}
			else
			{
				pass = 4;
			}

			// bottom is reset to height after the first level that runs, so shallower passes cover
			// the whole height. Odd rows are appended and each shallower pass is inserted at the
			// front, so the queue ends as 0 mod 8, then 4 mod 8, then 2 mod 4, then odd rows.
			// Example: a single row at y 4 gives pass 2, which queues row 4, and rows 0, 8, 16 and
			// so on up to height are placed before it.
			if (pass == 4)
			{
				for (int rowY = 1; rowY < bottom; rowY += 2)
				{
					queue.addItem(new Rectangle2(0, rowY, width, 1));
				}

				bottom = height;
			}

			if (pass >= 3)
			{
				int val3 = 0;
				for (int rowY = 2; rowY < bottom; rowY += 4)
				{
					queue.insertItem(val3++, new Rectangle2(0, rowY, width, 1));
				}

				bottom = height;
			}

			if (pass >= 2)
			{
				int val2 = 0;
				for (int rowY = 4; rowY < bottom; rowY += 8)
				{
					queue.insertItem(val2++, new Rectangle2(0, rowY, width, 1));
				}

				bottom = height;
			}

			if (pass >= 1)
			{
				int val1 = 0;
				for (int rowY = 0; rowY < bottom; rowY += 8)
				{
					queue.insertItem(val1++, new Rectangle2(0, rowY, width, 1));
				}
			}
		}
		else
		{
			// Other formats process the requested area as a single region.
			queue.addItem(areaToProcess.copy());
		}

		// A SizedSink reports sizes in advance, so its regions can be checked against the
		// allocator before they are processed.
		SizedSink sizedSink = TypeHelper.castTo(partialProcessor, SizedSink.class);
		if (!ObjectUtils.referenceEquals(sizedSink, null))
		{
			processRegionQueue(sizedSink, queue);
		}
		else
		{
			processRegionList(partialProcessor, queue);
		}
	}

	/**
	 * Takes regions from the front until the queue is empty. The flags persist across iterations,
	 * so one subdivision changes how every later shortfall is handled.
	 */
	private static void processRegionQueue(SizedSink sizedPartialProcessor, IGenericList<Rectangle2> regionQueue)
	{
		boolean useHeight = false;
		boolean columnByColumn = false;
		boolean rowByRow = false;
		while (regionQueue.size() > 0)
		{
			Rectangle2 activeRegion = regionQueue.get_Item(0).copy();
			regionQueue.removeAt(0);

			try
			{
				// measureX gives the bytes the region needs. If allocator 0 can supply them the
				// region is consumed whole; otherwise it is subdivided and picked up again from
				// the front of the queue.
				long bytesNeeded = sizedPartialProcessor.measureX(activeRegion.copy());
				if (MemoryAllocators.getAllocator(0).canAllocate(bytesNeeded))
				{
					sizedPartialProcessor.consume(activeRegion.copy());
				}
				else
				{
					// The arrays act as by-reference arguments: the callee may replace the queue
					// and change flags, so every value is read back afterwards.
					IGenericList<Rectangle2>[] regionQueueRef = new IGenericList[] { regionQueue };
					boolean[] useHeightRef = new boolean[] { useHeight };
					boolean[] columnByColumnRef = new boolean[] { columnByColumn };
					boolean[] rowByRowRef = new boolean[] { rowByRow };
					subdivideRegion(sizedPartialProcessor, activeRegion.copy(), regionQueueRef, useHeightRef, columnByColumnRef, rowByRowRef);

					regionQueue = regionQueueRef[0];
					useHeight = useHeightRef[0];
					columnByColumn = columnByColumnRef[0];
					rowByRow = rowByRowRef[0];
				}
			}
			catch (MemoryLimitException exception)
			{
				// A limit from the sink sets the band height to the region height divided by that
				// limit, with a minimum of 1.
				IGenericList<Rectangle2>[] regionQueueRef = new IGenericList[] { regionQueue };
				boolean[] columnByColumnRef = new boolean[] { columnByColumn };
				boolean[] rowByRowRef = new boolean[] { rowByRow };
				splitByFactor(activeRegion.copy(), regionQueueRef, columnByColumnRef, rowByRowRef, (int)exception.getLimit());

				regionQueue = regionQueueRef[0];
				columnByColumn = columnByColumnRef[0];
				rowByRow = rowByRowRef[0];
			}
			catch (OutOfMemoryError e)
			{
				// A real allocation failure falls back to single-row bands, and after that to
				// strips of half the width.
				IGenericList<Rectangle2>[] regionQueueRef = new IGenericList[] { regionQueue };
				boolean[] columnByColumnRef = new boolean[] { columnByColumn };
				boolean[] rowByRowRef = new boolean[] { rowByRow };
				splitRegionFallback(activeRegion.copy(), regionQueueRef, columnByColumnRef, rowByRowRef);

				regionQueue = regionQueueRef[0];
				columnByColumn = columnByColumnRef[0];
				rowByRow = rowByRowRef[0];
			}
		}
	}

	/**
	 * Only the first shortfall takes the measured path; once useHeight is set, later shortfalls go
	 * to splitRegionFallback.
	 */
	private static void subdivideRegion(SizedSink sizedPartialProcessor, Rectangle2 activeRegion, IGenericList<Rectangle2>[] regionQueueRef, boolean[] useHeightRef, boolean[] columnByColumnRef, boolean[] rowByRowRef)
	{
		if (!useHeightRef[0])
		{
			// measureY gives bytes per row and getLength gives bytes per column; in the checks
			// below each is multiplied by nine times the candidate size.
			long bytesPerRow = sizedPartialProcessor.measureY(activeRegion.copy());
			long bytesPerColumn = sizedPartialProcessor.getLength();
			int areaHeight = activeRegion.getHeight();
			int areaWidth = activeRegion.getWidth();

			// The failed region goes back to the front so that the split below, which cuts every
			// queued region, includes it.
			regionQueueRef[0].insertItem(0, activeRegion.copy());

			while (true)
			{
				// Height is halved until the estimate fits. Example: height 100 tries 50, 25, 12,
				// 6, 3 and 1, and the first size the allocator accepts becomes the band height for
				// the whole queue.
				if (areaHeight > 1)
				{
					areaHeight /= 2;
					long bytesNeeded = bytesPerRow * (TypeHelper.multiplyAsLong(areaHeight, 9));
					if (MemoryAllocators.getAllocator(0).canAllocate(bytesNeeded))
					{
						regionQueueRef[0] = subdivideListByHeight(regionQueueRef[0], areaHeight);
						break;
					}
				}
				else
				{ // split by width
					// Once height is down to 1, the queue is cut into single rows once, and then
					// widths are halved in the same way against the per-column estimate.
					if (!rowByRowRef[0])
					{
						regionQueueRef[0] = subdivideListByHeight(regionQueueRef[0], 1);
						rowByRowRef[0] = true;
					}

					// When the width cannot shrink further, columnByColumn is set so that the next
					// failure throws OutOfMemoryException.
					if (areaWidth <= 1)
					{ // abort
						columnByColumnRef[0] = true;
						break;
					}

					areaWidth /= 2;
					if (areaWidth < 1)
					{ // abort
						columnByColumnRef[0] = true;
						break;
					}

					long bytesNeeded = bytesPerColumn * TypeHelper.multiplyAsLong(areaWidth, 9);
					if (MemoryAllocators.getAllocator(0).canAllocate(bytesNeeded))
					{
						regionQueueRef[0] = subdivideListByWidth(regionQueueRef[0], areaWidth);
						break;
					}
				}

				// The loop also stops when both sizes have reached 1 without an estimate being
				// accepted.
				if (!(areaHeight > 1 || areaWidth > 1))
				{
					break;
				}
			}

			useHeightRef[0] = true;
		}
		else
		{
			splitRegionFallback(activeRegion.copy(), regionQueueRef, columnByColumnRef, rowByRowRef);
		}
	}

	/**
	 * Example: height 1000 with limit 300 gives a count of 3, so the queue is cut into 3-row
	 * bands; a limit above the height gives 1. Once rows are single, the count is ignored and
	 * widths are halved instead.
	 */
	private static void splitByFactor(Rectangle2 activeRegion, IGenericList<Rectangle2>[] regionQueueRef, boolean[] columnByColumnRef, boolean[] rowByRowRef, int limitBytes)
	{
		int count = MathUtil.max(1, activeRegion.getHeight() / limitBytes);
		splitRegionStep(activeRegion.copy(), regionQueueRef, columnByColumnRef, rowByRowRef, count);
	}

	private static void splitRegionFallback(Rectangle2 activeRegion, IGenericList<Rectangle2>[] regionQueueRef, boolean[] columnByColumnRef, boolean[] rowByRowRef)
	{
		splitRegionStep(activeRegion.copy(), regionQueueRef, columnByColumnRef, rowByRowRef, 1);
	}

	private static void splitRegionStep(Rectangle2 activeRegion, IGenericList<Rectangle2>[] regionQueueRef, boolean[] columnByColumnRef, boolean[] rowByRowRef, int rowStep)
	{
		// After columnByColumn is set there is nothing narrower to try, so the method throws.
		if (columnByColumnRef[0])
		{
			throw new OutOfMemoryException();
		}

		// Before rows are single, the region is put back and the queue is cut into bands of
		// rowStep rows. rowByRow is set only when those bands are one row tall; after that each
		// step cuts the queue into strips half as wide as the failed region.
		if (!rowByRowRef[0])
		{
			rowByRowRef[0] = (rowStep == 1);
			regionQueueRef[0].insertItem(0, activeRegion.copy());
			regionQueueRef[0] = subdivideListByHeight(regionQueueRef[0], rowStep);
		}
		else
		{
			regionQueueRef[0].insertItem(0, activeRegion.copy());
			// A region one column wide cannot be halved, so marking columnByColumn makes the next
			// failure fatal.
			if (activeRegion.getWidth() / 2 >= 1) // check enough width for subdivide
			{
				regionQueueRef[0] = subdivideListByWidth(regionQueueRef[0], activeRegion.getWidth() / 2);
			}
			else
			{
				columnByColumnRef[0] = true;
			}
		}
	}

	/**
	 * Nothing is measured here; a region is split only after consume throws. useHeight fills the
	 * column-by-column slot of the split helpers and halvedHeight fills the row-by-row slot.
	 */
	private static void processRegionList(Consumer2 partialProcessor, IGenericList<Rectangle2> regionQueue)
	{
		boolean useHeight = false;
		boolean halvedHeight = false;
		while (regionQueue.size() > 0)
		{
			Rectangle2 activeRegion = regionQueue.get_Item(0).copy();
			regionQueue.removeAt(0);

			try
			{
				partialProcessor.consume(activeRegion.copy());
			}
			catch (MemoryLimitException exception)
			{
				IGenericList<Rectangle2>[] regionQueueRef = new IGenericList[] { regionQueue };
				boolean[] useHeightRef = new boolean[] { useHeight };
				boolean[] halvedHeightRef = new boolean[] { halvedHeight };

				splitByFactor(activeRegion.copy(), regionQueueRef, useHeightRef, halvedHeightRef, (int)exception.getLimit());
				regionQueue = regionQueueRef[0];
				useHeight = useHeightRef[0];
				halvedHeight = halvedHeightRef[0];
			}
			catch (OutOfMemoryError e)
			{
				IGenericList<Rectangle2>[] regionQueueRef = new IGenericList[] { regionQueue };
				boolean[] useHeightRef = new boolean[] { useHeight };
				boolean[] halvedHeightRef = new boolean[] { halvedHeight };

				splitRegionFallback(activeRegion.copy(), regionQueueRef, useHeightRef, halvedHeightRef);
				regionQueue = regionQueueRef[0];
				useHeight = useHeightRef[0];
				halvedHeight = halvedHeightRef[0];
			}
		}
	}

	/**
	 * Cuts every queued region wider than 1 into strips count columns wide, keeps one-column
	 * regions as they are and drops empty strips; the result replaces the caller's queue.
	 */
	private static IGenericList<Rectangle2> subdivideListByWidth(IGenericList<Rectangle2> toQueue, int count)
	{
		IGenericList<Rectangle2> result = new List<Rectangle2>(toQueue.size() * 2);
		Iterator tiles = toQueue.iterator();
		try
		{
			while (tiles.hasNext())
			{
				Rectangle2 tile = (Rectangle2)tiles.next();
				if (tile.getWidth() > 1)
				{
					Iterator newTiles = splitRegionByWidth(tile.copy(), count).iterator();
					try
					{
						while (newTiles.hasNext())
						{
							Rectangle2 newTile = (Rectangle2)newTiles.next();
							if (newTile.getWidth() > 0 && newTile.getHeight() > 0)
							{
								result.addItem(newTile.copy());
							}
						}
					}
					finally
					{
						// Iterators that implement IDisposable are disposed even when splitting
						// throws.
						if (TypeHelper.isInstanceOf(newTiles, IDisposable.class))
						{
							((IDisposable)newTiles).dispose();
						}
					}
				}
				else
				{
					result.addItem(tile.copy());
				}
			}
		}
		finally
		{
			if (TypeHelper.isInstanceOf(tiles, IDisposable.class))
			{
				((IDisposable)tiles).dispose();
			}
		}

		return result;
	}

	/**
	 * Strips step right from left by count, and the last strip takes whatever remains. Example:
	 * left 0, right 10 and count 4 give widths 4, 4 and 2.
	 */
	private static IGenericList<Rectangle2> splitRegionByWidth(Rectangle2 tile, int count)
	{
		IGenericList<Rectangle2> result = new List<Rectangle2>(tile.getWidth() / count);
		for (int idx = tile.getLeft(); idx < tile.getRight(); idx += count)
		{
			int width;
			if (idx + count < tile.getRight())
			{
				width = count;
			}
			else
			{
				width = tile.getRight() - idx;
			}

			result.addItem((new Rectangle2(idx, tile.getTop(), width, tile.getHeight())).copy());
		}

		return result;
	}

	/**
	 * Works like subdivideListByWidth, but cuts regions taller than 1 into bands of count rows.
	 */
	private static IGenericList<Rectangle2> subdivideListByHeight(IGenericList<Rectangle2> toQueue, int count)
	{
		IGenericList<Rectangle2> result = new List<Rectangle2>();
		Iterator tiles = toQueue.iterator();
		try
		{
			while (tiles.hasNext())
			{
				Rectangle2 tile = (Rectangle2)tiles.next();
				if (tile.getHeight() > 1)
				{
					Iterator newTiles = splitRegionByHeight(tile.copy(), count).iterator();
					try
					{
						while (newTiles.hasNext())
						{
							Rectangle2 newTile = (Rectangle2)newTiles.next();
							if (newTile.getWidth() > 0 && newTile.getHeight() > 0)
							{
								result.addItem(newTile.copy());
							}
						}
					}
					finally
					{
						if (TypeHelper.isInstanceOf(newTiles, IDisposable.class))
						{
							((IDisposable)newTiles).dispose();
						}
					}
				}
				else
				{
					result.addItem(tile.copy());
				}
			}
		}
		finally
		{
			if (TypeHelper.isInstanceOf(tiles, IDisposable.class))
			{
				((IDisposable)tiles).dispose();
			}
		}

		return result;
	}

	/**
	 * A region no taller than count is returned whole. Otherwise full bands of count rows come
	 * first and any remainder forms one shorter last band. Example: top 0, height 10 and count 4
	 * give bands at 0 and 4 of 4 rows and a band at 8 of 2 rows.
	 */
	private static IGenericList<Rectangle2> splitRegionByHeight(Rectangle2 tile, int count)
	{
		IGenericList<Rectangle2> result = new List<Rectangle2>(tile.getHeight() / count);
		if (count >= tile.getHeight())
		{
			result.addItem(tile.copy());
		}
		else
		{
			int remainder = tile.getHeight() % count;
			int limit = tile.getBottom();
			if (remainder > 0)
			{
				limit = tile.getTop() + (tile.getHeight() / count)*count;
			}

			for (int idx = tile.getTop(); idx < limit; idx += count)
			{
				result.addItem((new Rectangle2(tile.getLeft(), idx, tile.getWidth(), count)).copy());
			}

			if (remainder > 0)
			{
				result.addItem((new Rectangle2(tile.getLeft(), limit, tile.getWidth(), remainder)).copy());
			}
		}

		return result;
	}
}
