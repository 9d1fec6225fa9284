/*
 * Holds an ordered list of DashStop objects, capped at 32 entries. addTabStop rejects null and a
 * full list, and it stores the result of the stop's own copy rather than the argument itself. copy
 * and cloneT build a new collection through the private constructor, which replays every stored
 * stop through addTabStop.
 */
package com.belvovio.signature.internal.c.a.s.internal.geometry2;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.slides.IGenericCloneable;
import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;

import java.util.Iterator;

public final class TabStopCollection implements IGenericCloneable {
    private final List<DashStop> tabStops = new List<DashStop>();

    public void addTabStop(DashStop tabStop) {
        if (null == tabStop) {
            throw new ArgumentNullException("tabStop");
        }

        int maxTabStops = 32;

        // The check compares against the literal 32, so the 33rd add throws GeometryException and
        // the list stays unchanged.
        if (tabStops.size() == 32) {
            throw new GeometryException("Too many tab stops");
        }

        tabStops.addItem(tabStop.copy());
    }

    public TabStopCollection copy() {
        return new TabStopCollection(this);
    }

    private TabStopCollection(TabStopCollection other) {
        // Going through addTabStop copies each stop again and reapplies the null and size checks;
        // the source holds at most 32 stops, so the limit cannot trigger here.
        Iterator iterator = other.tabStops.iterator();
        try {
            while (iterator.hasNext()) {
                addTabStop((DashStop) iterator.next());
            }
        } finally {
            // release the iterator if it holds resources
            if (com.belvovio.signature.internal.c.a.s.internal.runtime.TypeCheck.isInstance(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }
    }

    @Override
    public Object cloneT() {
        return copy();
    }
}
