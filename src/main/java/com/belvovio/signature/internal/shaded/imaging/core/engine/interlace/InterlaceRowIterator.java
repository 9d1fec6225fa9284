/*
 * Yields row numbers in GIF's four-pass interlace order: 0, 8, 16…, then 4, 12…, then 2, 6…, then
 * the odd rows. It moves to the next pass once a row would reach rowLimit. passStart records how
 * many rows had been returned before the current pass began.
 */
package com.belvovio.signature.internal.shaded.imaging.core.engine.interlace;

public class InterlaceRowIterator
{
	private final int rowLimit;
	private int rowIndex;
	private int passStart;
	private int pass;

	public InterlaceRowIterator(int rowCount)
	{
		this.rowLimit = rowCount;
		this.pass = 1;
	}

	/**
	 * For rowCount 10, successive calls return 0, 8, 4, 2, 6, 1, 3, 5, 7, 9. Nothing signals the
	 * end, so callers must bound the number of calls.
	 */
	public final int nextRow()
	{
		int row;
		for (;;)
		{
			row = this.rowForPass();
			if (row <= this.rowLimit - 1)
			{
				break;
			}
			this.pass++;
			this.passStart = this.rowIndex;
		}
		this.rowIndex++;
		return row;
	}

	private int rowForPass()
	{
		switch (this.pass)
		{
			case 1:
				return this.rowIndex * 8;
			case 2:
				return (this.rowIndex - this.passStart) * 8 + 4;
			case 3:
				return (this.rowIndex - this.passStart) * 4 + 2;
			default:
				return (this.rowIndex - this.passStart) * 2 + 1;
		}
	}
}
