/*
 * Visitor with one overload per reference kind (cell, rows, columns or range), each returning a
 * ShapeCollection2.
 */
package com.belvovio.signature.internal.slides;

interface ElementVisitor {
    ShapeCollection2 visit(CellAddress address);

    ShapeCollection2 visit(RowReference rows);

    ShapeCollection2 visit(ColumnReference columns);

    ShapeCollection2 visit(CellRange2 range);
}
