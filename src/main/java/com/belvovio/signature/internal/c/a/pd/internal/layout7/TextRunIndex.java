/*
 * Keeps an ordered list of runs of layout items together with a running character total per run,
 * and a cursor (Position2) over them made of a character offset, a run index and an element index.
 * Runs enter through appendRuns, which extends the totals. advanceBy and advanceWithin move the
 * cursor forward within a character budget: whole runs are skipped using the totals, then single
 * elements are scanned. The splitRuns methods drive the same cursor to cut the text into columns
 * of a ColumnTable, one column each time the budget runs out.
 */
package com.belvovio.signature.internal.c.a.pd.internal.layout7;

import com.belvovio.signature.internal.c.a.pd.internal.imagecache.ItemIterator;
import com.belvovio.signature.internal.c.a.pd.internal.imagecache.LayoutItem;
import com.belvovio.signature.internal.c.a.pd.internal.imagecache.ListEnumerator;
import com.belvovio.signature.internal.common.engine.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.common.engine.pd.internal.ms.System.IntParser;
import com.belvovio.signature.internal.common.engine.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.common.engine.pd.internal.units.Distance;

public class TextRunIndex {
	/**
	 * Each inner list is one run; its items are cast to BreakResult when read.
	 */
	private GenericList<GenericList<LayoutItem>> runs = null;
	/**
	 * Same length as runs; entry k is the summed text and space length of runs 0 through k, so
	 * entries never decrease.
	 */
	private GenericList<Integer> runOffsets = null;
	/**
	 * Set by the first appendRuns after a reset or clearDirty, and reported by isDirty.
	 */
	private boolean built = false;
	/**
	 * Index of the first run added since the flag above was last set; advanceBy can jump straight
	 * to it.
	 */
	private int baseOffset = 0;
	private Distance owner = null;

	private Position2 position;

	public TextRunIndex(Distance owner) {
		this.owner = owner;
		position = new Position2(this);
	}

	public void reset() {
		runs = null;
		runOffsets = null;
		built = false;
		baseOffset = 0;
		position.reset();
	}

	public Position2 getPosition() {
		return position;
	}

	public Distance getOwner() {
		return owner;
	}

	/**
	 * Returns the total length of all runs, or 0 when there are none.
	 */
	public int getLastOffset() {
		if (runOffsets == null || runOffsets.size() == 0)
			return 0;

		return runOffsets.get_Item(runOffsets.size() - 1);
	}

	public boolean hasRuns() {
		return runs != null && runs.size() > 0;
	}

	public void clearDirty() {
		built = false;
	}

	public boolean isDirty() {
		return built;
	}

	/**
	 * Each run is marked and added, then its text and space lengths are summed onto the previous
	 * total; for example, totals [5] plus a run with text 3 and space 1 give [5, 9].
	 */
	public void appendRuns(GenericList<GenericList<LayoutItem>> runs2) {
		if (runs == null) {
			runs = new GenericList<GenericList<LayoutItem>>();
			runOffsets = new GenericList<Integer>();
		}

		if (built == false) {
			built = true;
			baseOffset = runs.size();
		}

		for (ItemIterator runIterator = new ListEnumerator<GenericList<LayoutItem>>(runs2); runIterator.hasNext();) {
			GenericList<LayoutItem> run = (GenericList<LayoutItem>) runIterator.next();
			ContentMarker.mark(run);
			int length = 0;
			runs.addItem(run);
			for (ItemIterator itemIterator = new ListEnumerator<LayoutItem>(run); itemIterator.hasNext();) {
				BreakResult drop = (BreakResult) itemIterator.next();

				if (drop.isText() || drop.isSpace()) {
					length += drop.getLength();
				}
			}
			runOffsets.addItem(getLastOffset() + length);
		}
	}

	// Copies the given position into the current one.
	public void setPosition(Position2 start) {
		this.position.charOffset = start.charOffset;
		this.position.elementIndex = start.elementIndex;
		this.position.runIndex = start.runIndex;
	}

	public boolean hasNext() {
		return position.charOffset < getLastOffset();
	}

	/**
	 * Counts the runs after the cursor's run; with 4 runs and runIndex 1 this returns 2.
	 */
	public int remainingRuns() {
		return runs.size() - 1 - position.runIndex;
	}

	/**
	 * Needs a cursor on an existing run, because runIndex -1 cannot be looked up.
	 */
	public boolean hasNextElement() {
		return position.elementIndex < runs.get_Item(position.runIndex).size() - 1;
	}

	public GenericList<LayoutItem> getRun(int runIndex) {
		if (runs == null) {
			return null;
		}
		return runs.get_Item(runIndex);
	}

	// Moves the position forward from start by at most lineEnd characters, stopping at a break.
	public int advanceBy(Position2 start, int lineEnd, boolean extending) {
		if (lineEnd <= 0) {
			position.charOffset = start.getCharOffset();
			return 0;
		}

		int prevLength = 0;
		boolean hitPos = false;
		int i = start.runIndex;
		int j = start.elementIndex;

		// Steps to the element after start; an index of -1 or the last element moves to element 0
		// of the next run.
		if (i == -1 || j == runs.get_Item(i).size() - 1) {
			i++;
			j = 0;
		} else
			j++;

		if (runs.size() - 1 > i) {
			// When not extending and the flag is set, scanning resumes at the first run of the
			// latest batch, with its start offset counted as already used.
			if (!extending && isDirty()) {
				if (baseOffset > 0) {
					prevLength = runOffsets.get_Item(baseOffset - 1) - start.charOffset;
					i = baseOffset;
					j = 0;
				}
			}
			// Skips every whole run that ends within the budget, except the last run; with totals
			// [5, 12, 20], start 0 and budget 13, runs 0 and 1 are taken and i becomes 2 with 12
			// used.
			while (i < runs.size() - 1 && runOffsets.get_Item(i) - start.charOffset <= lineEnd) {
				prevLength = runOffsets.get_Item(i) - start.charOffset;
				hitPos = true;
				i++;
				j = 0;
			}
		}

		ItemIterator runIterator = new ListEnumerator<LayoutItem>(runs.get_Item(i), j);
		int bestLength = 0;
		int bestRunElement = -1;
		int runElement = -1;

		// Each pass records the length reached so far as the best candidate and then scans on to
		// the next stop, which is a space that follows text or a break below BREAK_THRESHOLD; the
		// loop ends once a pass goes over the budget.
		while (hitPos == false || prevLength <= lineEnd) {
			if (hitPos == false)
				hitPos = true;
			else {
				bestLength = prevLength;
				bestRunElement = runElement;
			}

			boolean txtFound = false;

			while (runIterator.hasNext()) {
				BreakResult drop = (BreakResult) runIterator.next();
				if (drop.isText()) {
					prevLength += drop.getLength();
					txtFound = true;
				} else if (drop.isSpace()) {
					if (txtFound) {
						runElement = runIterator.getIndex();
						break;
					}
					txtFound = false;
					prevLength += drop.getLength();
				} else if (drop.getBreakType() < BreakResult.BREAK_THRESHOLD) {
					runElement = runIterator.getIndex();
					break;
				}
			}
		}

		if (hitPos == false) {
			bestLength = 0;
		} else if (bestLength > 0) {
			// Without a stop inside run i, the cursor lands on the last element of the run before
			// it.
			if (bestRunElement != -1)
				position.runIndex = i;
			else
				position.runIndex = i - 1;

			if (bestRunElement != -1)
				position.elementIndex = bestRunElement;
			else
				position.elementIndex = runs.get_Item(position.runIndex).size() - 1;
		}

		position.charOffset = start.getCharOffset() + bestLength;
		return bestLength;
	}

	/**
	 * Moves over whole runs only, including the last one, and leaves elementIndex unchanged; with
	 * totals [5, 12, 20], start at run 0 offset 5 and budget 10, it lands on run 1, offset 12, and
	 * returns 7.
	 */
	public int advanceWithin(Position2 start, int lineEnd) {
		int dist = 0;
		int i = start.runIndex + 1;
		while (i < runs.size() && runOffsets.get_Item(i) - start.charOffset <= lineEnd) {
			dist = runOffsets.get_Item(i) - start.charOffset;
			++i;
		}

		position.runIndex = i - 1;
		position.charOffset = start.charOffset + dist;
		return dist;
	}

	/**
	 * Needs at least one run.
	 */
	public void moveToEnd() {
		position.charOffset = getLastOffset();
		position.runIndex = runs.size() - 1;
		position.elementIndex = runs.get_Item(position.runIndex).size() - 1;
	}

	/**
	 * Only the size of the given list is used: that many runs and totals are removed from the end.
	 */
	public void removeRuns(GenericList<GenericList<LayoutItem>> runs) {
		for (int i = 0; i < runs.size(); i++) {
			this.runs.removeAt(this.runs.size() - 1);
			this.runOffsets.removeAt(this.runOffsets.size() - 1);
		}
	}

	/**
	 * Starts the cursor at the column's textStart. Each step takes the rest of the current run if
	 * it fits the remaining budget, otherwise advances by elements; when nothing fits, a column is
	 * closed and the budget resets to columnWidth.
	 */
	public void splitRunsByCount(ColumnTable.Column parent, ColumnTable parentList, int columnWidth) {
		position.charOffset = parent.textStart.getCharOffset();
		position.runIndex = parent.textStart.getRunIndex();
		position.elementIndex = parent.textStart.getElementIndex();
		int colLen = columnWidth;

		ColumnTable.Column last = parent;
		while (position.charOffset < getLastOffset()) {
			ColumnTable.Column col = null;

			if (runOffsets.get_Item(position.runIndex) - position.charOffset <= colLen) {
				colLen -= runOffsets.get_Item(position.runIndex) - position.charOffset;
				position.charOffset = runOffsets.get_Item(position.runIndex);
				position.elementIndex = runs.get_Item(position.runIndex).size() - 1;
				if (position.charOffset < getLastOffset()) {
					position.runIndex++;
					// Element index -1 makes advanceBy start at element 0 of this run.
					position.elementIndex = -1;
				}
				continue;
			}

			int advanced = advanceBy(position, colLen, true);
			if (advanced > 0) {
				colLen -= advanced;
				continue;
			}

			// The character span passed is the distance from the previous column's text start to
			// the cursor.
			col = (ColumnTable.Column) parentList.createColumn(parent.owner, last.index + 1, 1,
					position.charOffset - last.textStart.getCharOffset(), 0, 0, 0.0, 0, 0, 0, 0.0, last);

			parentList.putColumn(col.index, col);
			parentList.updateColumn(last.index, last);
			last = col;
			colLen = columnWidth;
		}

		// A final column always covers whatever text remains up to the total length.
		ColumnTable.Column col = (ColumnTable.Column) parentList.createColumn(parent.owner, last.index + 1, 1,
				getLastOffset() - last.textStart.getCharOffset(), 0, 0, 0.0, 0, 0, 0, 0.0, last);

		parentList.putColumn(col.index, col);
		parentList.updateColumn(last.index, last);
	}

	/**
	 * Like splitRunsByCount but moves by whole runs only, starting from runStart.
	 */
	public void splitRunsByWidth(ColumnTable.Column parent, ColumnTable parentList, int columnWidth) {
		position.charOffset = parent.runStart.getCharOffset();
		position.runIndex = parent.runStart.getRunIndex();

		int colWidth = columnWidth;

		ColumnTable.Column last = parent;
		while (position.charOffset < getLastOffset()) {
			ColumnTable.Column col = null;
			if (runOffsets.get_Item(position.runIndex + 1) - position.charOffset <= colWidth) {
				position.runIndex += 1;
				colWidth -= runOffsets.get_Item(position.runIndex) - position.charOffset;
				position.charOffset = runOffsets.get_Item(position.runIndex);
				continue;
			}

			col = (ColumnTable.Column) parentList.createColumn(parent.owner, last.index + 1, 1,
					position.charOffset - last.runStart.getCharOffset(), 0, 0, 0.0, 0, 0, 0,
					last.order + (position.runIndex - last.runStart.getRunIndex()) * 10000, last);

			parentList.putColumn(col.index, col);
			parentList.updateColumn(last.index, last);
			last = col;
			colWidth = columnWidth;
		}

		ColumnTable.Column col = (ColumnTable.Column) parentList.createColumn(parent.owner, last.index + 1,
				1, getLastOffset() - last.runStart.getCharOffset(), 0, 0, 0.0, 0, 0, 0,
				last.order + (position.runIndex - last.runStart.getRunIndex()) * 10000, last);

		parentList.putColumn(col.index, col);
		parentList.updateColumn(last.index, last);
	}

	/**
	 * Cursor whose fields are read and written directly by TextRunIndex; runIndex and elementIndex
	 * are -1 before the first run.
	 */
	static class Position2 {
		private TextRunIndex owner = null;

		int charOffset = 0;
		int runIndex = -1;
		int elementIndex = -1;

		Position2(TextRunIndex owner) {
			this.owner = owner;
		}

		void reset() {
			charOffset = 0;
			runIndex = -1;
			elementIndex = -1;
		}

		public Position2 copy() {
			Position2 dolly = new Position2(owner);
			dolly.charOffset = charOffset;
			dolly.runIndex = runIndex;
			dolly.elementIndex = elementIndex;
			return dolly;
		}

		public int getCharOffset() {
			return charOffset;
		}

		public int getElementIndex() {
			return elementIndex;
		}

		public int getRunIndex() {
			return runIndex;
		}

		@Override
		public String toString() {
			// Shows charOffset as length, runIndex as index and elementIndex as elt.
			return StringHelper.lI(new String[] { "length=", IntParser.lf(charOffset), ", index=",
					IntParser.lf(runIndex), ", elt=", IntParser.lf(elementIndex) });
		}
	}
}
