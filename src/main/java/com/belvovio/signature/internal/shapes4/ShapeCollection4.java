package com.belvovio.signature.internal.shapes4;

class ShapeCollection4 extends CollectionBase implements ConditionalFormattingVisitor
{
    /**
     * Gets the item at the specified index.
     *
     * @param value the index
     * @return the item
     */
    public CollectionItem getItem(int value)
    {
        return (CollectionItem) InnerList.get(value);
    }

    Chart getCachedItem(int value)
    {
        // Same lookup as getItem, but typed as Chart. The index must lie within InnerList.
        return (Chart) InnerList.get(value);
    }

    /**
     * Accepts the specified item by adding it to the inner list.
     *
     * @param action The item.
     */
    @Override
    public void accept(CollectionItem action)
    {
        // Visited items are appended in visit order; duplicates are not checked.
        com.belvovio.signature.internal.shapes4.compat.system.collections.ListUtil.add(InnerList, action);
    }

    @Override
    public Object get(int index) {
        return getItem(index);
    }
}
