/*
 * Abstract receiver of table-structure callbacks: subclasses get visit calls for tables, rows,
 * cells and empty content, matching leave calls and a flush, and the parent context is kept from
 * construction.
 */
package com.belvovio.signature.internal.c.a.s.internal.fo;

public abstract class FoHandler {
    protected FoContext parentContext;

    protected FoHandler(FoContext parentContext) {
        this.parentContext = parentContext;
    }

    public abstract void visitCell(FoRowNode item);

    public abstract void visitRow(TableRow row);

    public abstract void visitEmpty();

    public abstract void visitTable(FoTable table);

    public abstract void leaveTable(FoTable table);

    public abstract void leave();

    public abstract void flush();
}
