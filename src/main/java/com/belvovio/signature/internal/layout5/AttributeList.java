/*
 * Keeps an ordered list of InheritableAttributes as a ComplexAttribute: items are appended through
 * ListUtil.add or inserted at the front, read back by position as CellAttributes, iterated in
 * order, hashed in order and deep-cloned item by item into a new list.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ListUtil;
import java.util.ArrayList;
import java.util.Iterator;

final class AttributeList implements ComplexAttribute, Iterable<InheritableAttributes>
{
    private ArrayList<InheritableAttributes> items;
    
    AttributeList() {
        this.items = new ArrayList<InheritableAttributes>();
    }
    
    final void addItem(final InheritableAttributes item) {
        ListUtil.add(this.items, item);
    }
    
    /**
     * Always inserts at position 0, shifting every existing item one place back.
     */
    final void addFirst(final int index, final InheritableAttributes item) {
        this.items.add(0, item);
    }
    
    @Override
    public final int hashCode() {
        int hashcode = 0;
        for (final InheritableAttributes item : this.items) {
            final InheritableAttributes current;
            if ((current = item) != null) {
                // Multiplication binds tighter than XOR, so order matters: hashes 5 then 7 give
                // (5*397)^7 = 1985^7 = 1990. Null items are skipped, and an empty list gives 0.
                hashcode = hashcode * 397 ^ current.hashCode();
            }
        }
        return hashcode;
    }
    
    @Override
    public final boolean isInheritedComplexAttr() {
        return false;
    }
    
    @Override
    public final ComplexAttribute deepCloneComplexAttr() {
        final AttributeList res = new AttributeList();
        for (int i = 0; i < this.items.size(); ++i) {
            res.addItem(this.getItem(i).deepClone());
        }
        return res;
    }
    
    final int getCount() {
        return this.items.size();
    }
    
    final CellAttributes getItem(final int index) {
        // The cast requires every stored item to be a CellAttributes, including each item
        // deepCloneComplexAttr copies.
        return (CellAttributes)this.items.get(index);
    }
    
    @Override
    public final Iterator<InheritableAttributes> iterator() {
        return this.items.iterator();
    }
}
