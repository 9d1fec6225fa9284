package com.belvovio.signature.internal.c.a.pd.internal.opentype;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

/**
 * Maps glyph names to glyph indices; each name holds one index, and a later set replaces the
 * earlier one.
 */
public class GlyphNameMap {
    /**
     * Glyph name -> glyph index map.
     */
    private Map<String, Integer> indexes = new HashMap<String, Integer>();

    /**
     * Initializes a new instance of GlyphNameMap class.
     */
    GlyphNameMap() {
    }

    /**
     * Returns the index of the given glyph name.
     *
     * @param name The name of the glyph.
     * @return The index of the glyph.
     */
    public int getIndex(String name) {
        // An unknown name makes get return null, and intValue then throws NullPointerException;
        // check containsName first.
        return indexes.get(name).intValue();
    }

    /**
     * Sets the index of the glyph name.
     *
     * @param name  Glyph name.
     * @param index Index.
     */
    void setIndex(String name, int index) {
        indexes.put(name, index);
    }

    /**
     * Returns the number of the glyphs.
     *
     * @return The number of the glyphs.
     */
    public int size() {
        return indexes.size();
    }

    /**
     * Gets the names.
     */
    public Collection<String> getNames() {
        // Returns a new list, so changing it does not touch the map; its order follows HashMap
        // iteration.
        return new ArrayList<String>(indexes.keySet());
    }

    /**
     * Add name index pair.
     *
     * @param name  name to add.
     * @param index index to add.
     */
    void putIndex(String name, int index) {
        // Behaves like setIndex and replaces any existing index for the name.
        indexes.put(name, index);
    }


    /**
     * Checks if glyph name exists in map.
     *
     * @param name Glyph name to check.
     * @return true if map contains glyph name. False otherwise.
     */
    public boolean containsName(String name) {
        return indexes.containsKey(name);
    }
}
