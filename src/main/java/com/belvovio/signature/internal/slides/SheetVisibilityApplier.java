/*
 * Copies a parsed worksheet into a chart data sheet. Every cell becomes a ChartDataCell read by
 * CellValueCodec, each row's hidden flag is stored under its zero-based row index, and each column
 * range's hidden flag is stored for every zero-based column it spans. A null worksheet leaves the
 * sheet untouched, and when an index repeats, only the first flag recorded is kept.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.internal.markup2.Cell2;
import com.belvovio.signature.internal.c.a.s.internal.markup2.ColumnCollection;
import com.belvovio.signature.internal.c.a.s.internal.markup2.ColumnElement;
import com.belvovio.signature.internal.c.a.s.internal.markup2.SpreadsheetRow;
import com.belvovio.signature.internal.c.a.s.internal.markup2.Worksheet2;

class SheetVisibilityApplier {
    // zero-based index of the last column a worksheet can hold (16384 columns)
    private static final long LAST_COLUMN_INDEX = 16383L;

    public static void fillVisibility(ChartDataSheet2 sheet, Worksheet2 worksheet, PresentationContext context) {
        if (worksheet == null)
            return;
        for (SpreadsheetRow xRow : worksheet.getSheetData().getRows()) {
            // indices are stored as 1-based unsigned 32-bit values
            if (!sheet.hiddenRows.containsKey((xRow.getRowIndex() & 0xffffffffL) - 1L & 0xffffffffL))
                sheet.hiddenRows.addItem(Long.valueOf((xRow.getRowIndex() & 0xffffffffL) - 1L & 0xffffffffL), Boolean.valueOf(xRow.getHidden()));
            for (Cell2 xCell : xRow.getCells()) {
                // Checked before each cell, so a cancellation request stops the copy between
                // cells.
                context.getInterruptionToken().throwIfInterruptionRequested();
                ChartDataCell cell = new ChartDataCell(sheet);
                CellValueCodec.readCell(cell, xCell, context);
                sheet.addCell(cell);
            }
        }
        for (ColumnCollection xCols : worksheet.getCols()) {
            for (ColumnElement xCol : xCols.getColumns()) {
                // Capping at 16383 bounds the loop for ranges running past the last column.
                // Example: min 3, max 5 marks indices 2, 3 and 4.
                long lastColIndex = Math.min((xCol.getMax() & 0xffffffffL) - 1L & 0xffffffffL, LAST_COLUMN_INDEX);
                for (long colIndex = (xCol.getMin() & 0xffffffffL) - 1L & 0xffffffffL; (colIndex & 0xffffffffL) <= lastColIndex; colIndex += 1L) {
                    if (!sheet.hiddenColumns.containsKey(colIndex))
                        sheet.hiddenColumns.addItem(Long.valueOf(colIndex), Boolean.valueOf(xCol.getHidden()));
                }
            }
        }
    }
}
