/*
 * Typed list of CellFormatFlags over CollectionBase's InnerList. add appends and returns the new
 * item's position, insert places an item at a given position, and get delegates to getItem, which
 * casts the stored object.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.office.cells.model.platform.common.collections.ListUtil;

class EntryCollection extends CollectionBase {
    public int add(CellFormatFlags item) {
        ListUtil.add(InnerList, item);
        return InnerList.size() - 1;
    }

    public CellFormatFlags getItem(int index) {
        return (CellFormatFlags) InnerList.get(index);
    }

    void insert(int index, CellFormatFlags item) {
        InnerList.add(index, item);
    }

    @Override
    public Object get(int index) {
        return getItem(index);
    }
}
