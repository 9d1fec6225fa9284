/*
 * List of ItemGroup entries belonging to one CellNode owner.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.system.collections.ListUtil;
import java.util.Collection;

class ElementCollection2 extends CollectionBase implements ChildCollection {
    private CellNode owner;

    ElementCollection2(CellNode node) {
        this.owner = node;
    }

    @Override
    public ItemGroup getItem(int i) {
        return (ItemGroup) InnerList.get(i);
    }

    @Override
    public ItemGroup add(Object obj) {
        // add wraps the object in a new CellNode with the same owner and stores ListUtil.add's
        // result as its level, while insert and addAll store items as given, with no wrapping and
        // no level set.
        CellNode cellNode = new CellNode(this.owner, obj);
        cellNode.setLevel(ListUtil.add(InnerList, cellNode));
        return cellNode;
    }

    @Override
    public void insert(int i, ItemGroup item) {
        InnerList.add(i, item);
    }

    @Override
    public void removeAt(int i) {
        InnerList.remove(i);
    }

    @Override
    public void swap(int i, int i2) {
        ListUtil.swap(InnerList, i, i2);
    }

    @Override
    public void addAll(int i, Collection collection) {
        InnerList.addAll(i, collection);
    }

    @Override
    public Object get(int index) {
        return getItem(index);
    }
}
