/*
 * Holds a chart data cell as its worksheet index, row and column, not as a cell object, together
 * with the ChartData ancestor found from the parent element. getCell2 rebuilds the cell from those
 * coordinates on each call, after preparing the workbook data, so the reference keeps pointing at
 * a position.
 */
package com.belvovio.signature.internal.slides;

class ChartDataCellReference {
    public ChartDataCellReference(IParentElement parent) {
        chartData = PathUtils.findAncestorOfType(ChartData.class, parent);
        chartData = parent != null ? new ChartData[]{chartData}[0] : chartData;
    }

    public ChartDataCellReference(IChartDataCell cell, IParentElement parent) {
        chartData = PathUtils.findAncestorOfType(ChartData.class, parent);
        if (cell == null) {
            hasCell = false;
        } else {
            column = cell.getColumn();
            row = cell.getRow();
            worksheetIndex = cell.getChartDataWorksheet().getIndex();
            hasCell = true;
        }
        chartData = parent != null ? new ChartData[]{chartData}[0] : chartData;
    }

    /**
     * Workbook data is prepared whenever chart data exists, even when no cell is set. The method
     * returns null if no ChartData ancestor was found or no cell is stored; otherwise it looks the
     * cell up by worksheet index, row and column.
     */
    public final IChartDataCell getCell2() {
        if (chartData != null) {
            chartData.getWorkbookData().prepare();
        }
        if (chartData == null || !hasCell) {
            return null;
        }
        return chartData.getChartDataWorkbook().getCell(worksheetIndex, row, column);
    }

    /**
     * A null cell only clears hasCell; the old coordinates stay but are ignored. A non-null cell
     * has its position copied, so later lookups go through the workbook.
     */
    public final void setCell(IChartDataCell cell) {
        if (cell == null) {
            hasCell = false;
        } else {
            column = cell.getColumn();
            row = cell.getRow();
            worksheetIndex = cell.getChartDataWorksheet().getIndex();
            hasCell = true;
        }
    }

    private ChartData chartData;
    private int column;
    private boolean hasCell = false;
    private int row;
    private int worksheetIndex;
}
