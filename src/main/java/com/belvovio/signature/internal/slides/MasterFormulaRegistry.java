package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.Collections.Generic.Dictionary;
import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.exceptions.InvalidDataException;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

import java.util.Iterator;

/**
 * Shared formula entries grouped by worksheet index; each records the master cell, its ID and the
 * covered range.
 */
class MasterFormulaRegistry {
    private Dictionary<Integer, List<CellRange3>> entriesBySheet = new Dictionary<Integer, List<CellRange3>>();

    public MasterFormulaRegistry() {}

    /**
     Returns the number of registered entries for the specified sheet index.

     @param sheetIndex The sheet index.

     @return The number of entries for the given sheet.
     */
    public final int countForSheet(int sheetIndex) {
        return entriesBySheet.containsKey(sheetIndex) ? entriesBySheet.get_Item(sheetIndex).size() : 0;
    }

    /**
     Adds a new shared formula entry to the registry.

     @param cell     The master formula cell.
     @param entryId  The ID of the shared formula.
     @param masterFormulaReference The cell or cell range referenced by the shared formula.
     */
    public final void addEntry(ChartDataCell cell, long entryId, String masterFormulaReference) {
        int sheetIndex = cell.getChartDataWorksheet().getIndex();

        List entries;
        if (entriesBySheet.containsKey(sheetIndex)) {
            entries = entriesBySheet.get_Item(sheetIndex);
        } else {
            entries = new List<CellRange3>();
            entriesBySheet.addItem(sheetIndex, entries);
        }

        CellRange3 range = new CellRange3();
        range.cell = cell;
        range.cellKey = entryId;

        // A colon marks a range; otherwise the reference is one cell and its min and max bounds
        // are equal.
        if (StringHelper.contains(masterFormulaReference, ":")) {
            // single-element arrays receive the parsed bounds
            int[] minColumn = {range.minColumn};
            int[] minRow = {range.minRow};
            int[] maxColumn = {range.maxColumn};
            int[] maxRow = {range.maxRow};

            CellReferenceParser.parseCellRange(masterFormulaReference, minColumn, minRow, maxColumn, maxRow);

            range.minColumn = minColumn[0];
            range.minRow = minRow[0];
            range.maxColumn = maxColumn[0];
            range.maxRow = maxRow[0];
        } else {
            int[] column = {range.minColumn};
            int[] row = {range.minRow};
            CellReferenceParser.parseCellAddress(masterFormulaReference, column, row);

            range.minColumn = column[0];
            range.minRow = row[0];
            range.maxColumn = range.minColumn;
            range.maxRow = range.minRow;
        }

        entries.addItem(range);
    }

    /**
     Looks for a registered chart data cell by its entry ID.

     @param entryId  The entry ID.
     @param cell The current chart data cell referenced by the shared formula.
     @return The registered cell that we already met, or {@code null}.
     */
    public final ChartDataCell findCell(ChartDataCell cell, long entryId) {
        int sheetIndex = cell.getChartDataWorksheet().getIndex();

        if (!entriesBySheet.containsKey(sheetIndex))
            return null;

        Iterator<CellRange3> iterator = entriesBySheet.get_Item(sheetIndex).iterator();
        try {
            while (iterator.hasNext()) {
                CellRange3 range = iterator.next();
                // Only the first entry with a matching ID is checked; if it does not cover the
                // cell, the search stops and returns null.
                if (range.cellKey == entryId) {
                    // Passes positions one higher than the cell's column and row, so column 0, row
                    // 0 is tested as 1, 1.
                    if (range.containsCell(cell.getColumn() + 1, cell.getRow() + 1))
                        return range.cell;
                    else
                        break;
                }
            }
        } finally {
            // Disposes the iterator when it supports it, including after an early return.
            if (TypeHelper.isInstance(iterator, IDisposable.class))
                ((IDisposable) iterator).dispose();
        }

        return null;
    }

    /**
     Returns back the pre-registered shared formula entry ID
     that covers the given cell.

     @param cell The cell to be searched.
     @return The entry ID.
     */
    public final long getEntryId(ChartDataCell cell) {
        int sheetIndex = cell.getChartDataWorksheet().getIndex();

        if (entriesBySheet.containsKey(sheetIndex)) {
            Iterator<CellRange3> iterator = entriesBySheet.get_Item(sheetIndex).iterator();
            try {
                while (iterator.hasNext()) {
                    CellRange3 range = iterator.next();

                    // Returns the first matching entry's ID, in insertion order.
                    if (range.containsCell(cell.getColumn() + 1, cell.getRow() + 1))
                        return range.cellKey;

                }
            } finally {
                if (TypeHelper.isInstance(iterator, IDisposable.class))
                    ((IDisposable) iterator).dispose();
            }
        }

        // Reached both when the sheet has no entries and when none matches; callers get an
        // exception, not a sentinel.
        throw new InvalidDataException(StringHelper.format("A master formula cell is not found for the cell {0}.", new Object[]{cell.getAddress()}));
    }
}
