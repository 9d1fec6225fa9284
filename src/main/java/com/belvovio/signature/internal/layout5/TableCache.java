/*
 * Holds two point tables plus per-entry scratch data for each of them. For every index of the
 * primary and the secondary table, a PackedPoint list and an ItemState are created on first
 * access, and the same object is returned on every later call. The slot arrays are sized from the
 * tables once, in the constructor, so indexes must stay below those sizes, and entries added to a
 * table later have no slot. The remaining fields are plain get and set values with no checks
 * between them.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.layout5.internal.ItemState;
import java.util.ArrayList;

final class TableCache
{
	private Polygon primaryTable;
	final Polygon getPrimaryTable() { return this.primaryTable; }

	private Polygon secondaryTable;
	final Polygon getSecondaryTable() { return this.secondaryTable; }

	private long offset = 0;
	final long getOffset() { return this.offset; }
	final void setOffset(long value) { this.offset = value; }

	private long length = 0;
	final long getLength() { return this.length; }
	final void setLength(long value) { this.length = value; }

	private long savedPosition = 0;
	final long getSavedPosition() { return this.savedPosition; }
	final void setSavedPosition(long value) { this.savedPosition = value; }

	private boolean finished;
	final boolean isFinished() { return this.finished; }
	final void setFinished(boolean value) { this.finished = value; }
	
	private int level;
	final int getLevel() { return this.level; }
	final void setLevel(int value) { this.level = value; }

	private int index;
	final int getIndex() { return this.index; }
	final void setIndex(int value) { this.index = value; }

	private int flags;
	final int getFlags() { return this.flags; }
	final void setFlags(int value) { this.flags = value; }

	private int kind;
	final int getKind() { return this.kind; }
	final void setKind(int value) { this.kind = value; }

	/**
	 * Generic arrays can't be created in Java, so slots are typed Object and cast on return; each
	 * stays null until first requested.
	 */
	private Object[] primaryCache;
	final ArrayList<PackedPoint> primaryListAt(int index)
	{
		if (this.primaryCache[index] == null)
		{
			this.primaryCache[index] = new ArrayList<PackedPoint>();
		}
		return (ArrayList<PackedPoint>)this.primaryCache[index];
	}

	private Object[] secondaryCache;
	final ArrayList<PackedPoint> secondaryListAt(int index)
	{
		if (this.secondaryCache[index] == null)
		{
			this.secondaryCache[index] = new ArrayList<PackedPoint>();
		}
		return (ArrayList<PackedPoint>)this.secondaryCache[index];
	}

	private ItemState[] primaryStates;
	final ItemState primaryStateAt(int index)
	{
		// An index outside 0 to size minus 1 throws ArrayIndexOutOfBoundsException instead of
		// growing the array.
		if (primaryStates[index] == null)
		{
			primaryStates[index] = new ItemState();
		}
		return primaryStates[index];
	}

	private ItemState[] secondaryStates;
	final ItemState secondaryStateAt(int index)
	{
		if (secondaryStates[index] == null)
		{
			secondaryStates[index] = new ItemState();
		}
		return secondaryStates[index];
	}

	TableCache(Polygon primaryTable, Polygon secondaryTable)
	{
		this.primaryTable = primaryTable;
		this.secondaryTable = secondaryTable;

		// Sizes are read only here; a null table throws NullPointerException at this point.
		this.primaryCache = new Object[this.primaryTable.size()];
		this.secondaryCache = new Object[this.secondaryTable.size()];
		this.primaryStates = new ItemState[this.primaryTable.size()];
		this.secondaryStates = new ItemState[this.secondaryTable.size()];
	}
}
