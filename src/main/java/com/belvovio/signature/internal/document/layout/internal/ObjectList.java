/*
 * Ordered, growable list of BaseObject items backed by an ArrayList, so duplicates and nulls are
 * kept, get throws for indexes outside zero to count minus one, and contains compares with equals.
 */
package com.belvovio.signature.internal.document.layout.internal;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class ObjectList implements Iterable<BaseObject> {

    private List<BaseObject> items = new ArrayList<BaseObject>();

    public final void clear() {
        items.clear();
    }

    public final void add(BaseObject item) {
        items.add(item);
    }

    public final int getCount() {
        return items.size();
    }

    public final BaseObject get(int index) {
        return items.get(index);
    }

    @Override
    public final Iterator<BaseObject> iterator() {
        return items.iterator();
    }

    public final boolean contains(BaseObject item) {
        return items.contains(item);
    }

}
