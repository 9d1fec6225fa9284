/*
 * Holds an ordered list of ListStateHolder items and an integer id, and finds or removes the first
 * item whose primary element has a given type. deepCopy starts from a shallow clone, then gives
 * the copy its own list of item copies and its own extensions copy.
 */
package com.belvovio.signature.internal.layout5;

import java.util.ArrayList;

final class ItemList4 extends ChartElement implements Cloneable
{
    private ArrayList<ListStateHolder> items = new ArrayList<ListStateHolder>();
    private int id;

    final ItemList4 deepCopy()
    {
        ItemList4 copy = (ItemList4) this.memberwiseClone();
        // Without a fresh list the clone would share the original's ArrayList, so edits to one
        // would show in the other.
        copy.items = new ArrayList<ListStateHolder>();
        for (ListStateHolder item : this.items)
        {
            copy.items.add(item.deepCopy());
        }
        copy.setExtensions(this.getExtensionsCopy());
        return copy;
    }

    final ListStateHolder findItemByType(int elementType)
    {
        // Items with a null primary are skipped; null comes back when none matches.
        for (ListStateHolder item : this.items)
        {
            if (item.getPrimary() != null && item.getPrimary().getElementType() == elementType)
            {
                return item;
            }
        }
        return null;
    }

    // Removes the first item whose primary element has the given type.
    final void removeFirstItem(int elementType)
    {
        for (ListStateHolder item : this.items)
        {
            if (item.getPrimary() != null && item.getPrimary().getElementType() == elementType)
            {
                // Returning right after remove keeps the loop from advancing the iterator over the
                // changed list, which would throw ConcurrentModificationException.
                this.items.remove(item);
                return;
            }
        }
    }

    final ArrayList<ListStateHolder> getItems()
    {
        return this.items;
    }

    final int getId()
    {
        return this.id;
    }

    final void setId(int value)
    {
        this.id = value;
    }

    private Object memberwiseClone()
    {
        try
        {
            return this.clone();
        }
        catch (java.lang.CloneNotSupportedException e)
        {
            throw new IllegalStateException(e);
        }
    }
}
