/*
 * Models a slide table as a grid reached through one row collection, whose column collection is
 * reused as the column view, so cells are always found row first and then column. Merging, style
 * presets, the option flags and grid rebuilds change the grid or the style, and most of them then
 * call invalidate, which clears the renderer's cache and drops the lazily built format container.
 * The table style data lives in the ContainerSettings frame data created in the constructor and is
 * read and written only through that object. Two static helpers choose which cell's border is
 * drawn on a shared edge. Proportional scaling walks every cell's text, then row heights and
 * column widths.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.slides.ms.System.ClassType;
import com.belvovio.signature.internal.slides.ms.System.IDisposable;
import com.belvovio.signature.internal.slides.ms.System.MathUtil;
import com.belvovio.signature.internal.slides.ms.System.SingleUtils;

import java.util.Iterator;

public final class Table extends GraphicalObject implements ITable {

    /**
     * Rows hold the cells; every cell lookup, including column-first calls, goes through this
     * collection.
     */
    final RowCollection rows;
    /**
     * Taken from the row collection instead of being built here, so both collections describe the
     * same grid.
     */
    final ColumnCollection columns;
    /**
     * Built on first use by getFormatContainer and set back to null by invalidate, so it is
     * rebuilt after any change that calls invalidate.
     */
    private TableFormatContainer layoutCache;
    private final TableFormat tableFormat;
    /**
     * Starts as the undefined class type; getStylePreset maps that state to 0 or -1 instead of
     * looking up a style index.
     */
    ClassType styleId = ClassType.UNDEFINED.getClassType();
    /**
     * Bit set of table options: 0x1 right to left, 0x02 first row, 0x04 first column, 0x08 last
     * row, 0x10 last column, 0x20 horizontal banding, 0x40 vertical banding.
     */
    private byte flags;

    /**
     * Order matters: rows must exist before columns is read from them, and the renderer is
     * installed last so it sees a fully built table.
     */
    Table(ParentNode parent) {
        super(parent, new ContainerSettings());
        tableFormat = new TableFormat(this);
        rows = new RowCollection(this);
        columns = rows.columnCollection;
        super.setShapeContext(new TableShapeRenderer(this));
    }

    /**
     * Returns the renderer installed in the constructor; invalidate, applyTransform and resetCells
     * reach it through here.
     */
    final TableShapeRenderer onSketchFormatChanged() {
        return (TableShapeRenderer) super.getShapeContext();
    }

    /**
     * Arguments come column first, but the lookup goes row first through the row collection.
     */
    @Override
    public final ICell get_Item(int columnIndex, int rowIndex) {
        return rows.get_Item(rowIndex).get_Item(columnIndex);
    }

    @Override
    public final IRowCollection getRows() {
        return rows;
    }

    @Override
    public final IColumnCollection getColumns() {
        return columns;
    }

    @Override
    public final ITableFormat getTableFormat() {
        return tableFormat;
    }

    /**
     * Merges the smallest rectangle covering both cells, with end indexes used as exclusive
     * bounds. Example: one cell at column 1, row 0 ending at (2, 1) and one at column 3, row 2
     * ending at (4, 3) give columns 1 to 3 and rows 0 to 2, so the new cell gets colSpan 3 and
     * rowSpan 3.
     */
    @Override
    public final ICell mergeCells(ICell cell1, ICell cell2, boolean breakCells) {
        String message = "Can't break merged cells";
        Cell first = (Cell) cell1;
        Cell second = (Cell) cell2;
        // Merging a cell with itself returns it unchanged and skips invalidate.
        if (first == second) {
            return first;
        }
        int httpEndPoint = MathUtil.min(first.getFirstColumnIndex(), second.getFirstColumnIndex());
        int architecture = MathUtil.min(first.getFirstRowIndex(), second.getFirstRowIndex());
        int lParam = MathUtil.max(first.getEndColumnIndex(), second.getEndColumnIndex());
        int lastErrorCode = MathUtil.max(first.getEndRowIndex(), second.getEndRowIndex());
        // First pass walks the columns of the rectangle and checks the cells on its top and bottom
        // rows for spans that cross those edges. The step is the colSpan of the bottom-row cell,
        // because cell has been reassigned by then.
        int i = httpEndPoint;
        while (i < lParam) {
            IColumn column = columns.get_Item(i);
            Cell cell = (Cell) column.get_Item(architecture);
            int testId = cell.getFirstRowIndex();
            if (testId < architecture) {
                // With breakCells false nothing is truncated before this throw, so a rejected
                // merge leaves the grid as it was.
                if (!breakCells) {
                    throw new PptxEditException(message);
                }
                // Passes the number of rows the cell has above the rectangle. Example: a cell
                // starting at row 1 with the rectangle starting at row 2 passes 1.
                cell.truncateRowSpan(architecture - testId);
            }
            cell = (Cell) column.get_Item(lastErrorCode - 1);
            testId = cell.getFirstRowIndex();
            // The cell reaches below the rectangle when its first row plus rowSpan is past the
            // exclusive end row.
            if (testId + cell.getRowSpan() > lastErrorCode) {
                if (!breakCells) {
                    throw new PptxEditException(message);
                }
                cell.truncateRowSpan(lastErrorCode - testId);
            }
            i += cell.getColSpan();
        }
        // Second pass does the same for the left and right edges, walking rows and stepping by the
        // rowSpan of the cell read at the last column.
        i = architecture;
        while (i < lastErrorCode) {
            Row row = rows.getRow(i);
            Cell cell = (Cell) row.get_Item(httpEndPoint);
            int testId = cell.getFirstColumnIndex();
            if (testId < httpEndPoint) {
                if (!breakCells) {
                    throw new PptxEditException(message);
                }
                cell.truncateColSpan(httpEndPoint - testId);
            }
            cell = (Cell) row.get_Item(lParam - 1);
            testId = cell.getFirstColumnIndex();
            if (testId + cell.getColSpan() > lParam) {
                if (!breakCells) {
                    throw new PptxEditException(message);
                }
                cell.truncateColSpan(lParam - testId);
            }
            i += cell.getRowSpan();
        }
        // The top-left cell of the rectangle becomes the merged cell: its merge origin is cleared
        // and its spans are set to the rectangle's width and height.
        Cell newCell = getCell(httpEndPoint, architecture);
        newCell.mergeOrigin = null;
        newCell.colSpan = lParam - httpEndPoint;
        newCell.rowSpan = lastErrorCode - architecture;
        newCell.setMerged(true);
        // Both removals get the rectangle's start index and size; invalidate then runs last so
        // caches see the final grid.
        rows.removeRows(architecture, lastErrorCode - architecture);
        columns.removeColumns(httpEndPoint, lParam - httpEndPoint);
        invalidate();
        return newCell;
    }

    @Override
    public final int getStylePreset() {
        // With no style class, the result is 0 when no table style data is held and -1 when style
        // data exists without a class.
        if (ClassType.isSameType(styleId, ClassType.UNDEFINED)) {
            if (this.refreshGroupAncestors() == null) {
                return 0;
            }
            return -1;
        }
        // Otherwise the preset is the class's position in the presentation's style collection.
        return ((Presentation) getPresentation()).getStyleCollection().indexOfStyle(styleId.getClassType());
    }

    @Override
    public final void setStylePreset(int value) {
        // Preset 0 removes the table style data entirely.
        if (value == 0) {
            this.setTableStyle((TableStyleData) null);
            ClassType.UNDEFINED.assignFrom(styleId);
        } else if (value == -1) {
            if (this.refreshGroupAncestors() == null) {
                this.setTableStyle(new TableStyleData(this, ClassType.UNDEFINED.getClassType(), null));
            }
            ClassType.UNDEFINED.assignFrom(styleId);
        } else {
            ClassType newClass = ((Presentation) getPresentation()).getStyleCollection().getStyleAt(value).getClassType();
            // A preset index whose style has no class returns early, so nothing changes and
            // invalidate is not called.
            if (ClassType.isSameType(newClass, ClassType.UNDEFINED)) {
                return;
            }
            newClass.assignFrom(styleId);
            this.setTableStyle(((Presentation) getPresentation()).getStyleCollection().getStyleByClass(newClass.getClassType()));
        }
        invalidate();
    }

    @Override
    public final boolean getRightToLeft() {
        // Bit 0x1 of flags.
        return (((byte) flags & (byte) 0x1) != 0);
    }

    @Override
    public final void setRightToLeft(boolean value) {
        // Unlike the other flag setters, this one does not call invalidate, so renderer caches
        // stay as they are.
        if (value == true) {
            flags = (byte) ((byte) flags | (byte) 0x1);
        } else {
            flags = (byte) ((byte) flags & ~(byte) 0x1);
        }
    }

    @Override
    public final boolean getFirstRow() {
        return (((byte) flags & (byte) 0x02) != 0);
    }

    @Override
    public final void setFirstRow(boolean value) {
        // Sets or clears bit 0x02 and leaves the other bits unchanged; the flag setters below
        // follow the same pattern with their own bit.
        if (value == true) {
            flags = (byte) ((byte) flags | (byte) 0x02);
        } else {
            flags = (byte) ((byte) flags & ~(byte) 0x02);
        }
        invalidate();
    }

    @Override
    public final boolean getFirstCol() {
        return (((byte) flags & (byte) 0x04) != 0);
    }

    @Override
    public final void setFirstCol(boolean value) {
        if (value == true) {
            flags = (byte) ((byte) flags | (byte) 0x04);
        } else {
            flags = (byte) ((byte) flags & ~(byte) 0x04);
        }
        invalidate();
    }

    @Override
    public final boolean getLastRow() {
        return (((byte) flags & (byte) 0x08) != 0);
    }

    @Override
    public final void setLastRow(boolean value) {
        if (value == true) {
            flags = (byte) ((byte) flags | (byte) 0x08);
        } else {
            flags = (byte) ((byte) flags & ~(byte) 0x08);
        }
        invalidate();
    }

    @Override
    public final boolean getLastCol() {
        return (((byte) flags & (byte) 0x10) != 0);
    }

    @Override
    public final void setLastCol(boolean value) {
        if (value == true) {
            flags = (byte) ((byte) flags | (byte) 0x10);
        } else {
            flags = (byte) ((byte) flags & ~(byte) 0x10);
        }
        invalidate();
    }

    @Override
    public final boolean getHorizontalBanding() {
        return (((byte) flags & (byte) 0x20) != 0);
    }

    @Override
    public final void setHorizontalBanding(boolean value) {
        if (value == true) {
            flags = (byte) ((byte) flags | (byte) 0x20);
        } else {
            flags = (byte) ((byte) flags & ~(byte) 0x20);
        }
        invalidate();
    }

    @Override
    public final boolean getVerticalBanding() {
        return (((byte) flags & (byte) 0x40) != 0);
    }

    @Override
    public final void setVerticalBanding(boolean value) {
        if (value == true) {
            flags = (byte) ((byte) flags | (byte) 0x40);
        } else {
            flags = (byte) ((byte) flags & ~(byte) 0x40);
        }
        invalidate();
    }

    /**
     * Applies the portion format to every portion of every paragraph in every cell. The value is
     * cast to BasePortionFormat, so other implementations throw ClassCastException. The finally
     * blocks dispose any iterator implementing IDisposable, even when a step throws. invalidate is
     * not called here.
     */
    @Override
    public final void setTextFormat(IPortionFormat value) {
        Iterator rowIterator = rows.iterator();
        try {
            while (rowIterator.hasNext()) {
                Iterator cellIterator = ((Row) rowIterator.next()).cells.iterator();
                try {
                    while (cellIterator.hasNext()) {
                        Iterator paragraphIterator = ((Cell) cellIterator.next()).getTextFrame().getParagraphs().iterator();
                        try {
                            while (paragraphIterator.hasNext()) {
                                Iterator portionIterator = ((Paragraph) paragraphIterator.next()).getPortions().iterator();
                                try {
                                    while (portionIterator.hasNext()) {
                                        ((PortionFormat) ((Portion) portionIterator.next()).getPortionFormat())
                                                .setPortionData((BasePortionFormat) value);
                                    }
                                } finally {
                                    if (TypeHelper.isInstanceOf(portionIterator, IDisposable.class)) {
                                        ((IDisposable) portionIterator).dispose();
                                    }
                                }
                            }
                        } finally {
                            if (TypeHelper.isInstanceOf(paragraphIterator, IDisposable.class)) {
                                ((IDisposable) paragraphIterator).dispose();
                            }
                        }
                    }
                } finally {
                    if (TypeHelper.isInstanceOf(cellIterator, IDisposable.class)) {
                        ((IDisposable) cellIterator).dispose();
                    }
                }
            }
        } finally {
            if (TypeHelper.isInstanceOf(rowIterator, IDisposable.class)) {
                ((IDisposable) rowIterator).dispose();
            }
        }
    }

    /**
     * Walks every cell's paragraphs and calls assignIfSet with the value on each paragraph format.
     */
    @Override
    public final void setTextFormat(IParagraphFormat value) {
        Iterator rowIterator = rows.iterator();
        try {
            while (rowIterator.hasNext()) {
                Iterator cellIterator = ((Row) rowIterator.next()).cells.iterator();
                try {
                    while (cellIterator.hasNext()) {
                        Iterator paragraphIterator = ((Cell) cellIterator.next()).getTextFrame().getParagraphs().iterator();
                        try {
                            while (paragraphIterator.hasNext()) {
                                ((ParagraphFormat) ((Paragraph) paragraphIterator.next()).getParagraphFormat())
                                        .assignIfSet(value);
                            }
                        } finally {
                            if (TypeHelper.isInstanceOf(paragraphIterator, IDisposable.class)) {
                                ((IDisposable) paragraphIterator).dispose();
                            }
                        }
                    }
                } finally {
                    if (TypeHelper.isInstanceOf(cellIterator, IDisposable.class)) {
                        ((IDisposable) cellIterator).dispose();
                    }
                }
            }
        } finally {
            if (TypeHelper.isInstanceOf(rowIterator, IDisposable.class)) {
                ((IDisposable) rowIterator).dispose();
            }
        }
    }

    /**
     * For each cell, merges the value into the cell's text frame format and then passes it to the
     * cell, in that order.
     */
    @Override
    public final void setTextFormat(ITextFrameFormat value) {
        Iterator rowIterator = rows.iterator();
        try {
            while (rowIterator.hasNext()) {
                Iterator cellIterator = ((Row) rowIterator.next()).cells.iterator();
                try {
                    while (cellIterator.hasNext()) {
                        Cell cell = (Cell) cellIterator.next();
                        ((TextFrameFormat) cell.getTextFrame().getTextFrameFormat()).mergeFormat(value);
                        cell.applyTextFrameFormat(value);
                    }
                } finally {
                    if (TypeHelper.isInstanceOf(cellIterator, IDisposable.class)) {
                        ((IDisposable) cellIterator).dispose();
                    }
                }
            }
        } finally {
            if (TypeHelper.isInstanceOf(rowIterator, IDisposable.class)) {
                ((IDisposable) rowIterator).dispose();
            }
        }
    }

    /**
     * Kept for the interface; it forwards to the table format's fill.
     */
    @Override
    @Deprecated
    public IFillFormat getFillFormat() {
        return getTableFormat().getFillFormat();
    }

    // Picks the border drawn between two adjacent cells; either cell is null at the table edge.
    static ILineFormat resolveLeadingBorder(Cell leftCell, Cell rightCell, boolean vertical) {
        ILineFormat border = null;
        // With no cell on either side there is no edge to draw.
        if (leftCell == null && rightCell == null) {
            return null;
        }
        // At the start edge only the following cell counts: its top border, or its left border for
        // vertical edges. A fill type of -1 or 0 counts as empty here, and then the merge origin's
        // border on the same side is used if it is not empty.
        if (leftCell == null) {
            border = rightCell.getCellFormat().getBorderTop();
            if (vertical) {
                border = rightCell.getCellFormat().getBorderLeft();
            }
            if (border.getFillFormat().getFillType() == -1
                    || border.getFillFormat().getFillType() == 0) {
                ILineFormat originBorder = rightCell.getMergeOrigin().getCellFormat().getBorderTop();
                if (vertical) {
                    originBorder = rightCell.getMergeOrigin().getCellFormat().getBorderLeft();
                }
                if (originBorder.getFillFormat().getFillType() != -1
                        && originBorder.getFillFormat().getFillType() != 0) {
                    border = originBorder;
                }
            }
            return border;
        }
        // At the end edge the same rule uses the preceding cell's bottom or right border and its
        // merge origin.
        if (rightCell == null) {
            border = leftCell.getCellFormat().getBorderBottom();
            if (vertical) {
                border = leftCell.getCellFormat().getBorderRight();
            }
            if (border.getFillFormat().getFillType() == -1
                    || border.getFillFormat().getFillType() == 0) {
                ILineFormat originBorder = leftCell.getMergeOrigin().getCellFormat().getBorderBottom();
                if (vertical) {
                    originBorder = leftCell.getMergeOrigin().getCellFormat().getBorderRight();
                }
                if (originBorder.getFillFormat().getFillType() != -1
                        && originBorder.getFillFormat().getFillType() != 0) {
                    border = originBorder;
                }
            }
            return border;
        }
        // Two cells in the same merged block share an origin, so no border is drawn between them.
        if (rightCell.isMerged() && rightCell.getMergeOrigin() == leftCell.getMergeOrigin()) {
            return null;
        }
        border = leftCell.getCellFormat().getBorderBottom();
        if (vertical) {
            border = leftCell.getCellFormat().getBorderRight();
        }
        ILineFormat targetBorder = rightCell.getCellFormat().getBorderTop();
        if (vertical) {
            targetBorder = rightCell.getCellFormat().getBorderLeft();
        }
        // Each side's border counts as empty when its fill type is -1 or 0.
        boolean leadingEmpty = border.getFillFormat().getFillType() == -1
                || border.getFillFormat().getFillType() == 0;
        boolean trailingEmpty = targetBorder.getFillFormat().getFillType() == -1
                || targetBorder.getFillFormat().getFillType() == 0;
        // When both are empty, the border comes from whichever merge origin has the larger column
        // index (row index for horizontal edges): the left origin if its index is greater,
        // otherwise the right origin's border on the shared side.
        if (leadingEmpty && trailingEmpty) {
            if (vertical) {
                if (leftCell.getMergeOrigin().getColumnInfo().getIndex()
                        > rightCell.getMergeOrigin().getColumnInfo().getIndex()) {
                    border = leftCell.getMergeOrigin().getCellFormat().getBorderRight();
                } else {
                    border = rightCell.getMergeOrigin().getCellFormat().getBorderLeft();
                }
            } else if (leftCell.getMergeOrigin().getRowInfo().getIndex()
                    > rightCell.getMergeOrigin().getRowInfo().getIndex()) {
                border = leftCell.getMergeOrigin().getCellFormat().getBorderBottom();
            } else {
                border = rightCell.getMergeOrigin().getCellFormat().getBorderTop();
            }
        } else if (!trailingEmpty) {
            border = targetBorder;
        }
        return border;
    }

    /**
     * Same layout as resolveLeadingBorder, but at the outer edges only fill type -1 counts as
     * empty, and a merged cell takes its origin's border whenever that border's fill type is not
     * -1.
     */
    static ILineFormat resolveTrailingBorder(Cell leftCell, Cell rightCell, boolean vertical) {
        ILineFormat border = null;
        if (leftCell == null && rightCell == null) {
            return null;
        }
        if (leftCell == null) {
            border = vertical ? rightCell.getCellFormat().getBorderLeft() : rightCell.getCellFormat().getBorderTop();
            if (rightCell.isMerged()) {
                ILineFormat originBorder = vertical ? rightCell.getMergeOrigin().getCellFormat().getBorderLeft()
                        : rightCell.getMergeOrigin().getCellFormat().getBorderTop();
                if (originBorder.getFillFormat().getFillType() != -1) {
                    border = originBorder;
                }
            }
            return border;
        }
        if (rightCell == null) {
            border = vertical ? leftCell.getCellFormat().getBorderRight() : leftCell.getCellFormat().getBorderBottom();
            if (leftCell.isMerged()) {
                ILineFormat originBorder = vertical ? leftCell.getMergeOrigin().getCellFormat().getBorderRight()
                        : leftCell.getMergeOrigin().getCellFormat().getBorderBottom();
                if (originBorder.getFillFormat().getFillType() != -1) {
                    border = originBorder;
                }
            }
            return border;
        }
        // Cells of one merged block have no border between them.
        if (rightCell.isMerged() && rightCell.getMergeOrigin() == leftCell.getMergeOrigin()) {
            return null;
        }
        border = vertical ? leftCell.getCellFormat().getBorderRight() : leftCell.getCellFormat().getBorderBottom();
        ILineFormat fillFormat = vertical ? rightCell.getCellFormat().getBorderLeft() : rightCell.getCellFormat().getBorderTop();
        // In the middle case only fill type -1 counts as empty for the first check.
        boolean leadingEmpty = border.getFillFormat().getFillType() == -1;
        boolean testSkipTrailing = fillFormat.getFillFormat().getFillType() == -1;
        // When both sides are empty, the merge origin with the larger index supplies the border,
        // as in resolveLeadingBorder.
        if (leadingEmpty && testSkipTrailing) {
            if (vertical) {
                if (leftCell.getMergeOrigin().getColumnInfo().getIndex()
                        > rightCell.getMergeOrigin().getColumnInfo().getIndex()) {
                    border = leftCell.getMergeOrigin().getCellFormat().getBorderRight();
                } else {
                    border = rightCell.getMergeOrigin().getCellFormat().getBorderLeft();
                }
            } else if (leftCell.getMergeOrigin().getRowInfo().getIndex()
                    > rightCell.getMergeOrigin().getRowInfo().getIndex()) {
                border = leftCell.getMergeOrigin().getCellFormat().getBorderBottom();
            } else {
                border = rightCell.getMergeOrigin().getCellFormat().getBorderTop();
            }
        } else {
            // A merged preceding cell takes its origin's border when that border has fill type 0
            // or the origin's index is at least the other origin's, and only if that border's fill
            // type is not -1.
            if (leftCell.isMerged()) {
                ILineFormat originBorder = null;
                if (vertical) {
                    if (leftCell.getMergeOrigin().getCellFormat().getBorderRight().getFillFormat()
                            .getFillType() == 0
                            || leftCell.getMergeOrigin().getColumnInfo().getIndex()
                            >= rightCell.getMergeOrigin().getColumnInfo().getIndex()) {
                        originBorder = leftCell.getMergeOrigin().getCellFormat().getBorderRight();
                    }
                } else if (leftCell.getMergeOrigin().getCellFormat().getBorderBottom().getFillFormat()
                        .getFillType() == 0
                        || leftCell.getMergeOrigin().getRowInfo().getIndex()
                        >= rightCell.getMergeOrigin().getRowInfo().getIndex()) {
                    originBorder = leftCell.getMergeOrigin().getCellFormat().getBorderBottom();
                }
                if (originBorder != null && originBorder.getFillFormat().getFillType() != -1) {
                    border = originBorder;
                }
            }
            // The following cell uses the mirror rule: its origin's border applies when its fill
            // type is 0 or the left origin's index is at most the right one.
            if (rightCell.isMerged()) {
                ILineFormat targetOriginBorder = null;
                if (vertical) {
                    if (rightCell.getMergeOrigin().getCellFormat().getBorderLeft().getFillFormat()
                            .getFillType() == 0
                            || leftCell.getMergeOrigin().getColumnInfo().getIndex()
                            <= rightCell.getMergeOrigin().getColumnInfo().getIndex()) {
                        targetOriginBorder = rightCell.getMergeOrigin().getCellFormat().getBorderLeft();
                    }
                } else if (rightCell.getMergeOrigin().getCellFormat().getBorderTop().getFillFormat()
                        .getFillType() == 0
                        || leftCell.getMergeOrigin().getRowInfo().getIndex()
                        <= rightCell.getMergeOrigin().getRowInfo().getIndex()) {
                    targetOriginBorder = rightCell.getMergeOrigin().getCellFormat().getBorderTop();
                }
                if (targetOriginBorder != null && targetOriginBorder.getFillFormat().getFillType() != -1) {
                    fillFormat = targetOriginBorder;
                }
            }
            // leading condition
            leadingEmpty = border.getFillFormat().getFillType() == -1
                    || (leftCell.isMerged()
                    && ((LineFormat) border).getParent_Immediate() == (ParentNode) leftCell.getCellFormat());
            // trailing condition
            testSkipTrailing = fillFormat.getFillFormat().getFillType() == -1
                    || (rightCell.isMerged()
                    && ((LineFormat) fillFormat).getParent_Immediate() == (ParentNode) rightCell.getCellFormat());
            // The following side replaces the preceding one only when the preceding side counts as
            // empty and the following side does not. A merged cell's border that still belongs to
            // its own cell format also counts as empty, because its origin's border was not
            // adopted.
            if (leadingEmpty && !testSkipTrailing) {
                border = fillFormat;
            }
        }
        return border;
    }

    /**
     * Rows are cleared before columns.
     */
    final void clearContent() {
        rows.clearRows();
        columns.clearColumns();
    }

    /**
     * Rebuilds the grid from scratch: columns are added with the given widths, then rows with
     * heights clamped at zero. Example: rowSizes {-5, 20} adds rows of height 0 and 20. Empty
     * arrays leave an empty grid.
     */
    final void setGridSizes(double[] columnSizes, double[] rowSizes) {
        this.clearContent();
        for (int i = 0; i < columnSizes.length; i++) {
            columns.addColumn(columnSizes[i]);
        }
        for (int i0 = 0; i0 < rowSizes.length; i0++) {
            rows.addRow(MathUtil.max(rowSizes[i0], 0.0));
        }
        invalidate();
    }

    /**
     * Internal counterpart of get_Item that returns the concrete Cell, again looked up row first.
     */
    final Cell getCell(int columnIndex, int rowIndex) {
        return rows.getRow(rowIndex).getCell(columnIndex);
    }

    @Override
    void applyTransform(Vector2D newOffset, Vector2D newExt, TransformFlags flags) {
        // Passes copies of the offset, extent and flags rather than the caller's instances, then
        // refreshes the renderer for the new frame.
        super.applyTransform(newOffset.copy(), newExt.copy(), flags.duplicate());
        this.onSketchFormatChanged().refresh();
    }

    @Override
    void resetShape() {
        // After the base reset, reloads the table style from the layout slide's placeholder with
        // this shape's placeholder index.
        super.resetShape();
        this.setTableStyle(((Slide) getBaseSlide()).getInternalLayoutSlide()
                .getPlaceholderByIndex(getPlaceholder().getIndex()).getTableStyle());
    }

    /**
     * Clears the renderer cache and drops the format container so getFormatContainer builds a new
     * one on next use.
     */
    final void invalidate() {
        this.onSketchFormatChanged().clearCache();
        this.layoutCache = null;
    }

    /**
     * Updates every cell's layout with false, then rebuilds the renderer once after all cells are
     * done.
     */
    @Override
    void resetCells() {
        Iterator rowIterator = this.getRows().iterator();
        try {
            while (rowIterator.hasNext()) {
                Iterator cellIterator = ((Row) rowIterator.next()).iterator();
                try {
                    while (cellIterator.hasNext()) {
                        ((Cell) cellIterator.next()).updateLayout(false);
                    }
                } finally {
                    if (TypeHelper.isInstanceOf(cellIterator, IDisposable.class)) {
                        ((IDisposable) cellIterator).dispose();
                    }
                }
            }
        } finally {
            if (TypeHelper.isInstanceOf(rowIterator, IDisposable.class)) {
                ((IDisposable) rowIterator).dispose();
            }
        }
        this.onSketchFormatChanged().rebuild();
    }

    /**
     * Only kickScale is applied to the table contents; shapeScale and fontScale reach only the
     * base class. Example: with kickScale 0.5 a 7.2 cell margin becomes 3.6 and a column 100 wide
     * becomes 50.
     */
    @Override
    void scaleProportionally(float shapeScale, float fontScale, float kickScale) {
        super.scaleProportionally(shapeScale, fontScale, kickScale);
        Iterator rowIterator = rows.iterator();
        try {
            while (rowIterator.hasNext()) {
                Row row = (Row) rowIterator.next();
                Iterator cellIterator = row.cells.iterator();
                try {
                    while (cellIterator.hasNext()) {
                        Cell cell = (Cell) cellIterator.next();
                        TextFrame textFrame = (TextFrame) cell.getTextFrame();
                        // A cell without a text frame is skipped. Later cells, the row heights and
                        // the column widths are still scaled.
                        if (textFrame == null) {
                            continue;
                        }
                        // Read for each cell; its length is used only to decide whether missing
                        // font heights get a default.
                        Shape[] siblingShapes = getSiblingShapes();
                        TextFrameFormat textFrameFormat = (TextFrameFormat) textFrame.getTextFrameFormat();
                        textFrameFormat.getTextStyleData().scale(kickScale);
                        cell.setMarginTop(cell.getMarginTop() * kickScale);
                        cell.setMarginLeft(cell.getMarginLeft() * kickScale);
                        cell.setMarginRight(cell.getMarginRight() * kickScale);
                        cell.setMarginBottom(cell.getMarginBottom() * kickScale);
                        Iterator paragraphIterator = textFrame.getParagraphs().iterator();
                        try {
                            while (paragraphIterator.hasNext()) {
                                Paragraph paragraph = (Paragraph) paragraphIterator.next();
                                // Paragraph data is scaled before its portions, each portion in
                                // turn.
                                paragraph.getParagraphFormatData().scale(kickScale);
                                Iterator portionIterator = paragraph.getPortions().iterator();
                                try {
                                    while (portionIterator.hasNext()) {
                                        Portion portion = (Portion) portionIterator.next();
                                        portion.getPortionFormatData().scale(kickScale);
                                        // A portion left without a font height (NaN) gets the
                                        // effective default height, but only when getSiblingShapes
                                        // returns an empty array.
                                        if (SingleUtils.isNaN(portion.getPortionFormatData().getFontHeight())
                                                && siblingShapes.length == 0) {
                                            portion.getPortionFormatData().setFontHeight(
                                                    portion.getPortionFormatData().getEffectiveData().getDefaultFontHeight());
                                        }
                                    }
                                } finally {
                                    if (TypeHelper.isInstanceOf(portionIterator, IDisposable.class)) {
                                        ((IDisposable) portionIterator).dispose();
                                    }
                                }
                            }
                        } finally {
                            if (TypeHelper.isInstanceOf(paragraphIterator, IDisposable.class)) {
                                ((IDisposable) paragraphIterator).dispose();
                            }
                        }
                        // Stores a copy of the scaled margins data instead of the object returned
                        // by scale.
                        textFrameFormat.setMarginsData(TextBodyProperties.scale(textFrameFormat.getMarginsData(), kickScale).copy());
                    }
                } finally {
                    if (TypeHelper.isInstanceOf(cellIterator, IDisposable.class)) {
                        ((IDisposable) cellIterator).dispose();
                    }
                }
                // Row minimum height is scaled after that row's cells, including when some cells
                // were skipped.
                row.setMinimalHeight(row.getMinimalHeight() * kickScale);
            }
        } finally {
            if (TypeHelper.isInstanceOf(rowIterator, IDisposable.class)) {
                ((IDisposable) rowIterator).dispose();
            }
        }
        // Column widths are scaled once, after all rows.
        Iterator columnIterator = columns.iterator();
        try {
            while (columnIterator.hasNext()) {
                IColumn column = (IColumn) columnIterator.next();
                column.setWidth(column.getWidth() * kickScale);
            }
        } finally {
            if (TypeHelper.isInstanceOf(columnIterator, IDisposable.class)) {
                ((IDisposable) columnIterator).dispose();
            }
        }
    }

    @Override
    IFillFormatEffectiveData getEffectiveFillFormat() {
        // The effective fill comes from the table format.
        return getTableFormat().getEffective().getFillFormat();
    }

    /**
     * The frame data is the ContainerSettings passed to the base constructor, so the cast holds
     * for every table.
     */
    final ContainerSettings findSketchGeometry() {
        return (ContainerSettings) super.getFrameData();
    }

    @Override
    ModuleGrid getFrameData() {
        // Same object as findSketchGeometry, seen through the base type.
        return findSketchGeometry();
    }

    final TableStyleData refreshGroupAncestors() {
        // Returns the table style data held by the container; null means no style, which
        // getStylePreset and setStylePreset check.
        return findSketchGeometry().getContainer();
    }

    @Override
    ShapeAnimationState getShapeIdHolder() {
        // Same ContainerSettings object, seen through another base type.
        return findSketchGeometry();
    }

    final void setTableStyle(TableStyleData tableStyleData) {
        // Only stores the style data; callers such as setStylePreset call invalidate themselves.
        this.findSketchGeometry().setContainer(tableStyleData);
    }

    final TableFormatContainer getFormatContainer() {
        // Created on first call and reused until invalidate clears it.
        return (layoutCache == null) ? (layoutCache = new TableFormatContainer(this)) : layoutCache;
    }

    final TableFormat getFormat() {
        // The table format created in the constructor, returned as its concrete type.
        return (TableFormat) getTableFormat();
    }
}
