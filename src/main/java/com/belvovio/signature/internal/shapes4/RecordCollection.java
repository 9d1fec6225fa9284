/*
 * Typed list of ObjectEntry records; addItem appends and returns the new entry's position, for use
 * with getItem and get.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.shapes4.runtime.system.collections.ListUtil;

class RecordCollection extends CollectionBase
{

    public ObjectEntry getItem(int index)
    {

        return (ObjectEntry) InnerList.get(index);
    }

    int addItem(ObjectEntry item)
    {
        ListUtil.add(InnerList, item);
        return InnerList.size() - 1;
    }

    @Override
    public Object get(int index) {
        return getItem(index);
    }
}
