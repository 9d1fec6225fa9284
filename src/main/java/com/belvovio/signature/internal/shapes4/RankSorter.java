package com.belvovio.signature.internal.shapes4;

import java.util.Comparator;

/// <summary>
/// Base class implementing element comparison for any indexed set.
/// </summary>
abstract class RankSorter implements Comparator
{
	/// <summary>
	/// Whether the items are ordered ascending.
	/// </summary>
	protected final boolean ascending;

	/// <summary>
	/// The storage for the item rank information.
	/// </summary>
	protected final FlagByte[] cells;

	/// <summary>
	/// Compares the two items.
	/// </summary>
	@Override
	public abstract int compare(Object x, Object y);

	/// <summary>
	/// Assigns a rank to the item.
	/// </summary>
	abstract void assignValue(Object item, int pos);

	/**
	 * The cells array is held by reference and rearranged in place.
	 */
	RankSorter(final FlagByte[] cells, boolean ascending)
	{
		this.ascending = ascending;
		this.cells = cells;
	}

	/// <summary>
	/// Gets whether this comparer will order items in ascending order.
	/// </summary>
	boolean isAscending() {
        return ascending;
    }

	/// <summary>
	/// Puts a new item into its proper spot.
	/// </summary>
	boolean insertAt(Object item, int pos, int length, int start)
	{
		// Assign the rank to our item byte.
		assignValue(item, pos);
		// Read after assignValue, so the payload reflects the item. Callers must pass cells that
		// are already sorted from start to pos - 1.
		FlagByte cell = cells[pos];

		Object payload = cell.payload;

		// First item of the set.
		if (pos == start)
		{
			// If we're in the middle of a run then mark the value.
			if (pos > 0 && cell.getQuadrant() == cells[pos - 1].getQuadrant())
				cell.setFlag(cell.getQuadrant());

			return false;
		}

		// Compare it with the one right before it.
		FlagByte prev = cells[pos - 1];
		int compare = compare(payload, prev.payload);

		// It's equal to the previous item.
		if (compare == 0)
		{
			// Move the item.
			cell.payload = prev.payload;
			cell.setQuadrant(prev.getQuadrant());

			// Copy the group, if we've got one.
			if (length > 1)
			{
				payload = cell.payload;
				int quadrant = cell.getQuadrant();

				// Start with the end and work back.
				int target = pos + length - 1;
				while (target > pos)
				{
					cell = cells[target];
					cell.setQuadrant(quadrant);
					cell.payload = payload;

					// Move to the next target.
					target--;
				}
			}

			// Warn of tie.
			return true;
		}
		// It's greater than the previous item.
		else if (compare > 0)
		{
			// Mark the start. We can fill the rest lazily.
			cell.setFlag(prev.getQuadrant());

			// Copy the group, if we've got one.
			if (length > 1)
			{
				int quadrant = cell.getQuadrant();

				// Start with the end and work back.
				int target = pos + length - 1;
				while (target > pos)
				{
					cell = cells[target];
					cell.setQuadrant(quadrant);
					cell.payload = payload;

					// Move to the next target.
					target--;
				}
			}

			// No tie.
			return false;
		}

		// We're less than the previous item, so we have to scan back.
		int quadrant = prev.getQuadrant();
		// Starts at pos - 2 because pos - 1 was already compared. Cells sharing the quadrant just
		// compared are skipped, so each group is compared only once.
		for (int i = pos - 2; i >= start; i--)
		{
			FlagByte iter = cells[i];
			int itemQuadrant = iter.getQuadrant();

			// Skip if we've already matched.
			if (itemQuadrant != quadrant)
			{
				// Compare the item.
				compare = compare(payload, iter.payload);

				if (compare >= 0)
				{
					// We have to manually copy if we've got a group.
					if (length > 1)
					{
						ArrayShifter.shift(cells, i + 1, pos - (i + 1), length);

						// Down to the last of the block, it's equal.
						if (compare == 0)
						{
							// Finish the job.
							payload = iter.payload;

							// We skipped ahead with the shift.
							int endPos = (i + 1) + length - 1;
							while (endPos >= (i + 1))
							{
								cell = cells[endPos];
								cell.setQuadrant(itemQuadrant);
								cell.payload = payload;

								// Move to the next position.
								endPos--;
							}

							// Warn the caller about equality.
							return true;
						}
						else
						{
							// We're one off the mismatched end, so mark the start.
							cell.setQuadrant(itemQuadrant, quadrant);

							quadrant = cell.getQuadrant();

							// Copy the group, start with the end and scan back.
							int endPos = (i + 1) + length - 1;
							while (endPos > (i + 1))
							{
								cell = cells[endPos];
								cell.setQuadrant(quadrant);
								cell.payload = payload;

								// Move to the next position.
								endPos--;
							}

							return false;
						}
					}
					else
					{
						// Shift to the open spot, and put the item in place.
						System.arraycopy(cells, i + 1, cells, i + 2, pos - (i + 1));
						cells[i + 1] = cell;

						// If this is equal, copy the previous exactly.
						if (compare == 0)
						{
							cell.payload = iter.payload;
							cell.setQuadrant(itemQuadrant);

							// Warn the caller about equality.
							return true;
						}
						else
						{
							// We're one off the mismatched one.
							cell.setQuadrant(itemQuadrant, quadrant);

							// No tie.
							return false;
						}
					}
				}
				else {
                    quadrant = itemQuadrant;
                }
			}
		}

		// We're at the start.
		if (length > 1)
		{
			// Shift down to open the spot and immediately drop it in.
			ArrayShifter.shift(cells, start, pos - start, length);

			// Mark the start. We can fill the rest lazily.
			if (start > 0)
			{
				// We're one off the mismatched one.
				cell.setQuadrant(cells[start - 1].getQuadrant(), quadrant);
			}
			else
			{
				// Mark end of current matching run.
				cell.setFlag(quadrant);
			}

			quadrant = cell.getQuadrant();

			// Copy the group, start with the end and scan back.
			int endPos = start + length - 1;
			while (endPos > start) {
                cell = cells[endPos];
                cell.setQuadrant(quadrant);
                cell.payload = payload;

                // Move to the next position.
                endPos--;
            }
			// No tie.
			return false;
		}
		else
		{
			// Shift down to open the spot.
			System.arraycopy(cells, start, cells, start + 1, pos - start);
			cells[start] = cell;

			// We're one off the mismatched one.
			if (start > 0)
			{
				cell.setQuadrant(cells[start - 1].getQuadrant(), quadrant);
			}
			else
			{
				// Mark end of current matching run.
				cell.setFlag(quadrant);
			}

			// No tie.
			return false;
		}

	}

	/**
	 * Runs one insertion-sort step per cell over the whole array, which takes quadratic time.
	 * Returns true if any tie was seen.
	 */
	boolean insertAll(final AbstractIndexedSource data)
	{
		boolean result = false;
		for (int i = 0; i < cells.length; i++)
		{
			if (insertAt(data.getItem(i), i, 1, 0))
				result = true;
		}

		return result;
	}

	boolean sortAll(final AbstractIndexedSource data)
	{
		// See if we have mixed equal elements.
		boolean result = false;

		// We've started a new remap pass.
		int current = 0;
		// cells must not be empty.
		int quadrant = cells[current].getQuadrant();
		// True while the current run has not yet been re-sorted; runs of one cell are only
		// flagged.
		boolean singleRun = true;

		// We're scanning only over the cells.
		for (int i = 1; i < cells.length; i++)
		{
			// Skip to the next run.
			if (cells[i].getQuadrant() != quadrant)
			{
				// Just remap the single run item that was in the position.
				if (singleRun)
				{
					// We may be in the middle of a completed matching run.
					FlagByte range = cells[current];
					if (current > 0)
					{
						int itemQuadrant = range.getQuadrant();
						if (itemQuadrant == cells[current - 1].getQuadrant())
							range.setFlag(itemQuadrant);
					}

					// Mark the run as having been inserted.
					if (range.isClear() && data.isAvailable(current))
						range.markSet();
				}
				else {
                    singleRun = true;
                }

				// Move to the new quadrant.
				current = i;
				quadrant = cells[current].getQuadrant();
			}
			// Map fully starting with the current position.
			else
			{
				// Insert the run's first item before the rest.
				if (singleRun)
				{
					// Map the current position first.
					insertAt(data.getItem(current), current, 1, current);
					// The run's first item is inserted only once, before the rest of its run.
					singleRun = false;
				}

				// Report any tie.
				if (insertAt(data.getItem(i), i, 1, current))
					result = true;
			}
		}

		// Just remap the single run item that was in the position.
		if (singleRun)
		{
			FlagByte range = cells[current];

			// We may be in the middle of a completed matching run.
			if (current > 0)
			{
				int itemQuadrant = range.getQuadrant();
				if (itemQuadrant == cells[current - 1].getQuadrant())
					range.setFlag(itemQuadrant);
			}

			// Mark the run as being inserted.
			if (range.isClear() && data.isAvailable(current))
				range.markSet();
		}

		return result;

	}
}
