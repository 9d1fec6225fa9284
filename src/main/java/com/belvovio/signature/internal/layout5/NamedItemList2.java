/*
 * Ordered list of XmlAttribute2 items, reached by position or by name. add appends an item and
 * returns its index, and copy builds a new list from each attribute's own copy.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ListUtil;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import com.belvovio.signature.internal.document.layout.internal.StringUtil;
import java.util.ArrayList;
import java.util.Iterator;

final class NamedItemList2
    implements Iterable<XmlAttribute2> {

    private ArrayList<XmlAttribute2> items;

    final int getCount() {
        return items.size();
    }

    final XmlAttribute2 getItem(final int index) {
        return items.get(index);
    }

    final XmlAttribute2 findByName(final String name) {
        // Linear scan in which the first match by StringUtil.isSameName wins, so a later duplicate
        // is never found by name; returns null when nothing matches.
        for (XmlAttribute2 item : items) {
            if (StringUtil.isSameName(item.getName(), name)) {
                return item;
            }
        }

        return null;
    }

    @Override
    public final Iterator<XmlAttribute2> iterator() {
        return items.iterator();
    }

    public NamedItemList2() {
        items = new ArrayList<>();
    }

    final int add(final XmlAttribute2 value) {
        ObjectUtil.checkNotNull(value, "value");

        ListUtil.add(items, value);
        // Size minus one after the add, e.g. 0 for the first item.
        return items.size() - 1;
    }

    final void clear() {
        items.clear();
    }

    final NamedItemList2 copy() {
        final NamedItemList2 copy = new NamedItemList2();
        for (XmlAttribute2 attribute : items) {
            // Adds each attribute's copy(), so the new list does not hold this list's item
            // instances.
            ListUtil.add(copy.items, attribute.copy());
        }

        return copy;
    }
}
