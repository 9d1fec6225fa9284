/*
 * Ordered list of MeshPart items with count, indexed access and append. The capacity constructor
 * hands a size hint to the list for a known number of parts, and items are stored as given.
 */
package com.belvovio.signature.internal.geometry4;

import com.belvovio.signature.internal.slides.Collections.Generic.List;

public final class SegmentList {
    private List<MeshPart> items;

    public final int getCount() {
        return this.items.size();
    }

    public final MeshPart itemAt(int index) {
        return this.items.get_Item(index);
    }

    public SegmentList() {
        this.items = new List<>();
    }

    public SegmentList(int capacity) {
        this.items = new List<>(capacity);
    }

    public final void add(MeshPart item) {
        this.items.addItem(item);
    }
}
