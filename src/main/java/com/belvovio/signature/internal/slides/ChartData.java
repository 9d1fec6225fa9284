/*
 * Gives a chart access to its data source: the workbook held by a data sheet, the series, the
 * series groups, and the primary and secondary categories. Writing workbook bytes replaces the
 * sheet's stream. When the sheet then reports a row count of 2, bindCellReferences re-points
 * series names, point values and categories at cells of the new workbook. getRange reads the
 * occupied extent back as a sheet-qualified address, and setRange parses an address and hands it
 * to a filler chosen from the chart type. switchRowColumn rebuilds series and categories from the
 * cells they reference: by rows for chart type group 5, by columns otherwise.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.s.exceptions.InvalidOperationException;
import com.belvovio.signature.internal.slides.ms.System.CharHelper;
import com.belvovio.signature.internal.slides.ms.System.IDisposable;
import com.belvovio.signature.internal.slides.ms.System.StringHelper;
import com.belvovio.signature.internal.slides.ms.System.SystemArray;
import com.belvovio.signature.internal.io4.MemoryStream2;
import com.belvovio.signature.internal.util2.TypeHelper;

import java.util.Iterator;

/**
 * Represents additional information describing data source of the chart.
 * 
 */
public class ChartData extends DomObject<com.belvovio.signature.internal.slides.Chart> implements IChartData
{
	/**
	 * Supplies the workbook stream, row count, series count and series name read by the members
	 * below; it is created once in the constructor from the chart.
	 */
	private final ChartDataSheet dataSheet;

	/**
	 * Gets the chart data workbook.
	 * 
	 */
	@Override
	public final IChartDataWorkbook getChartDataWorkbook()
	{
		return getDataSheet().getWorkbook();
	}

	/**
	 * Created in the constructor with this object as owner; switchRowColumn clears and refills it
	 * rather than replacing it.
	 */
	private final ChartSeriesCollection seriesCollection;

	/**
	 * Gets a collection of chart series.
	 * 
	 */
	@Override
	public final IChartSeriesCollection getSeries()
	{
		return seriesCollection;
	}

	private final ChartSeriesGroupCollection seriesGroups;

	/**
	 * Gets a collection of chart series groups.
	 * 
	 */
	@Override
	public final IChartSeriesGroupCollection getSeriesGroups()
	{
		return seriesGroups;
	}

	/**
	 * Primary categories. bindCellReferences fills them from cells at most once per bind, from the
	 * first series that is off the second axis, or from any series when secondary categories are
	 * off.
	 */
	private final ChartCategoryCollection _categories = new ChartCategoryCollection(this);

	/**
	 * Gets a collection of chart categories.
	 * 
	 */
	@Override
	public final IChartCategoryCollection getCategories()
	{
		return _categories;
	}

	/**
	 * Read by getSecondaryCategories and bindCellReferences; while it is false, every series feeds
	 * the primary categories.
	 */
	private boolean _useSecondaryCategories;

	/**
	 * Indicates that chart has secondary axis and has secondary categories.
	 * 
	 */
	@Override
	public final boolean getUseSecondaryCategories()
	{
		return _useSecondaryCategories;
	}

	/**
	 * Indicates that chart has secondary axis and has secondary categories.
	 * 
	 */
	@Override
	public final void setUseSecondaryCategories(boolean value)
	{
		_useSecondaryCategories = value;
	}

	private final ChartCategoryCollection _secondaryCategories = new ChartCategoryCollection(this);

	/**
	 * Gets a collection of secondary axis chart categories.
	 * 
	 */
	@Override
	public final IChartCategoryCollection getSecondaryCategories()
	{
		// The secondary collection always exists but is reported as null while the switch is off.
		if (!_useSecondaryCategories)
		{
			return null;
		}
		return _secondaryCategories;
	}

	@Override
	public final byte[] readWorkbookStream()
	{
		// Copies the data sheet's current stream into a byte array.
		return getWorkbookStream().toArray();
	}

	MemoryStream2 getWorkbookStream()
	{
		return getDataSheet().getDefaultFormat();
	}

	@Override
	public final void writeWorkbookStream(byte[] value)
	{
		// Wraps the given bytes in a new stream so the workbook is reloaded through
		// setWorkbookStream.
		setWorkbookStream(new MemoryStream2(value));
	}

	void setWorkbookStream(MemoryStream2 value)
	{
		// The stream is installed before binding because bindCellReferences looks cells up in the
		// workbook built from it.
		getDataSheet().setDefaultFormat(value);
		// Cell references are rebound only when the sheet reports a row count of 2; for any other
		// count the series keep their existing cells.
		if (getDataSheet().getRowCount() == 2)
		{
			bindCellReferences();
		}
	}

	/**
	 * Gets the type of the data source.
	 * 
	 */
	@Override
	public final int getDataSourceType()
	{
		return getDataSheet().getSeriesCount();
	}

	/**
	 * Gets resolved path for external workbook for this data source.
	 * 
	 */
	@Override
	public final String getExternalWorkbookPath()
	{
		return getDataSheet().getSeriesName();
	}

	/**
	 * Gets the reference to the cells range in the workbook sheet which contains chart data.
	 * 
	 */
	@Override
	public final String getRange()
	{
		/** Gather data extent */
		
		int startRow = 0;
		int startCol = 0;
		int endRow = 0;
		int endCol = 0;

		// One-element arrays act as out parameters: computeExtent writes the bounds into slot 0,
		// and they are copied back to the locals below.
		int startRowOutput[] = {startRow};
		int endRowOutput[] = {endRow};
		int startColOutput[] = {startCol};
		int endColOutput[] = {endCol};

		// The extent comes from the workbook as a whole, not from the cells this chart's series
		// reference.
		TypeHelper.as(getChartDataWorkbook(), ChartDataWorkbook.class).computeExtent(startRowOutput, endRowOutput, startColOutput, endColOutput);

		startRow = startRowOutput[0];
		endRow = endRowOutput[0];
		startCol = startColOutput[0];
		endCol = endColOutput[0];

		/** Generate range text for each */
		ChartDataWorksheet worksheet = TypeHelper.as(getChartDataWorkbook(),
			ChartDataWorkbook.class).findDataWorksheet(this);
		// findDataWorksheet looks up the sheet holding this chart's data; when there is none the
		// method throws instead of returning an address.
		if (worksheet != null)
		{
			// The address text is normalized, then a "$" is inserted at the first index whose
			// character in the raw address is a non-spacing mark; a leading "$" is added when the
			// range is assembled.
			String startCell = worksheet.getSheetDataReader().getCellInfo(endRow, startRow).getAddress();
			String startCellName = StringHelper.normalize(startCell);
			for (int i = 0; i < startCellName.length(); i++)
			{
				char c = startCell.charAt(i);
				if (CharHelper.isNonSpacingMark(c))
				{
					startCellName = StringHelper.insert(startCellName, i, "$");
					break;
				}

			}
			String endCell = worksheet.getSheetDataReader().getCellInfo(endCol, startCol).getAddress();
			String endCellName = StringHelper.normalize(endCell);
			for (int i = 0; i < endCellName.length(); i++)
			{
				char c = endCell.charAt(i);
				if (CharHelper.isNonSpacingMark(c))
				{
					endCellName = StringHelper.insert(endCellName, i, "$");
					break;
				}

			}
			// Assembles "name!$start:$end". For a sheet named Sheet1 with addresses A1 and C4 and
			// no non-spacing marks, the result is Sheet1!$A1:$C4.
			return StringHelper.concat(new String[] {worksheet.getName(), "!", StringHelper.insert( startCellName, 0, "$"), ":"}) + StringHelper.insert( endCellName, 0, "$");
		}
		throw new InvalidOperationException("Chart data doesn't have workbook reference.");
	}

	/**
	 * Populates chart data datasheet with data by reference.
	 * 
	 */
	@Override
	public final void setRange(String value)
	{
		// Null and empty strings are rejected before the chart type is read, with the parameter
		// reported as formula.
		if (value == null)
		{
			throw new ArgumentNullException("formula");
		}
		if (StringHelper.areEqual(value, StringHelper.Empty))
		{
			throw new ArgumentException("Formula couldn't be empty", "formula");
		}

		// When the chart type is 73, the first series' type picks the filler instead, so the chart
		// needs at least one series in that case.
		int chartSeriesType = parent.getType();
		if(chartSeriesType == 73)
			chartSeriesType = getSeries().get_Item(0).getType();
		else
			chartSeriesType = parent.getType();
		// The parsed formula populates the data through one of three strategies: bubble, scatter,
		// or the default populator for every other type.
		ChartDataFormula formula = new ChartDataFormula(value, this);
		if (ChartTypeCharacterizer.isChartTypeBubble(chartSeriesType))
		{
			formula.applyTo(new BubbleChartSeriesFiller());
		}
		else if (ChartTypeCharacterizer.isChartTypeScatter(chartSeriesType))
		{
			formula.applyTo(new SeriesDataAssigner());
		}
		else
		{
			formula.applyTo(new ChartDataPopulator2());
		}
	}

	/**
	 * Sets external workbook to use.
	 * 
	 */
	@Override
	public final void setExternalWorkbook(String value)
	{
		// Same as the two-argument overload with autoUpdate set to true.
		getDataSheet().setSeriesName(value, true);
	}

	/**
	 * Sets external workbook to use.
	 * 
	 */
	@Override
	public final void setExternalWorkbook(String value, boolean autoUpdate)
	{
		getDataSheet().setSeriesName(value, autoUpdate);
	}

	final ChartDataSheet getDataSheet()
	{
		return dataSheet;
	}

	ChartData(Chart chart)
	{
		super(chart);
		seriesCollection = new ChartSeriesCollection(this);
		seriesGroups = new ChartSeriesGroupCollection(this);
		// The collections receive this object as owner, while the data sheet is built from the
		// chart itself.
		dataSheet = new ChartWorkbookSource(chart);
	}

	final void bindCellReferences()
	{
		// The cast is unchecked, so a workbook of another type throws ClassCastException here
		// before any series is touched.
		ChartDataWorkbook wbk = (ChartDataWorkbook)getChartDataWorkbook();

		boolean usedByCategories = false;
		boolean usedBySecondaryCategories = false;
		// Read once, so every series in the loop is filtered by the same setting.
		boolean plotVisibleCellsOnly = parent.getPlotVisibleCellsOnly();

		Iterator seriesIterator = seriesCollection.iterator();
		try
		{
			while (seriesIterator.hasNext())
			{
				IChartSeries series = (IChartSeries)seriesIterator.next();
				// Only name and point sources of type 0 are rebound. Each cell is looked up again
				// by worksheet index and cell name, so it belongs to the workbook now loaded.
				if (series.getName().getDataSourceType() == 0)
				{
					String cellReference = series.getName().getAsCells().getCellsAddress();
					if (StringHelper.isNullOrEmpty(cellReference))
					{
						// An empty name address ends the whole bind, leaving later series and both
						// category collections unbound.
						return;
					}
					series.getName().setAsCells(wbk.getCellCollection(cellReference, false));
				}

				Iterator pointIterator = series.getDataPoints().iterator();
				try
				{
					while (pointIterator.hasNext())
					{
						IChartDataPoint point = (IChartDataPoint)pointIterator.next();
						if (series.getDataPoints().getDataSourceTypeForValues() == 0)
						{
							ChartDataCell cell = (ChartDataCell)point.getValue().getAsCell();
							if (cell != null)
							{
								point.getValue().setAsCell(wbk.getCell(cell.getChartDataWorksheet().getIndex(), cell.getCellName()));
							}
						}
						if (series.getDataPoints().getDataSourceTypeForXValues() == 0)
						{
							ChartDataCell cell = (ChartDataCell)point.getXValue().getAsCell();
							if (cell != null)
							{
								point.getXValue().setAsCell(wbk.getCell(cell.getChartDataWorksheet().getIndex(), cell.getCellName()));
							}
						}
						if (series.getDataPoints().getDataSourceTypeForYValues() == 0)
						{
							ChartDataCell cell = (ChartDataCell)point.getYValue().getAsCell();
							if (cell != null)
							{
								point.getYValue().setAsCell(wbk.getCell(cell.getChartDataWorksheet().getIndex(), cell.getCellName()));
							}
						}
						if (series.getDataPoints().getDataSourceTypeForBubbleSizes() == 0)
						{
							ChartDataCell cell = (ChartDataCell)point.getBubbleSize().getAsCell();
							if (cell != null)
							{
								point.getBubbleSize().setAsCell(
									wbk.getCell(cell.getChartDataWorksheet().getIndex(), cell.getCellName()));
							}
						}
						// Series of type 74 or 75 also carry a size value, which is rebound the
						// same way regardless of any data source type flag.
						if (series.getType() == 75 || series.getType() == 74)
						{
							ChartDataCell cell = (ChartDataCell)point.getSizeValue().getAsCell();
							if (cell != null)
							{
								point.getSizeValue().setAsCell(wbk.getCell(cell.getChartDataWorksheet().getIndex(), cell.getCellName()));
							}
						}
					}
				}
				finally
				{
					// Disposed in finally, so an exception while rebinding a point still releases
					// the iterator.
					if (TypeHelper.is(pointIterator, IDisposable.class))
					{
						((IDisposable)pointIterator).dispose();
					}
				}
				// An index loop is used because points are removed while walking. The i-- keeps
				// the index on the point that shifted into the removed slot: with points A, B and
				// C and B hidden, B is removed at i=1, i drops to 0 and returns to 1, so C is
				// still checked.
				for (int i = 0; i < series.getDataPoints().size(); i++)
				{
					IChartDataPoint point = series.getDataPoints().get_Item(i);
					IChartDataCell cell = point.getValue().getAsCell();
					if (plotVisibleCellsOnly && cell != null && cell.isHidden())
					{
						point.remove();
						i--;
					}
				}

				/** Fill categories from cells or self series */
				if (!series.getPlotOnSecondAxis() || !_useSecondaryCategories)
				{
					// The flag limits filling to the first qualifying series, since the categories
					// are shared by the whole chart. Categories with more than one grouping level
					// go through the workbook filler; single-level ones go through the cell
					// filler.
					if (usedByCategories == false && this._categories.getUseCells())
					{
						if (this._categories.getGroupingLevelCount() > 1)
						{
							ChartCategoryFiller.fillCategoriesFromWorkbook(this._categories, this._categories.getSourceCells(), wbk, this._categories.getGroupingLevelCount());
						}
						else
						{
							ChartCategoryFiller.fillCategoriesFromCells(_categories, _categories.getSourceCells(), wbk, false);
						}
						usedByCategories = true;
					}
				}
				// Mirrors the primary branch for series on the second axis while secondary
				// categories are enabled. The two conditions are complementary, so each series
				// qualifies for exactly one collection.
				if (series.getPlotOnSecondAxis() && _useSecondaryCategories)
				{
					if (usedBySecondaryCategories == false && this._secondaryCategories.getUseCells())
					{
						if (this._secondaryCategories.getGroupingLevelCount() > 1)
						{
							ChartCategoryFiller.fillCategoriesFromWorkbook(this._secondaryCategories, this._secondaryCategories.getSourceCells(), wbk, this._secondaryCategories.getGroupingLevelCount());
						}
						else
						{
							ChartCategoryFiller.fillCategoriesFromCells(_secondaryCategories, _secondaryCategories.getSourceCells(), wbk, false);
						}
						usedBySecondaryCategories = true;
					}
				}
			}
		}
		finally
		{
			// Also runs on the early return, so the series iterator is disposed however the loop
			// ends.
			if (TypeHelper.is(seriesIterator, IDisposable.class))
			{
				((IDisposable)seriesIterator).dispose();
			}
		}
	}

	/**
	 * Switches the row and column for this chart data.
	 * 
	 */
	@Override
	public final void switchRowColumn()
	{
		// Requires at least one series, because the first series' type group picks the rebuild
		// strategy for the whole chart.
		if (ChartTypeCharacterizer.getChartTypeGroup(getSeries().get_Item(0).getType()) == 5)
		{ // xy
			rebuildByRows();
		}
		else
		{ // category like
			rebuildByColumns();
		}
	}

	private void rebuildByRows()
	{
		// The first point of the first series decides the layout. X and Y cells in different rows
		// rebuild one series down the columns; the same row makes each row a series. Both cells
		// must be set.
		boolean fixedColumn = !(getSeries().get_Item(0).getDataPoints().get_Item(0).getXValue().getAsCell().getRow() == getSeries().get_Item(0).getDataPoints().get_Item(0).getYValue().getAsCell().getRow());
		int step = 1;

		/** Gather data extent */
		int startRow = Integer.MAX_VALUE;
		// The bounds start inverted (start at Integer.MAX_VALUE, end at 0), so the first cell seen
		// sets them and expandExtent afterwards only widens them.
		int endRow = 0;
		int startCol = Integer.MAX_VALUE;
		int endCol = 0;
		int seriesType = getSeries().get_Item(0).getType();
		boolean isBubble = ChartTypeCharacterizer.isChartTypeBubble(seriesType);
		int startRowOutput[] = {startRow};
		int endRowOutput[] = {endRow};
		int startColOutput[] = {startCol};
		int endColOutput[] = {endCol};

		// The extent covers every series name cell and every X, Y and, for bubble charts, bubble
		// size cell; null cells are skipped by expandExtent.
		Iterator seriesIterator = getSeries().iterator();
		try
		{
			while (seriesIterator.hasNext())
			{
				IChartSeries cs = (IChartSeries)seriesIterator.next();
				if (cs.getName().getAsCells() != null)
				{ /** Analyze series names */
					Iterator cellIterator = cs.getName().getAsCells().iterator();
					try
					{
						while (cellIterator.hasNext())
						{
							IChartDataCell cell = (IChartDataCell)cellIterator.next();
							expandExtent(cell, startRowOutput, endRowOutput, startColOutput, endColOutput);
							startRow = startRowOutput[0];
							endRow = endRowOutput[0];
							startCol = startColOutput[0];
							endCol = endColOutput[0];
						}
					}
					finally
					{
						if (TypeHelper.is(cellIterator, IDisposable.class))
						{
							((IDisposable)cellIterator).dispose();
						}
					}

				}
				/** Analyze points */
				Iterator pointIterator = cs.getDataPoints().iterator();
				try
				{
					while (pointIterator.hasNext())
					{
						IChartDataPoint pt = (IChartDataPoint)pointIterator.next();
						expandExtent(pt.getXValue().getAsCell(), startRowOutput, endRowOutput, startColOutput, endColOutput);
						startRow = startRowOutput[0];
						endRow = endRowOutput[0];
						startCol = startColOutput[0];
						endCol = endColOutput[0];

						// The arrays already hold these values, so this copy leaves the bounds
						// unchanged.
						startRowOutput[0] = startRow;
						endRowOutput[0] = endRow;
						startColOutput[0] = startCol;
						endColOutput[0] = endCol;

						expandExtent(pt.getYValue().getAsCell(), startRowOutput, endRowOutput, startColOutput, endColOutput);
						startRow = startRowOutput[0];
						endRow = endRowOutput[0];
						startCol = startColOutput[0];
						endCol = endColOutput[0];

						if (isBubble)
						{
							startRowOutput[0] = startRow;
							endRowOutput[0] = endRow;
							startColOutput[0] = startCol;
							endColOutput[0] = endCol;

							expandExtent(pt.getBubbleSize().getAsCell(), startRowOutput, endRowOutput, startColOutput, endColOutput);
							startRow = startRowOutput[0];
							endRow = endRowOutput[0];
							startCol = startColOutput[0];
							endCol = endColOutput[0];
						}
					}
				}
				finally
				{
					if (TypeHelper.is(pointIterator, IDisposable.class))
					{
						((IDisposable)pointIterator).dispose();
					}
				}

			}
		}
		finally
		{
			if (TypeHelper.is(seriesIterator, IDisposable.class))
			{
				((IDisposable)seriesIterator).dispose();
			}
		}

		// Series are dropped only after the extent is gathered, because the extent is read from
		// their cells.
		getSeries().clear();
		int valueIndex = 0;
		// Bubble data uses two rows per series, a Y row followed by a size row, so row-wise
		// rebuilding advances two rows at a time.
		if (isBubble)
		{
			step = 2;
		}
		long idx = 0;
		if (fixedColumn)
		{
			// A single series is named by the cell right of the top-left corner. Each later row
			// gives X from startCol, Y from startCol + 1 and size from startCol + 2; with startRow
			// 0, endRow 3 and step 1, rows 1 to 3 become points 0 to 2.
			IChartSeries cs = getSeries().add(getChartDataWorkbook().getCell(0, startRow, startCol + 1), seriesType);
			for (int pos = startRow + 1; pos <= endRow; pos += step)
			{
				// The point just created is last in the collection, so size() - 1 addresses it for
				// the Y and size assignments.
				ChartDataBinder.getPointValue(cs.getDataPoints().getOrCreateDataPointByIdx(idx), valueIndex).setAsCell(
					getChartDataWorkbook().getCell(0, pos, startCol));
				cs.getDataPoints().get_Item(cs.getDataPoints().size() - 1).getYValue().setAsCell(
					getChartDataWorkbook().getCell(0, pos, startCol + 1));
				cs.getDataPoints().get_Item(cs.getDataPoints().size() - 1).getBubbleSize().setAsCell(
					getChartDataWorkbook().getCell(0, pos, startCol + 2));
				idx += 1;
			}
		}
		else
		{
			// One series per data row, with X values taken from the header row startRow across
			// startCol to endCol. For a bubble chart with startRow 0 and endRow 4, rows 1 and 3
			// start series and rows 2 and 4 supply their sizes.
			for (int pos = startRow + 1; pos <= endRow; pos += step)
			{
				IChartSeries cs = getSeries().add(seriesType);
				idx = 0;
				for (int c = startCol; c <= endCol; c++)
				{
					ChartDataBinder.getPointValue(cs.getDataPoints().getOrCreateDataPointByIdx(idx), valueIndex).setAsCell(
						getChartDataWorkbook().getCell(0, startRow, c));
					cs.getDataPoints().get_Item(cs.getDataPoints().size() - 1).getYValue().setAsCell(
						getChartDataWorkbook().getCell(0, pos, c));
					// The size row is skipped when it would fall past endRow, leaving those points
					// without sizes.
					if (ChartTypeCharacterizer.isChartTypeBubble(seriesType) && pos + 1 <= endRow)
					{
						cs.getDataPoints().get_Item(cs.getDataPoints().size() - 1).getBubbleSize().setAsCell(
							getChartDataWorkbook().getCell(0, pos + 1, c));
					}
					idx += 1;
				}
			}
		}
	}

	/**
	 * Widens the bounds held in slot 0 of each array to include the cell; a null cell leaves them
	 * unchanged.
	 */
	private void expandExtent(IChartDataCell cell, int[] startRow, int[] endRow, int[] startCol, int[] endCol)
	{
		if (cell == null)
		{
			return;
		}
		if (cell.getRow() < startRow[0])
		{
			startRow[0] = cell.getRow();
		}
		if (cell.getRow() > endRow[0])
		{
			endRow[0] = cell.getRow();
		}
		if (cell.getColumn() < startCol[0])
		{
			startCol[0] = cell.getColumn();
		}
		if (cell.getColumn() > endCol[0])
		{
			endCol[0] = cell.getColumn();
		}
	}

	private void rebuildByColumns()
	{
		// Old series are copied out before the clear so their points stay readable while the new
		// series are built.
		IChartSeries[] oldSeries = new IChartSeries[getSeries().size()];
		getSeries().copyTo(SystemArray.wrap((Object)oldSeries), 0);

		getSeries().clear();
		int newSeriesType;
		for (int pos = 0; pos < getCategories().size(); pos++)
		{
			// Each new series takes the type of the old series at the same index, or of the last
			// one once categories outnumber series. With 3 series and 5 categories, positions 3
			// and 4 use the third series' type; at least one old series is required.
			newSeriesType = pos < oldSeries.length ? oldSeries[pos].getType() : oldSeries[oldSeries.length - 1].getType();
			IChartSeries cs = getSeries().add(getCategories().get_Item(pos).getAsCell(), newSeriesType);

			/** Add all data points from the category */
			ChartCategoryLevelsManager manager = ((ChartCategoryLevelsManager)getCategories().get_Item(pos).getGroupingLevels());
			// The name cells grow by the category's grouping items at levels 1 to getMaxLevel, so
			// a multi-level category becomes a multi-cell name.
			for (int p1 = 1; p1 <= manager.getMaxLevel(); p1++)
			{
				cs.getName().getAsCells().add(manager.get_Item(p1));
			}
			// Point s of the new series takes the cell of point pos of old series s, transposing
			// the grid. Each old series must have a point at every category position.
			for (int s = 0; s < oldSeries.length; s++)
			{
				int valueIndex = 3;
				ChartDataBinder.getPointValue(cs.getDataPoints().getOrCreateDataPointByIdx(s & 0xffffffffL), valueIndex).setAsCell(
					ChartDataBinder.getPointValue(oldSeries[s].getDataPoints().get_Item(pos), valueIndex).getAsCell());
			}
		}

		// Categories are rebuilt from the old series names, one for each series that has name
		// cells.
		getCategories().clear();

		for (int i = 0; i < oldSeries.length; i++)
		{
			if (oldSeries[i].getName().getAsCells() != null && oldSeries[i].getName().getAsCells().getCount() > 1)
			{
				IChartDataCell[] list = new ChartDataCell[oldSeries[i].getName().getAsCells().getCount()];
				for (int j = 0; j < oldSeries[i].getName().getAsCells().getCount(); j++)
				{
					list[j] = oldSeries[i].getName().getAsCells().get_Item(j);
				}
				// Reversed so the last name cell becomes the category and the earlier ones fill
				// grouping levels 1 upward.
				SystemArray.reverse(SystemArray.wrap((Object)list));
				IChartCategory category = getCategories().add(list[0]);
				for (int j = 1; j < list.length; j++)
				{
					category.getGroupingLevels().setGroupingItem(j, list[j]);
				}
			}
			else
			{
				if (oldSeries[i].getName().getAsCells() != null && oldSeries[i].getName().getAsCells().getCount() > 0)
				{
					getCategories().add(oldSeries[i].getName().getAsCells().get_Item(0));
				}
			}
		}
	}

	final Chart getChart()
	{
		return parent;
	}
}
