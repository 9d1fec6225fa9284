/*
 * Merges runs of adjacent, matching sibling tables into the first table of each run and can
 * rebuild one column grid for the merged result. Callers pass tables one at a time; a table whose
 * next content sibling is a matching table is parked in a group on tableStack, and the first later
 * table that shares that group's parent but has no matching successor pops the group and closes
 * it. With changes allowed, column boundaries and cell edges of all tables in the group become one
 * list of x offsets, each row and cell is given positions in that list, and the first table gets
 * new column widths. Rows of the later tables are then moved into the first table.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.BucketList;
import com.belvovio.signature.internal.document.layout.internal.ColumnInfo2;
import com.belvovio.signature.internal.document.layout.internal.MathUtils;

import java.util.ArrayList;
import java.util.Arrays;

final class TableGridLayout {
    /**
     * First-row property ids that must agree for two tables to match; 4005 is left out because
     * resetTableStyle rewrites it, and 5105 and 5107 are ids this class also writes.
     */
    private static int[] sortedPropertyIds;

    static {
        sortedPropertyIds = new int[] {4020, 4040, 4050, 4060, 4070, 4080, 4090, 4100, 4120, 4230, 4240, 4260, 4320, 4360,
                4400, 5105, 5106, 5107};
        Arrays.sort(sortedPropertyIds);
    }
    /**
     * Shared across calls: each entry is an open group of parked tables with the same parent, and
     * a table with a different parent pushes a new group above the old one, so groups in nested
     * containers stay apart. A group whose closing table is never passed stays on the stack.
     */
    private com.belvovio.signature.internal.document.layout.internal.Stack2<ArrayList<Table>> tableStack = new com.belvovio.signature.internal.document.layout.internal.Stack2<ArrayList<Table>>();

    final Table mergeTable(Table table) {
        return processTable(table, true);
    }

    /**
     * Takes the same path as mergeTable and still merges the group, but skips every grid, width
     * and offset change.
     */
    final Table unmergeTable(Table table) {
        return processTable(table, false);
    }

    // Collects consecutive matching tables; when a group ends, its tables are merged into the first one.
    private Table processTable(Table table, boolean allowChanges) {
        // A table whose next content sibling is a matching table is held back, and the caller
        // gets nothing for it yet.
        if (isMergeableWithNext(table)) {
            addToGroup(table);
            return null;
        }
        if (!isSameGroup(table)) {
            return table;
        }

        // The popped group is always the top one, and its first table is both the return value and
        // the table that receives every later table's rows.
        ArrayList<Table> group = tableStack.pop();
        Table result = group.get(0);
        com.belvovio.signature.internal.document.layout.internal.ListUtil.addItem(group, table);
        if (allowChanges) {
            // The deltas use only the column boundaries from collectGridOffsets, while row and
            // cell positions use the expanded list that also holds cell edges.
            BucketList<Object> grid = collectGridOffsets(group);
            applyGridOffsets(group, expandGrid(group, grid));
            ColumnInfo2 deltas = buildColumnDeltas(grid);
            ColumnWidthsAttr attr = new ColumnWidthsAttr(deltas);
            // Overwrites the first table's column widths; for collected offsets -108, 1892 and
            // 4892 the new widths are 2000 and 3000.
            result.getRowFormat().setProperty(5107, attr);
        }

        mergeGroup(group);
        return result;
    }

    /**
     * Starts a new group when the stack is empty or the top group's first table has a different
     * parent node; otherwise the table joins the open group.
     */
    private void addToGroup(Table table) {
        if (!isSameGroup(table)) {
            tableStack.push(new ArrayList<Table>());
        }

        com.belvovio.signature.internal.document.layout.internal.ListUtil.addItem(tableStack.peek(), table);
    }

    /**
     * Only the top group is checked, and sameness means the identical parent node, not equal
     * content.
     */
    private boolean isSameGroup(Table table) {
        if (tableStack.size() == 0) {
            return false;
        }

        ArrayList<Table> group = tableStack.peek();
        Table result = group.get(0);
        if (result.getParentNode() == table.getParentNode()) {
            return true;
        }

        return false;
    }

    /**
     * Both tables are changed by resetTableStyle before any comparison, so the change stays even
     * when they turn out not to match.
     */
    private static boolean tablesMatch(Table tableA, Table tableB) {
        if (!tableA.isSimpleTable() || !tableB.isSimpleTable()) {
            return false;
        }

        resetTableStyle(tableA);
        resetTableStyle(tableB);

        Row rowA = tableA.getFirstRow();
        Row rowB = tableB.getFirstRow();

        if (!rowA.getRowProperties().compareProperties(rowB.getRowProperties(), sortedPropertyIds)) {
            return false;
        }

        if (!rowA.matchesFormat(rowB)) {
            return false;
        }

        return true;
    }

    /**
     * When property 4005 is set and the style found through getTableIndent exists but is not of
     * type 3, property 4005 is overwritten with 11.
     */
    private static void resetTableStyle(Table table) {
        RowProperties format = table.getFirstRow().getRowProperties();
        if (format.hasProperty(4005)) {
            Style style = table.getDocument().getStyles().getByIdentifier(format.getTableIndent(), false);
            if (style != null && style.getType() != 3)
                format.setProperty(4005, 11);
        }
    }

    private static boolean isMergeableWithNext(Table table) {
        // This checks the next content sibling. A node of type 5 is cast to Table.
        Node previousNode = table.getNextContentSibling();
        boolean hasPreviousNode = previousNode != null && previousNode.getNodeType() == 5;
        boolean canMerge = hasPreviousNode && tablesMatch(table, (Table) previousNode);
        return canMerge;
    }

    /**
     * Tables after the first that already have no parent are skipped, so a group still merges when
     * some members were detached elsewhere.
     */
    private static void mergeGroup(ArrayList<Table> tables) {
        Table result = tables.get(0);

        for (int i = 1; i < tables.size(); i++) {
            Table table = tables.get(i);
            // Tables already detached are skipped. Every other table is moved into the first
            // table and then removed.
            if (table.getParentNode() == null) {
                continue;
            }

            Table parent = result;
            if (parent != null) {
                parent.insertRange(parent.getNextSibling(), table, parent.getLastChild());

                // The loop ends only when each appendChild takes the child out of table; every row
                // then ends up after the first table's existing children.
                while (table.getFirstChild() != null) {
                    parent.appendChild(table.getFirstChild());
                }

                table.remove();

                // Border mode is reset once for each table merged in, and only when the first
                // table has borders.
                IntListAttribute border = parent.getRowFormat().getTableBorders();
                if (border != null)
                    border.setMode(1);
            }
        }
    }

    /**
     * Each width is the gap between neighbouring offsets, so offsets 0, 1500 and 3000 give widths
     * 1500 and 1500. With fewer than two offsets the list is empty, and Math.max keeps its
     * capacity from going negative.
     */
    private static ColumnInfo2 buildColumnDeltas(BucketList<Object> grid) {
        ColumnInfo2 deltas = new ColumnInfo2(Math.max(grid.getCount() - 1, 0));

        for (int i = 1; i < grid.getCount(); i++) {
            deltas.add(grid.getValueAt(i) - grid.getValueAt(i - 1));
        }

        return deltas;
    }

    /**
     * Adds each table's left offset and then the running sum of its column widths, skipping values
     * already present; offset -108 with widths 2000 and 3000 adds -108, 1892 and 4892.
     */
    private static BucketList<Object> collectGridOffsets(ArrayList<Table> tables) {
        BucketList<Object> nodes = new BucketList<Object>();

        for (Table table : tables) {
            ColumnInfo2 columnWidths = getColumnWidths(table);

            int tableOffset = getTableOffset(table, false);
            if (!nodes.contains(tableOffset)) {
                nodes.set(tableOffset, null);
            }

            int offsetX = tableOffset;
            for (int index = 0; index < columnWidths.getCount(); index++) {
                offsetX += columnWidths.get(index);
                if (!nodes.contains(offsetX)) {
                    nodes.set(offsetX, null);
                }
            }
        }

        return nodes;
    }

    private static ColumnInfo2 getColumnWidths(Table table) {
        ColumnWidthsAttr attr = (ColumnWidthsAttr) table.getRowFormat().getPropertyValue(5107);
        ColumnInfo2 widths = attr == null ? new ColumnInfo2() : attr.columnWidths;
        TableMerger.validate(widths);
        return widths;
    }

    /**
     * Starts from every collected boundary and then adds, for each row, the x position after its
     * leading padding columns and after each cell's grid span, so cell edges that fall between
     * column boundaries get their own grid points.
     */
    private static BucketList<Object> expandGrid(ArrayList<Table> tables, BucketList<Object> nodes) {
        BucketList<Object> grid = new BucketList<Object>(nodes.getCount());
        for (int i = 0; i < nodes.getCount(); i++) {
            grid.add(nodes.getValueAt(i), null);
        }

        for (Table table : tables) {
            ColumnInfo2 columnWidths = getColumnWidths(table);

            int tableOffset = getTableOffset(table, false);

            for (Row row : table.getRows()) {
                int cellIndex = 0;
                int outerPadding = row.getRowProperties().getOuterPadding();
                // With outerPadding 1 and widths 2000 and 3000, the row starts at 2000, and a
                // following cell spanning two columns ends at 2000 + 3000 + 360 = 5360.
                int offsetX = sumColumnWidths(columnWidths, 0, 0, outerPadding);

                int nodeOffset = offsetX + tableOffset;
                if (!grid.contains(nodeOffset)) {
                    grid.set(nodeOffset, null);
                }

                cellIndex += outerPadding;

                for (Cell cell : row.getCells()) {
                    int gridSpan = cell.getCellProperties().getGridSpan();
                    int newX = sumColumnWidths(columnWidths, cellIndex, offsetX, gridSpan);

                    nodeOffset = newX + tableOffset;
                    if (!grid.contains(nodeOffset)) {
                        grid.set(nodeOffset, null);
                    }

                    offsetX = newX;
                    cellIndex += gridSpan;
                }
            }
        }

        return grid;
    }

    /**
     * Uses the expanded list, so every position looked up here was added by expandGrid; tableRight
     * is its last entry.
     */
    private static void applyGridOffsets(ArrayList<Table> tables, BucketList<Object> gridOffsets) {
        BucketList<Object> grid = gridOffsets;
        final int gridOffsetsLastIndex = gridOffsets.getCount() - 1;
        int tableRight = gridOffsets.getValueAt(gridOffsetsLastIndex);

        Table firstTable = tables.get(0);
        int firstTableWrapMode = firstTable.getFirstRow().getRowProperties().getWrapMode();

        for (Table table : tables) {
            ColumnInfo2 colWidths = getColumnWidths(table);

            int tableOffset = getTableOffset(table, false);
            int wrapMode = table.getFirstRow().getRowProperties().getWrapMode();
            int tableStartIndex = grid.lookup(tableOffset);

            for (Row row : table.getRows()) {
                int offsetX = 0;
                int lastOffset = tableStartIndex;
                int outerPadding = row.getRowProperties().getOuterPadding();

                if (outerPadding > 0) {
                    offsetX = sumColumnWidths(colWidths, 0, 0, outerPadding);
                    int newOffset = offsetX + tableOffset;
                    lastOffset = grid.lookup(newOffset);
                }
                // Property 5104 takes the lookup value of the row's start, which is the table's
                // own start unless leading padding columns move it.
                row.getRowProperties().setProperty(5104, lastOffset);

                int cellIndex = outerPadding;
                int prevOffsetX = offsetX;
                int prevIndex = lastOffset;

                for (Cell cell : row.getCells()) {
                    int gridSpan = cell.getCellProperties().getGridSpan();
                    offsetX = sumColumnWidths(colWidths, cellIndex, prevOffsetX, gridSpan);

                    int newOffset = offsetX + tableOffset;
                    lastOffset = grid.lookup(newOffset);
                    // The cell's offset is the difference between the lookup values of its right
                    // and left edges; edges at 2 and 5 give 3.
                    cell.getCellProperties().setOffset(lastOffset - prevIndex);

                    // Only auto preferred widths on tables without auto fit are fixed, set to the
                    // cell's summed column width.
                    if (!table.getAllowAutoFit() && cell.getCellProperties().getPreferredWidth().isAuto())
                        cell.getCellProperties().setPreferredWidth(PreferredWidth.fromValue(offsetX - prevOffsetX));

                    cellIndex += gridSpan;
                    prevOffsetX = offsetX;
                    prevIndex = lastOffset;
                }

                // The row's right edge uses getTableOffset with reverseWrap, which counts a
                // negative wrap mode as zero. A row that stops short of tableRight gets the gap as
                // bottom padding and the number of list entries left after its last edge as
                // property 5105.
                int tableBottomPadding = tableRight - (offsetX + getTableOffset(table, true));
                if (tableBottomPadding > 0) {
                    row.getRowProperties().setCellPaddingBottom(tableBottomPadding);
                    row.getRowProperties().setProperty(5105, gridOffsetsLastIndex - lastOffset);
                }
            }
        }
    }

    /**
     * Returns the wrap mode plus the first cell's offset; a wrap of -50 gives -50 plus the cell
     * offset, or 0 plus it when reverseWrap is set.
     */
    private static int getTableOffset(Table table, boolean reverseWrap) {
        int wrap = table.getFirstRow().getRowProperties().getWrapMode();
        if (reverseWrap && wrap < 0) {
            wrap = 0;
        }

        int offsetX = 0;
        Cell firstCell = table.getFirstRow().getFirstCell();

        if (firstCell != null) {
            offsetX = table.getDocument().getCompatOptions().settings.isAutoFitEnabled() ? getCellMargin(firstCell) : getCellOffset(firstCell);
        }

        return wrap + offsetX;
    }

    /**
     * Right-to-left tables use the positive margin; otherwise the larger of left border and margin
     * is taken and negated, so border 20 and margin 108 give -108.
     */
    private static int getCellOffset(Cell cell) {
        int offsetX = cell.getParentRow().getParentTable().isRightToLeft()
                ? getCellMargin(cell)
                : -Math.max(MergeUtil.getLeftBorderWidth(cell), getCellMargin(cell));

        return offsetX;
    }

    private static int getCellMargin(Cell cell) {
        int marginWidth = MergeUtil.getCellMarginWidth(cell);
        marginWidth = MathUtils.roundTo(marginWidth, 2);
        return marginWidth;
    }

    // Columns beyond the known widths count as 360 each.
    private static int sumColumnWidths(ColumnInfo2 columnWidths, int start, int offset, int count) {
        // The sum starts from offset, and a count of zero returns offset unchanged; widths 1000
        // and 2000 with start 1, offset 1000 and count 2 give 1000 + 2000 + 360 = 3360.
        int cellsSum = offset;
        for (int index = 0; index < count; ++index) {
            int element = start + index;
            cellsSum += element < columnWidths.getCount() ? columnWidths.get(element) : 360;
        }
        return cellsSum;
    }
}
