/*
 * Receives a row-box grid with its table, single tables, empty content and a finish call.
 */
package com.belvovio.signature.internal.c.a.s.internal.fo;

import com.belvovio.signature.internal.slides.Collections.Generic.List;

public interface TableVisitor {
    void addChildren(List<FoRowBox> grid, FoBlock table);
    void addTable(FoTable table);
    void addEmpty();
    void finish();
}
