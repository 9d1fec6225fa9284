/*
 * Assigns worksheet cell ranges to the series of chart data, one series per value column. When the
 * ranges span more than one column, the first column of the first range supplies X values for
 * every series. Rows above the first data row found by findFirstDataRow become the series name
 * cells. ensureSeriesCount runs before the loop so each value column has a series, filled in
 * column order through k2.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.Collections.Generic.List;

class SeriesDataAssigner extends ChartSeriesHelper {
    @Override
    void assignData(List<CellRange> data, IChartData target) {
        int k2;
        int columnsCount;
        ChartDataWorkbook wb = (ChartDataWorkbook)target.getChartDataWorkbook();
        // The first range sets the X column and the header rows, so the list must not be empty.
        CellRange x = data.get_Item(0);
        for (columnsCount = 0, k2 = 0; k2 < data.size(); ++k2) {
            CellRange tmp = data.get_Item(k2);
            columnsCount += tmp.getColumnCount();
        }
        // For example, ranges with 1 and 3 columns give columnsCount 4 and three value series. A
        // single column is used for values, with no X range.
        int valuesCols = columnsCount > 1 ? columnsCount - 1 : columnsCount;
        int firstRowDelta = findFirstDataRow(data, wb);
        // Number of header rows above the data; it is 0 when the data starts on the first row.
        int valuesDelta = firstRowDelta - x.getFirstRow();
        CellRange xRange = columnsCount > 1 ? new CellRange(x.getName(), x.getFirstColumn(), x.getFirstColumn(), x.getFirstRow() + valuesDelta, x.getLastRow()) : null;
        this.ensureSeriesCount(valuesCols, target.getSeries());
        k2 = 0;
        for (int i = 0; i < data.size(); ++i) {
            CellRange y = data.get_Item(i);
            for (int col = y.getFirstColumn(); col <= y.getLastColumn(); ++col) {
                // The first column holds the X values when there is more than one column.
                if (col == x.getFirstColumn() && xRange != null) continue;
                ChartSeries series = (ChartSeries)target.getSeries().get_Item(k2);
                // Each series gets a fresh name built from the header rows of its own column.
                series.setName(new StringChartValue((ChartData)target, new IntHolder(), false));
                if (valuesDelta > 0) {
                    for (int t = 0; t < valuesDelta; ++t) {
                        series.getName().getAsCells().add(wb.getCell(y.getName(), y.getFirstRow() + t, col));
                    }
                }
                CellRange seriesRange = new CellRange(y.getName(), col, col, y.getFirstRow() + valuesDelta, y.getLastRow());
                // X values are assigned to every series from the same shared column range.
                if (xRange != null) {
                    this.assignCells(wb, series, xRange, new CellValueHandler(){

                        @Override
                        public void assign(IChartDataCell cell, IChartDataPoint point) {
                            point.getXValue().setAsCell(cell);
                        }
                    });
                }
                this.assignCells(wb, series, seriesRange, new CellValueHandler(){

                    @Override
                    public void assign(IChartDataCell cell, IChartDataPoint point) {
                        point.getYValue().setAsCell(cell);
                    }
                });
                // k2 advances only for value columns, so the series index skips the X column.
                ++k2;
            }
        }
    }
}
