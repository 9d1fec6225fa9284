/*
 * Exposes border attributes read directly from a BorderOptions source for a fixed set of four
 * keys, and wraps them in a BorderCollection. Inherited lookups return null and setBorderAttr
 * discards its input, so every value comes from the source.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.IntIntMap;

final class ListBorderAttributes implements BorderAttrProvider {
    private BorderOptions source;
    private IntIntMap<Integer, Integer> possibleKeys;

    private ListBorderAttributes(BorderOptions source, IntIntMap<Integer, Integer> possibleKeys) {
        this.source = source;
        this.possibleKeys = possibleKeys;
    }

    static BorderCollection forKeys(BorderOptions source, int... keys) {
        IntIntMap<Integer, Integer> possibleKeys = new IntIntMap<Integer, Integer>();
        // Only the first four keys are used.
        for (int i = 0; i < 4; i++) {
            // Fewer than four keys throws ArrayIndexOutOfBoundsException before any object is
            // built; each key is stored mapped to itself.
            int key = keys[i];
            possibleKeys.put(key, key);
        }

        ListBorderAttributes attrs = new ListBorderAttributes(source, possibleKeys);
        return new BorderCollection(attrs);
    }

    @Override
    public final Object getDirectBorderAttr(int key) {
        // Each call goes back to the source's border source and converts through BorderFactory; no
        // value is cached here.
        return BorderFactory.toBorder(source.getBorderSource().getValue(key));
    }

    @Override
    public final Object fetchInheritedBorderAttr(int key) {
        return null;
    }

    @Override
    public final void setBorderAttr(int key, Object obj) {

    }

    @Override
    public final IntIntMap<Integer, Integer> getPossibleBorderKeys() {
        return possibleKeys;
    }
}
