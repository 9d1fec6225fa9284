/*
 * Reshapes a page, held as a NodeList2 of rows, into line boxes. processPage runs the steps in a
 * fixed order: an optional overlap merge followed by repeated ElementMerger passes, then splitting
 * two-row boxes whose rows sit far apart, then wrapping each remaining loose element, then
 * repeated line and element merging, and finally moving groups between boxes for mode 0 layouts.
 * mergeAdjacentBoxes must run before wrapInLineBoxes, because the elements it releases are what
 * wrapInLineBoxes then puts into boxes of their own. nextLineBox and nextGroup keep their scan
 * position in one-element int arrays, and callers move that position past each element found.
 */
package com.belvovio.signature.internal.c.a.pd.internal.linebox;

import com.belvovio.signature.internal.c.a.pd.internal.comparers.ElementList2;
import com.belvovio.signature.internal.c.a.pd.internal.comparers.ElementRef;
import com.belvovio.signature.internal.c.a.pd.internal.comparers.ElementGroup;
import com.belvovio.signature.internal.c.a.pd.internal.comparers.GraphicElement2;
import com.belvovio.signature.internal.c.a.pd.internal.comparers.LineBox;
import com.belvovio.signature.internal.c.a.pd.internal.comparers.NodeList2;
import com.belvovio.signature.internal.c.a.pd.internal.comparers.PictureElement;
import com.belvovio.signature.internal.c.a.pd.internal.comparers.PlacementLine;
import com.belvovio.signature.internal.c.a.pd.internal.comparers.TextPortion;
import com.belvovio.signature.internal.c.a.pd.internal.options.ExportContext;
import com.belvovio.signature.internal.c.a.pd.internal.pageexport.ExportOptions;
import com.belvovio.signature.internal.c.a.pd.internal.mathutil.GeometryUtil;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

import java.util.Iterator;

public class PageLayoutProcessor {
    /**
     * Uses the scale held by the shared ExportContext, not the page's own; unlike
     * regroupByPageScale there is no null check on the page here.
     */
    public static void regroupDefault(NodeList2 page) {
        TextLineGrouper2.regroupScaled(page, ExportContext.getInstance().getScale());
    }

    public static void regroupByPageScale(NodeList2 page) {
        if (page == null) {
            return;
        }
        // The page's own scale is narrowed to float before it is handed to TextLineGrouper2.
        TextLineGrouper2.regroupScaled(page, (float) page.getScale());
    }

    /**
     * The rows built by ColumnLayouter are appended to this same page, and LayoutPostProcessor
     * runs only after that addition.
     */
    public static void layoutPage(NodeList2 page) {
        ColumnLayouter layouter = new ColumnLayouter(page);
        page.addAll(layouter.buildRows());

        LayoutPostProcessor.process(page);
    }

    public static void processPage(NodeList2 page) {
        ExportOptions opts = ExportContext.getInstance().getOptions();

        if (opts.isMergingEnabled()) {
            mergeOverlappingBoxes(page);

            // Each successful merge counts as one attempt and refreshes the page so the next pass
            // sees the updated geometry; the loop ends at the first pass that merges nothing, or
            // after getMaxAttempts successful passes.
            int countAttemps = 0;
            while (countAttemps < ElementMerger.getMaxAttempts()) {
                if (ElementMerger.mergeElements(page)) {
                    countAttemps++;
                    page.refresh();
                } else
                    break;
            }
        }

        PageLayoutProcessor.mergeAdjacentBoxes(page);
        wrapInLineBoxes(page);

        if (opts.isMergingEnabled()) {
            int countAttemps = 0;
            // Both merge kinds run on every pass and a pass counts if either one merged; merged is
            // reset afterwards, so a later pass where neither merges ends the loop.
            boolean merged = false;

            while (countAttemps < ElementMerger.getMaxAttempts()) {
                merged |= ElementMerger.mergeLines(page);
                merged |= ElementMerger.mergeElements(page);

                if (!merged) {
                    break;
                } else {
                    countAttemps++;
                    merged = false;
                }
            }
        }

        // Group linking runs only when the layout mode and the formatting mode are both 0 and
        // plain-text output is off.
        if (opts.getLayoutMode() == 0 && opts.getFormattingMode() == 0 && !opts.isPlainText()) {
            linkTextElements(page);
        }
    }

    /**
     * Scans row by row from the cursor (rowIndex, colIndex) for the first LineBox, writes its
     * position back into the arrays and returns it, or returns null once the rows run out. A
     * column cursor past the end of its row first moves to the start of the next row, so rows of 2
     * and 3 elements with cursor (0,2) resume at (1,0).
     */
    private static LineBox nextLineBox(NodeList2 page, int[] rowIndex,
                                       int[] colIndex) {
        if (rowIndex[0] >= page.getRowCount()) {
            return null;
        }

        if (colIndex[0] >= page.getRow(rowIndex[0]).getElementCount()) {
            rowIndex[0]++;
            colIndex[0] = 0;
        }

        for (int row = rowIndex[0]; row < page.getRowCount(); row++) {
            PlacementLine line = page.getRow(row);
            for (int col = (row == rowIndex[0]) ? colIndex[0] : 0; col < line.getElementCount(); col++) {
                LineBox lb = TypeConverter.tryCast(line.getElement(col),
                        LineBox.class);
                if (lb != null) {
                    rowIndex[0] = row;
                    colIndex[0] = col;
                    return lb;
                }
            }
        }
        return null;
    }

    /**
     * Walks the rows of a LineBox from the cursor looking for ElementGroup elements, writes the
     * position found back into the arrays, and returns null once the rows are used up.
     */
    private static ElementGroup nextGroup(LineBox parent, int[] rowIndex,
                                          int[] colIndex) {
        if (rowIndex[0] >= parent.getRowCount()) {
            return null;
        }

        if (colIndex[0] >= parent.getRow(rowIndex[0]).getElementCount()) {
            rowIndex[0]++;
            colIndex[0] = 0;
        }

        for (int row = rowIndex[0]; row < parent.getRowCount(); row++) {
            PlacementLine line = parent.getRow(row);
            for (int col = colIndex[0]; col < line.getElementCount(); col++) {
                ElementGroup lb = TypeConverter.tryCast(line.getElement(col),
                        ElementGroup.class);
                if (lb != null) {
                    rowIndex[0] = row;
                    colIndex[0] = col;
                    return lb;
                }
            }
        }
        return null;
    }

    private static void linkTextElements(NodeList2 page) {
        if (page == null) {
            return;
        }

        LineBox box;
        int[] rowIndex = {0};
        int[] colIndex = {0};

        // The box's position is saved because the inner searches use cursors of their own; after
        // each box the outer scan resumes one column past it.
        while ((box = nextLineBox(page, rowIndex, colIndex)) != null) {
            int startRow = rowIndex[0];
            int startColumn = colIndex[0];

            ElementGroup group;
            if (box.getRowCount() == 1) {
                int groupRow = 0;
                int[] rowIndex2 = {0};
                int[] colIndex2 = {0};

                // Only groups found in the first row of the box are handled
                while (groupRow == 0
                        && ((group = nextGroup(box, rowIndex2, colIndex2)) != null)) {
                    groupRow = rowIndex2[0];
                    int startColumn2 = colIndex2[0];

                    // Candidate target boxes are looked for only from the row after the current
                    // box onward.
                    int[] rowIndex3 = {startRow + 1};
                    int[] colIndex3 = {0};
                    LineBox otherBox;
                    while ((otherBox = nextLineBox(page, rowIndex3, colIndex3)) != null) {
                        int startColumn3 = colIndex3[0];
                        // avgWidth is the vertical gap from the group's bottom edge to the
                        // candidate's top edge; a gap larger than the group's height ends the
                        // search for this group.
                        float avgWidth = otherBox.getBounds().getTop()
                                - group.getBounds().getBottom();
                        if (avgWidth > group.getBounds().getHeight()) {
                            break;
                        }
                        // A move needs all of these: a target with several rows, a gap above minus
                        // half the group height, the group's left edge between the target's left
                        // and (left+right)/2, a width ratio in [0.5, 1.2), and a first indent
                        // within 0.5 of the row anchor's offset from the group anchor. For
                        // example, a group 60 wide against a target 100 wide gives a ratio of 0.6
                        // and passes, while 130 gives about 0.46 and fails.
                        if (otherBox.getRowCount() > 1
                                && avgWidth > -group.getBounds().getHeight() / 2.0F
                                && group.getBounds().getLeft() >= otherBox
                                .getBounds().getLeft()
                                && group.getBounds().getLeft() <= (otherBox
                                .getBounds().getLeft() + otherBox.getBounds()
                                .getRight()) / 2.0F
                                && group.getBounds().getWidth()
                                / otherBox.getBounds().getWidth() >= 0.5F
                                && group.getBounds().getWidth()
                                / otherBox.getBounds().getWidth() < 1.2F
                                && Math.abs(((Double) otherBox.getIndents()
                                .get(0)).doubleValue()
                                - (otherBox.getRow(0).getAnchor()
                                .getX() - group.getAnchor().getX())) <= 0.5) {
                            // The group changes owner: the target gains it and is refreshed, the
                            // source box loses it, and the page is refreshed; break makes sure the
                            // group moves at most once.
                            otherBox.add((GraphicElement2) group);
                            otherBox.refresh();
                            box.remove((GraphicElement2) group);
                            page.refresh();
                            break;
                        }

                        // Moves the candidate cursor one column past the box just checked.
                        colIndex3[0] = startColumn3 + 1;
                    }
                    colIndex2[0] = startColumn2 + 1;
                }
            }
            colIndex[0] = startColumn + 1;
        }
    }

    /**
     * Each LineBox with exactly two rows is dissolved when the distance between its rows is more
     * than twice the smallest distance to a left neighbour, or failing that a right neighbour,
     * found within that distance. Its elements go to newRows and its reference is removed. For
     * example, dx 30 against a nearest neighbour at 10 gives 3 and dissolves the box, while 20
     * gives 1.5 and keeps it. Returns true when any element was released.
     */
    public static boolean mergeAdjacentBoxes(NodeList2 page) {
        if (page == null) {
            return false;
        }

        boolean merged = false;

        // Released elements are collected here and added only after the loop, so the iteration
        // over the page never reaches them.
        NodeList2 newRows = new NodeList2();

        for (ElementRef refRow : page) {
            // Reset for every row so an earlier decision does not carry over.
            merged = false;
            LineBox row = TypeConverter.tryCast(refRow.getElement(),
                    LineBox.class);

            if (row != null && row.getRowCount() == 2) {
                float dx = (float) GeometryUtil.getDistance(row.getRow(0),
                        row.getRow(1));

                ElementList2 neighborRefs = page.findLeftNeighbors(refRow, dx,
                        0.0f);
                if (!neighborRefs.isEmpty()) {
                    if (dx / neighborRefs.getMinDistance(row) > 2) {
                        merged = true;

                    }
                }


                if (!merged) {
                    neighborRefs = page.findRightNeighbors(refRow, dx, 0.0f);
                    if (!neighborRefs.isEmpty()) {
                        if (dx / neighborRefs.getMinDistance(row) > 2) {
                            merged = true;
                        }
                    }
                }
            }


            if (merged) {
                Iterator cellIterator = row.iterator();
                while (cellIterator.hasNext()) {
                    ElementRef refCell = (ElementRef) cellIterator.next();
                    newRows.add(refCell.getElement());
                }
                refRow.remove();
            }
        }


        page.addAll(newRows);

        return !newRows.isEmpty();
    }

    /**
     * Walks each row from its second column, checking TextPortion and ElementGroup cells with
     * canJoin downward and also upward after column 1. The collected list is cleared whenever the
     * current cell is not already in it. When the combined result holds and the list is non-empty,
     * joinBlocks turns the list into a new box, and those boxes are added to the page after all
     * rows are done.
     */
    public static boolean mergeOverlappingBoxes(NodeList2 page) {
        if (page == null) {
            return false;
        }

        boolean merged = false;

        NodeList2 newRows = new NodeList2();

        for (int i = 0; i < page.getRowCount(); i++) {
            PlacementLine row = page.getRow(i);

            ElementList2 overlapGroups = new ElementList2();
            boolean lastResult = false;

            for (int j = 1; j < row.getColumnCount(); j++) {
                if (row.getElement(j) instanceof TextPortion
                        || row.getElement(j) instanceof ElementGroup) {
                    if (!overlapGroups.contains(page.getRef(i, j))) {
                        overlapGroups.clear();
                        lastResult = false;
                    }

                    if (j != 1) {
                        lastResult &= canJoin(j, i, overlapGroups, page,
                                true);
                    }

                    lastResult &= canJoin(j, i, overlapGroups, page, false);
                    // Reaching the last column forces the result to true so a pending list can
                    // still be joined.
                    lastResult |= (j == row.getColumnCount() - 1);

                    if (!overlapGroups.isEmpty()) {
                        overlapGroups.add(page.getRef(i, j));
                    }
                }

                if (lastResult && !overlapGroups.isEmpty()) {
                    joinBlocks(overlapGroups, newRows, page);
                }
            }
        }

        page.addAll(newRows);

        return merged;
    }

    /**
     * Takes the upper or lower neighbours of the cell, drops check-box LineBoxes, and drops any
     * neighbour whose bottom edge differs from the cell's by 3 or more. It returns true when none
     * of the neighbours left overlaps previouslyFoundCells. For example, bottoms of 100 and 102.5
     * keep the neighbour, while 100 and 103 drop it.
     */
    public static boolean canJoin(int col, int row,
                                  ElementList2 previouslyFoundCells, NodeList2 page, boolean up) {
        if (page == null) {
            return false;
        }
        ElementList2 listToInsert = up ? page.findUpperNeighbors(
                page.getRef(row, col), 0.0f, 1.0f)
                : page.findLowerNeighbors(page.getRef(row, col), 0.0f, 1.0f);

        // Iterates backwards so that removeAt never shifts indices not yet visited.
        for (int closedInd = listToInsert.size() - 1; closedInd >= 0; closedInd--) {
            if (!(listToInsert.get(closedInd).getElement() instanceof LineBox && GeometryUtil
                    .isCheckBox(listToInsert.get(closedInd)
                            .getElement()))) {
                continue;
            }

            listToInsert.removeAt(closedInd);
        }

        GraphicElement2 current = page.getRef(row, col).getElement();

        // Remove not close enough bottomNeighbours
        for (int anchorBorderNeighbourIndex = listToInsert.size() - 1; anchorBorderNeighbourIndex >= 0; anchorBorderNeighbourIndex--) {

            GraphicElement2 anchorBorderNeighbour = listToInsert
                    .get(anchorBorderNeighbourIndex).getElement();

            float anchorBorderDelta = Math.abs(current.getBounds()
                    .getBottom() - anchorBorderNeighbour.getBounds().getBottom());

            if (anchorBorderDelta >= 3) {
                listToInsert.removeAt(anchorBorderNeighbourIndex);
            }
        }

        return !previouslyFoundCells.overlaps(listToInsert);
    }

    /**
     * Appends the group to the elements of its first cell's row; if that row then holds a
     * check-box LineBox, nothing else happens. Otherwise every cell of the group moves into one
     * new LineBox and its reference is removed, and the box goes to newRows for the caller to add
     * to the page.
     */
    public static void joinBlocks(ElementList2 group,
                                  NodeList2 newRows, NodeList2 page) {
        if (group == null || page == null) {
            return;
        }

        ElementList2 rowToInsertInto = page.getRowElements(group.getFirst().getRowIndex());

        if (rowToInsertInto == null) {
            return;
        }

        // The group is added before the check, so a check box inside the group also blocks the
        // join.
        rowToInsertInto.addAll(group);
        // Rows that contain a check box are left as they are
        Iterator checkIterator = rowToInsertInto.iterator();
        while (checkIterator.hasNext()) {
            ElementRef elRefCheckBox = (ElementRef) checkIterator.next();
            if (elRefCheckBox.getElement() instanceof LineBox
                    && GeometryUtil.isCheckBox(elRefCheckBox.getElement())) {
                return;
            }
        }

        LineBox newRow = new LineBox();

        Iterator cellIterator = group.iterator();
        while (cellIterator.hasNext()) {
            ElementRef refCell = (ElementRef) cellIterator.next();
            newRow.add(refCell.getElement());
            refCell.remove();
        }
        newRows.add((GraphicElement2) newRow);
    }

    /**
     * Replaces each element that is neither a LineBox nor a PictureElement, in place, with a new
     * LineBox holding just that element.
     */
    public static void wrapInLineBoxes(NodeList2 page) {
        if (page == null) {
            return;
        }

        for (ElementRef r : page) {
            if (r.getElement() instanceof LineBox
                    || r.getElement() instanceof PictureElement) {
                continue;
            }
            LineBox lb = new LineBox();
            lb.add(r.getElement());
            // Recalculated before replacement so the new box's geometry matches its single child.
            lb.recalculate();
            r.replaceWith(lb);
        }
    }
}
