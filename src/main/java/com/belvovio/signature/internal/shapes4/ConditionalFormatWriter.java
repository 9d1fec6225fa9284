/*
 * Splits a conditional-format collection's cell areas into groups, driven by the references in its
 * condition formulas. writeConditions loads each condition's formula tokens into the target walker
 * and walks them with this object as handler. The four handle methods either skip a reference
 * token or pass it to the scanner. The scanner resolves each reference against the collection's
 * areas and feeds the ranges it covers into a RangeNode tree. After the walk, the root's ranges
 * stay with the original collection and each non-empty child group becomes a new collection copied
 * from it; if the root ends up empty, the original collection is removed.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.cells.engine.model.system.lang.ByteConverter;
import com.belvovio.signature.internal.cells.engine.model.util.arrays.ArrayUtil;
import java.util.Iterator;

class ConditionalFormatWriter extends TargetDelegator {
    private final ConditionRangeScanner scanner;
    /**
     * Root of the grouping tree; its own ranges are the ones that stay with the original
     * collection.
     */
    private final RangeNode ranges;
    private final CellArea[] areas;
    /**
     * Index of this worksheet in the workbook's external reference table; handleUp and handleRight
     * compare it with the sheet index carried in their tokens.
     */
    private final int sheetIndex;
    /**
     * When set, begin receives the extra areas, and handleLeft and handleDown scan flagged tokens
     * instead of handing them to the walker's own processing.
     */
    private boolean useAreas;

    ConditionalFormatWriter(FormulaWalker target, Worksheet worksheet, CellArea filterArea, boolean algorithm, CellArea[] areas) {
        super(target);
        this.sheetIndex = worksheet.sheets.getExternalReferences().findSheet(worksheet.sheets.getSelfBookIndex(), worksheet.getIndex());
        this.areas = areas;
        this.ranges = new RangeNode(4);
        // The last two arguments are the highest zero-based row and column: 2^20-1 and 2^14-1 for
        // a large grid, otherwise 2^16-1 and 2^8-1.
        if (worksheet.getFileContext().hasLargeGrid()) {
            this.scanner = new ConditionRangeScanner(filterArea, algorithm, this.ranges, 1048575, 16383);
        } else {
            this.scanner = new ConditionRangeScanner(filterArea, algorithm, this.ranges, 65535, 255);
        }
    }

    void setUseAreas(boolean value) {
        this.useAreas = value;
    }

    void writeConditions(FormatConditionCollection conditions) {
        // begin must run before any walk, because it resets the tree and the sets of already
        // scanned references for this collection.
        this.scanner.begin(conditions, this.useAreas ? this.areas : null);

        // Types in the first case group contribute no formula references, and types 8 to 11 use
        // only the second formula.
        for (int i = conditions.getCount() - 1; i > -1; --i) {
            FormatCondition condition = conditions.get(i);
            switch (condition.type) {
                case 5:
                case 6:
                case 7:
                case 12:
                case 13:
                case 14:
                case 15:
                case 17:
                    break;
                case 8:
                case 9:
                case 10:
                case 11:
                    if (condition.getFormula2Tokens() != null) {
                        this.target.load(condition.getFormula2Tokens(), 0, -1);
                        this.target.walk(this);
                    }
                    break;
                default:
                    if (condition.getFormula1Tokens() != null) {
                        this.target.load(condition.getFormula1Tokens(), 0, -1);
                        this.target.walk(this);
                    }

                    // The second formula is walked only for operators 0 and 7; any other operator
                    // uses just the first.
                    if (condition.operator == 0 || condition.operator == 7) {
                        if (condition.getFormula2Tokens() != null) {
                            this.target.load(condition.getFormula2Tokens(), 0, -1);
                            this.target.walk(this);
                        }
                    }

                    break;
            }
        }

        // Nothing changes unless the walk split off at least one group.
        if (this.ranges.childCount > 0) {
            // If every original range moved into groups, the collection is found in its parent by
            // identity and removed; otherwise its areas are replaced with what is left in the
            // root.
            if (this.ranges.size() < 1) {
                for (int i = conditions.parent.getCount() - 1; i > -1; --i) {
                    if (conditions.parent.get(i) == conditions) {
                        conditions.parent.removeAt(i);
                        break;
                    }
                }
            } else {
                conditions.areas.clear(-1);
                conditions.areas.addAll(this.ranges);
            }

            for (int i = 0; i < this.ranges.childCount; ++i) {
                addAreaNodes(conditions, this.ranges.children[i]);
            }
        }

    }

    @Override
    public boolean handleLeft() {
        if (this.useAreas) {
            // Steps over one byte and reads the flags there; either bit of mask 192 sends the
            // reference to scanRows, otherwise the rest of the token is skipped unchanged.
            this.target.skip(1);
            if ((this.target.getRefFlags() & 255 & 192) != 0) {
                this.scanner.scanRows(this.target);
            } else {
                this.target.skip(this.target.getRefTokenSize());
            }
        } else {
            this.target.processRefToken();
        }

        return false;
    }

    @Override
    public boolean handleDown() {
        if (this.useAreas) {
            this.target.skip(1);
            // An area token is skipped only when neither its first nor its last corner has a bit
            // of 192 set.
            if ((this.target.getAreaFirstFlags() & 255 & 192) == 0 && (this.target.getAreaLastFlags() & 255 & 192) == 0) {
                this.target.skip(this.target.getAreaTokenSize());
            } else {
                this.scanner.scanColumns(this.target);
            }
        } else {
            this.target.processAreaToken();
        }

        return false;
    }

    @Override
    public boolean handleUp() {
        // The token's sheet index is read as an unsigned 16-bit value from the last two of the
        // three skipped bytes. The reference is scanned only when that index equals sheetIndex and
        // a flag bit is set, whether or not areas mode is on.
        this.target.skip(3);
        if ((this.target.getRefFlags() & 255 & 192) != 0
                && this.sheetIndex == (ByteConverter.toInt16(this.target.getBuffer(), this.target.getPosition() - 2) & '\uffff')) {
            this.scanner.scanRows(this.target);
        } else {
            this.target.skip(this.target.getRefTokenSize());
        }

        return false;
    }

    @Override
    public boolean handleRight() {
        this.target.skip(3);
        // The token is skipped when no corner flag bit is set or its sheet index differs from this
        // worksheet's; both conditions must hold before scanColumns runs.
        if ((this.target.getAreaFirstFlags() & 255 & 192) == 0 && (this.target.getAreaLastFlags() & 255 & 192) == 0
                || this.sheetIndex != (ByteConverter.toInt16(this.target.getBuffer(), this.target.getPosition() - 2) & '\uffff')) {
            this.target.skip(this.target.getAreaTokenSize());
        } else {
            this.scanner.scanColumns(this.target);
        }

        return false;
    }

    /**
     * Adds one new collection to the parent for this node's ranges, copied from cfs, then recurses
     * into the children, so every non-empty node of the subtree becomes its own collection.
     */
    private static void addAreaNodes(FormatConditionCollection cfs, ConditionalFormatWriter.RangeNode node) {
        if (node.size() > 0) {
            CellRangeList areas = new CellRangeList(node.size());
            areas.addAll(node);
            cfs.parent.get(cfs.parent.add()).copyFrom(cfs, areas, null,
                    cfs.parent.owner);
        }

        if (node.childCount > 0) {
            for (int i = 0; i < node.childCount; ++i) {
                addAreaNodes(cfs, node.children[i]);
            }
        }

    }

    /**
     * Resolves each distinct reference once against the collection's areas; the ranges that the
     * inherited scan methods produce arrive in visitRange.
     */
    private class ConditionRangeScanner extends RangeScannerBase {
        private final CellArea bounds;
        private final boolean rowMajor;
        private final RangeNode tree;
        /**
         * Cell keys of single-cell references already scanned since begin.
         */
        private final SortedLongList visitedCells = new SortedLongList(4);
        /**
         * Area references already scanned since begin, kept sorted so that indexOf returns an
         * insertion point.
         */
        private final SortedRangeList seenRanges = new SortedRangeList(4);
        private CellArea current;
        private AreaCollection conditionAreas;
        /**
         * Group number last used for each list argument of visitRange, where -1 means none yet; it
         * is refilled with -1 before each scan, so list values must stay below 8.
         */
        private int[] lastIndex = new int[8];
        /**
         * collecting marks a probe pass that only sets found and leaves the tree untouched.
         */
        private boolean collecting = false;
        private boolean found = false;

        ConditionRangeScanner(CellArea bounds, boolean rowMajor, ConditionalFormatWriter.RangeNode tree, int maxRow, int maxColumn) {
            super(maxRow, maxColumn);
            this.bounds = bounds;
            this.rowMajor = rowMajor;
            this.tree = tree;
        }

        void begin(FormatConditionCollection conditions, CellArea[] areas) {
            // current is the bounding box of all condition areas, and scans resolve references
            // from its top-left cell.
            this.current = conditions.areas.getBounds();
            this.conditionAreas = conditions.areas;
            this.collecting = false;
            this.visitedCells.clear();
            this.seenRanges.clear(-1);
            this.tree.reset();
            this.tree.addAll(this.conditionAreas);
            if (areas != null) {
                for (CellArea area : areas) {
                    // Extra areas are inserted without a group number, so each split they cause
                    // creates a new group numbered from the shared counter.
                    this.tree.insertArea(area.StartRow, area.StartColumn, area.EndRow, area.EndColumn, -1);
                }

                // After any split, the shared counter is advanced once more, so the next group
                // number allocated skips one value.
                if (this.tree.childCount > 0) {
                    this.tree.source.index++;
                }
            }

        }

        @Override
        protected boolean isRowsEnd() {
            return this.current.isWholeRows();
        }

        @Override
        protected boolean isColumnsEnd() {
            return this.current.isWholeColumns();
        }

        @Override
        protected int startRow() {
            return this.current.StartRow;
        }

        @Override
        protected int startColumn() {
            return this.current.StartColumn;
        }

        @Override
        protected void visitRange(int list, int row, int column, int riMax, int ciMax) {
            // Once a probe has found a partial overlap, further ranges are ignored until found is
            // cleared.
            if (!this.found) {
                if (this.collecting) {
                    // found is set when the range overlaps current but does not cover all of it.
                    // For example, with current rows 0-9 and matching columns, a range over rows
                    // 5-14 overlaps and starts after row 0, so it counts.
                    if (row <= this.current.EndRow && riMax >= this.current.StartRow && column <= this.current.EndColumn && ciMax >= this.current.StartColumn
                            && (row > this.current.StartRow || riMax < this.current.EndRow ||
                            column > this.current.StartColumn || ciMax < this.current.EndColumn)) {
                        this.found = true;
                    }

                } else {
                    // Ranges from the same list join the group recorded for that list; the first
                    // successful insert for a list records the counter's current value as its
                    // group.
                    if (this.lastIndex[list] > -1) {
                        this.tree.insertArea(row, column, riMax, ciMax, this.lastIndex[list]);
                    } else if (this.tree.insertArea(row, column, riMax, ciMax, -1)) {
                        this.lastIndex[list] = this.tree.source.index;
                    }

                }
            }
        }

        void scanRows(FormulaWalker target) {
            // Undoes one byte of the handler's skip before the reference is read.
            target.skip(-1);
            CellReference srcRef = target.getReference(this.current.StartRow, this.current.StartColumn);
            // Only a non-negative result from add starts a scan.
            int visitIndex = this.visitedCells.add(Cell.getCellKey(srcRef.getStartRow(), srcRef.getStartColumn()));
            if (visitIndex >= 0) {
                ArrayUtil.fill(this.lastIndex, 0, this.lastIndex.length, -1);
                // With a single area there is nothing to split against, so ranges go straight into
                // the tree.
                if (this.conditionAreas.size() == 1) {
                    CellArea currentArea = this.conditionAreas.get(0);
                    if (this.rowMajor) {
                        this.scanReferenceByRows(srcRef, currentArea, this.bounds);
                    } else {
                        this.scanReferenceByColumns(srcRef, currentArea, this.bounds);
                    }

                } else {
                    // With several areas, a probe pass over the bounding box first looks for a
                    // partial overlap. If none is found, the reference leaves the grouping
                    // unchanged; otherwise every area is scanned again in insert mode.
                    this.collecting = true;
                    this.found = false;
                    if (this.rowMajor) {
                        this.scanReferenceByRows(srcRef, this.current, this.bounds);
                        if (!this.found) {
                            return;
                        }

                        this.found = false;
                        this.collecting = false;

                        Iterator iterator = this.conditionAreas.iterator();
                        while (iterator.hasNext()) {
                            this.scanReferenceByRows(srcRef, (CellArea) iterator.next(), this.bounds);
                        }
                    } else {
                        this.scanReferenceByColumns(srcRef, this.current, this.bounds);
                        if (!this.found) {
                            return;
                        }

                        this.found = false;
                        this.collecting = false;

                        Iterator iterator = this.conditionAreas.iterator();
                        while (iterator.hasNext()) {
                            this.scanReferenceByColumns(srcRef, (CellArea) iterator.next(), this.bounds);
                        }
                    }

                }
            }
        }

        void scanColumns(FormulaWalker target) {
            target.skip(-1);
            CellReference startRef = target.getArea(this.current.StartRow, this.current.StartColumn).toReference();
            // indexOf returns -(insertion point)-1 for a new area; for example, -3 means insert at
            // position 2, and only a new area is scanned.
            int cellsHash = this.seenRanges.indexOf(startRef.getStartRow(), startRef.getStartColumn(), startRef.getEndRow(), startRef.getEndColumn());
            if (cellsHash <= -1) {
                this.seenRanges.insert(-cellsHash - 1, startRef.getStartRow(), startRef.getStartColumn(), startRef.getEndRow(), startRef.getEndColumn());
                ArrayUtil.fill(this.lastIndex, 0, this.lastIndex.length, -1);
                // Follows the same single-area and probe-then-insert paths as scanRows, but with
                // the area scan methods.
                if (this.conditionAreas.size() == 1) {
                    CellArea currentArea = this.conditionAreas.get(0);
                    if (this.rowMajor) {
                        this.scanAreaByRows(startRef, currentArea, this.bounds);
                    } else {
                        this.scanAreaByColumns(startRef, currentArea, this.bounds);
                    }

                } else {
                    this.collecting = true;
                    this.found = false;
                    if (this.rowMajor) {
                        this.scanAreaByRows(startRef, this.current, this.bounds);
                        if (!this.found) {
                            return;
                        }

                        this.found = false;
                        this.collecting = false;

                        Iterator iterator = this.conditionAreas.iterator();
                        while (iterator.hasNext()) {
                            this.scanAreaByRows(startRef, (CellArea) iterator.next(), this.bounds);
                        }
                    } else {
                        this.scanAreaByColumns(startRef, this.current, this.bounds);
                        if (!this.found) {
                            return;
                        }

                        this.found = false;
                        this.collecting = false;

                        Iterator iterator = this.conditionAreas.iterator();
                        while (iterator.hasNext()) {
                            this.scanAreaByColumns(startRef, (CellArea) iterator.next(), this.bounds);
                        }
                    }

                }
            }
        }
    }

    /**
     * Node of the grouping tree: its own ranges plus child groups, each numbered in index. The
     * root creates a scratch node, source, that every descendant shares, and source.index is the
     * counter that numbers new groups.
     */
    private class RangeNode extends CellRangeList {
        final ConditionalFormatWriter.RangeNode source;
        int index;
        int childCount;
        ConditionalFormatWriter.RangeNode[] children;

        RangeNode(int capacity) {
            super(capacity);
            this.index = -1;
            this.childCount = 0;
            this.children = null;
            this.source = ConditionalFormatWriter.this.new RangeNode();
        }

        private RangeNode() {
            super(4);
            this.index = -1;
            this.childCount = 0;
            this.children = null;
            this.source = null;
        }

        /**
         * Builds a group from the ranges currently in the scratch node and keeps that node as its
         * own scratch.
         */
        private RangeNode(ConditionalFormatWriter.RangeNode source, int index) {
            super(source, false);
            this.index = -1;
            this.childCount = 0;
            this.children = null;
            this.source = source;
            this.index = index;
        }

        @Override
        public boolean canMerge() {
            return false;
        }

        /**
         * Children past childCount stay in the array but are no longer visited.
         */
        void reset() {
            this.clear(-1);
            this.index = -1;
            this.source.index = -1;
            this.childCount = 0;
        }

        /**
         * Removes the rectangle from this node and every descendant and moves the removed pieces
         * into a child group; outerIndex names the group to reuse, or -1 to allocate the next
         * number.
         */
        boolean insertArea(int startRow, int startColumn, int endRow, int endColumn, int outerIndex) {
            boolean result = false;
            if (this.childCount > 0) {
                // Descendants are updated first; their removed pieces pass through the same
                // scratch node, and each path that removed pieces clears it before returning.
                for (int i = this.childCount - 1; i > -1; --i) {
                    if (this.children[i].insertArea(startRow, startColumn, endRow, endColumn, outerIndex)) {
                        result = true;
                    }
                }
            }

            // A negative result means the rectangle misses this node's ranges, so only the
            // children's outcome is returned.
            if (super.removeIntersection(startRow, startColumn, endRow, endColumn, this.source) < 0) {
                return result;
            } else {
                // The whole node lay inside the rectangle, so its pieces are put back, and a child
                // whose number equals outerIndex is merged into this node and dropped.
                if (this.count == 0) {
                    this.addAll(this.source);
                    this.source.clear(-1);
                    if (outerIndex > -1) {
                        if (this.childCount == 1) {
                            if (this.children[0].index != outerIndex) {
                                return true;
                            }
                            this.addAll(this.children[0]);
                            this.childCount = 0;
                            return result;
                        }
                        for (int i = this.childCount - 1; i > -1; --i) {
                            if (this.children[i].index == outerIndex) {
                                this.addAll(this.children[i]);
                                --this.childCount;
                                if (i < this.childCount) {
                                    System.arraycopy(this.children, i + 1, this.children, i,
                                            this.childCount - i);
                                }

                                return true;
                            }
                        }
                    }
                    return true;
                } else if (this.childCount == 0) {
                    if (this.children == null) {
                        this.children = new ConditionalFormatWriter.RangeNode[4];
                    }

                    this.children[0] = ConditionalFormatWriter.this.new RangeNode(this.source,
                            outerIndex < 0 ? (this.source.index = this.source.index + 1) : outerIndex);
                    this.childCount = 1;
                    this.source.clear(-1);
                    result = true;
                    return result;
                }

                // Pieces tagged with an existing group number join that child instead of starting
                // a new one.
                if (outerIndex > -1) {
                    for (int i = this.childCount - 1; i > -1; --i) {
                        if (this.children[i].index == outerIndex) {
                            this.children[i].addAll(this.source);
                            this.source.clear(-1);
                            result = true;
                            return result;
                        }
                    }
                }

                // The children array doubles when full, starting from 4 slots.
                if (this.childCount == this.children.length) {
                    ConditionalFormatWriter.RangeNode[] running = new ConditionalFormatWriter.RangeNode[this.childCount << 1];
                    System.arraycopy(this.children, 0, running, 0, this.childCount);
                    this.children = running;
                }

                this.children[this.childCount++] = ConditionalFormatWriter.this.new RangeNode(
                        this.source, outerIndex < 0 ? (this.source.index = this.source.index + 1) : outerIndex);
                this.source.clear(-1);
                result = true;
                return result;
            }
        }
    }
}
