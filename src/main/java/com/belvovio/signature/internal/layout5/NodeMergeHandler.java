/*
 * Classifies how two boundary nodes should be merged, then dispatches to an abstract handler for
 * that kind. resolveMergeKind tests, in order, a single node of type 18, table mode, sibling
 * adjacency and a shared grandparent container. mergeNodes throws when no kind fits. Subclasses do
 * the actual merging of node pairs, inline content, single nodes and cells. mergeCellColumns walks
 * the rows covered by a table range and calls mergeCells once per row.
 */
package com.belvovio.signature.internal.layout5;

abstract class NodeMergeHandler {
    // Returns 1 for a shared container, 2 for sibling nodes, 3 for table columns, 4 for a single node, else 0.
    static int resolveMergeKind(Node node, Node node2, int i, boolean z) {
        MergeUtil.checkNotNull(node);
        MergeUtil.checkNotNull(node2);
        // The same node of any other type falls through to the later checks.
        if (node == node2 && node.getNodeType() == 18) {
            return 4;
        }
        // Mode 2 always ends here, so the container and sibling checks never run for it.
        if (i == 2) {
            return compareCellsInTable(node, node2, z);
        }
        // In mode 1, siblings are checked before the shared container, with findNext given true.
        // In other modes the container check wins, and siblings are tested with false.
        if (i == 1 && haveAdjacentSiblings(node, node2, true)) {
            return 2;
        }
        if (haveSameContainer(node, node2)) {
            return 1;
        }
        if (i != 1 && haveAdjacentSiblings(node, node2, false)) {
            return 2;
        }
        return 0;
    }

    /**
     * Compares grandparents, so both nodes need a parent and a grandparent. Different grandparents
     * still match when each is type 3 under a type 2 parent.
     */
    private static boolean haveSameContainer(Node node, Node node2) {
        Node parentNode = node.getParentNode().getParentNode();
        Node parentNode2 = node2.getParentNode().getParentNode();
        if (parentNode == parentNode2) {
            return true;
        }
        if (parentNode.getNodeType() == 3 && parentNode.getParentNode().getNodeType() == 2 && parentNode2.getNodeType() == 3 && parentNode2.getParentNode().getNodeType() == 2) {
            return true;
        }
        return false;
    }

    /**
     * The node before the first and the node after the second must both exist and share a parent.
     */
    private static boolean haveAdjacentSiblings(Node node, Node node2, boolean z) {
        Node previous = MergeUtil.findPrevious(node);
        node2 = MergeUtil.findNext(node2, z);
        if (previous == null || node2 == null || previous.getParentNode() != node2.getParentNode()) {
            return false;
        }
        return true;
    }

    /**
     * Without z this always gives 3 with no checks. With z, both nodes must sit in cells of one
     * table, with the first cell's index and column no greater than the second's; for example,
     * columns 2 then 1 give 0.
     */
    private static int compareCellsInTable(Node node, Node node2, boolean z) {
        if (!z) {
            return 3;
        }
        Cell cell = MergeUtil.getCell(node);
        Cell cell2 = MergeUtil.getCell(node2);
        if (cell == null || cell2 == null || cell.getParentRow().getParentTable() != cell2.getParentRow().getParentTable()) {
            return 0;
        }
        if (cell.getIndex() > cell2.getIndex()) {
            return 0;
        }
        if (MergeUtil.getColumnIndex(cell) > MergeUtil.getColumnIndex(cell2)) {
            return 0;
        }
        return 3;
    }

    protected final void mergeNodes(Node node, Node node2, int i) throws Exception {
        // Passing false makes mode 2 always yield 3, skipping the cell ordering checks.
        switch (resolveMergeKind(node, node2, i, false)) {
            case 1:
                mergeInline(node, node2);
                return;
            case 2:
                mergeAdjacent(node, node2, i == 1);
                return;
            case 3:
                mergeCellColumns(node, node2);
                return;
            case 4:
                mergeSingleNode(node);
                return;
            default:
                // Kind 0 has no handler, so callers must pass a mergeable pair.
                throw new IllegalStateException();
        }
    }

    protected abstract void mergeNodePair(Node node, Node node2) throws Exception;

    /**
     * The column range runs from the first cell's column to the last column the second cell
     * covers. A second cell at column 3 with span 2 gives a last column of 4.
     */
    private void mergeCellColumns(Node node, Node node2) throws Exception {
        Cell cell = MergeUtil.getCell(node);
        Cell cell2 = MergeUtil.getCell(node2);
        int columnIndex = MergeUtil.getColumnIndex(cell);
        int lastColumnIndex = MergeUtil.getColumnIndex(cell2) + MergeUtil.getColumnSpan(cell2) - 1;
        Row parentRow = cell.getParentRow();
        Row parentRow2 = cell2.getParentRow();
        int rowSpan = MergeUtil.getRowSpan(cell2);
        // The end row lies rowSpan - 1 rows below the second cell's row; a rowSpan of 3 moves two
        // rows down.
        for (int i = 1; i < rowSpan; i++) {
            parentRow2 = (Row) parentRow2.getNextNode();
        }
        Row row = parentRow;
        Cell startCell = cell;
        // Each row from the first to the last spanned one is merged over the column range.
        while (true) {
            // splitEnd is called on the span found at the last column. From the second row on,
            // splitStart is also called on the span at the first column before merging.
            CellSpan endSpan = MergeUtil.findSpan(row, lastColumnIndex);
            Cell endCell = endSpan.getCell();
            if (endCell != null) {
                endSpan.splitEnd();
            }
            // Start and end cells must share a parent, otherwise merging stops with an exception.
            if (startCell.getParentNode() != endCell.getParentNode()) {
                throw new IllegalStateException("Unsupported node structure of a data band or conditional block affecting table columns.");
            }
            mergeCells(startCell, endCell);
            // Stops after merging the end row, which must be reachable by following getNextNode.
            if (row == parentRow2) {
                return;
            }
            row = (Row) row.getNextNode();
            CellSpan startSpan = MergeUtil.findSpan(row, columnIndex);
            startCell = startSpan.getCell();
            if (startCell != null) {
                startSpan.splitStart();
            }
        }
    }

    protected abstract void mergeInline(Node node, Node node2) throws Exception;

    private void mergeAdjacent(Node node, Node node2, boolean z) throws Exception {
        // Merges the neighbours outside the range, not the given nodes themselves.
        mergeNodePair(MergeUtil.findPrevious(node), MergeUtil.findNext(node2, z));
    }

    protected abstract void mergeSingleNode(Node node) throws Exception;

    protected abstract void mergeCells(Cell cell, Cell cell2) throws Exception;
}
