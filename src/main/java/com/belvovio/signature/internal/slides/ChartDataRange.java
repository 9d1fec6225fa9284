/*
 * Describes a rectangular cell range on a chart data worksheet as four integer bounds, which can
 * be set directly or parsed from text of the form first:second. Every constructor keeps the
 * worksheet. The text and table constructors parse both halves with
 * ChartDataWorkbook.parseCellReference. toReference rebuilds an A1-style pair joined by a colon,
 * using the worksheet's sheet data reader.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.ms.System.StringHelper;

class ChartDataRange
{
	private int startColumn;

	private int startRow;

	private int endColumn;

	private int endRow;

	private final ChartDataWorksheet worksheet;

	/**
	 * Created with the range and never replaced, so getFormatBuilder always hands out this same
	 * instance.
	 */
	private final ShapeOptions formatBuilder = new ShapeOptions();

	/**
	 * Set only by the table constructor; it stays null for ranges built from the worksheet alone
	 * or from text.
	 */
	TableElement2 reference;

	final ChartDataWorksheet getWorksheet()
	{
		return this.worksheet;
	}

	final int getStartColumn()
	{
		return this.startColumn;
	}

	final void setStartColumn(final int value)
	{
		this.startColumn = value;
	}

	final int getStartRow()
	{
		return this.startRow;
	}

	final void setStartRow(final int value)
	{
		this.startRow = value;
	}

	final int getEndColumn()
	{
		return this.endColumn;
	}

	final void setEndColumn(final int value)
	{
		this.endColumn = value;
	}

	final int getEndRow()
	{
		return this.endRow;
	}

	final void setEndRow(final int value)
	{
		this.endRow = value;
	}

	final ShapeOptions getFormatBuilder()
	{
		return this.formatBuilder;
	}

	final String toReference()
	{
		// The start address is built from endColumn and startColumn, and the end address from
		// endRow and startRow. This matches how the constructors store the two parsed values of
		// each half.
		final String start = this.worksheet.getSheetDataReader().getCellAddress(this.endColumn, this.startColumn).toA1();
		final String end = this.worksheet.getSheetDataReader().getCellAddress(this.endRow, this.startRow).toA1();
		return StringHelper.join(new String[]{start, ":", end});
	}

	ChartDataRange(final ChartDataWorksheet worksheet)
	{
		this.worksheet = worksheet;
	}

	ChartDataRange(final ChartDataWorksheet worksheet, final String range)
	{
		this.worksheet = worksheet;
		// Null or empty text leaves all four bounds at zero.
		if (!StringHelper.isNullOrEmpty(range))
		{
			final String[] bounds = StringHelper.split(range, ':');
			int[] tempOut_startColumn = new int[1];
			int[] tempOut_endColumn = new int[1];
			// parseCellReference writes its two results through one-element arrays; the first
			// half's results fill startColumn and endColumn.
			ChartDataWorkbook.parseCellReference(bounds[0], tempOut_startColumn, tempOut_endColumn);
			this.startColumn = tempOut_startColumn[0];
			this.endColumn = tempOut_endColumn[0];
			int[] tempOut_startRow = new int[1];
			int[] tempOut_endRow = new int[1];
			ChartDataWorkbook.parseCellReference(bounds[1], tempOut_startRow, tempOut_endRow);
			this.startRow = tempOut_startRow[0];
			this.endRow = tempOut_endRow[0];
		}
	}

	ChartDataRange(final ChartDataWorksheet worksheet, final TableElement2 ole)
	{
		this.worksheet = worksheet;
		this.reference = ole;
		// Without a table the bounds stay zero, but reference is still kept.
		if (ole.getTable() != null)
		{
			final String[] bounds = StringHelper.split(this.reference.getTable().getRange(), ':');
			int[] tempOut_startColumn2 = new int[1];
			int[] tempOut_endColumn2 = new int[1];
			ChartDataWorkbook.parseCellReference(bounds[0], tempOut_startColumn2, tempOut_endColumn2);
			this.startColumn = tempOut_startColumn2[0];
			this.endColumn = tempOut_endColumn2[0];
			int[] tempOut_startRow2 = new int[1];
			int[] tempOut_endRow2 = new int[1];
			ChartDataWorkbook.parseCellReference(bounds[1], tempOut_startRow2, tempOut_endRow2);
			this.startRow = tempOut_startRow2[0];
			this.endRow = tempOut_endRow2[0];
		}
	}
}
