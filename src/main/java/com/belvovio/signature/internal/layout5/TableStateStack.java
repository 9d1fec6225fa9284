/*
 * Tracks table nesting while content is read, using a stack of TableState objects whose top gives
 * the current depth. A currentLevel state receives most forwarded calls, and an activeDepth
 * counter records activity. reset puts the default state on the stack; push enters a nested table
 * and pop leaves one, restoring currentLevel from the new top. recordIndex, markActive,
 * decrementDepth and clearActive move activeDepth, which isDeeper and isShallower compare with the
 * stack depth.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import com.belvovio.signature.internal.document.layout.internal.Stack2;

class TableStateStack {
    TableStateStack() {
        ObjectUtil.initialize(RtfFieldContext.class);
        // The levelStack field initializer has already run by this point, so reset can push onto
        // it.
        this.reset();
    }

    /**
     * Resets the active depth and pushes the default table state.
     */

    final void reset() {
        // currentLevel starts as a fresh depth-1 state, separate from the DEFAULT entry placed on
        // the stack; reset adds on top of whatever the stack holds rather than emptying it.
        this.activeDepth = 0;
        this.currentLevel = new TableState(1);
        this.levelStack.push(TableState.DEFAULT);

    }

    /*
     * To start new nested table
     */
    final void push() {
        int td;
        td = getDepth();
        // When the top has depth 0, the current depth-1 state is pushed unchanged; after that,
        // each push creates a state one level deeper than currentLevel, giving depths 1, then 2,
        // then 3.
        if (getDepth() > 0) {
            this.currentLevel = new TableState(this.currentLevel.getTableDepth() + 1);
        }
        this.levelStack.push(this.currentLevel);
    }

    final void pop() {
        this.levelStack.pop();
        // Leaving a nested table resumes the enclosing table's state.
        this.currentLevel = (TableState) levelStack.peek();
        if (getDepth() == 0) // if exited from the last table
        {
            // After the outermost table is popped, the next table starts with a clean depth-1
            // state instead of reusing the old one.
            this.currentLevel = new TableState(1);
        }
        // activeDepth follows the new stack depth, for example 1 after leaving a table nested at
        // depth 2.
        this.activeDepth = getDepth();
    }

    final void recordIndex(int index) {
        // Starts the row in the current level, then marks it active, which sets activeDepth to 1.
        this.currentLevel.startRow(index);
        this.markActive(index);
    }

    final void markActive(int index) {
        this.activeDepth = 1;
        this.currentLevel.setRowIndex(index);
    }

    final void decrementDepth(int currentIndex) {
        if (this.activeDepth > 0)
        {
            // Applies only when activeDepth is exactly 1: with a stored row index of 5 and
            // currentIndex 3, activeDepth drops to 0, while with currentIndex 5 or higher it stays
            // 1.
            if (!this.isNested()) {
                if (this.currentLevel.getRowIndex() > currentIndex) {
                    this.activeDepth--;
                }
            }
        }
    }

    final void clearActive() {
        this.activeDepth = 0;
    }

    // ----------------------------------------------------------------------
    final void setActiveDepth(int value) {
        // Values of 0 or below are ignored; clearActive is the way to reset the counter to 0.
        if (value > 0) {
            this.activeDepth = value;
        }
    }

    final boolean hasActive() {
        if (this.activeDepth > 0) {
            return true;
        } else {
            return false;
        }
    }

    final boolean isNested() {
        if (this.activeDepth > 1) {
            return true;
        } else {
            return false;
        }
    }

    final boolean isDeeper() {
        if (getDepth() > this.activeDepth) {
            return true;
        } else {
            return false;
        }
    }

    final boolean isShallower() {
        if (getDepth() < this.activeDepth) {
            return true;
        } else {
            return false;
        }
    }

    final RowProperties getCurrentCellList() {
        return this.currentLevel.getCurrentRow();
    }

    final RowProperties getCellList(int index) {
        return this.currentLevel.getRow(index);
    }

    final RowProperties getCellListAt(int index) {
        RowProperties rs = null;
        rs = this.currentLevel.getRow(index);
        // Unlike getCellList, returns the row's deepClone() result instead of the stored row.
        return (RowProperties) rs.deepClone();
    }

    final int getRowIndex() {
        // Forwards to the current level's cell index.
        return this.currentLevel.getCellIndex();
    }

    final void setRowIndex(int value) {
        this.currentLevel.setCellIndex(value);
    }

    final int getCellIndex() {
        // Forwards to the current level's cells-per-row value.
        return this.currentLevel.getCellsPerRow();
    }

    final void setCellIndex(int value) {
        this.currentLevel.setCellsPerRow(value);
    }

    final boolean isLastRow() {
        return this.currentLevel.isLastRow();
    }

    final void markLastRow(boolean lastRow) {
        this.currentLevel.setLastRow(lastRow);
    }

    final boolean hasPendingCell() {
        return this.currentLevel.isInTable();
    }

    final void markCellEnded(boolean value) {
        this.currentLevel.setInTable(value);

    }

    final int getColumnCount() {
        // Forwards to the current level's row index.
        return this.currentLevel.getRowIndex();
    }

    /*
     * Returns the depth of the table state on top of the stack.
     */
    final int getDepth() {
        // Reads the stack top, which after reset is DEFAULT rather than currentLevel.
        return (levelStack.peek()).getTableDepth();

    }

    // ----------------------------------------------------------------------
    private Stack2<TableState> levelStack = new Stack2<TableState>();

    private TableState currentLevel;

    private int activeDepth;

    // ----------------------------------------------------------------------
    /*
     * keeps track of whether we are in cell or not.
     */
    final boolean isInCell() {
        return this.currentLevel.isInCell();

    }

    final void setInCell(boolean value) {
        this.currentLevel.setInCell(value);

    }

    final Cell getCell() {
        return this.currentLevel.getCurrentCell();

    }

    final void setCell(Cell value) {
        this.currentLevel.setCurrentCell(value);
    }
}
