/*
 * Keeps one AxisBounds per pair of layout node and axis id. The entry is created on the first
 * request and the same object is returned afterwards, and the cache only grows.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.ms.System.IDisposable;
import com.belvovio.signature.internal.slides.Collections.Generic.IGenericEnumerable;
import com.belvovio.signature.internal.slides.Collections.Generic.IGenericEnumerator;
import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.util2.TypeHelper;

import java.util.Iterator;

class ItemCache implements IGenericEnumerable<AxisBounds> {

    private List<AxisBounds> items = new List<>();

    public final AxisBounds getOrCreate(LayoutNode induction, int chartAxisId) {

        Iterator<AxisBounds> tempVar = items.iterator();
        try {
            while (tempVar.hasNext()) {
                AxisBounds item = tempVar.next();
                // Nodes are matched by reference, not by equals, so two equal but distinct
                // LayoutNode objects get separate entries.
                if (item.getLayoutNode() == induction && item.getAxisId() == chartAxisId) {
                    return item;
                }
            }
        } finally {
            // Runs on the early return too, so a disposable iterator is released whether or not a
            // match was found.
            if (TypeHelper.isInstanceOf(tempVar, IDisposable.class)) {
                ((IDisposable) tempVar).dispose();
            }
        }

        // The new entry's lower and upper bounds are read from the node for this axis at creation
        // time.
        AxisBounds item = new AxisBounds(
                induction,
                chartAxisId,
                induction.getLowerBound(chartAxisId),
                induction.getUpperBound(chartAxisId));
        items.addItem(item);
        return item;
    }

    @Override
    public final IGenericEnumerator<AxisBounds> iterator() {
        return items.iterator();
    }
}
