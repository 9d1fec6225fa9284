/*
 * Keeps TriangleVertices items in insertion order, with count, indexed access and append. Items
 * are stored as given, not copied.
 */
package com.belvovio.signature.internal.geometry4;

import com.belvovio.signature.internal.slides.Collections.Generic.List;

final class VertexList {
    private List<TriangleVertices> items = new List<>();

    public final int getCount() {
        return this.items.size();
    }

    public final TriangleVertices itemAt(int index) {
        return this.items.get_Item(index);
    }

    public VertexList() {
    }

    public final void add(TriangleVertices item) {
        this.items.addItem(item);
    }
}
