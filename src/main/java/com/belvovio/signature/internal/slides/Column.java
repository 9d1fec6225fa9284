/*
 * Represents one table column as a view over cells that are actually stored in rows. Each cell is
 * found by taking the row at a position in the parent ColumnCollection's row list and picking the
 * cell at this column's index. The column index and cached width are filled in by the parent
 * collection, and they are refreshed before every read. The text-format setters walk every row's
 * cell in this column and merge the given format into it, disposing each enumerator that is
 * disposable. Width changes invalidate the parent layout, the column's cells and the table.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.ms.System.IDisposable;
import com.belvovio.signature.internal.slides.ms.System.SystemArray;
import com.belvovio.signature.internal.slides.Collections.ArrayList;
import com.belvovio.signature.internal.slides.Collections.Generic.IGenericEnumerator;
import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.FilteredEnumerator;
import com.belvovio.signature.internal.slides.internal.cssparse.WrappedEnumerator;
import com.belvovio.signature.internal.util2.TypeHelper;

import java.util.Iterator;

public final class Column extends CellCollection implements IColumn {
    /**
     * Stays -1 until the parent's updateColumnIndexes assigns it. Read it only through
     * getColumnIndex.
     */
    int columnIndex = -1;
    /**
     * Written by the parent's updateCachedWidths. Read it through getCachedWidth so it is
     * refreshed first.
     */
    double cachedWidth = 0;
    /**
     * Once set by invalidateCells, it makes later calls to that method return at once.
     */
    boolean needsRefresh = false;
    private double width;
    private ColumnFormat columnFormat;

    Column(ColumnCollection parent, double width) {
        super(parent);
        this.width = width;
        columnFormat = new ColumnFormat(this);
    }

    @Override
    public final double getWidth() {
        return width;
    }

    @Override
    public final void setWidth(double value) {
        // Invalidation happens only when the value actually changes, but the new width is stored
        // either way.
        if (width != value) {
            ColumnCollection parent = getParentCollection();
            parent.invalidateLayout();
            invalidateCells();
        }
        width = value;
    }

    @Override
    public final void setTextFormat(IPortionFormat portionFormat) {
        Iterator rowIterator = getTable().getRows().iterator();
        try {
            while (rowIterator.hasNext()) {
                // getColumnIndex asks the parent to refresh indexes on each row. The formats are
                // merged with assignIfSet, so only the properties that are set in portionFormat
                // overwrite those on each portion.
                Iterator paragraphIterator = ((Row) rowIterator.next()).get_Item(getColumnIndex()).getTextFrame().getParagraphs().iterator();
                try {
                    while (paragraphIterator.hasNext()) {
                        Iterator portionIterator = ((Paragraph) paragraphIterator.next()).getPortions().iterator();
                        try {
                            while (portionIterator.hasNext()) {
                                IPortionFormat f = ((Portion) portionIterator.next()).getPortionFormat();
                                ((PortionFormat) f).assignIfSet((BasePortionFormat) portionFormat);
                            }
                        } finally {
                            // Enumerators may hold resources that must be released.
                            if (TypeHelper.isInstance(portionIterator, IDisposable.class)) {
                                ((IDisposable) portionIterator).dispose();
                            }
                        }
                    }
                } finally {
                    if (TypeHelper.isInstance(paragraphIterator, IDisposable.class)) {
                        ((IDisposable) paragraphIterator).dispose();
                    }
                }
            }
        } finally {
            if (TypeHelper.isInstance(rowIterator, IDisposable.class)) {
                ((IDisposable) rowIterator).dispose();
            }
        }
    }

    @Override
    public final void setTextFormat(IParagraphFormat paragraphFormat) {
        Iterator rowIterator = getTable().getRows().iterator();
        try {
            while (rowIterator.hasNext()) {
                // Only the properties that are set in paragraphFormat are copied onto each
                // paragraph of this column's cells.
                Iterator paragraphIterator = ((Row) rowIterator.next()).get_Item(getColumnIndex()).getTextFrame().getParagraphs().iterator();
                try {
                    while (paragraphIterator.hasNext()) {
                        IParagraphFormat f = ((Paragraph) paragraphIterator.next()).getParagraphFormat();
                        ((ParagraphFormat) f).assignIfSet(paragraphFormat);
                    }
                } finally {
                    if (TypeHelper.isInstance(paragraphIterator, IDisposable.class)) {
                        ((IDisposable) paragraphIterator).dispose();
                    }
                }
            }
        } finally {
            if (TypeHelper.isInstance(rowIterator, IDisposable.class)) {
                ((IDisposable) rowIterator).dispose();
            }
        }
    }

    @Override
    public final void setTextFormat(ITextFrameFormat textFrameFormat) {
        Iterator rowIterator = getTable().getRows().iterator();
        try {
            while (rowIterator.hasNext()) {
                Row r = (Row) rowIterator.next();
                // The given format is merged into the cell's text frame format, and then the same
                // format is applied to the cell itself.
                ITextFrameFormat frameFormat = r.get_Item(getColumnIndex()).getTextFrame().getTextFrameFormat();
                ((TextFrameFormat) frameFormat).mergeFormat(textFrameFormat);
                ((Cell) r.get_Item(getColumnIndex())).applyTextFrameFormat(textFrameFormat);
            }
        } finally {
            if (TypeHelper.isInstance(rowIterator, IDisposable.class)) {
                ((IDisposable) rowIterator).dispose();
            }
        }
    }

    @Override
    public final IColumnFormat getColumnFormat() {
        return columnFormat;
    }

    final ColumnCollection getParentCollection() {
        // Returns null when the immediate parent is not a ColumnCollection, and the methods below
        // dereference the result directly.
        return TypeHelper.castOrNull(getParent_Immediate(), ColumnCollection.class);
    }

    final int getColumnIndex() {
        ColumnCollection collection = getParentCollection();
        // The indexes are refreshed before the field is read, so a column that has been moved or
        // inserted reports its current position.
        collection.updateColumnIndexes();
        return columnIndex;
    }

    final double getCachedWidth() {
        ColumnCollection collection = getParentCollection();
        collection.updateCachedWidths();
        return cachedWidth;
    }

    @Override
    Table getTable() {
        return getParentCollection().getTable();
    }

    final void invalidateCells() {
        if (needsRefresh)
            return;
        needsRefresh = true;
        Cell cell;
        // Merged cells are visited once, stepping over their row span.
        for (int i = 0; i < size(); i += cell.getRowSpan()) {
            cell = getCell(i).getMergeOrigin();
            cell.invalidate();
        }
        // The table is invalidated only after all the cells in this column have been invalidated.
        getTable().invalidate();
    }

    @Override
    int getCellCount() {
        // A column has one cell per row, so the cell count is the row count.
        return getParentCollection().getRowList().size();
    }

    @Override
    Cell getCell(int idx) {
        return getParentCollection().getRowList().getRowAt(idx).getCellAt(getColumnIndex());
    }

    @Override
    IGenericEnumerator<ICell> getCellsEnumerator() {
        // The cells are copied into a new list first, so the enumerator walks a snapshot taken at
        // the moment of the call.
        List<ICell> cells = new List<ICell>(size());
        for (int i = 0; i < size(); i++)
            cells.addItem(getCell(i));
        return new WrappedEnumerator<ICell>(cells.iterator().Clone(), cellSelector, null);
    }

    @Override
    IGenericEnumerator<ICell> getCellsIterator() {
        List<ICell> cells = new List<ICell>(size());
        for (int i = 0; i < size(); i++)
            cells.addItem(getCell(i));
        return new FilteredEnumerator<ICell>(cells.iteratorJava().Clone(), cellSelector, null);
    }

    @Override
    void copyCellsTo(SystemArray array, int arrayIndex) {
        // With no cells, the method returns before building a list, and the target array is left
        // untouched.
        if (size() < 1) {
            return;
        }
        ArrayList cells = new ArrayList(size());
        for (int i = 0; i < size(); i++)
            cells.addItem(get_Item(i));
        // size() items are copied into the target array, starting at arrayIndex.
        cells.copyTo(0, array, arrayIndex, size());
    }
}
