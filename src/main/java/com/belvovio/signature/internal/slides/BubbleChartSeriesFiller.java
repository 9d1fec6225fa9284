/*
 * Fills bubble chart series from one or more cell ranges in the chart's workbook. When more than
 * one column exists, the first column of the first range supplies X values for every series. The
 * remaining columns are read in pairs: the first of each pair gives a series its name and Y
 * values, and the second gives its bubble sizes. Header rows above the first data row become each
 * series name. The series collection is grown before filling, so each pair has a series to write
 * into.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.Collections.Generic.List;

class BubbleChartSeriesFiller extends ChartSeriesHelper
{
	@Override
	void fillSeries(List<CellRange> ranges, IChartData chart)
	{
		ChartDataWorkbook workbook = (ChartDataWorkbook)chart.getChartDataWorkbook();
		CellRange rawCategoryRange = ranges.get_Item(0);
		int totalColumns = 0;
		for (int i = 0; i < ranges.size(); i++)
		{
			totalColumns += ranges.get_Item(i).getColumnCount();
		}
		// Ceiling of the non-X column count divided by two. Five columns give 4 data columns and 2
		// series; four columns give 3 data columns and still 2 series, the last holding only Y
		// values.
		int numberOfSeries = (totalColumns - 1) % 2 == 0 ? (totalColumns - 1) / 2 : (totalColumns - 1) / 2 + 1;
		// A single column leaves no X column and yields zero, so at least one series is kept.
		numberOfSeries = numberOfSeries == 0 ? 1 : numberOfSeries;
		int numberOfHeaderRows = findFirstDataRow(ranges, workbook) - rawCategoryRange.getFirstRow();
		// The X range drops the header rows. With one column no X range exists, and every column
		// is treated as data.
		CellRange categoryRange = totalColumns > 1
				? new CellRange(rawCategoryRange.getName(), rawCategoryRange.getFirstColumn(),
						rawCategoryRange.getFirstColumn(),
						rawCategoryRange.getFirstRow() + numberOfHeaderRows,
						rawCategoryRange.getLastRow())
				: null;

		ensureSeriesCount(numberOfSeries, chart.getSeries());
		int currentSeriesIndex = 0;
		// 0: the next column holds Y values, 1: the next column holds bubble sizes
		int fillingMode = 0;
		for (int i = 0; i < ranges.size(); i++)
		{
			CellRange rawRange = ranges.get_Item(i);
			for (int column = rawRange.getFirstColumn(); column <= rawRange.getLastColumn(); column++)
			{
				// Skips the X column so it is never consumed as Y or size data.
				if (column == rawCategoryRange.getFirstColumn() && categoryRange != null)
				{
					continue;
				}
				// One-element final array so the anonymous handlers below can reach the current
				// series.
				final ChartSeries[] series = {(ChartSeries) chart.getSeries().get_Item(currentSeriesIndex)};
				if (fillingMode == 0)
				{
					series[0].setName(new StringChartValue((ChartData) chart, new IntHolder(), false));
					if (numberOfHeaderRows > 0)
					{
						for (int row = 0; row < numberOfHeaderRows; row++)
						{
							series[0].getName().getAsCells().add(workbook.getCell(rawRange.getName(), rawRange.getFirstRow() + row, column));
						}
					}
				}
				CellRange seriesRange = new CellRange(rawRange.getName(), column, column,
						rawRange.getFirstRow() + numberOfHeaderRows, rawRange.getLastRow());
				// With at most two columns there is no bubble-size column, so sizes are marked
				// with source type 2 and the Y handler gives each point a literal size of 1.0.
				if (totalColumns <= 2)
				{
					series[0].getDataPoints().setDataSourceTypeForBubbleSizes(2);
				}
				if (fillingMode != 0)
				{
					fillDataPoints(workbook, chart.getSeries().get_Item(currentSeriesIndex), seriesRange,
							new ChartSeriesHelper.CellValueHandler()
					{
						@Override
						public void handle(IChartDataCell cell, IChartDataPoint dataPoint)
						{
							dataPoint.getBubbleSize().setAsCell(cell);
						}
					});
		

					fillingMode = 0;
					// A series is complete once its size column is read, so the next column starts
					// a new series and is read as Y values again.
					currentSeriesIndex++;
				}
				else
				{
					// Fill Y values
					fillDataPoints(workbook, series[0], seriesRange, new ChartSeriesHelper.CellValueHandler()
					{
						@Override
						public void handle(IChartDataCell cell, IChartDataPoint dataPoint)
						{
							dataPoint.getYValue().setAsCell(cell);
							// Y values are filled before the X range, so stale X cells are cleared
							// here and reassigned only when an X range exists.
							if (dataPoint.getXValue().getAsCell() != null)
							{
								dataPoint.getXValue().setAsCell(null);
							}
							if (series[0].getDataPoints().getDataSourceTypeForBubbleSizes() == 2)
							{
								dataPoint.getBubbleSize().setAsLiteralDouble(1.0);
							}
						}
					});
					
					if (categoryRange != null)
					{
						fillDataPoints(workbook, series[0], categoryRange, new ChartSeriesHelper.CellValueHandler()
						{
							@Override
							public void handle(IChartDataCell cell, IChartDataPoint dataPoint)
							{
								dataPoint.getXValue().setAsCell(cell);
							}

						});
					}
					fillingMode = 1;
				}
			}
		}
	}
}
