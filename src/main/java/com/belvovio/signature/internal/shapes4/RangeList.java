package com.belvovio.signature.internal.shapes4;

import java.util.ArrayList;

class RangeList extends ArrayList
{
	/**
	 * Keeps runs sorted by column and non-overlapping, and returns the single-column run for
	 * newIndex, splitting or inserting as needed. If newIndex already has a single-column run,
	 * that run is returned unchanged.
	 */
	CellFormatRun addRange(int newIndex)
	{
		if (size() == 0)
		{
			CellFormatRun newRun = new CellFormatRun(newIndex);	// Creates start = end = newIndex, that's it
			add(newRun);
			return newRun;
		}
		CellFormatRun existingRun = null;
		int startIndex = 0;
		int endIndex = size() - 1;
		int chosenRunIndex = 0;
		while (startIndex <= endIndex)
		{
			chosenRunIndex = (startIndex + endIndex) / 2;
			existingRun = (CellFormatRun)get(chosenRunIndex);

			if (newIndex > existingRun.lastColumn)
			{
				startIndex = chosenRunIndex + 1;
			}
			else if (newIndex < existingRun.firstColumn)
			{
				endIndex = chosenRunIndex - 1;
			}
			else
			{
				// FirstColumn <= newIndex <= LastColumn, that is - it's our Run!
				// We need to split this Run into three parts: first has FirstColumn and newIndex - 1 as it's extents,
				// second is a single run with newIndex both as First and Last, and third has newIndex + 1 and LastColumn.
				// See whether they degenerate to zero length (one-element) or one of them don't exist.

				// Creating a first part
				int firstPartLength = newIndex - existingRun.firstColumn;
				// Example: run 3..7 with newIndex 5 becomes 3..4, 5..5 and 6..7, and both outer
				// parts copy the run's format.
				if (firstPartLength > 0)
				{
					CellFormatRun firstRun = new CellFormatRun(existingRun.firstColumn);
					firstRun.lastColumn = firstRun.firstColumn + firstPartLength - 1;
					firstRun.copyFormatFrom(existingRun);
					add(chosenRunIndex, firstRun);
					chosenRunIndex++;
				}

				// Creating a last part
				int lastPartLength = existingRun.lastColumn - newIndex;
				if (lastPartLength > 0)
				{
					CellFormatRun lastRun = new CellFormatRun(newIndex + 1);
					lastRun.lastColumn = lastRun.firstColumn + lastPartLength - 1;
					lastRun.copyFormatFrom(existingRun);
					add(chosenRunIndex + 1, lastRun);
					chosenRunIndex++;
				}

				// Replacing an existing run again with "one-element" run
				existingRun.firstColumn = newIndex;
				existingRun.lastColumn = newIndex;
				return existingRun;
			}
		}
		// (existingRun.FirstColumn < newIndex) means that the binary search
		// stopped to the left of the required position, so the position is shifted by (+1).
		if (existingRun != null && existingRun.firstColumn < newIndex)
			chosenRunIndex++;

		// With runs 2..3 and 8..9, column 5 is inserted at position 1 and column 10 at position 2.
		CellFormatRun newRange = new CellFormatRun(newIndex);	// Creates start = end = newIndex, that's it
		add(chosenRunIndex, newRange);
		return newRange;
	}
}
