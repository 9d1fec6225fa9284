/*
 * List of ObjectClassRecord entries whose deepClone returns a new ItemList holding the same
 * records in iteration order.
 */
package com.belvovio.signature.internal.c.a.a.e.c.property;

import com.belvovio.signature.internal.cad.entities.ObjectClassRecord;
import com.belvovio.signature.internal.collections.sorted.ItemList2;
import com.belvovio.signature.internal.c.a.a.g.arrays2.DeepCopyable;

import java.util.Iterator;

public class ItemList extends ItemList2<ObjectClassRecord> implements DeepCopyable {
    @Override
    public final Object deepClone() {
        // Each record reference is added as it is, so only the list itself is new.
        ItemList lst = new ItemList();
        Iterator iterator = iterator();
        while (iterator.hasNext()) {
            lst.addItem((ObjectClassRecord) iterator.next());
        }
        return lst;
    }

    public ItemList() {
    }
}
