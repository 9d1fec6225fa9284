/*
 * Shared steps for binding chart series to worksheet cell ranges: resizing a series collection or
 * a series' data points to a target count, classifying cells as numeric, and finding the first
 * numeric row or column across ranges. fillDataPoints combines these. It sizes the point list to
 * the range's row count, then passes each cell of the range's first column, with its matching
 * point, to a CellValueHandler.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.exceptions.InvalidOperationException;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.slides.ms.System.Decimal;
import com.belvovio.signature.internal.slides.ms.System.MulticastDelegate2;

abstract class ChartSeriesHelper
{
    void prepare(List<CellRange> workSheetRanges, IChartData data)
    {
    }

    void complete(List<CellRange> workSheetRanges, IChartData data)
    {
    }

    /**
     * Trims from the end, then appends until exactly size series remain, so series at lower
     * indices keep their positions.
     */
    protected final void resizeSeries(int size, IChartSeriesCollection series)
    {
        // Delete extra series
        while (series.size() > size)
        {
            series.removeAt(series.size() - 1);
        }

        // Add missing series. Ensure series have the same type.
        while (series.size() < size)
        {
            // An empty collection has no series to copy a type from, so the first new series takes
            // the parent chart's type. Each later one copies the current last series, so all added
            // series share that type.
            if (series.size() == 0)
            {
                series.add(((ChartSeriesCollection)series).getParentChart().getType());
            }
            else
            {
                series.add(series.get_Item(series.size() - 1).getType());
            }
        }
    }

    /**
     * Same trim-then-append scheme as resizeSeries; new points come from appendNewPoint.
     */
    protected final void resizeDataPoints(int size, IChartSeries series)
    {
        // Delete extra points
        while (series.getDataPoints().size() > size)
        {
            series.getDataPoints().removeAt(series.getDataPoints().size() - 1);
        }

        // Add missing points
        while (series.getDataPoints().size() < size)
        {
            ((ChartDataPointCollection)series.getDataPoints()).appendNewPoint();
        }
    }

    /**
     * True only for a non-null cell whose value is a boxed integer, floating-point or Decimal
     * number; strings and booleans count as non-numeric.
     */
    protected static boolean isNumericCell(IChartDataCell cell)
    {
        if (cell == null)
        {
            return false;
        }

        Object cellVal = cell.getValue();
        if (cellVal == null)
        {
            return false;
        }

        if (TypeHelper.isInstanceOf(cellVal, Byte.class) ||
            TypeHelper.isInstanceOf(cellVal, Integer.class) ||
            TypeHelper.isInstanceOf(cellVal, Short.class) ||
            TypeHelper.isInstanceOf(cellVal, Long.class) ||
            TypeHelper.isInstanceOf(cellVal, Decimal.class) ||
            TypeHelper.isInstanceOf(cellVal, Double.class) ||
            TypeHelper.isInstanceOf(cellVal, Float.class))
        {
            return true;
        }

        return false;
    }

    /**
     * Walks ranges from last to first and columns from right to left. In each column it takes the
     * topmost numeric cell, then moves on, keeping the smallest such row. Numeric cells at rows 3
     * and 1 in two columns give 1. Throws when no column holds one.
     */
    protected final int findFirstNumericRow(List<CellRange> ranges, ChartDataWorkbook data)
    {
        int numericRow = Integer.MAX_VALUE;
        boolean dataFound = false;

        for (int i = ranges.size() - 1; i >= 0; --i)
        {
            CellRange range = ranges.get_Item(i);

            for (int col = range.getLastColumn(); col >= range.getFirstColumn(); --col)
            {
                for (int row = range.getFirstRow(); row <= range.getLastRow(); row++)
                {
                    IChartDataCell cell = data.getCell(ranges.get_Item(i).getWorksheet(), row, col);
                    if (isNumericCell(cell))
                    {
                        if (!dataFound)
                        {
                            dataFound = true;
                        }
                        if (row < numericRow)
                        {
                            numericRow = row;
                        }
                        break;
                    }
                }
            }
        }

        if (dataFound)
        {
            return numericRow;
        }

        throw new InvalidOperationException("Numeric data not found");
    }

    protected final int findFirstNumericColumn(List<CellRange> ranges, ChartDataWorkbook data)
    {
        int numericCol = Integer.MAX_VALUE;
        for (int i = 0; i < ranges.size(); i++)
        {
            CellRange wsRange = ranges.get_Item(i);

            // A range starting at or right of the best column so far cannot improve it and is
            // skipped. The bound col < numericCol also ends each row's scan at the current best,
            // so after column 5 is found, later rows only check columns below 5.
            if (wsRange.getFirstColumn() < numericCol)
            {
                for (int row = wsRange.getFirstRow(); row <= wsRange.getLastRow(); row++)
                {
                    for (int col = wsRange.getFirstColumn(); col <= wsRange.getLastColumn() && col < numericCol; col++)
                    {
                        IChartDataCell cell = data.getCell(ranges.get_Item(i).getWorksheet(), row, col);
                        if (isNumericCell(cell))
                        {
                            numericCol = col;
                            break;
                        }
                    }
                }
            }
        }

        if (numericCol == Integer.MAX_VALUE)
        {
            throw new InvalidOperationException("Numeric data not found");
        }

        return numericCol;
    }

    /**
     * Reads only the range's first column: three rows fill points 0, 1 and 2 in row order. A range
     * with no rows leaves the points untouched.
     */
    protected final boolean fillDataPoints(ChartDataWorkbook data, IChartSeries series, CellRange range, CellValueHandler handler)
    {
        boolean empty = false;
        if (range.getRowCount() > 0)
        {
            resizeDataPoints(range.getRowCount(), series);
            ChartDataPointCollection dataPoints = (ChartDataPointCollection)series.getDataPoints();
            int index = 0;
            for (int row = range.getFirstRow(); row <= range.getLastRow(); row++)
            {
                handler.handle(data.getCell(range.getWorksheet(), row, range.getFirstColumn()), dataPoints.get_Item(index++));
            }
        }

        return empty;
    }


    static abstract class CellValueHandler extends MulticastDelegate2
    {
        public abstract void handle(IChartDataCell cell, IChartDataPoint point);
    }
}
