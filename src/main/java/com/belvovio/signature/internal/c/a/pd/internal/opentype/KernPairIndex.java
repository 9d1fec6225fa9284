/*
 * Indexes kerning pairs by first glyph, then by each pair's code, creating the inner map on first
 * use.
 */
package com.belvovio.signature.internal.c.a.pd.internal.opentype;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Dictionary2;

class KernPairIndex extends Dictionary2<Integer, Dictionary2<Integer, KerningPair>> {
    public void add(int glyphA, KerningPair kp) {
        if (!super.containsKey(glyphA)) {
            super.set_Item(glyphA, new Dictionary2<Integer, KerningPair>());
        }
        Dictionary2<Integer, KerningPair> container = super.get_Item(glyphA);
        // The first pair for a given glyph and code is kept, and later duplicates are ignored.
        if (!container.containsKey(kp.code)) {
            container.addItem(kp.code, kp);
        }
    }

    public Dictionary2<Integer, KerningPair> get(int glyph) {
        // Returns null, not an empty map, for a glyph with no pairs.
        Dictionary2<Integer, KerningPair> pairs = null;
        if (super.containsKey(glyph)) {
            pairs = super.get_Item(glyph);
        }
        return pairs;
    }
}
