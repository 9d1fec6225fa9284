/*
 * Wraps a growable list of Face objects kept in insertion order. Count, capacity, indexed access,
 * add, remove, search and clear are passed straight through to the list, and faces are stored as
 * given, not copied.
 */
package com.belvovio.signature.internal.geometry4;

import com.belvovio.signature.internal.slides.Collections.Generic.List;

public final class FaceList {
    private List<Face> items = new List<>();

    public final int getCount() {
        return this.items.size();
    }

    public final int getCapacity() {
        return this.items.getCapacity();
    }

    public final void setCapacity(int capacity) {
        this.items.setCapacity(capacity);
    }

    public final Face itemAt(int index) {
        return this.items.get_Item(index);
    }

    public final void add(Face face) {
        this.items.addItem(face);
    }

    public final void remove(Face face) {
        this.items.removeItem(face);
    }

    public final int indexOf(Face face) {
        return this.items.indexOf(face);
    }

    public final void clear() {
        this.items.clear();
    }
}
