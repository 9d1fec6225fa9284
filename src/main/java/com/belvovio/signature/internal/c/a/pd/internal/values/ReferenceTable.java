/*
 * Resolves reference keys to values held in a local hash map, and falls back to the parent's
 * lookup for keys not stored here, so tables can chain through their parents. Null keys are
 * ignored when stored and give null when looked up.
 */
package com.belvovio.signature.internal.c.a.pd.internal.values;

import java.util.HashMap;
import java.util.Map;

public class ReferenceTable implements ReferenceLookup {
    private ReferenceParent parent;
    private Map<Object, Object> entries = new HashMap<Object, Object>();

    /**
     * Returns the value stored for the reference; unknown references are resolved by the parent's lookup.
     */
    @Override
    public Object lookup(Object reference) {
        if (reference == null) {
            return null;
        }

        Object result = null;
        // Testing containsKey means a key stored with a null value gives null here without asking
        // the parent.
        if (entries.containsKey(reference)) {
            result = entries.get(reference);
        } else if (getParent() != null) {
            ReferenceLookup lookup = getParent().getLookup();
            if (lookup != null) {
                return lookup.lookup(reference);
            }
        }

        return result;
    }

    public void put(Object reference, Object value) {
        if (reference == null) {
            return;
        }

        // A repeated key replaces its earlier value.
        entries.put(reference, value);
    }

    public ReferenceParent getParent() {
        return parent;
    }

    public void setParent(ReferenceParent value) {
        parent = value;
    }
}
