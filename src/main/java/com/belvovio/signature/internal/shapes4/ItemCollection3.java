/*
 * Keeps a typed list of ItemEntry values on top of CollectionBase's inner list. cloneItems and
 * copyItemsFrom both build a new ItemEntry for each source entry, carrying over first, second and
 * third. As a result, the target never shares entry objects with the source.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.vendor.office.shapes4.system.runtime.collections.ListUtil;

class ItemCollection3 extends CollectionBase
{
    /**
     * Add Item to Items Collection
     *
     * @param item
     */
    void addItem(ItemEntry item)
    {
        ListUtil.add(this.InnerList, item);
    }

    /**
     * Returns the item at the given index
     *
     * @param index
     */

    public ItemEntry getItem(int index)
    {
        return (ItemEntry) this.InnerList.get(index);
    }

    /**
     * Returns a new collection in the same order as this one; this collection is left as it is.
     */
    ItemCollection3 cloneItems()
    {
        ItemCollection3 itemsClone = new ItemCollection3();

        for (final Object item : this)
        {
            ItemEntry itemClone = new ItemEntry();
            itemClone.first = ((ItemEntry) item).first;
            itemClone.second = ((ItemEntry) item).second;
            itemClone.third = ((ItemEntry) item).third;

            ListUtil.add(itemsClone.InnerList, itemClone);
        }

        return itemsClone;
    }

    /**
     * Appends to whatever this collection already holds rather than replacing it, so calling it
     * twice duplicates the entries.
     */
    void copyItemsFrom(ItemCollection3 itemsSharedInfo, CopyOptions copyOpts)
    {
        for (final Object itemEntry : itemsSharedInfo)
        {

            ItemEntry item = new ItemEntry();
            item.first = ((ItemEntry) itemEntry).first;
            item.second = ((ItemEntry) itemEntry).second;
            item.third = ((ItemEntry) itemEntry).third;

            this.addItem(item);
        }
    }

    /**
     * Routes base-class indexed access through getItem, so callers get an ItemEntry.
     */
    @Override
    public Object get(int index)
    {
        return this.getItem(index);
    }
}
