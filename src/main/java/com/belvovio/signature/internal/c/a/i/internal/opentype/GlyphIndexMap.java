/*
 * Maps glyph keys given as strings to integer indices in a HashMap, with package-private writes
 * and public reads.
 */
package com.belvovio.signature.internal.c.a.i.internal.opentype;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class GlyphIndexMap {
    GlyphIndexMap() {
    }

    private Map<String, Integer> indices = new HashMap<String, Integer>();

    public int getIndex(String unicode) {
        // Unboxing throws NullPointerException for a key with no entry, so check containsKey
        // first.
        return indices.get(unicode);
    }

    void putIndex(String unicode, int value) {
        // Overwrites any existing entry; setIndex does the same.
        indices.put(unicode, value);
    }

    public int size() {
        return indices.size();
    }

    public Collection<String> keys() {
        // Returns a copy, so later puts do not change a collection already handed out.
        return new ArrayList<String>(indices.keySet());
    }

    void setIndex(String unicode, int value) {
        indices.put(unicode, value);
    }

    public boolean containsKey(String unicode) {
        return indices.containsKey(unicode);
    }
}
