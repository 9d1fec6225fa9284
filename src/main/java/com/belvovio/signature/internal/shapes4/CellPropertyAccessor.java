/*
 * Declares an accessor that gets or sets a cell property within an evaluation context, can be
 * bound to one cell, and reports an index.
 */
package com.belvovio.signature.internal.shapes4;

interface CellPropertyAccessor extends StreamSink {
    CellIterator getCellProperty(EvalContext context);

    void setCellProperty(EvalContext context, CellIterator orig);

    CellPropertyAccessor forCell(EvalContext context);

    int getIndex();
}
