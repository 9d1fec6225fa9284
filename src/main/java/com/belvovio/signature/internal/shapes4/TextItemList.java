/*
 * Keeps TextItem entries in the inherited InnerList; addItem appends an entry and returns its
 * position, and get delegates to getItem.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.shapes4.port.system.collections.ListUtil;

class TextItemList extends CollectionBase {
    String name;
    String alias;

    public TextItemList getItem(int index) {
        return (TextItemList) InnerList.get(index);
    }

    public int addItem(TextItem item) {
        ListUtil.add(InnerList, item);
        // The index is the size after the append minus one, so the first item added gets 0.
        return InnerList.size() - 1;
    }

    @Override
    public Object get(int i) {
        return getItem(i);
    }
}
