/*
 * Wraps a generic List of ChartElement and exposes counting, adding, clearing, index lookup and
 * enumeration. Each call is passed straight to the list, so order and duplicates follow the list's
 * own behaviour.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.Collections.Generic.IGenericEnumerable;
import com.belvovio.signature.internal.slides.Collections.Generic.IGenericEnumerator;
import com.belvovio.signature.internal.slides.Collections.Generic.List;

class ItemCollection implements IGenericEnumerable<ChartElement>
{
    private List<ChartElement> items = new List<ChartElement>();

    public int getCount()
    {
        return this.items.size();
    }

    public void addItem(ChartElement item)
    {
        this.items.addItem(item);
    }

    public void clearItems()
    {
        this.items.clear();
    }

    public final int indexOfItem(ChartElement item)
    {
        // Returns whatever List.indexOf gives, including its result for an item that is not
        // present.
        return this.items.indexOf(item);
    }

    @Override
    public IGenericEnumerator<ChartElement> iterator()
    {
        return this.items.iterator();
    }
}
