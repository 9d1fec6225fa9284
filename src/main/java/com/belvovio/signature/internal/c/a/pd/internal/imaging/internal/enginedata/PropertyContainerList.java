/*
 * Keeps an ordered list of typed property containers, each made by reflection from one raw source
 * object of the given element class. Reads go by index. set, add and assign change only the typed
 * list and raise a change notification. getSourceObjects rebuilds raw maps from the current items
 * instead of returning the original sources.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.enginedata;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.Activator2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.TypeInfo2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.helpers.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.lang.Disposable;
import com.belvovio.signature.internal.c.a.pd.internal.collections.ObjectList;

import java.util.Iterator;

public class PropertyContainerList<T extends PropertyContainer> extends NotifyingObject {
    /**
     * The objects given at construction; set, add and assign never update this list.
     */
    protected final ObjectList<Object> sources;
    protected final ObjectList<T> items;

    /**
     * Each source is passed as the only constructor argument when creating an instance of t, in
     * source order, so item i wraps source i.
     */
    public PropertyContainerList(Class<? extends PropertyContainer> t, ObjectList<Object> objects) {
        this.sources = objects;
        this.items = new ObjectList<T>();
        Iterator iterator = this.sources.iterator();
        TypeInfo2 type = TypeHelper.typeOf(t);
        try {
            while(iterator.hasNext()) {
                Object source = iterator.next();
                PropertyContainer item = (PropertyContainer)Activator2.createInstance(type, new Object[]{source});
                ((ObjectList)this.items).addItem(item);
            }
        } finally {
            // Done in finally, so the iterator is disposed even when creating an instance throws
            // partway through.
            if (TypeHelper.isInstanceOf(iterator, Disposable.class)) {
                ((Disposable)iterator).dispose();
            }
        }

    }

    public PropertyContainerList() {
        this.items = new ObjectList<T>();
        this.sources = new ObjectList<Object>();
    }

    public final int count() {
        return this.items.size();
    }

    public final T get(int stream) {
        return this.items.get_Item(stream);
    }

    public final void set(int a, T stream) {
        this.items.set_Item(a, stream);
        this.raiseChanged();
    }

    public final void add(T stream) {
        this.items.addItem(stream);
        this.raiseChanged();
    }

    /**
     * Copies b's item references, not the items themselves. If b is this list, the clear empties
     * the shared list first, so the list ends up empty.
     */
    public final void assign(PropertyContainerList<T> b) {
        this.items.clear();
        this.items.addRange(b.items);
        this.raiseChanged();
    }

    public final ObjectList<Object> getSourceObjects() {
        // A new list is built on each call, holding each item's getEntries result in item order;
        // for the containers shown that is the container's own map.
        ObjectList<Object> result = new ObjectList();
        Iterator iterator = this.items.iterator();
        try {
            while(iterator.hasNext()) {
                result.addItem(((PropertyContainer)iterator.next()).getEntries());
            }
        } finally {
            if (TypeHelper.isInstanceOf(iterator, Disposable.class)) {
                ((Disposable)iterator).dispose();
            }
        }

        return result;
    }
}
