/*
 * Tracks lookup marks for a depth-based cell walk. Two optional tables, first and last, map cell
 * keys to PARTIAL_MARKER or DEAD_MARKER, and each table has its own depth watermark. recordMark
 * marks the cell on top of the context stack, checkCell reads and updates those marks to decide
 * whether a cell may be visited, and setMarkIndex moves a watermark when its anchor cell is
 * reached. Each mark table must be assigned before its enable flag is set, because the enabled
 * paths use it directly.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.shapes4.platform.system.DisposableState;

import java.util.HashMap;

class CellLookupState implements DisposableState
{
	HashMap stateMap;
	HashMap firstMarks;
	HashMap lastMarks;
	HashMap markedCells;
	boolean firstEnabled;
	boolean lastEnabled;
	long firstMarkCell;
	long lastMarkCell;
	int initialDepth;
	int firstMarkDepth;
	int lastMarkDepth;
	private ScratchPool scratchPool;

	CellLookupState()
	{
		// Both tables start disabled, so no mark map is read until a caller enables one.
		this.firstEnabled = false;
		this.lastEnabled = false;
		this.initialDepth = Integer.MAX_VALUE;
	}

	@Override
	public void dispose()
	{
		if (this.stateMap != null)
		{
			this.stateMap.clear();
			this.stateMap = null;
		}
		if (this.firstMarks != null)
		{
			this.firstMarks.clear();
			this.firstMarks = null;
		}
		if (this.lastMarks != null)
		{
			this.lastMarks.clear();
			this.lastMarks = null;
		}
		// markedCells is emptied but kept, so a later hasCellInArea scan finds nothing instead of
		// failing.
		if (this.markedCells != null)
		{
			this.markedCells.clear();
		}
		if (this.scratchPool != null)
		{
			this.scratchPool.dispose();
			this.scratchPool = null;
		}
	}

	/**
	 * Creates the pool with argument 100 on first use and returns that same pool until dispose;
	 * the next call after dispose makes a fresh one.
	 */
	ScratchPool getScratchBuffer()
	{
		if (this.scratchPool == null)
		{
			this.scratchPool = new ScratchPool(100);
		}
		return this.scratchPool;
	}

	/**
	 * If a table's watermark is deeper than the current depth, an unmarked cell becomes PARTIAL
	 * and the watermark rises to this depth; otherwise an unmarked cell becomes DEAD. Existing
	 * marks are kept. Example: with watermark 5 and depth 3 the cell becomes PARTIAL and the
	 * watermark becomes 3, so a later call at depth 4 marks DEAD.
	 */
	void recordMark(CellContext cellContext)
	{
		long cell = cellContext.cellStack[cellContext.depth];
		if (this.firstEnabled)
		{
			if (this.firstMarkDepth > cellContext.depth)
			{
				if (!this.firstMarks.containsKey(cell))
				{
					this.firstMarks.put(cell, CellDependencyTracker.PARTIAL_MARKER);
				}

				this.firstMarkDepth = cellContext.depth;
			}
			else if (!this.firstMarks.containsKey(cell))
			{
				this.firstMarks.put(cell, CellDependencyTracker.DEAD_MARKER);
			}
		}
		if (this.lastEnabled)
		{
			if (this.lastMarkDepth > cellContext.depth)
			{
				if (!this.lastMarks.containsKey(cell))
				{
					this.lastMarks.put(cell, CellDependencyTracker.PARTIAL_MARKER);
				}
				this.lastMarkDepth = cellContext.depth;
			}
			else if (!this.lastMarks.containsKey(cell))
			{
				this.lastMarks.put(cell, CellDependencyTracker.DEAD_MARKER);
			}
		}
	}

	/**
	 * Mode 1 decides from the marks, column exclusion and the cell's link, and mode 2 defers to
	 * MarkUpdater; any other mode returns false. A PARTIAL mark resets the matching watermark to
	 * the current depth. A non-PARTIAL first mark rejects the cell unless the last table is
	 * enabled and holds either no mark or a PARTIAL one.
	 */
	boolean checkCell(int row, CellAddressing col, boolean isLocked, CellContext ctx)
	{
		if (ctx.settings.mode == 1)
		{
			long cellposition = CellAddressing.toKey(row, col.column);
			if (this.firstEnabled)
			{
				Object currentMark = this.firstMarks.get(cellposition);
				if (currentMark != null)
				{
					if (currentMark == CellDependencyTracker.PARTIAL_MARKER)
					{
						this.firstMarkDepth = ctx.depth;
						if (this.lastEnabled)
						{
							Object prevMark = this.lastMarks.get(cellposition);
							if (prevMark != null && prevMark == CellDependencyTracker.PARTIAL_MARKER)
							{
								this.lastMarkDepth = ctx.depth;
							}
						}
					}
					else
					{
						if (!this.lastEnabled)
						{
							return false;
						}
						Object prevMark = this.lastMarks.get(cellposition);
						if (prevMark != null)
						{
							if (prevMark != CellDependencyTracker.PARTIAL_MARKER)
							{
								return false;
							}
							this.lastMarkDepth = ctx.depth;
						}
					}
				}
				else if (this.lastEnabled)
				{
					Object prevMark = this.lastMarks.get(cellposition);
					if (prevMark != null && prevMark == CellDependencyTracker.PARTIAL_MARKER)
					{
						this.lastMarkDepth = ctx.depth;
					}
				}
			}
			else if (this.lastEnabled)
			{
				Object prevMark = this.lastMarks.get(cellposition);
				if (prevMark != null)
				{
					if (prevMark != CellDependencyTracker.PARTIAL_MARKER)
					{
						return false;
					}
					this.lastMarkDepth = ctx.depth;
				}
			}
			// Exclusion overwrites any earlier mark with DEAD in each enabled table, so later
			// checks reject this cell during the mark lookup.
			if (col.isExcluded(ctx.range))
			{
				if (this.firstEnabled)
				{
					this.firstMarks.put(cellposition, CellDependencyTracker.DEAD_MARKER);
				}
				if (this.lastEnabled)
				{
					this.lastMarks.put(cellposition, CellDependencyTracker.DEAD_MARKER);
				}
				return false;
			}
			else
			if (ctx.links == null || ctx.links[row] == null || ctx.links[row][col.column] == null)
			{
				return true;
			}
			else
			{

				CellLink cellLinkRef = ctx.links[row][col.column];
				// A negative sequence, or one equal to this pass's sequence, rejects the cell. A
				// locked check stamps the current sequence, so the next check in the same pass
				// returns false.
				if (cellLinkRef.sequence <= -1 || cellLinkRef.sequence == ctx.sequence)
				{
					return false;
				}
				else
				{
					if (isLocked)
					{
						cellLinkRef.sequence = ctx.sequence;
					}
					return true;
				}
			}
		}
		else if (ctx.settings.mode == 2)
		{
			long cellPoint = CellAddressing.toKey(row, col.column);
			boolean result1 = false;
			// If the first table accepts an unlocked check, the last table is left untouched;
			// otherwise both enabled tables are updated, and acceptance by either one returns
			// true.
			if (this.firstEnabled)
			{
				result1 = MarkUpdater.update(cellPoint, this.firstMarks, ctx.sequence, isLocked);
				if (result1 && !isLocked)
				{
					return true;
				}
			}
			if (this.lastEnabled)
			{
				boolean result2 = MarkUpdater.update(cellPoint, this.lastMarks, ctx.sequence, isLocked);
				if (result2)
				{
					result1 = true;
				}
			}
			if (result1)
			{
				return true;
			}
		}
		return false;
	}

	void setMarkIndex(long position, int depth)
	{
		// If the position matches both anchors, only the first watermark moves.
		if (position == this.firstMarkCell)
		{
			this.firstMarkDepth = depth;
		}
		else if (position == this.lastMarkCell)
		{
			this.lastMarkDepth = depth;
		}
	}

	boolean hasCellInArea(CellArea area, int arrayIndex)
	{
		// Scans markedCells keys as longs and returns true at the first key whose index matches
		// and whose row and column lie inside the area; an empty map gives false.
		for (Object cell : this.markedCells.keySet())
		{
			if (Cell.getIndex((long)cell) == arrayIndex && area.containsRow(Cell.getRow((long)cell)) && area.containsColumn(Cell.getColumn((long)cell)))
			{
				return true;
			}
		}
		return false;
	}

}
