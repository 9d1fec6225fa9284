/*
 * Keeps length-prefixed entries in the order they are added and gives access to them by index and
 * count.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ListUtil;
import java.util.ArrayList;

final class ItemCollection6 {
    private ArrayList<LengthPrefixedEntry> items = new ArrayList<LengthPrefixedEntry>();

    public final LengthPrefixedEntry getItem(int index) {
        return items.get(index);
    }

    final void addItem(LengthPrefixedEntry item) {
        ListUtil.add(items, item);
    }

    final int getCount() {
        return items.size();
    }
}
