/*
 * Feeds a RegionHandler an image area in parts: either the whole area, or in interlaced mode
 * full-width single rows ordered pass by pass. A RegionCursor walks the parts, and when memory is
 * short it shrinks the part height, then goes row by row halving the width, and the same position
 * is retried. Shortage is judged by an estimate or signalled by MemoryPressureException or
 * OutOfMemoryError. MemoryAwareProcessor handlers are checked before each part and released from
 * their scope at the end. A flagged thread state stops either loop.
 */
package com.belvovio.signature.internal.c.a.a.g.imaging2;

import com.belvovio.signature.internal.drawing.text.Rectangle2;
import com.belvovio.signature.internal.allocation.AllocationFactory;
import com.belvovio.signature.internal.c.a.a.g.arrays2.MathHelper;
import com.belvovio.signature.internal.engine.imaging.drawing.core.cache.CacheLogger;
import com.belvovio.signature.internal.engine.imaging.drawing.core.errors.ArgumentNullException2;
import com.belvovio.signature.internal.engine.imaging.drawing.core.errors.ArgumentOutOfRangeException2;
import com.belvovio.signature.internal.engine.imaging.drawing.core.errors.EncoderException;
import com.belvovio.signature.internal.progress.ListenerProvider;
import com.belvovio.signature.internal.progress.ProgressHelper;
import com.belvovio.signature.internal.progress.TrackerHolderImpl;
import com.belvovio.signature.internal.engine.imaging.drawing.core.threading.StateFlag;
import com.belvovio.signature.internal.engine.imaging.drawing.core.threading.ThreadStateFlag;
import com.belvovio.signature.internal.engine.imaging.drawing.exceptions.MemoryPressureException;
import com.belvovio.signature.internal.engine.imaging.drawing.exceptions.ProcessInterruptedException;
import com.belvovio.signature.internal.collections.sorted.ItemList;
import com.belvovio.signature.internal.collections.sorted.ItemList2;

/**
 * Processes an image area or image fragment in parts.
 */
public final class RegionProcessor
{
	/**
	 * Allocator index used for every memory check here, including those in RegionCursor.fitTile.
	 */
	private static int memoryLimitIndex = 0;

	/**
	 * The rectangle must lie inside the full image; afterwards only its rows matter, as interlaced
	 * parts always span columns 0 to width.
	 */
	public static void processInterlaced(Rectangle2 rectangle, int width, int height, RegionHandler processor, ListenerProvider listenerProvider)
	{
		if (rectangle.getBottom() > height)
		{
			throw new ArgumentOutOfRangeException2("fullHeight", "The rectangle bottom is more than full height.");
		}
		if (rectangle.getRight() > width)
		{
			throw new ArgumentOutOfRangeException2("fullWidth", "The rectangle right is more than full width.");
		}
		processArea(rectangle, processor, InterlaceMode.Interlaced8, width, height, listenerProvider);
	}

	private enum InterlaceMode
	{
		Default,

		Interlaced8,
	}

	public static void processRegion(Rectangle2 areaToProcess, RegionHandler partialProcessor)
	{
		processRegion(areaToProcess, partialProcessor, null);
	}

	public static void processRegion(Rectangle2 areaToProcess, RegionHandler partialProcessor, ListenerProvider listenerProvider)
	{
		processArea(areaToProcess, partialProcessor, InterlaceMode.Default, 0, 0, listenerProvider);
	}

	private static void processArea(Rectangle2 areaToProcess, RegionHandler partialProcessor, InterlaceMode interlaceMode, int fullWidth, int fullHeight, ListenerProvider listenerProvider)
	{
		if (partialProcessor == null)
		{
			throw new ArgumentNullException2("partialProcessor");
		}
		if (areaToProcess.getWidth() <= 0)
		{
			throw new ArgumentOutOfRangeException2("areaToProcess", "The processing area width must be positive and more than 0.");
		}
		if (areaToProcess.getHeight() <= 0)
		{
			throw new ArgumentOutOfRangeException2("areaToProcess", "The processing area height must be positive and more than 0.");
		}
		if (areaToProcess.getLeft() < 0)
		{
			throw new ArgumentOutOfRangeException2("areaToProcess", "The processing area left must be positive.");
		}
		if (areaToProcess.getTop() < 0)
		{
			throw new ArgumentOutOfRangeException2("areaToProcess", "The processing area top must be positive.");
		}

		ItemList2 partialRectangles = new ItemList2();
		if (interlaceMode == InterlaceMode.Interlaced8)
		{
			// level is the deepest pass holding a row of the area: row%8==0 gives 1, row%8==4
			// gives 2, row%4==2 gives 3 and odd rows give 4; a positive height makes it at least
			// 1.
			int level = 0;

			// Only the deepest pass stops at the area's bottom; shallower passes come wholly
			// earlier in pass order, so they then run to fullHeight.
			int rowsCount = areaToProcess.getBottom();

			// areas lower than 8 rows take the level from the rows they cover; taller ones use level 4.
			if (areaToProcess.getHeight() < 8)
				for (int row = areaToProcess.getTop(); row < rowsCount; row++)
				{
					if ((row % 2) == 1)
					{
						level = 4;
						break;
					}
					else
					{
						if ((row % 4) == 2)
						{
							level = 3;
						}
						else
						{
							switch (row % 8)
							{
							case 4:
								level = MathHelper.max(level, 2);
								break;
							case 0:
								level = MathHelper.max(level, 1);
								break;
							}
						}
					}

				}
			else
				level = 4;

			// Example with a 16-row image: area rows 3 to 4 give level 4 and rows
			// 0,8,4,12,2,6,10,14,1,3; area row 4 alone gives level 2 and rows 0,8,4.
			if (level == 4)
			{
				for (int i = 1; i < rowsCount; i += 2)
				{
					partialRectangles.addItem(new Rectangle2(0, i, fullWidth, 1));
				}
				rowsCount = fullHeight;
			}

			if (level >= 3)
			{
				int startIndex = 0;
				for (int i = 2; i < rowsCount; i += 4)
				{
					// Inserting at a rising index keeps each pass ascending and ahead of the
					// deeper passes already listed.
					partialRectangles.insertItem(startIndex++, new Rectangle2(0, i, fullWidth, 1));
				}
				rowsCount = fullHeight;
			}

			if (level >= 2)
			{
				int startIndex = 0;
				for (int i = 4; i < rowsCount; i += 8)
				{
					partialRectangles.insertItem(startIndex++, new Rectangle2(0, i, fullWidth, 1));
				}
				rowsCount = fullHeight;
			}

			if (level >= 1)
			{
				int startIndex = 0;
				for (int i = 0; i < rowsCount; i += 8)
				{
					partialRectangles.insertItem(startIndex++, new Rectangle2(0, i, fullWidth, 1));
				}
			}
		}
		else
		{
			// no interlacing - process the entire area as one part
			partialRectangles.addItem(areaToProcess.copy());
		}

		if (partialProcessor instanceof MemoryAwareProcessor)
		{
			processByMemory((MemoryAwareProcessor)partialProcessor, partialRectangles, listenerProvider);
		}
		else
		{
			processByHandler(partialProcessor, partialRectangles, listenerProvider);
		}
	}

	/**
	 * A part that does not fit is shrunk and the same offset retried, so advance runs only after a
	 * successful handle; the finally block releases the processor also when an interruption or an
	 * EncoderException from the cursor ends the loop.
	 */
	private static void processByMemory(MemoryAwareProcessor partialProcessor, ItemList<Rectangle2> partialRectangles, ListenerProvider listenerProvider)
	{
		StateFlag state = ThreadStateFlag.getCurrent();

		RegionCursor cursor = new RegionCursor(partialRectangles);
		final TrackerHolderImpl tracker = TrackerHolderImpl.create(partialRectangles.size(), listenerProvider);
		try
		{
			while (!cursor.isFinished())
			{
				if (state != null && state.isFlagged())
				{
					throw new ProcessInterruptedException("The operation has been interrupted");
				}

				ProgressHelper.updatePosition(tracker, 0);

				Rectangle2 r = cursor.currentTile().copy();
				try
				{
					long bytesRequired = partialProcessor.estimateBytes(r);
					// Memory the scope already holds for this processor; when positive it must
					// cover the estimate, otherwise the allocator is asked for the full estimate.
					long bytesUsed = partialProcessor.getReference().getProcessorUsage(partialProcessor);
					boolean memoryEnough;
					if (bytesUsed > 0)
					{
						if (bytesUsed < bytesRequired)
						{
							memoryEnough = false;
							// Clearing done lets fitTile run its full halving search again rather
							// than a one-step reduction.
							cursor.resetDone();
						}
						else
						{
							memoryEnough = AllocationFactory.getAllocator(memoryLimitIndex).canAllocate(bytesUsed);
						}
					}
					else
					{
						memoryEnough = AllocationFactory.getAllocator(memoryLimitIndex).canAllocate(bytesRequired);
					}
					if (memoryEnough)
					{
						partialProcessor.handle(r);
						cursor.advance();
					}
					else
					{
						cursor.fitTile(partialProcessor);
					}
					partialProcessor.getReference().collectIfLowMemory();
				}
				catch (MemoryPressureException mpe)
				{
					// The exception's factor divides the part height, e.g. 40 rows with factor 4
					// become 10.
					cursor.reduceByMemoryFactor((int)mpe.getReduceMemoryFactor());
				}
				catch (java.lang.OutOfMemoryError e)
				{
					// The height drops to a quarter, e.g. 40 to 10; below 4 rows it becomes 1,
					// which switches to row-by-row mode, or the width is halved if already there.
					CacheLogger.clear();
					cursor.reduceTileSize(MathHelper.max(r.getHeight() / 4, 1));
				}
			}
		}
		finally
		{
			partialProcessor.getReference().releaseProcessor(partialProcessor);
		}
	}

	/**
	 * Same walk with no estimates: parts shrink only after the handler throws, and no memory scope
	 * is released.
	 */
	private static void processByHandler(RegionHandler partialProcessor, ItemList<Rectangle2> partialRectangles, ListenerProvider listenerProvider)
	{
		StateFlag state = ThreadStateFlag.getCurrent();

		RegionCursor cursor = new RegionCursor(partialRectangles);
		TrackerHolderImpl tracker = TrackerHolderImpl.create(partialRectangles.size(), listenerProvider);
		while (!cursor.isFinished())
		{
			if (state != null && state.isFlagged())
			{
				throw new ProcessInterruptedException("The operation has been interrupted.");
			}

			ProgressHelper.updatePosition(tracker, 0);

			Rectangle2 r = cursor.currentTile().copy();
			try
			{
				partialProcessor.handle(r);
				cursor.advance();
			}
			catch (MemoryPressureException mpe)
			{
				cursor.reduceByMemoryFactor((int)mpe.getReduceMemoryFactor());
			}
			catch (java.lang.OutOfMemoryError e)
			{
				CacheLogger.clear();
				cursor.reduceTileSize(MathHelper.max(r.getHeight() / 4, 1));
			}
		}
	}

	/** Advances through a list of tiles, reducing the processed part of a tile when needed.
	 */
	private static class RegionCursor
	{
		/**
		 * The tiles are never modified; only tileIndex, the offsets and the shared part size
		 * change.
		 */
		private final Rectangle2[] tiles;
		/**
		 * done is set once fitTile has searched; until resetDone clears it, later fitTile calls
		 * reduce by one step.
		 */
		private boolean done;
		/**
		 * In horizontal mode parts are single rows and advance walks across a row by tileWidth
		 * before going down one row.
		 */
		private boolean horizontalStep;
		private boolean minimal;
		/**
		 * Part size shared by all tiles, so a reduction made on one tile carries over to later
		 * ones.
		 */
		private int tileHeight;
		private int tileWidth;
		private int tileIndex;
		private int offsetY;
		private int offsetX;

		/**
		 * Initializes a new instance of the {@link RegionCursor} class.
		 *
		 * @param items
		 *     The list of tiles.
		 */
		public RegionCursor(ItemList<Rectangle2> items)
		{
			tiles = new Rectangle2[items.size()];
			items.copyToTArray(tiles, 0);
			initialize();
		}

		/**
		 * Gets the count of tiles
		 *
		 * @return The count of tiles
		 */
		public final int getTileCount()
		{
			return tiles.length;
		}

		/**
		 * Returns true if list of tiles is finished
		 * @return True if finished, false otherwise
		 */
		public final boolean isFinished()
		{
			return tileIndex >= getTileCount();
		}

		/**
		 * Gets the current part of the current tile.
		 * @return The current part of the current tile
		 */
		public final Rectangle2 currentTile()
		{
			// The part is clipped to the tile's remainder, e.g. a 30-row tile with tileHeight 8 at
			// offsetY 24 yields 6 rows.
			Rectangle2 tile = tiles[tileIndex];
			return new Rectangle2(tile.getLeft() + offsetX, tile.getTop() + offsetY,
				MathHelper.min(tile.getWidth() - offsetX, tileWidth),
				MathHelper.min(tile.getHeight() - offsetY, tileHeight));
		}

		/**
		 * Advances to the next part.
		 */
		public final void advance()
		{
			if (isFinished())
			{
				return;
			}
			Rectangle2 tile = tiles[tileIndex];
			if (horizontalStep)
			{
				offsetX += tileWidth;
				if (offsetX >= tile.getWidth())
				{
					offsetY += 1;
					offsetX = 0;
					if (offsetY >= tile.getHeight())
					{
						tileIndex += 1;
						offsetY = 0;
					}
				}
			}
			else
			{
				// Vertical mode moves down a band of tileHeight rows, wrapping to the next tile
				// once past its bottom.
				offsetY += tileHeight;
				offsetX = 0;
				if (offsetY >= tile.getHeight())
				{
					tileIndex += 1;
					offsetY = 0;
				}
			}
		}

		/**
		 * Reduces the size of a tile.
		 */
		public final void reduceTileSizeOnce()
		{
			reduceTileSize(1);
		}

		/**
		 * Reduces the size of a tile using the specified height.
		 * @param height Height
		 */
		public final void reduceTileSize(int height)
		{
			// The height is set to the value given, and a value of 1 enters horizontal mode; each
			// later call halves the width, e.g. 5, 2, 1, and the call after reaching 1 throws.
			if (minimal)
			{
				throw new EncoderException();
			}

			if (!horizontalStep)
			{
				horizontalStep = (height == 1);
				tileHeight = height;
			}
			else
			{
				tileWidth /= 2;

				// once reached 0 - also it's not good
				if (tileWidth == 0)
					throw new EncoderException();

				if (tileWidth == 1)
				{
					minimal = true;
				}
			}
		}

		/**
		 * Reduces the size of the tile by the specified memory factor.
		 *
		 * @param memoryFactor The memory factor.
		 */
		public final void reduceByMemoryFactor(int memoryFactor)
		{
			// The factor must be non-zero; 0 throws ArithmeticException.
			reduceTileSize(MathHelper.max(1, currentTile().getHeight() / memoryFactor));
		}

		/**
		 * Halves the tile height, then the tile width, until the part fits into the available memory.
		 *
		 * @param processor The processor that estimates the memory needed.
		 */
		public final void fitTile(MemoryAwareProcessor processor)
		{
			if (done)
			{
				reduceTileSizeOnce();
				return;
			}

			// The search starts from the clipped part, not the stored tileHeight and tileWidth.
			Rectangle2 t = currentTile().copy();
			long rowBytes = processor.estimateRowBytes(t);
			long byteCount = processor.getBytesPerRow();

			int tileHeight = t.getHeight();
			int tileWidth = t.getWidth();
			do
			{
				// Height phase: halve, e.g. 64 to 32, 16 and on to 1, keeping the first height
				// whose rows fit under the same usage-then-allocator rule as processByMemory.
				if (tileHeight > 1)
				{
					tileHeight /= 2;
					long byteCountToRead = rowBytes * tileHeight;
					long bytesUsed = processor.getReference().getProcessorUsage(processor);
					boolean memoryEnough;
					if (bytesUsed > 0)
					{
						if (bytesUsed < byteCountToRead)
						{
							memoryEnough = false;
						}
						else
						{
							memoryEnough = AllocationFactory.getAllocator(memoryLimitIndex).canAllocate(bytesUsed);
						}
					}
					else
					{
						memoryEnough = AllocationFactory.getAllocator(memoryLimitIndex).canAllocate(byteCountToRead);
					}
					if (memoryEnough)
					{
						this.tileHeight = tileHeight;
						break;
					}
				}
				else
				{
					// Width phase at height 1: enter row-by-row mode, then halve the width, e.g.
					// 100 to 50, 25, 12, 6, 3, 1, each checked as getBytesPerRow() times width,
					// allocator first and processor usage after.
					if (!horizontalStep)
					{
						this.tileHeight = 1;
						horizontalStep = true;
					}
					if (tileWidth <= 1)
					{
						// Width 1 cannot halve further, so the part is marked minimal and the next
						// reduction throws.
						minimal = true;
						break;
					}
					tileWidth /= 2;
					long byteCountToRead = byteCount * tileWidth;
					boolean memoryEnough = AllocationFactory.getAllocator(memoryLimitIndex).canAllocate(byteCountToRead);
					if (memoryEnough)
					{
						long bytesUsed = processor.getReference().getProcessorUsage(processor);
						if (bytesUsed > 0 && bytesUsed < byteCountToRead)
						{
							memoryEnough = false;
						}
					}
					if (memoryEnough)
					{
						this.tileWidth = tileWidth;
						break;
					}
				}
			}
			while (tileHeight > 1 || tileWidth > 1);
			// done is set even when no fitting size was found.
			done = true;
		}

		public final void resetDone()
		{
			done = false;
		}

		/**
		 * Initializes this instance.
		 */
		private void initialize()
		{
			done = false;
			horizontalStep = false;
			minimal = false;
			tileHeight = 0;
			tileWidth = 0;
			// The first part size is the largest tile height and width, so each tile starts as one
			// part.
			for (Rectangle2 tile : tiles)
			{
				if (tile.getHeight() > tileHeight)
					tileHeight = tile.getHeight();
				if (tile.getWidth() > tileWidth)
					tileWidth = tile.getWidth();
			}
			// The long product avoids int overflow; a one-pixel size starts minimal, so any
			// reduction throws at once.
			minimal = ((long) tileWidth * tileHeight) <= 1;
			tileIndex = 0;
			offsetY = 0;
			offsetX = 0;
		}
	}
}
