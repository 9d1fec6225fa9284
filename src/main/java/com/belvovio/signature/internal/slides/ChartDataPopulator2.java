/*
 * Fills chart data from worksheet cell ranges. Columns from the last data column onward become
 * series, each named by its header cells and bound cell by cell to point values. The label columns
 * to their left in the first range become categories with grouping levels. Both methods locate the
 * data area through getLastDataColumn and getFirstDataRow.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

class ChartDataPopulator2 extends ChartSeriesHelper {
    @Override
    void fillSeries(List<CellRange> ranges, IChartData chartData) {
        final ChartDataWorkbook workbook = (ChartDataWorkbook) chartData.getChartDataWorkbook();

        int lastDataColumn = getLastDataColumn(ranges, workbook);
        CellRange range = ranges.get_Item(0);
        // dataRowOffset counts the header rows above the first data row; in each series column
        // those cells make up the series name, and with zero rows the name gets no cells.
        int dataRowOffset = getFirstDataRow(ranges, workbook) - range.getFirstRow();

        // fill data for range[0]
        int seriesCount = range.getLastColumn() - lastDataColumn + 1;
        // The first range contributes only its columns from lastDataColumn onward, while each
        // later range adds all of its columns. For example, columns 0 to 3 with lastDataColumn 1,
        // plus a second range of columns 5 to 6, give 3 + 2 = 5 series.
        for (int i = 1; i < ranges.size(); i++) {
            CellRange currentRange = ranges.get_Item(i);
            seriesCount += currentRange.getLastColumn() - currentRange.getFirstColumn() + 1;
        }

        resizeSeries(seriesCount, chartData.getSeries());

        // serIndex advances once per series column across all ranges, so series are addressed by
        // position in fill order.
        int serIndex = 0;
        for (int rangeIndex = 0; rangeIndex < ranges.size(); rangeIndex++) {
            range = ranges.get_Item(rangeIndex);

            for (int col = range.getFirstColumn(); col <= range.getLastColumn(); col++) {
                if (col >= lastDataColumn) {

                    final ChartSeries[] series = new ChartSeries[]{(ChartSeries) chartData.getSeries().get_Item(serIndex)};

                    series[0].setName(new StringChartValue((ChartData) chartData, new IntHolder(), false));
                    if (dataRowOffset > 0) {
                        for (int rowIndex = 0; rowIndex < dataRowOffset; rowIndex++) {
                            series[0].getName().getAsCells().add(
                                    workbook.getCell(
                                            range.getName(),
                                            range.getFirstRow() + rowIndex,
                                            col));
                        }
                    }

                    // Each series covers a single column from the first data row to the last row,
                    // so the header rows never enter its values.
                    CellRange seriesRange = new CellRange(range.getName(), col, col, range.getFirstRow() + dataRowOffset, range.getLastRow());

                    bindRangeToSeries(workbook, series[0], seriesRange, new CellValueHandler() {
                        @Override
                        public void handle(IChartDataCell cell, IChartDataPoint point) {
                            // Bubble charts bind the cell as the point's size value; every other
                            // chart type binds it as the point's value.
                            if (ChartTypeCharacterizer.isBubbleChart(series[0].getType())) {
                                point.getSizeValue().setAsCell(cell);
                            } else {
                                point.getValue().setAsCell(cell);
                            }
                        }
                    });
                    serIndex++;
                }
            }
        }
    }

    @Override
    void fillCategories(List<CellRange> ranges, IChartData chartData) {
        final ChartDataWorkbook workbook = (ChartDataWorkbook) chartData.getChartDataWorkbook();

        CellRange range = ranges.get_Item(0);
        chartData.getCategories().clear();
        // levelColumns is the number of label columns left of the first series column; with none,
        // the categories stay cleared and empty.
        int levelColumns = getLastDataColumn(ranges, workbook) - range.getFirstColumn();
        if (levelColumns == 0) {
            return;
        }

        String[] lastGroupingValues = new String[levelColumns - 1];
        int firstRange = getFirstDataRow(ranges, workbook);
        for (int row = firstRange; row <= range.getLastRow(); row++) {
            // Columns are walked right to left, so the leaf category is added first and the
            // grouping columns to its left then label that just-added category.
            for (int col = levelColumns - 1; col >= 0; col--) {
                int colIndex = range.getFirstColumn() + col;
                IChartDataCell dataCell = workbook.getCell(range.getName(), row, colIndex);
                if (col == levelColumns - 1) {
                    // leaf cell
                    chartData.getCategories().add(dataCell);
                } else {
                    // grouping data
                    int gLevelIndex = levelColumns - 1 - col;
                    // A grouping label is set only for a nonempty cell that differs from the last
                    // label seen in that column, so blank or repeated cells extend the current
                    // group. With three label columns, column 1 maps to level 0 and column 0 to
                    // level 1.
                    if (dataCell.getValue() != null && !StringHelper.isNullOrEmpty(dataCell.getValue().toString())) {
                        if (!StringHelper.areEqual(dataCell.getValue().toString(), lastGroupingValues[col])) {
                            chartData.getCategories().get_Item(chartData.getCategories().size() - 1).getGroupingLevels()
                                    .setGroupingItem(gLevelIndex, dataCell.getValue().toString());
                            lastGroupingValues[col] = dataCell.getValue().toString();
                        }
                    }
                }
            }
        }
    }
}
