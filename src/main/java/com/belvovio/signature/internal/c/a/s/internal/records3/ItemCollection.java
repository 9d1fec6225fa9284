/*
 * Records a count and an array of CollectionItem entries; the count is set on its own and is not
 * derived from the array's length.
 */
package com.belvovio.signature.internal.c.a.s.internal.records3;

import com.belvovio.signature.internal.c.a.s.internal.imaging.CollectionItem;

public class ItemCollection extends SimpleRecord
{
    private int count;

    /**
     * Gets the number of items
     */
    public final int getCount()
    {
        return this.count;
    }

    public final void setCount(int value)
    {
        this.count = value;
    }

    private CollectionItem[] items;

    public final void setItems(CollectionItem[] value)
    {
        this.items = value;
    }
}
