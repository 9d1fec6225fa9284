/*
 * Holds named long values in a Hashtable2 keyed with invariant-culture hashing and comparison.
 * Setters box values as longs, getLong falls back to a "*" entry and then to a default of 2, and
 * the copy constructor duplicates another set's entries.
 */
package com.belvovio.signature.internal.shaded.imaging.engine.internal.properties;

import com.belvovio.signature.internal.arrayutil.UInt32;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;
import com.belvovio.signature.internal.collections4.CultureHashProvider;
import com.belvovio.signature.internal.collections4.CultureStringComparer;
import com.belvovio.signature.internal.collections4.Hashtable2;
import com.belvovio.signature.internal.collections4.SizedCollection;

public class PropertySet {

    private Hashtable2 store = new Hashtable2(CultureHashProvider.getInvariant(), CultureStringComparer.forInvariantCulture());
    private final static int DEFAULT_VALUE = 2;

    public PropertySet(Object reference) {
        // A null or non-PropertySet argument leaves the set empty; entries are copied one by one
        // into this table, and the boxed values are shared.
        if (reference != null && TypeHelper.isInstance(reference, PropertySet.class)) {
            PropertySet other = (PropertySet) reference;
            for (String n : (SizedCollection<String>) other.store.getKeys()) {
                this.store.set(n, other.store.get2(n));
            }
        }

    }

    public void putString(String property, String value) {
        // Null or empty text stores 2, the same default getLong returns; other text goes through
        // UInt32.parse.
        if ((value == null) || ("".equals(value))) {
            value = String.valueOf(DEFAULT_VALUE);
        }
        this.store.set(property, TypeHelper.box(UInt32.parse(value)));
    }

    public void putInt(String property, int value) {
        // Widened to long, so -1 is stored as -1.
        this.store.set(property, TypeHelper.box((long)value));
    }

    public void remove(String property) {
        this.store.remove6(property);
    }

    public void clear() {
        this.store.clear();
    }

    public long getLong(String property) {
        Object result = this.store.get2(property);
        // Lookup order: the exact name, then the "*" entry, then the default 2.
        if (result == null) {
            result = this.store.get2("*");
        }
        if (result == null) {
            return TypeHelper.toLong(DEFAULT_VALUE, 9);
        }
        return TypeHelper.<Long>cast(result, long.class);
    }

    /**
     * Returns the live table, so changes made through it affect this set.
     */
    public Hashtable2 getStore() {
        return this.store;
    }
}
