/*
 * Keeps an ordered list of Callback items that can be appended and read back by index; getCount
 * gives how many have been added.
 */
package com.belvovio.signature.internal.c.a.s.internal.fonts3;

import com.belvovio.signature.internal.slides.Collections.Generic.List;

public class ItemList
{
    private List<Callback> items = new List<Callback>();

    public final void addItem(Callback item)
    {
        items.addItem(item);
    }

    public final int getCount()
    {
        return items.size();
    }

    public final Callback getItem(int index)
    {
        return items.get_Item(index);
    }
}
