/*
 * Maps names to integer indexes, stored as boxed values in an untyped Hashtable.
 */
package com.belvovio.signature.internal.c.a.s.internal.fonts3;

import com.belvovio.signature.internal.slides.Collections.Hashtable;
import com.belvovio.signature.internal.util2.TypeHelper;

public class NameIndexMap {
    private Hashtable map;

    public final int getIndex(String name) {
        return TypeHelper.<Integer>unbox(map.get_Item(name), int.class).intValue();
    }

    /**
     * setIndex goes through set_Item while addIndex goes through addItem, so the two follow the
     * table's replace and add behavior respectively.
     */
    public final void setIndex(String name, int value) {
        map.set_Item(name, value);
    }

    public final void addIndex(String name, int value) {
        map.addItem(name, value);
    }

    public final boolean containsName(String name) {
        return map.containsKey(name);
    }

    NameIndexMap() {
        map = new Hashtable();
    }
}
