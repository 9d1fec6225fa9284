/*
 * Keeps rows of cells and a list of pending items; spreadRowSpans copies each cell spanning
 * several rows into the row below as a continuation. After dispose both lists are null, so addItem
 * and spreadRowSpans throw NullPointerException.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.drawing.DisposableState;
import java.util.ArrayList;

class TableRowSplitter implements DisposableState {
    renderContext rows;
    Worksheet worksheet;
    boolean needsRefresh;
    ArrayList rows2;
    ArrayList pendingItems;

    TableRowSplitter(Worksheet worksheet) {
        this.worksheet = worksheet;
        this.rows2 = new ArrayList();
        this.pendingItems = new ArrayList();
    }

    @Override
    public void dispose() {
        this.rows2 = null;
        this.pendingItems = null;
    }

    void addItem(DataValue value, ItemData data) {
        PendingItem item = new PendingItem(value, data);
        this.pendingItems.add(item);
    }

    // Carries every cell spanning several rows on into the following row.
    void spreadRowSpans() {
        // Rows run top down, so an inserted continuation is processed again: a span of 3 in row 0
        // leaves span 2 in row 1 and span 1 in row 2.
        for(int rowIndex = 0; rowIndex < this.rows2.size() - 1; ++rowIndex) {
            SeriesCollection row = (SeriesCollection)this.rows2.get(rowIndex);
            SeriesCollection nextRow = (SeriesCollection)this.rows2.get(rowIndex + 1);

            for(int cellIndex = 0; cellIndex < row.points.size(); ++cellIndex) {
                SeriesPoint cell = (SeriesPoint)row.points.get(cellIndex);
                if (cell.rowSpan > 1) {
                    SeriesPoint continuation = new SeriesPoint(cell);
                    continuation.isContinuation = true;
                    ++continuation.rowIndex;
                    continuation.rowSpan = cell.rowSpan - 1;
                    int insertIndex = this.findInsertIndex(cell, row.points, nextRow.points);
                    nextRow.points.add(insertIndex, continuation);
                }
            }
        }

    }

    /**
     * Returns the slot before the first next-row cell past the span's last column. A cell starting
     * inside the span is removed and its slot reused. Example: a span over columns 2-3 against
     * cells at 0, 2 and 5 drops the column-2 cell and returns 1; an empty row returns 0.
     */
    private int findInsertIndex(SeriesPoint cell, ArrayList row, ArrayList nextRow) {
        int firstColumn = cell.columnIndex;
        int lastColumn = cell.columnIndex + cell.columnSpan - 1;

        for(int index = 0; index < nextRow.size(); ++index) {
            SeriesPoint other = (SeriesPoint)nextRow.get(index);
            if (other.columnIndex > lastColumn) {
                return index;
            }

            if (firstColumn <= other.columnIndex) {
                nextRow.remove(index);
                return index;
            }
        }

        return nextRow.size();
    }
}
