/*
 * Filters and evaluates cell items for one RangeCursor, one item per call to match. It returns
 * true only for the item at the cursor's own column and row. Other items are parsed, checked to
 * name a single cell whose entry in context.cellCursors is this same cursor, and then evaluated
 * against cursor.target with the cursor attached to the context. Every reject or finished
 * evaluation decrements cursor.remaining, except the early return for an item whose state is
 * nonzero.
 */
package com.belvovio.signature.internal.shapes4;

class CellRecordVisitor implements CellMatcher
{
    private final EvalContext context;
    private final ReferenceParser parser;
    private final RangeCursor cursor;
    private final int                            columnIndex;
    private final int                            rowIndex;
    private int _attempts = 0;

    CellRecordVisitor(EvalContext context, RangeCursor cursor)
    {
        this.context = context;
        this.parser = context.getReferenceParser();
        this.cursor = cursor;
        // Column and row are copied once, so later changes to the cursor's fields don't move the
        // target cell.
        this.columnIndex = cursor.column;
        this.rowIndex = cursor.row;
    }

    @Override
    public boolean match(MathType mathType, int index)
    {
        if (mathType.getParent(index) != 5)
        {
            this.cursor.remaining--;
            return false;
        }
        final CellAddressing cellAddressing = (CellAddressing)mathType.getItem(index);
        if (cellAddressing.getState() == 2 || cellAddressing.isDisabled())
        {
            this.cursor.remaining--;
            return false;
        }
        if (cellAddressing.column == this.columnIndex && cellAddressing.row == this.rowIndex)
        {
            return true;
        }
        this.parser.parse(cellAddressing.text, 0, -1);
        if (!this.parser.isSuccessful())
        {
            this.cursor.remaining--;
            // Marking state 2 makes later calls reject this item at the first check without
            // parsing it again.
            cellAddressing.setState((byte)2);
            return false;
        }
        if (this.parser.getTokenCount() != 1)
        {
            this.cursor.remaining--;
            return false;
        }
        final CellReference cellReference = this.parser.getReference();
        // Identity comparison: the referenced cell must map to this exact cursor object.
        if (this.context.cellCursors.get(Cell.makeKey(this.context.sheetIndex, cellReference.getRow(), cellReference.getColumn())) != this.cursor)
        {
            this.cursor.remaining--;
            return false;
        }
        if (cellAddressing.getState() != 0)
        {
            return false;
        }
        this.context.setCurrentCell(cellAddressing);
        this.context.currentSource = this.cursor.source;
        this.cursor.attach(this.context);
        ExportException failure = null;
        try
        {
            cellAddressing.evaluate(this.cursor.target, this.context);
            this._attempts = 0;
        }
        catch (ExportException ex)
        {
            // State goes back to 0 so a later call can evaluate the item again; a swallowed
            // failure still decrements remaining below.
            cellAddressing.setState((byte)0);
            // the failure is only rethrown after more than three consecutive failed attempts
            if (this._attempts > 3)
            {
                failure = ex;
            }
            else
            {
                ++this._attempts;
            }
        }
        finally
        {
            this.cursor.detach();
        }
        if (failure != null)
        {
            throw failure;
        }
        this.cursor.remaining--;
        return false;
    }
}
