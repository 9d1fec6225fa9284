/*
 * Wraps a list of StyledEntity objects; deepClone returns a new PropertyList with the same
 * entities added in iteration order.
 */
package com.belvovio.signature.internal.c.a.a.e.c.property;

import com.belvovio.signature.internal.c.a.a.g.arrays2.ListWrapper;
import com.belvovio.signature.internal.cad.entities.StyledEntity;
import com.belvovio.signature.internal.collections.sorted.ItemList2;
import com.belvovio.signature.internal.c.a.a.g.arrays2.DeepCopyable;

import java.util.Iterator;

public class PropertyList extends ListWrapper implements DeepCopyable {
    public PropertyList() {
        super(new ItemList2<StyledEntity>());
    }

    @Override
    public final Object deepClone() {
        PropertyList item = new PropertyList();
        // Items are added one at a time, so the clone gets a separate list while its elements are
        // shared.
        Iterator iterator = iterator();
        while (iterator.hasNext()) {
            item.addItem((StyledEntity) iterator.next());
        }
        return item;
    }
}
