/*
 * A CollectionBase whose items are ItemGroup objects: get and getItem cast from InnerList, so a
 * non-ItemGroup element throws ClassCastException.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.lib.cells.shapes4.system.runtime.collections.ListUtil;

class ShapeItemCollection extends CollectionBase {

    public ItemGroup getItem(int index) {
        return (ItemGroup) InnerList.get(index);
    }

    void addItem(ItemGroup item) {
        ListUtil.add(InnerList, item);
    }

    @Override
    public Object get(int index) {
        return getItem(index);
    }
}
