/*
 * Keeps a list of values and flattens any added value that carries its own items into direct
 * entries. asString gives the text of the first entry. matches compares the item collections, and
 * hashCode folds the entries into a value that is computed once and then kept.
 */
package com.belvovio.signature.internal.c.a.pd.internal.layout.length;

import com.belvovio.signature.internal.c.a.pd.internal.ids.Interner;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Disposable;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

import java.util.Iterator;

/**
 * This class can store a list of property values.
 *
 */
public class ValueList extends ListValue {

    public static Interner cache = new Interner();

    /**
     * Create an empty list of values.
     */
    public ValueList() {
        // nothing to do
    }

    /**
     * Create a list of values with the given value as single item in the list.
     *
     * @param v the value
     */
    public ValueList(Value v) {
        super();
        add(v);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void add(Value v) {
        // Flattening is one level deep: the items are added with items.addItem, not add, so items
        // that have their own items are stored as they are, and v itself is never stored.
        if (v.getItems() != null) {
            Iterator i = v.getItems().iterator();
            try {
                while (i.hasNext()) {
                    Value c = (Value) i.next();
                    items.addItem(c);
                }
            } finally {
                // Runs in finally, so an iterator that implements Disposable is released even when
                // an item cast or add throws.
                if (TypeConverter.isInstance(i, Disposable.class)) {
                    Disposable.class.cast(i).dispose();
                }
            }
        } else {
            super.add(v);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String asString() {
        // An empty list falls back to the inherited text.
        if (items.size() > 0) {
            return items.get_Item(0).asString();
        }

        return super.asString();
    }

    public boolean matches(Object o) {
        if (this == o) {
            return true;
        }

        ValueList other = TypeConverter.tryCast(o, ValueList.class);
        if (other != null) {
            // A list with a null items collection never matches, even another list in the same
            // state.
            return items != null && items.equals(other.items);
        }

        return false;
    }

    /**
     * The cached hashcode.
     */
    private int hashCache = 0;

    /**
     * {@inheritDoc}
     */
    @Override
    public int hashCode() {
        // 0 marks "not computed", so entries added after the first call are not reflected, and a
        // hash that sums to 0 is recomputed each time. Example: one item whose hash is 5 gives 37
        // * 17 + 5 = 634.
        if (hashCache == 0) {
            int hashCode = 17;
            Iterator i = items.iterator();
            try {
                while (i.hasNext()) {
                    Value obj = (Value) i.next();
                    hashCode = 37 * hashCode + (obj == null ? 0 : obj.hashCode());
                }
            } finally {
                if (TypeConverter.isInstance(i, Disposable.class)) {
                    Disposable.class.cast(i).dispose();
                }
            }

            hashCache = hashCode;
        }

        return hashCache;
    }
}
