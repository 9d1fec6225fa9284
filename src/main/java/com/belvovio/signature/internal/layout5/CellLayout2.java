/*
 * Holds the layout state of one table cell: its source border set, an optional format, merge
 * codes, row and column spans, an index, the resulting Cell, and links to a next and an upper
 * cell. Every field is set and read from outside; nothing here computes or validates.
 */
package com.belvovio.signature.internal.layout5;

final class CellLayout2 {

    private Document2 format;
    private BorderSet2 source;
    private int horizontalMerge;
    private int verticalMerge;
    /**
     * nextCell and upperCell are only stored; this class never follows them.
     */
    private CellLayout2 nextCell;
    private CellLayout2 upperCell;
    private int columnSpan;
    private int rowSpan;
    private int index;
    private Cell cell;

    /**
     * Chains to the single-argument constructor first, so the spans start at 1 here too.
     */
    CellLayout2(Document2 format, BorderSet2 source) {
        this(source);
        this.format = format;
    }

    /**
     * Spans start at 1 so an unmerged cell covers exactly one row and one column; format stays
     * null, and the merge values and index start at 0.
     */
    CellLayout2(BorderSet2 source) {
        this.source = source;
        this.columnSpan = 1;
        this.rowSpan = 1;
    }

    final Document2 getFormat() {
        return format;
    }

    final BorderSet2 getSource() {
        return source;
    }

    final int getHorizontalMerge() {
        return horizontalMerge;
    }

    final void setHorizontalMerge(int value) {
        horizontalMerge = value;
    }

    final int getVerticalMerge() {
        return verticalMerge;
    }

    final void setVerticalMerge(int value) {
        verticalMerge = value;
    }

    final CellLayout2 getNextCell() {
        return nextCell;
    }

    final void setNextCell(CellLayout2 cellLayout) {
        nextCell = cellLayout;
    }

    final CellLayout2 getUpperCell() {
        return upperCell;
    }

    final void setUpperCell(CellLayout2 cellLayout) {
        upperCell = cellLayout;
    }

    final int getColSpan() {
        return columnSpan;
    }

    final void setColSpan(int value) {
        columnSpan = value;
    }

    final int getIndex() {
        return index;
    }

    final void setIndex(int value) {
        index = value;
    }

    final int getRowSpan() {
        return rowSpan;
    }

    final void setRowSpan(int value) {
        rowSpan = value;
    }

    final Cell getCell() {
        return cell;
    }

    final void setCell(Cell cell) {
        this.cell = cell;
    }
}
