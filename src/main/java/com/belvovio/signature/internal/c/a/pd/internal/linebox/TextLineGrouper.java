/*
 * Merges text line boxes that sit next to each other on a page into larger line boxes, working
 * from their position only. The constructor walks a tree of composite elements once. It indexes
 * every leaf cell twice, by top edge then left edge and by left edge then top edge. Each public
 * merge pass (mergeRows, mergeColumns, mergeAllGroups) takes every non-empty cell as a starting
 * point and grows a group around it, using the shared groupStack of layer snapshots and
 * boundsStack of extents. flushGroup then moves the grouped content into the starting box and adds
 * that box to a fresh CompositeElement, and both stacks are cleared before the next start.
 */
package com.belvovio.signature.internal.c.a.pd.internal.linebox;

import com.belvovio.signature.internal.c.a.pd.internal.comparers.CompositeElement;
import com.belvovio.signature.internal.c.a.pd.internal.comparers.ElementRef;
import com.belvovio.signature.internal.c.a.pd.internal.comparers.EmptyTextGrouping;
import com.belvovio.signature.internal.c.a.pd.internal.comparers.GraphicElement2;
import com.belvovio.signature.internal.c.a.pd.internal.comparers.LineBox;
import com.belvovio.signature.internal.c.a.pd.internal.comparers.Table2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.SortedMap;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Stack;

/**
 * Holds the two position indexes and the per-start scratch stacks; the indexes are fixed after
 * construction, while the merge passes change the LineBox contents they point to.
 */
class TextLineGrouper {
    // Indexes for fast lookup
    private SortedMap<Float, SortedMap<Float, ElementRef>> horizontalIndex;
    /**
     * Keyed by top edge, then by left edge inside each row; horizontalIndex above is its
     * transpose, keyed by left edge and then by top edge, and both hold the same cells.
     */
    private SortedMap<Float, SortedMap<Float, ElementRef>> verticalIndex;

    /**
     * Each entry is a snapshot of the group as a list of layers; extension attempts push a copied
     * snapshot so a failed attempt can be dropped by popping it, leaving the previous one intact.
     */
    private Stack<List<List<ElementRef>>> groupStack;
    /**
     * Top entry is the current extent of the group being grown; each accepted extension pushes the
     * enlarged rectangle.
     */
    private Stack<Rectangle2> boundsStack;

    /**
     * Indexing happens once here, so the merge passes see positions as they were at construction
     * even after content moves between boxes.
     */
    TextLineGrouper(CompositeElement root) {
        horizontalIndex = new SortedMap<>();
        verticalIndex = new SortedMap<>();
        groupStack = new Stack<>();
        boundsStack = new Stack<>();
        indexElements(root);
    }

    /**
     * Recurses into nested CompositeElement cells so that only leaves are indexed. Cells are
     * placed by their top-left corner, and the table is read row by row through its own cursor.
     */
    private void indexElements(CompositeElement root) {
        Table2 table = root.getCells();
        while (table.hasNextRow()) {
            while (table.hasNextCell()) {
                ElementRef cell = table.nextCell();

                if (cell.getItem() instanceof CompositeElement) {
                    indexElements((CompositeElement) (cell.getItem()));
                } else {
                    // One-element arrays act as out-parameters for tryGetValue.
                    SortedMap[] row = new SortedMap[]{null};
                    boolean rowExists = verticalIndex.tryGetValue(cell.getItem().getBounds().getTop(), row);
                    if (!rowExists) {
                        row[0] = new SortedMap<Float, ElementRef>();
                        verticalIndex.addItem(cell.getItem().getBounds().getTop(), row[0]);
                    }

                    ElementRef[] collision = new ElementRef[]{null};
                    boolean exists = row[0].tryGetValue(cell.getItem().getBounds().getLeft(), collision);
                    // Two leaves sharing a top-left corner, e.g. both at top 10 and left 5, are
                    // not both indexed: the second item is added into the first cell's LineBox
                    // when that item is one.
                    if (exists) {
                        LineBox grouping = TypeConverter.tryCast(collision[0].getItem(), LineBox.class);
                        if (grouping != null) {
                            grouping.add(cell.getItem());
                        }
                        // Skipping here also keeps the colliding cell out of horizontalIndex, so
                        // both indexes keep exactly the same set of cells.
                        continue;
                    } else {
                        row[0].addItem(cell.getItem().getBounds().getLeft(), cell);
                    }

                    SortedMap[] column = new SortedMap[]{null};
                    boolean colExists = horizontalIndex.tryGetValue(cell.getItem().getBounds().getLeft(), column);
                    if (!colExists) {
                        column[0] = new SortedMap<Float, ElementRef>();
                        horizontalIndex.addItem(cell.getItem().getBounds().getLeft(), column[0]);
                    }

                    column[0].addItem(cell.getItem().getBounds().getTop(), cell);
                }
            }
        }
    }

    /**
     * Row-wise pass that walks rows in key order and cells left to right. The result goes into
     * flattened[0], and the pass returns true when any item was moved between boxes. The boolean
     * test groups as (singleCharacterOnly && length == 1) || padding, so padding runs are extended
     * even when singleCharacterOnly is false.
     */
    boolean mergeRows(boolean singleCharacterOnly, CompositeElement[] flattened) {
        boolean flattenedMergeCell = false;
        flattened[0] = new CompositeElement(false);
        for (int i = 0; i < verticalIndex.size(); i++) {

            SortedMap<Float, ElementRef> row = (SortedMap<Float, ElementRef>) verticalIndex.getValues().get_Item(i);
            for (int j = 0; j < row.size(); j++) {
                ElementRef grouping = row.getValues().get_Item(j);

                if (grouping.getItem() instanceof EmptyTextGrouping) {
                    continue;
                }

                List<ElementRef> flattenedMerge = new LinkedList<ElementRef>();
                flattenedMerge.add(grouping);
                List<List<ElementRef>> start = new LinkedList<List<ElementRef>>();
                start.add(flattenedMerge);
                // The starting snapshot has one layer holding only the starting cell, with its
                // bounds as the first extent.
                groupStack.push(start);

                boundsStack.push(grouping.getItem().getBounds());
                // Every non-empty cell is cast to LineBox; isPaddingRun reads its text.
                boolean padding = isPaddingRun((LineBox) grouping.getItem());
                if (singleCharacterOnly && ((LineBox) grouping.getItem()).getLength() == 1 || padding) {
                    // tryExtendGroup returns !isPadding on success, so a padding run is extended
                    // at most once, while other starts keep extending until an attempt fails.
                    while (tryExtendGroup(grouping, padding)) {
                        ;
                    }
                }

                // A failed tryExtendGroup leaves a copy of the previous layers on top, so the
                // popped snapshot still holds only the accepted members.
                flattenedMergeCell |= flushGroup(grouping, flattened[0]);
                // Clearing keeps one start's layers and extents from leaking into the next start.
                groupStack.clear();
                boundsStack.clear();
            }
        }

        // finish is called only once every start has added its box.
        flattened[0].finish();
        return flattenedMergeCell;
    }

    /**
     * Looks only at the top snapshot, using List.contains on each layer.
     */
    private boolean isInAnyGroup(ElementRef elementRef) {
        for (List<ElementRef> team : groupStack.peek()) {
            if (team.contains(elementRef)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Grows the group downward by one row set. It scans rows starting at the first whose top is at
     * or after the current bottom minus 0.05, and walks each row leftward from the last cell whose
     * left is at or before the current right minus 0.10. Collected cells build up across rows in
     * one new layer. Success requires exactly one collected cell when the union first exceeds the
     * current extent, and then pushes the union. Failure leaves the pushed snapshot on the stack.
     */
    private boolean extendGroup(boolean allowHeterogeneous) {
        List<List<ElementRef>> existingGroups = (List<List<ElementRef>>) groupStack.peek();
        groupStack.push(new LinkedList<List<ElementRef>>());
        for (List<ElementRef> group : existingGroups) {
            groupStack.peek().add(new LinkedList<ElementRef>(group));
        }

        List<ElementRef> start = new LinkedList<ElementRef>();
        groupStack.peek().add(start);

        Rectangle2 bounds = boundsStack.peek().copy();

        // Example: with a bottom of 20, rows whose top is 19.95 or later are scanned;
        // findStartIndex gives -1 past the last row, which the loop condition treats as no rows.
        int startRow = findStartIndex(verticalIndex, boundsStack.peek().getBottom() - 0.05F);
        for (int rowIx = startRow; rowIx >= 0 && rowIx < verticalIndex.size(); rowIx++) {
            SortedMap<Float, ElementRef> row = (SortedMap<Float, ElementRef>) verticalIndex.getValues().get_Item(rowIx);
            int colIx = findEndIndexInRow(verticalIndex, rowIx, boundsStack.peek().getRight() - 0.10F);
            while (colIx >= 0) {
                ElementRef grouping = row.getValues().get_Item(colIx);

                if (grouping.getItem() instanceof EmptyTextGrouping) {
                    // For a valid index the decremented colIx is always below row.size(), so empty
                    // placeholders are stepped over to the left.
                    if (--colIx < row.size()) {
                        continue;
                    }
                }

                // Walking leftward, the row scan stops at the first cell ending at or before the
                // group's left edge.
                if (grouping.getItem().getBounds().getRight() <= boundsStack.peek().getLeft()) {
                    break;
                }

                bounds = Rectangle2.union(bounds, grouping.getItem().getBounds());

                start.add(grouping);
                colIx--;
            }

            // The test runs once per row, after that row's cells are added, so a growing union
            // with two or more cells already collected ends the attempt as a failure.
            if (Rectangle2.exceeds(bounds, boundsStack.peek())) {
                if (start.size() == 1) {
                    boundsStack.push(bounds);
                    return true;
                } else {
                    return false;
                }
            }
        }

        return false;
    }

    /**
     * Column-wise counterpart of extendGroup, built on horizontalIndex. Columns start at the first
     * whose left is at or after the current right edge, and each is walked upward from the last
     * cell whose top is at or before the bottom minus 0.1. Unlike extendGroup, every failure pops
     * its own snapshot, including an incompatible cell found by isCompatibleWithGroup.
     */
    private boolean extendGroupDown() {
        List<List<ElementRef>> existingGroups = (List<List<ElementRef>>) groupStack.peek();
        groupStack.push(new LinkedList<List<ElementRef>>());
        for (List<ElementRef> group : existingGroups) {
            groupStack.peek().add(new LinkedList<ElementRef>(group));
        }

        List<ElementRef> start = new LinkedList<ElementRef>();
        groupStack.peek().add(start);

        Rectangle2 bounds = boundsStack.peek();

        int startCol = findStartIndex(horizontalIndex, boundsStack.peek().getRight());
        for (int colIx = startCol; colIx >= 0 && colIx < horizontalIndex.size(); colIx++) {
            SortedMap<Float, ElementRef> column =
                    (SortedMap<Float, ElementRef>) horizontalIndex.getValues().get_Item(colIx);
            int rowIx = findEndIndexInRow(horizontalIndex, colIx, boundsStack.peek().getBottom() - 0.1F);
            while (rowIx >= 0) {
                ElementRef grouping = column.getValues().get_Item(rowIx);

                if (grouping.getItem() instanceof EmptyTextGrouping) {
                    if (--rowIx < column.size()) {
                        continue;
                    }
                }

                // Walking upward, the column scan stops at the first cell ending at or above the
                // group's top.
                if (grouping.getItem().getBounds().getBottom() <= boundsStack.peek().getTop()) {
                    break;
                }

                bounds = Rectangle2.union(bounds, grouping.getItem().getBounds());

                // The check runs before the cell joins the new layer, so it compares against the
                // previous layer and the still-partial new one.
                if (!isCompatibleWithGroup(grouping)) {
                    groupStack.pop();
                    return false;
                }

                start.add(grouping);
                rowIx--;
            }

            // As in extendGroup, a union that grows with more than one cell collected ends the
            // attempt.
            if (Rectangle2.exceeds(bounds, boundsStack.peek())) {
                if (start.size() > 1) {
                    groupStack.pop();
                    return false;
                }
                boundsStack.push(bounds);
                return true;
            }
        }

        groupStack.pop();
        return false;
    }

    /**
     * Tests the candidate against every member of the last two layers of the top snapshot, using
     * canMergePair. Callers append a layer first, so the snapshot has at least two layers and the
     * loop starts at index size - 2.
     */
    boolean isCompatibleWithGroup(ElementRef grouping) {
        for (int i = groupStack.peek().size() - 2; i < groupStack.peek().size(); i++) {
            for (ElementRef otherGrouping : (List<ElementRef>) groupStack.peek().get(i)) {
                if (!canMergePair((LineBox) otherGrouping.getItem(), (LineBox) grouping.getItem())) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Runs after a successful extendGroup and decides whether growth stops (true) or continues
     * (false). It pops the new extent as candidate and stretches the previous extent down to the
     * candidate's bottom as testBounds. It then scans rows bottom-up and each row leftward for
     * cells not yet grouped that touch the newest layer's vertical range. Such cells widen both
     * rectangles and become teammates.
     */
    boolean finishGroup() {
        List<ElementRef> layer = groupStack.peek().get(groupStack.peek().size() - 1);
        // EMPTY marks that no anchor has been seen, so the first anchor's bounds replace it rather
        // than being united with it.
        Rectangle2 layerBounds = Rectangle2.EMPTY;
        for (ElementRef anchor : layer) {
            layerBounds = Rectangle2.isEqual(layerBounds, Rectangle2.EMPTY) ? anchor.getItem().getBounds() :
                    Rectangle2.union(layerBounds, anchor.getItem().getBounds());
        }

        List<ElementRef> teammates = new LinkedList<ElementRef>();
        Rectangle2 candidate = boundsStack.pop().copy();
        // Needs two extents below the popped one's position: the start bounds and the one
        // extendGroup pushed.
        Rectangle2 testBounds = boundsStack.peek().copy();
        testBounds =
                Rectangle2.create(testBounds.getLeft(), testBounds.getTop(), testBounds.getRight(), candidate
                        .getBottom());
        boolean merged = false;
        int rowIndex = findEndIndex(verticalIndex, candidate.getBottom() - 0.1F);
        while (rowIndex >= 0 && !merged) {
            SortedMap<Float, ElementRef> column =
                    (SortedMap<Float, ElementRef>) verticalIndex.getValues().get_Item(rowIndex);
            int rowIx = findEndIndexInRow(verticalIndex, rowIndex, candidate.getRight() - 0.1F);
            while (rowIx >= 0 && !merged) {
                ElementRef grouping = column.getValues().get_Item(rowIx);

                if (grouping.getItem() instanceof EmptyTextGrouping) {
                    if (--rowIx < column.size()) {
                        continue;
                    }
                }

                // The row walk ends at the first cell lying wholly left of the candidate.
                if (grouping.getItem().getBounds().getRight() <= candidate.getLeft()) {
                    break;
                }

                if (grouping.getItem().getBounds().getBottom() <= candidate.getTop()) {
                    if (--rowIx < column.size()) {
                        continue;
                    }
                }

                // A cell outside the stretched previous extent ends the whole scan and stops
                // growth.
                if (Rectangle2.intersect(testBounds, grouping.getItem().getBounds()).isEmpty()) {
                    merged = true;
                    break;
                }

                if (--rowIx < column.size()) {
                    // Cells already in a layer are skipped. Other cells join when their top or
                    // bottom lies in the newest layer's vertical range, widening testBounds
                    // horizontally. Cells outside that range stop growth only if they would
                    // enlarge the candidate; otherwise they still become teammates without
                    // widening.
                    if (!isInAnyGroup(grouping)) {
                        if (isBetween(grouping.getItem().getBounds().getTop(), layerBounds.getTop(),
                                layerBounds.getBottom())
                                || isBetween(grouping.getItem().getBounds().getBottom(), layerBounds
                                .getTop(), layerBounds.getBottom())) {
                            candidate = Rectangle2.union(candidate, grouping.getItem().getBounds());
                            testBounds =
                                    Rectangle2.create(Math.min(testBounds.getLeft(), grouping.getItem()
                                            .getBounds().getLeft()), testBounds.getTop(), Math.max(testBounds
                                            .getRight(), grouping.getItem().getBounds().getRight()),
                                            testBounds.getBottom());
                        } else if (Rectangle2.exceeds(Rectangle2.union(candidate, grouping.getItem()
                                .getBounds()), candidate)) {
                            merged = true;
                            break;
                        }
                    } else {
                        continue;
                    }

                    teammates.add(grouping);
                    continue;
                }

                merged = true;
            }
            rowIndex--;
        }

        // When growth stops here the candidate extent is not pushed back, and the caller drops the
        // top snapshot.
        if (merged) {
            return true;
        } else if (teammates.size() == 0) {
            boundsStack.push(candidate);
            return false;
        } else {
            // A single teammate that fails canMergePair against the last two layers stops growth
            // without adding any of them.
            for (ElementRef member : teammates) {
                if (!isCompatibleWithGroup(member)) {
                    return true;
                }
            }

            // Teammates join the newest layer, and the widened candidate becomes the current
            // extent.
            groupStack.peek().get(groupStack.peek().size() - 1).addAll(teammates);
            boundsStack.push(candidate);
            return false;
        }
    }

    /**
     * Inclusive at both ends and expects edge1 <= edge2; e.g. value 5 with edges 5 and 10 is
     * inside.
     */
    private static boolean isBetween(float value, float edge1, float edge2) {
        return edge1 <= value && value <= edge2;
    }

    /**
     * Pops the top snapshot and moves every item of each grouped LineBox into the starting box.
     * Each emptied source box is cleared, finished, and its ElementRef reset. The starting box is
     * always added to output, even when nothing moved, and the result is true only if at least one
     * item was moved.
     */
    private boolean flushGroup(ElementRef groupFrom, CompositeElement output) {
        boolean flattenedMergeCell = false;
        LineBox tracker = (LineBox) groupFrom.getItem();
        List<List<ElementRef>> layers = groupStack.pop();
        for (List<ElementRef> layer : layers) {
            // A layer holding only the starting cell has nothing to move.
            if (layer.size() == 1 && layer.get(0) == groupFrom) {
                continue;
            }

            for (ElementRef grouping : layer) {
                if (grouping.getItem() instanceof EmptyTextGrouping) {
                    continue;
                }

                if (grouping == groupFrom) {
                    continue;
                }

                LineBox g = (LineBox) grouping.getItem();
                Iterator iterator = g.iterator();
                while (iterator.hasNext()) {
                    tracker.add(((ElementRef) iterator.next()).getItem());
                    flattenedMergeCell = true;
                }

                g.clearItems();
                g.finish();
                grouping.resetContent();
            }
        }

        output.add((GraphicElement2) tracker);
        return flattenedMergeCell;
    }

    /**
     * Column-growth pass over cells in vertical index order: extendGroup adds a row below, and
     * finishGroup absorbs side neighbours or stops. It returns true when any content moved.
     */
    boolean mergeColumns(CompositeElement[] flattened) {
        boolean changed = false;
        flattened[0] = new CompositeElement(false);
        for (int i = 0; i < verticalIndex.size(); i++) {
            for (int j = 0; j < verticalIndex.getValues().get_Item(i).size(); j++) {
                ElementRef cell = verticalIndex.getValues().get_Item(i).getValues().get_Item(j);

                if (cell.getItem() instanceof EmptyTextGrouping) {
                    continue;
                }

                boundsStack.push(cell.getItem().getBounds());
                List<ElementRef> start = new LinkedList<ElementRef>();
                start.add(cell);
                List<List<ElementRef>> startList = new LinkedList<List<ElementRef>>();
                startList.add(start);
                groupStack.push(startList);

                // Alternates until extendGroup fails or finishGroup reports a stop.
                while (extendGroup(true) && !finishGroup()) {
                    ;
                }

                // Drops the last attempt's snapshot: the failed extendGroup copy or the one whose
                // extension finishGroup stopped at. flushGroup then pops the last accepted
                // snapshot.
                groupStack.pop();

                changed |= flushGroup(cell, flattened[0]);
                groupStack.clear();
                boundsStack.clear();
            }
        }

        flattened[0].finish();
        return changed;
    }

    private boolean extendGroupPlain() {
        return extendGroup(false);
    }

    /**
     * Pass over cells in horizontalIndex order, column by column, growing each start with
     * growGroups.
     */
    boolean mergeAllGroups(CompositeElement[] flattened) {
        boolean changed = false;
        flattened[0] = new CompositeElement(false);
        groupStack.clear();
        boundsStack.clear();
        for (int i = 0; i < horizontalIndex.size(); i++) {
            for (int j = 0; j < horizontalIndex.getValues().get_Item(i).size(); j++) {
                ElementRef cell = horizontalIndex.getValues().get_Item(i).getValues().get_Item(j);

                if (cell.getItem() instanceof EmptyTextGrouping) {
                    continue;
                }

                boundsStack.push(cell.getItem().getBounds());
                List<ElementRef> start = new LinkedList<ElementRef>();
                start.add(cell);
                List<List<ElementRef>> boxStart = new LinkedList<List<ElementRef>>();
                boxStart.add(start);
                groupStack.push(boxStart);

                growGroups();
                changed |= flushGroup(cell, flattened[0]);

                groupStack.clear();
                boundsStack.clear();
            }
        }

        flattened[0].finish();
        return changed;
    }

    /**
     * Repeats extendGroupDown followed by absorbNeighbors until either fails. Each of them pops
     * its own snapshot on failure, so the top is the last fully accepted group. Recursion depth
     * grows by one per accepted step.
     */
    private void growGroups() {
        if (!extendGroupDown()) {
            return;
        }

        if (!absorbNeighbors()) {
            return;
        }

        growGroups();
    }

    /**
     * Collects cells not yet grouped that overlap the current extent, scanning rows bottom-up from
     * the last whose top is at or before the bottom minus 0.1, each row leftward. They are
     * accepted only if they stay within the extent and merge with earlier layers and with the
     * newest layer's first member. Finding none counts as success.
     */
    private boolean absorbNeighbors() {
        List<ElementRef> newCells = new LinkedList<ElementRef>();
        boolean finishGroup = false;
        int colIx = findEndIndex(verticalIndex, boundsStack.peek().getBottom() - 0.1F);
        // colIx first holds a row position from findEndIndex and is reused for positions inside
        // each row.
        for (int rowIx = colIx; rowIx >= 0 && !finishGroup; rowIx--) {
            SortedMap<Float, ElementRef> row = (SortedMap<Float, ElementRef>) verticalIndex.getValues().get_Item(rowIx);
            colIx = findEndIndexInRow(verticalIndex, rowIx, boundsStack.peek().getRight() - 0.1F);
            while (colIx >= 0 && !finishGroup) {
                ElementRef grouping = row.getValues().get_Item(colIx);

                if (grouping.getItem() instanceof EmptyTextGrouping) {
                    // Each skip step decrements first; for a valid index the comparison always
                    // holds, so the scan moves one cell left.
                    if (--colIx < row.size()) {
                        continue;
                    }
                }

                if (grouping.getItem().getBounds().getRight() <= boundsStack.peek().getLeft()) {
                    break;
                }

                if (grouping.getItem().getBounds().getBottom() <= boundsStack.peek().getTop()) {
                    if (--colIx < row.size()) {
                        continue;
                    }
                }

                if (isInAnyGroup(grouping)) {
                    if (--colIx < row.size()) {
                        continue;
                    }
                }

                if (Rectangle2.intersect(boundsStack.peek(), grouping.getItem().getBounds()).isEmpty()) {
                    if (--colIx < row.size()) {
                        continue;
                    }
                }

                if (--colIx < row.size()) {
                    newCells.add(grouping);
                }
            }
        }

        if (newCells.size() == 0) {
            return true;
        } else {
            Rectangle2 newBounds = boundsStack.peek();
            for (ElementRef grouping : newCells) {
                newBounds = Rectangle2.union(newBounds, grouping.getItem().getBounds());
            }

            // New cells may not enlarge the group; since the union must stay within it, the
            // current extent is not replaced.
            if (Rectangle2.exceeds(newBounds, boundsStack.peek())) {
                groupStack.pop();
                return false;
            } else {
                for (int i = 0; i < groupStack.peek().size() - 1; i++) {
                    for (ElementRef grouping : (List<ElementRef>) groupStack.peek().get(i)) {
                        for (ElementRef newGrouping : newCells) {
                            if (!canMergePair((LineBox) grouping.getItem(), (LineBox) newGrouping.getItem())) {
                                groupStack.pop();
                                return false;
                            }
                        }
                    }
                }

                // Only the first member of the newest layer is checked, the cell extendGroupDown
                // added.
                List<ElementRef> finishingGroup = groupStack.peek().get(groupStack.peek().size() - 1);
                ElementRef anchor = finishingGroup.get(0);
                for (ElementRef newGrouping : newCells) {
                    if (!canMergePair((LineBox) anchor.getItem(), (LineBox) newGrouping.getItem())) {
                        groupStack.pop();
                        return false;
                    }
                }

                finishingGroup.addAll(newCells);
                return true;
            }
        }
    }

    /**
     * True when the text, with each "\n\n" pair removed, is one character repeated and its length
     * equals the box length; e.g. "-----" of length 5 qualifies but "--a--" does not. The stripped
     * text must be non-empty, since charAt(0) throws otherwise.
     */
    private boolean isPaddingRun(LineBox grouping) {
        String _content = (grouping.getText().replace("\n\n", ""));
        char character = _content.charAt(0);
        String content = StringHelper.padLeft("", _content.length(),
                character);
        // content has the same length as _content, so endsWith here amounts to equality.
        return grouping.getLength() == _content.length() && _content.endsWith(content);
    }

    /**
     * The shorter box is offered to the longer one's absorb; on equal lengths from is offered to
     * to. E.g. lengths 3 and 7: the 7-long box absorbs the 3-long one.
     */
    private boolean canMergePair(LineBox from, LineBox to) {
        LineBox _from = from.getLength() <= to.getLength() ? from : to;
        return (from.getLength() <= to.getLength() ? to : from).absorb(_from);
    }

    /**
     * Searches columns rightward from the current right edge for the first that has cells
     * vertically overlapping the group. A non-padding start must equal their summed length, e.g. a
     * length-1 start with one length-1 neighbour, not a length-2 one. The enlarged area must
     * contain no other ungrouped cell, and each neighbour must pass canMergePair. On success it
     * pushes the bounds and adds the neighbours to the last layer.
     */
    private boolean tryExtendGroup(ElementRef grouping, boolean isPadding) {
        List<List<ElementRef>> existingGroups = (List<List<ElementRef>>) groupStack.peek();
        groupStack.push(new LinkedList<List<ElementRef>>());
        for (List<ElementRef> group : existingGroups) {
            groupStack.peek().add(new LinkedList<ElementRef>(group));
        }

        List<ElementRef> start = new LinkedList<ElementRef>();

        Rectangle2 bounds = boundsStack.peek().copy();

        int colIndex = findStartIndex(horizontalIndex, bounds.getRight());
        // The loop ends at the first column that yields any cell, so only one column is taken per
        // attempt.
        for (int colIx = colIndex; colIx >= 0 && colIx < horizontalIndex.size(); colIx++) {
            SortedMap<Float, ElementRef> column =
                    (SortedMap<Float, ElementRef>) horizontalIndex.getValues().get_Item(colIx);
            int rowIx = findEndIndexInRow(horizontalIndex, colIx, bounds.getBottom() - 0.1F);
            while (rowIx >= 0) {
                ElementRef containingGroup = column.getValues().get_Item(rowIx);

                if (containingGroup.getItem() instanceof EmptyTextGrouping) {
                    if (--rowIx < column.size()) {
                        continue;
                    }
                }

                if (containingGroup.getItem().getBounds().getBottom() <= bounds.getTop()) {
                    break;
                }

                start.add(containingGroup);

                rowIx--;
            }

            if (start.size() > 0) {
                break;
            }
        }

        if (start.size() == 0) {
            return false;
        }

        int expectedLength = 0;
        for (ElementRef containingGroup : start) {
            bounds = Rectangle2.union(bounds, containingGroup.getItem().getBounds());
            expectedLength += ((LineBox) containingGroup.getItem()).getLength();
        }

        LineBox gc = (LineBox) grouping.getItem();
        if (!isPadding && gc.getLength() != expectedLength) {
            return false;
        }

        int rowIndex = findEndIndex(verticalIndex, bounds.getBottom() - 0.1F);
        while (rowIndex >= 0) {
            SortedMap<Float, ElementRef> row =
                    (SortedMap<Float, ElementRef>) verticalIndex.getValues().get_Item(rowIndex);
            int colIx = findEndIndexInRow(verticalIndex, rowIndex, bounds.getRight() - 0.1F);
            while (colIx >= 0) {
                ElementRef containingGroup = row.getValues().get_Item(colIx);

                if (containingGroup.getItem() instanceof EmptyTextGrouping) {
                    if (--colIx < row.size()) {
                        continue;
                    }
                }

                if (containingGroup.getItem().getBounds().getRight() <= bounds.getLeft()) {
                    break;
                }

                if (containingGroup.getItem().getBounds().getBottom() <= bounds.getTop()) {
                    if (--colIx < row.size()) {
                        continue;
                    }
                }

                // Any other ungrouped cell inside the enlarged area rejects the extension, leaving
                // the unchanged snapshot copy on top.
                if (containingGroup != grouping && !start.contains(containingGroup) &&
                        !isInAnyGroup(containingGroup)) {
                    if (!Rectangle2.intersect(bounds, containingGroup.getItem().getBounds()).isEmpty()) {
                        return false;
                    }
                }

                colIx--;
            }

            rowIndex--;
        }

        for (ElementRef containingGroup : start) {
            if (!canMergePair(gc, (LineBox) containingGroup.getItem())) {
                return false;
            }
        }

        boundsStack.push(bounds);
        groupStack.peek().get(groupStack.peek().size() - 1).addAll(start);
        return !isPadding;
    }

    // Index of the key equal to value or of the first key after it; -1 when value is past the last key
    private int findStartIndex(SortedMap<Float, SortedMap<Float, ElementRef>> index, float value) {
        if (index.containsKey(value)) {
            int ix2 = index.indexOfKey(value);

            return ix2;
        } else if (value > (float) index.getKeys().get_Item(index.size() - 1)) {
            return -1;
        } else {
            index.addItem(value, null);
            int ix = index.indexOfKey(value);
            index.removeAt(ix);
            return ix;
        }
    }

    private int findStartIndexInRow(SortedMap<Float, SortedMap<Float, ElementRef>> index, int row,
                                    float value) {
        SortedMap<Float, ElementRef> r = index.getValues().get_Item(row);

        if (r.containsKey(value)) {
            int ix2 = r.indexOfKey(value);
            return ix2;
        } else if (value > (float) r.getKeys().get_Item(r.size() - 1)) {
            return -1;
        } else {
            r.addItem(value, null);
            int ix = r.indexOfKey(value);
            r.removeAt(ix);
            return ix;
        }
    }

    // Index of the key equal to value or of the last key before it; -1 when value is before the first key
    private int findEndIndex(SortedMap<Float, SortedMap<Float, ElementRef>> index, float value) {
        if (index.containsKey(value)) {
            int ix2 = index.indexOfKey(value);

            return ix2;
        } else if (value < (float) index.getKeys().get_Item(0)) {
            return -1;
        } else {
            index.addItem(value, null);
            int ix = index.indexOfKey(value) - 1;
            index.removeAt(ix + 1);
            return ix;
        }
    }

    /**
     * Works on the inner map at position row, which is a column when used with horizontalIndex;
     * e.g. inner keys 4, 8 and value 6 give 0.
     */
    private int findEndIndexInRow(SortedMap<Float, SortedMap<Float, ElementRef>> index, int row,
                                  float value) {
        SortedMap<Float, ElementRef> r = index.getValues().get_Item(row);

        if (r.containsKey(value)) {
            int ix2 = r.indexOfKey(value);
            return ix2;
        } else if (value < (float) r.getKeys().get_Item(0)) {
            return -1;
        } else {
            r.addItem(value, null);
            int ix = r.indexOfKey(value) - 1;
            r.removeAt(ix + 1);
            return ix;
        }
    }
}
