/*
 * Keeps a set of ints in a Dictionary whose key and value are the same number. contains checks
 * only the key, and iteration walks the dictionary's keys. seal and unseal only set the sealed
 * flag.
 */
package com.belvovio.signature.internal.c.a.s.internal.fonts3;

import com.belvovio.signature.internal.slides.Collections.Generic.Dictionary;
import com.belvovio.signature.internal.slides.Collections.Generic.IGenericEnumerable;
import com.belvovio.signature.internal.slides.Collections.Generic.IGenericEnumerator;

public class IntSet implements IGenericEnumerable<Integer> {
    private final Dictionary<Integer, Integer> values;
    private boolean sealed;

    public IntSet() {
        this.values = new Dictionary<Integer, Integer>();
    }

    public final void add(int value) {
        this.values.addItem(Integer.valueOf(value), Integer.valueOf(value));
    }

    public final boolean contains(int value) {
        return this.values.containsKey(value);
    }

    public final void clear() {
        this.values.clear();
    }

    /**
     * Returns an enumerator that iterates this instance.
     *
     * @return An enumerator over the values of this instance.
     */
    @Override
    public final IGenericEnumerator<Integer> iterator() {
        // The iteration order is whatever order the dictionary's key collection yields.
        return this.values.getKeys().iterator();
    }

    public final void unseal() {
        this.sealed = false;
    }

    public final void seal() {
        this.sealed = true;
    }
}
