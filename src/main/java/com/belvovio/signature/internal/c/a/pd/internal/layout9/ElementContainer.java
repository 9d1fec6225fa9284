/*
 * Holds an ordered list of child elements and renders them by concatenating each child's nodes in
 * list order. The container acts as its own iterator. One cursor field is shared by every loop
 * over it: hasNext advances it, and next and current read it. Add, insert and remove calls pass
 * straight to the backing list.
 */
package com.belvovio.signature.internal.c.a.pd.internal.layout9;

import com.belvovio.signature.internal.c.a.pd.internal.collections6.CellIterable;
import com.belvovio.signature.internal.c.a.pd.internal.collections6.CellIterator;
import com.belvovio.signature.internal.foundation.rendering.ApsNode;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;

import java.util.Iterator;

public abstract class ElementContainer extends Element2 implements CellIterable<Element2>, CellIterator {
    private final GenericList<Element2> items = new GenericList<Element2>();
    /**
     * -1 means before the first item. It returns to -1 only when a loop runs past the end or reset
     * is called, so a loop that exits early makes the next loop continue from that point.
     */
    private int cursor = -1;

    public int size() {
        return this.items.size();
    }

    public Element2 get(int index) {
        return this.items.get_Item(index);
    }

    public Element2 add(Element2 item) {
        this.items.addItem(item);
        return item;
    }

    public void removeItem(Element2 item) {
        this.items.removeItem(item);
    }

    public Element2 insert(int index, Element2 item) {
        this.items.insertItem(index, item);
        return item;
    }

    public void removeAt(int index) {
        this.items.removeAt(index);
    }

    public void clear() {
        this.items.clear();
    }

    // The container is its own iterator; the cursor resets once the end is reached.
    public CellIterator<Element2> iterator() {
        return this;
    }

    @Override
    public boolean hasNext() {
        // Advances as a side effect, so hasNext must be called exactly once per element. With two
        // items the calls give cursor 0 and true, then 1 and true, then 2 and false with a reset
        // to -1.
        this.cursor++;
        if (this.cursor >= this.items.size()) {
            this.reset();
            return false;
        }

        return true;
    }

    @Override
    public void reset() {
        this.cursor = -1;
    }

    @Override
    public Element2 current() {
        return this.items.get_Item(this.cursor);
    }

    @Override
    public ApsNode[] getNodes() {
        // Runs the shared cursor through the whole list, which leaves it reset at the end; an
        // empty container yields an empty array.
        GenericList<ApsNode> nodes = new GenericList<ApsNode>();
        Iterator iterator = iterator();
        while (iterator.hasNext()) {
            nodes.addRange(((Element2) iterator.next()).getNodes());
        }

        ApsNode[] array = new ApsNode[nodes.size()];
        nodes.toArray(array);

        return array;
    }

    public void remove() {
        throw new UnsupportedOperationException();
    }

    /**
     * Does not advance; it returns the item at the position that hasNext last moved to.
     */
    public Object next() {
        return current();
    }
}
