/*
 * Growable list of VertexRef values with count, indexed access and append. add stores a copy, so
 * changing the passed reference afterwards leaves the stored entry alone.
 */
package com.belvovio.signature.internal.geometry4;

import com.belvovio.signature.internal.slides.Collections.Generic.List;

final class IndexList {
    private List<VertexRef> indices;

    public final int getCount() {
        return this.indices.size();
    }

    public final VertexRef itemAt(int index) {
        return this.indices.get_Item(index);
    }

    public IndexList(int capacity) {
        this.indices = new List<>(capacity);
    }

    public final void add(VertexRef vref) {
        this.indices.addItem(vref.copy());
    }
}
