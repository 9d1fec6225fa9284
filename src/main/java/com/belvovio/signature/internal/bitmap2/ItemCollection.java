/*
 * Wraps a GenericList of ElementRef and adds forgiving access. Lookups on an empty list return
 * null, and removals that cannot apply do nothing. Iteration is passed through to the list's own
 * iterator.
 */
package com.belvovio.signature.internal.bitmap2;

import com.belvovio.signature.internal.c.a.pd.internal.graphics3.ElementRef;
import com.belvovio.signature.internal.c.a.pd.internal.collections6.CellIterator;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.IEnumerator2;

import java.util.Iterator;

public class ItemCollection implements Iterable<ElementRef> {
    private GenericList<ElementRef> items;

    public ItemCollection() {
        items = new GenericList<ElementRef>();
    }

    public ElementRef getLast() {
        // On an empty collection this asks for index -1, and get returns null because the count is
        // 0.
        return this.get(this.getCount() - 1);
    }

    public void add(ElementRef element){
        items.addItem(element);
    }
    public void remove(ElementRef element) {
        // Removing an element that is not present does nothing.
        if (items.containsItem(element)) items.removeItem(element);
    }

    public void removeAt(int index) {
        // An index at or past the end is ignored.
        if (this.getCount() > index)
            items.removeAt(index);
    }

    public void clear() {
        items.clear();
    }

    public ElementRef get(int index)  {
        // Any index on an empty list gives null. When the list is not empty, the index goes
        // straight to the list.
        if (this.getCount() > 0)
            return items.get_Item(index);

        return null;
    }

    public CellIterator getEnumerator(){
        return items.iterator();
    }

    public IEnumerator2<ElementRef> getGenericIterator(){
       return items.iterator();
    }

    public int getCount() {
        return items.size();
    }

    /**
     * Returns the same iterator as getGenericIterator.
     */
    @Override
    public Iterator iterator() {
        return getGenericIterator();
    }
}
