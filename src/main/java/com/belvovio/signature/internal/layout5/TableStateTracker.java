package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ColumnInfo2;

final class TableStateTracker
{
    private ElementVisitor5 handler;
    // One state entry per open table nesting level.
    private ColumnInfo2 stateStack;
    private int tableLevel;
    
    TableStateTracker(final ElementVisitor5 handler) {
        this.stateStack = new ColumnInfo2();
        this.handler = handler;
    }
    
    final int getCurrentState() {
        if (this.stateStack.getCount() > 0) {
            return this.stateStack.get(this.stateStack.getCount() - 1);
        }
        return 0;
    }
    
    private void setCurrentState(final int n) {
        this.stateStack.set(this.stateStack.getCount() - 1, n);
    }
    
    final void processLevel(final ParagraphFlags flags) throws Exception {
        if (flags.tableDepth > this.tableLevel) {
            this.openTableLevels(flags);
            return;
        }
        if (flags.tableDepth < this.tableLevel) {
            this.closeTable(flags);
            return;
        }
        if (flags.tableDepth > 0 && !flags.isRow()) {
            this.closeRowAndCell();
        }
    }
    
    final void processCell(final ParagraphFlags flags, final RowFormat rowFormat, final char c) throws Exception {
        if (flags.isRow()) {
            this.processRow(rowFormat);
        }
        else if (c == '\u0007' || flags.endOfRow) {
            this.endCell();
        }
    }
    
    private void openTableLevels(final ParagraphFlags flags) {
        if (this.tableLevel > 0) {
            this.closeRowAndCell();
        }
        while (this.tableLevel < flags.tableDepth) {
            this.handler.reset();
            this.pushState(1);
            this.closeRowAndCell();
            ++this.tableLevel;
        }
    }
    
    private void closeTable(final ParagraphFlags flags) throws Exception {
        if (this.getCurrentState() == 3) {
            this.reportWarning("Unexpected end of table, ignored.");
            flags.tableDepth = this.tableLevel;
            return;
        }
        if (this.getCurrentState() == 2) {
            this.reportWarning("Unexpected end of table, ignored.");
            this.closeRowAndCell();
            flags.tableDepth = this.tableLevel;
            return;
        }
        if (flags.tableDepth + 1 != this.tableLevel) {
            this.reportWarning("Table end is at an incorrect nesting level.");
        }
        if (this.getCurrentState() != 1) {
            throw new IllegalStateException("Table seem to be badly formed.");
        }
        this.handler.finishWriting();
        this.popState();
        --this.tableLevel;
    }
    
    private void processRow(final RowFormat rowFormat) throws Exception {
        if (this.getCurrentState() == 3) {
            this.endCell();
        }
        if (this.getCurrentState() == 1) {
            this.reportWarning("Unexpected end of row, ignored.");
            return;
        }
        this.handler.writeTable(rowFormat);
        this.setCurrentState(1);
    }
    
    private void endCell() {
        if (this.getCurrentState() == 0) {
            return;
        }
        if (this.getCurrentState() == 3) {
            this.handler.startRow();
            this.setCurrentState(2);
            return;
        }
        throw new IllegalStateException("Unexpected table state at the end of the cell.");
    }
    
    private void closeRowAndCell() {
        if (this.getCurrentState() == 1) {
            this.handler.flushBuffer();
            this.setCurrentState(2);
        }
        if (this.getCurrentState() == 2) {
            this.handler.endTable();
            this.setCurrentState(3);
        }
    }
    
    private void pushState(final int value) {
        this.stateStack.add(1);
    }
    
    private void popState() {
        this.stateStack.removeAt(this.stateStack.getCount() - 1);
    }
    
    private void reportWarning(final String s) throws Exception {
        this.handler.writeNumbered(16777216, s);
    }
}
