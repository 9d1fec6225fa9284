/*
 * Groups text lines by their y value. Each distinct y gets one ItemList, which is registered both
 * in a plain lookup map used by getGroup and in the inherited sorted dictionary. getGroupAt
 * indexes that sorted dictionary's value order.
 */
package com.belvovio.signature.internal.c.a.pd.internal.textlayout4;

import com.belvovio.signature.internal.c.a.pd.internal.collections7.ObjectMap;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.SortedDictionary;

public class LineGroups extends SortedDictionary<Double, ItemList> {

    private ObjectMap<Double, ItemList> groups = new ObjectMap<>();

    LineGroups() {
    }

    public void add(double y, TextLine line) {
        ItemList list = groups.get(Double.valueOf(y));
        if (list == null) {
            list = new ItemList();
            groups.addItem(Double.valueOf(y), list);
            // Both maps hold the same list instance, so lines appended later are visible through
            // either lookup.
            super.addItem(Double.valueOf(y), list);
        }

        list.addItem(line);
    }

    public ItemList getGroup(double y) {
        return groups.get(Double.valueOf(y));
    }

    public ItemList getGroupAt(int index) {
        return (ItemList) getValues().get_Item(index);
    }
}
