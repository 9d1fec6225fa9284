package com.belvovio.signature.internal.layout5;

import java.util.ArrayList;
import java.util.Iterator;
import com.belvovio.signature.internal.document.layout.internal.BucketList;
import com.belvovio.signature.internal.document.layout.internal.FontMetrics2;
import com.belvovio.signature.internal.document.layout.internal.ListUtil;

/**
 * Builds a column grid for the table. Every distinct cell edge offset across all rows becomes a
 * boundary. Each row gets one CellMergeState per grid column, and horizontal and vertical merges
 * become column and row spans.
 */
final class TableState2
{
    private Table table;
    private boolean inheritFromStyle;
    private boolean overrideFlag;
    private boolean directAttrsOnly;
    private boolean keepMergedCells;
    private boolean applyFirstColumn;
    private boolean applyLastColumn;
    private boolean applyFirstRow;
    private boolean applyLastRow;
    private boolean applyInsideRows;
    private boolean applyInsideColumns;
    private Border borderStyle;

    private BucketList<Object> boundaries = new BucketList<Object>();
    private ArrayList<RowState> rowStates = new ArrayList<RowState>();

    private int rowIndex;
    private int cellIndex;

    private boolean noGridSpanRows;
    private boolean needsPadding;

    /**
     * Bit 0x01 of flags sets directAttrsOnly and bit 0x02 sets keepMergedCells. Boundaries must
     * come first because the grid width is the boundary count minus one. With a single distinct
     * edge there are no columns, so construction stops and rowStates stays empty.
     */
    TableState2(Table ownerTable, int flags) {
        this.table = ownerTable;
        this.inheritFromStyle = true;
        this.overrideFlag = false;
        this.directAttrsOnly = (flags & 0x01) != 0;
        this.keepMergedCells = (flags & 0x02) != 0;

        computeBoundaries();
        if (getColumnCount() == 0)
            return;

        // Merges are resolved only after every row is in rowStates, because vertical spans read
        // later rows.
        buildGrid();
        resolveHorizontalMerges();
        resolveVerticalMerges();
        postProcess();

        // needsPadding is set only when some row leaves grid columns empty at either end.
        if (needsPadding) {
            applyOuterBorders();
        }

        markHeadingRows();
    }

    final void resetRowIndex() {
        rowIndex = 0;
    }

    final void advanceRowIndex() {
        rowIndex++;
    }

    /**
     * Starts at -1 and advances once, so the first usable column becomes current.
     */
    final void resetCellIndex() {
        cellIndex = -1;
        advanceCellIndex();
    }

    /**
     * Unless keepMergedCells is set, this skips cells flagged as merged, so cellIndex stops only
     * on span starts. Past the last column, getCurrentCell returns null and the loop ends.
     */
    final void advanceCellIndex() {
        if (keepMergedCells) {
            cellIndex++;
            return;
        }

        do {
            cellIndex++;
        } while (getCurrentCell() != null && getCurrentCell().getRowProps().isMergedCell());
    }

    final int getCellWidth(int columnIndex) {
        return spanWidth(columnIndex, 1);
    }

    /**
     * Width between two boundaries. For example, edges at 0, 100 and 250 give spanWidth(0, 2) =
     * 250 and spanWidth(1, 1) = 150.
     */
    private int spanWidth(int startColumn, int columnCount) {
        return boundaryAt(startColumn + columnCount) - boundaryAt(startColumn);
    }

    /**
     * One width per grid column, left to right.
     */
    final int[] getColumnWidths() {
        int[] spanWidthArray = new int[boundaries.getCount() - 1];
        for (int i = 0; i < spanWidthArray.length; i++) {
            spanWidthArray[i] = spanWidth(i, 1);
        }
        return spanWidthArray;
    }

    private int boundaryAt(int edgeIndex) {
        return boundaries.valueAt(edgeIndex);
    }

    final Table getTable() {
        return table;
    }

    final int getColumnCount() {
        return boundaries.getCount() - 1;
    }

    final int getTotalWidth() {
        return spanWidth(0, getColumnCount());
    }

    /**
     * Returns null once rowIndex is past the last row.
     */
    final RowState getCurrentRow() {
        return (rowIndex < rowStates.size()) ? rowStates.get(rowIndex) : null;
    }

    final CellMergeState getCurrentCell() {
        return (getCurrentRow() != null && cellIndex < getColumnCount()) ? getCurrentRow().getCells()[cellIndex] : null;
    }

    /**
     * Adds each row's start offset and every running cell edge as keys; the values stay null. For
     * example, a row starting at 0 with cells 100 and 150 wide adds 0, 100 and 250. Later indexOf
     * lookups depend on each of these offsets being present.
     */
    private void computeBoundaries() {
        Row currentRow = table.getFirstRow();
        while (currentRow != null) {
            int rowStartOffset = TableState2.getRowStartOffset(currentRow);
            boundaries.set(rowStartOffset, null);

            int cellBoundaryOffset = rowStartOffset;
            Iterator<Cell> iterator = currentRow.getCells().iterator();
            while (iterator.hasNext()) {
                Cell cell = iterator.next();
                CellAttributes cellAttrs = cell.zzWUB().copyIfMerged();
                cellBoundaryOffset += cellAttrs.getWidthValue();
                boundaries.set(cellBoundaryOffset, null);
            }

            currentRow = (Row) currentRow.zzWhN();
        }
    }

    /**
     * Places each cell at the column of its start edge and fills the further columns it covers
     * with merged placeholders. noGridSpanRows ends true when at least one row has no cell
     * covering more than one column.
     */
    private void buildGrid() {
        RowCollection rowCollection = table.getRows();
        int rowCount = rowCollection.getCount();

        noGridSpanRows = false;

        for (int rowIdx = 0; rowIdx < rowCount; rowIdx++) {
            RowState rowState = new RowState(getColumnCount(), rowCollection.get(rowIdx));
            ListUtil.add(rowStates, rowState);
            fillRowEdges(rowState);

            CellCollection cellCollection = rowState.getRow().getCells();
            int cellCount = cellCollection.getCount();
            // Despite its name, this becomes true as soon as any cell in the row covers more than
            // one grid column.
            boolean allCellsMerged = false;

            for (int cellIdx = 0; cellIdx < cellCount; cellIdx++) {
                Cell cell = cellCollection.get(cellIdx);
                CellAttributes cellAttrs = cell.zzWUB().copyIfMerged();
                int cellWidth = cellAttrs.getWidthValue();

                // Merged cells of zero width occupy no column and get no state.
                if (cellAttrs.isMergedCell() && cellWidth == 0)
                    continue;

                CellMergeState cellState = CellMergeState.create(cellAttrs, cell);

                int cellBoundaryOffset = TableState2.getCellBoundary(rowState.getRow(), cellIdx);
                int startBoundary = boundaries.indexOf(cellBoundaryOffset);
                int endBoundary = boundaries.indexOf(cellBoundaryOffset + cellWidth);

                rowState.getCells()[startBoundary] = cellState;

                // Only key 3130 is read from the last cell continuing the vertical merge, and only
                // key 3140 from the last cell continuing the horizontal merge. Every other key
                // comes from the cell itself.
                Cell rightInheritor = cell;
                Cell bottomInheritor = cell;

                // Walk right for horizontal merge.
                if (cellAttrs.getHorizontalMerge() == 1) {
                    // A merge value of 1 starts a run and 2 continues it. The walk stops at the
                    // first cell with any other value.
                    for (int i = cellIdx + 1; i < cellCount; i++) {
                        Cell rightCell = cellCollection.get(i);
                        CellAttributes rightCellAttrs = rightCell.zzWUB().copyIfMerged();
                        if (rightCellAttrs.getHorizontalMerge() == 2) {
                            rightInheritor = rightCell;
                        } else {
                            break;
                        }
                    }
                }

                // Walk down for vertical merge.
                if (cellAttrs.getVerticalMerge() == 1) {
                    for (int i = rowIdx + 1; i < rowCount; i++) {
                        // Matches by the start edge offset. The walk stops at the first row with
                        // no cell at that offset or with one that does not continue the merge.
                        Cell bottomCell = TableState2.findCellAt(rowCollection.get(i), cellBoundaryOffset);
                        if (bottomCell != null) {
                            CellAttributes bottomCellAttrs = bottomCell.zzWUB().copyIfMerged();
                            if (bottomCellAttrs.getVerticalMerge() == 2) {
                                bottomInheritor = bottomCell;
                                continue;
                            }
                        }
                        break;
                    }
                }

                CellAttributes cellRowProps = cellState.getRowProps();
                applyCellAttr(cellRowProps, cell,           3110);
                applyCellAttr(cellRowProps, cell,           3120);
                applyCellAttr(cellRowProps, bottomInheritor, 3130);
                applyCellAttr(cellRowProps, rightInheritor,  3140);
                applyCellAttr(cellRowProps, cell,           3150);
                applyCellAttr(cellRowProps, cell,           3160);
                // These four keys follow directAttrsOnly rather than inheritFromStyle.
                applyDirectCellAttr(cellRowProps, cell, 3070);
                applyDirectCellAttr(cellRowProps, cell, 3090);
                applyDirectCellAttr(cellRowProps, cell, 3080);
                applyDirectCellAttr(cellRowProps, cell, 3100);

                // The placeholders share cellRowProps with the starting cell.
                for (int colIdx = startBoundary + 1; colIdx < endBoundary; colIdx++) {
                    rowState.getCells()[colIdx] = CellMergeState.createMerged(cellRowProps, cell);
                }

                if (endBoundary - startBoundary > 1) {
                    allCellsMerged = true;
                }
            }

            if (!allCellsMerged) {
                noGridSpanRows = true;
            }
        }
    }

    private void applyCellAttr(CellAttributes target, Cell cell, int attrKey) {
        TableState2.copyCellAttr(inheritFromStyle, target, cell, attrKey);
    }

    private void applyDirectCellAttr(CellAttributes target, Cell cell, int attrKey) {
        TableState2.copyCellAttr(directAttrsOnly, target, cell, attrKey);
    }

    /**
     * A true flag reads the resolved value, a false flag only the value set on the cell. A null
     * result leaves target unchanged.
     */
    private static void copyCellAttr(boolean inheritFromStyle, CellAttributes target, Cell cell, int attrKey) {
        Object value = inheritFromStyle ? cell.fetchCellAttr(attrKey) : cell.getDirectCellAttr(attrKey);

        // With cell spacing, edge values not set on the cell itself come from the row.
        if (inheritFromStyle && cell.getParentRow().getParentTable().getAllowCellSpacing()
                && cell.getDirectCellAttr(attrKey) == null) {
            switch (attrKey) {
                case 3110:
                case 3130:
                    value = cell.getParentRow().fetchRowAttr(4090);
                    break;
                case 3120:
                case 3140:
                    value = cell.getParentRow().fetchRowAttr(4100);
                    break;
            }
        }

        if (value != null) {
            target.setAttrValue(attrKey, value);
        }
    }

    /**
     * Columns left of the row's start edge or right of its last edge get empty cells.
     */
    private void fillRowEdges(RowState rowState) {
        int rowStartOffset = TableState2.getRowStartOffset(rowState.getRow());
        int startBoundary = boundaries.indexOf(rowStartOffset);
        for (int i = 0; i < startBoundary; i++) {
            rowState.getCells()[i] = CellMergeState.createEmpty();
        }

        int rowEndOffset = TableState2.getCellBoundary(rowState.getRow(), rowState.getRow().getCells().getCount());
        int endBoundary = boundaries.indexOf(rowEndOffset);
        for (int i = endBoundary; i < getColumnCount(); i++) {
            rowState.getCells()[i] = CellMergeState.createEmpty();
        }

        if (startBoundary > 0 || endBoundary < getColumnCount()) {
            needsPadding = true;
        }
    }

    /**
     * Scans right to left so continuation cells (value 2) are counted before their starting cell
     * is reached. For example, values [1, 2, 2] give the first cell a span of 3 and the width of
     * all three columns. Continuation cells keep their own width. Any value other than 0, 1 or 2
     * throws.
     */
    private void resolveHorizontalMerges() {
        for (int rowIdx = 0; rowIdx < rowStates.size(); rowIdx++) {
            RowState rowState = rowStates.get(rowIdx);
            int mergeLength = 1;

            for (int colIdx = getColumnCount() - 1; colIdx >= 0; colIdx--) {
                CellMergeState cellState = rowState.getCells()[colIdx];
                switch (cellState.getRowProps().getHorizontalMerge()) {
                    case 2:
                        // This is a merged cell; extend the span.
                        mergeLength++;
                        break;

                    case 0:
                    case 1:
                        // First cell in a horizontal span (or non-merged cell).
                        cellState.getRowProps().setWidthValue(spanWidth(colIdx, mergeLength));
                        cellState.setColumnSpan(mergeLength);
                        mergeLength = 1;
                        break;

                    default:
                        throw new IllegalStateException("Unknown CellMerge type.");
                }
            }
        }
    }

    /**
     * Same scheme as horizontal merges, scanning each column bottom to top.
     */
    private void resolveVerticalMerges() {
        for (int colIdx = 0; colIdx < getColumnCount(); colIdx++) {
            int mergeLength = 1;

            for (int rowIdx = rowStates.size() - 1; rowIdx >= 0; rowIdx--) {
                CellMergeState cellState = rowStates.get(rowIdx).getCells()[colIdx];
                switch (cellState.getRowProps().getVerticalMerge()) {
                    case 2:
                        // This is a merged cell; extend the span.
                        mergeLength++;
                        break;

                    case 0:
                    case 1:
                        // First cell in a vertical span (or non-merged cell).
                        cellState.setRowSpan(mergeLength);
                        mergeLength = 1;
                        break;

                    default:
                        throw new IllegalStateException("Unknown CellMerge type.");
                }
            }
        }
    }

    /**
     * Each row must hold a non-empty cell, because both walks stop only on one.
     */
    private void applyOuterBorders() {
        int columnCount = getColumnCount();
        int rowCount = rowStates.size();

        for (int rowIdx = 0; rowIdx < rowCount; rowIdx++) {
            RowState rowState = rowStates.get(rowIdx);

            // Walk inward from both row ends over the empty padding cells.
            int colIdx = 0;
            while (applyEdgeBorders(rowState.getCells()[colIdx], rowIdx, colIdx)) {
                colIdx++;
            }

            colIdx = columnCount - 1;
            while (applyEdgeBorders(rowState.getCells()[colIdx], rowIdx, colIdx)) {
                colIdx--;
            }
        }
    }

    /**
     * The return value tells the caller whether to keep walking. Non-empty cells are never
     * changed. An empty cell first copies the facing edge value from its row neighbours above and
     * below, and from its left and right neighbours only when borderStyle is set.
     */
    private boolean applyEdgeBorders(CellMergeState cellState, int rowIdx, int colIdx) {
        boolean isEmpty = cellState.isEmpty();
        if (!isEmpty)
            return isEmpty;

        CellAttributes rowProps = cellState.getRowProps();

        boolean isTopRow = rowIdx == 0;
        boolean isBottomRow = rowIdx == rowStates.size() - 1;
        boolean topHasBorder = !isTopRow && TableState2.copyBorderAttr(rowProps, 3110,
                rowStates.get(rowIdx - 1).getCells()[colIdx].getRowProps(), 3130);
        boolean bottomHasBorder = !isBottomRow && TableState2.copyBorderAttr(rowProps, 3130,
                rowStates.get(rowIdx + 1).getCells()[colIdx].getRowProps(), 3110);

        if (borderStyle != null) {
            if ((isTopRow && applyFirstRow) || (!isTopRow && applyInsideRows && !topHasBorder)) {
                rowProps.setLeftBorder(borderStyle);
            }

            if ((isBottomRow && applyLastRow) || (!isBottomRow && applyInsideRows && !bottomHasBorder)) {
                rowProps.setBottomBorder(borderStyle);
            }

            boolean isFirstCol = colIdx == 0;
            boolean isLastCol = colIdx == getColumnCount() - 1;
            boolean leftHasBorder = !isFirstCol && TableState2.copyBorderAttr(rowProps, 3120,
                    rowStates.get(rowIdx).getCells()[colIdx - 1].getRowProps(), 3140);
            boolean rightHasBorder = !isLastCol && TableState2.copyBorderAttr(rowProps, 3140,
                    rowStates.get(rowIdx).getCells()[colIdx + 1].getRowProps(), 3120);

            if ((isFirstCol && applyFirstColumn) || (!isFirstCol && applyInsideColumns && !leftHasBorder)) {
                rowProps.setTopBorder(borderStyle);
            }
            if ((isLastCol && applyLastColumn) || (!isLastCol && applyInsideColumns && !rightHasBorder)) {
                rowProps.setRightBorder(borderStyle);
            }
        }

        return isEmpty;
    }

    /**
     * Returns true only when the source held a value, which means the target was overwritten.
     */
    private static boolean copyBorderAttr(CellAttributes target, int targetKey, CellAttributes source, int sourceKey) {
        Object attrValue = source.getAttrValue(sourceKey);

        boolean hasValue = attrValue != null;
        if (hasValue) {
            target.setAttrValue(targetKey, attrValue);
        }

        return hasValue;
    }

    final boolean isNeedsPadding() {
        return needsPadding;
    }

    final boolean isNoGridSpanRows() {
        return noGridSpanRows;
    }

    private void postProcess() {
        markVerticalMergeRows();
        computeRowHeights();
        fixVerticalSpans();
    }

    /**
     * A row counts as selected when every one of its cells continues a vertical merge. Depth is
     * the number of selected rows up to and including this one.
     */
    private void markVerticalMergeRows() {
        int rowDepth = 0;

        for (RowState rowState : rowStates) {
            boolean isSelected = true;
            for (CellMergeState cellState : rowState.getCells()) {
                if (cellState.getRowProps().getVerticalMerge() != 2) {
                    isSelected = false;
                    break;
                }
            }

            if (isSelected) {
                rowDepth++;
            }

            rowState.setSelected(isSelected);
            rowState.setDepth(rowDepth);
        }
    }

    /**
     * At least one row exists here, because the column count was non-zero. The heights of
     * consecutive selected rows are added to the nearest preceding non-selected row.
     */
    private void computeRowHeights() {
        double selectedRowHeight = 0.0;
        RowState lastCollapsedRow = rowStates.get(0);

        for (RowState rowState : rowStates) {
            if (rowState.isSelected()) {
                // This is a collapsed (merged vertically) row.
                selectedRowHeight += getRowHeight(rowState.getRow());
            } else {
                // This is a non-collapsed row.
                if (selectedRowHeight > 0.0) {
                    lastCollapsedRow.setWidth(selectedRowHeight + getRowHeight(lastCollapsedRow.getRow()));
                }
                lastCollapsedRow = rowState;
                selectedRowHeight = 0.0;
            }
        }

        if (selectedRowHeight > 0.0) {
            lastCollapsedRow.setWidth(selectedRowHeight + getRowHeight(lastCollapsedRow.getRow()));
        }
    }

    /**
     * Subtracts the selected rows inside the span. For example, a span of 4 whose start row has
     * depth 0 and end row has depth 2 becomes 2.
     */
    private void fixVerticalSpans() {
        for (int rowIdx = 0; rowIdx < rowStates.size(); rowIdx++) {
            RowState rowState = rowStates.get(rowIdx);
            for (CellMergeState cellState : rowState.getCells()) {
                if (cellState.getRowSpan() > 1) {
                    // Collapsed rows inside the span do not count towards it.
                    RowState spanEndRow = rowStates.get(rowIdx + cellState.getRowSpan() - 1);
                    int adjustedSpan = cellState.getRowSpan() - (spanEndRow.getDepth() - rowState.getDepth());
                    cellState.setRowSpan(adjustedSpan);
                }
            }
        }
    }

    /**
     * Takes the larger of the row's set height and the line spacing of the first paragraph's break
     * font. A row with no first cell or no first paragraph uses its set height alone.
     */
    private static double getRowHeight(Row row) {
        double textContentHeight = 0.0;

        if (row.getFirstCell() != null && row.getFirstCell().getFirstParagraph() != null) {
            Font font = row.getFirstCell().getFirstParagraph().getParagraphBreakFont();
            FontMetrics2 fontMetrics = row.getDocument().zzAv()
                    .getFontMetrics(font.getName(), (float) font.getSize(), 0);
            textContentHeight = fontMetrics.getLineSpacingPoints();
        }

        return Math.max(row.getRowFormat().getHeight(), textContentHeight);
    }

    /**
     * The table offset from zz7K plus the row's own left cell padding.
     */
    private static int getRowStartOffset(Row row) {
        TableAttributes tableAttrs = row.zzWco().getOwnAttributes();
        return row.getParentTable().zz7K() + tableAttrs.getCellPaddingLeft();
    }

    /**
     * cellIndex equal to the cell count gives the row's right edge.
     */
    private static int getCellBoundary(Row row, int cellIndex) {
        int rowStartOffset = TableState2.getRowStartOffset(row);

        int boundary = rowStartOffset;
        CellCollection cells = row.getCells();
        for (int colIdx = 0; colIdx < cellIndex; colIdx++) {
            Cell cell = cells.get(colIdx);
            CellAttributes cellAttrs = cell.zzWUB().copyIfMerged();
            boundary += cellAttrs.getWidthValue();
        }

        return boundary;
    }

    /**
     * Returns the cell whose left edge falls exactly on boundaryOffset. Returns null if the row
     * starts after the offset or no edge matches.
     */
    private static Cell findCellAt(Row row, int boundaryOffset) {
        int currentOffset = TableState2.getRowStartOffset(row);
        if (currentOffset > boundaryOffset) {
            return null;
        }

        Iterator<Cell> iterator = row.getCells().iterator();
        while (iterator.hasNext()) {
            Cell cell = iterator.next();
            if (currentOffset == boundaryOffset) {
                return cell;
            }
            CellAttributes cellAttrs = cell.zzWUB().copyIfMerged();
            currentOffset += cellAttrs.getWidthValue();
        }

        return null;
    }

    /**
     * Only an unbroken run of heading rows from the top counts: after the first non-heading row,
     * no later row can be a heading. Once a heading exists, the border flag goes on the first row
     * and on each row after a change, and shading goes on the row before each change and on the
     * last row.
     */
    private void markHeadingRows() {
        boolean headingFound = false;
        RowState lastHeadingRow = null;

        for (RowState rowState : rowStates) {
            boolean isHeading = (lastHeadingRow == null) || lastHeadingRow.isHeading();
            rowState.setHeading(isHeading && TableState2.isRepeatedHeaderRow(rowState.getRow()));

            if (rowState.isHeading())
                headingFound = true;

            if (headingFound) {
                if (lastHeadingRow == null) {
                    rowState.setBorderSet(true);
                } else if (lastHeadingRow.isHeading() != rowState.isHeading()) {
                    lastHeadingRow.setShaded(true);
                    rowState.setBorderSet(true);
                }
            }

            lastHeadingRow = rowState;
        }

        if (lastHeadingRow != null && headingFound) {
            lastHeadingRow.setShaded(true);
        }
    }

    /**
     * A non-heading row still counts when the row from zzSM is a heading row and one of this row's
     * cells continues a vertical merge (value 2).
     */
    private static boolean isRepeatedHeaderRow(Row row) {
        boolean isHeading = row.zzWco().getOwnAttributes().getHeadingFormat();

        // A row below a heading row also repeats when one of its cells continues a vertical merge.
        if (!isHeading && row.zzSM() != null && ((Row) row.zzSM()).zzWco().getOwnAttributes().getHeadingFormat()) {
            Cell cell = row.getFirstCell();
            while (cell != null) {
                if (cell.zzWUB().getVerticalMerge() == 2) {
                    isHeading = true;
                    break;
                }
                cell = (Cell) cell.zzWhN();
            }
        }

        return isHeading;
    }
}
