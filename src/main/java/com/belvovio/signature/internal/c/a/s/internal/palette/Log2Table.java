/*
 * Holds fixed lookups between the bit counts 1..8 and the powers 2..256 in both directions, built
 * once in the static initializer. The shown code reads only indexToPower, through log2.
 */
package com.belvovio.signature.internal.c.a.s.internal.palette;

import com.belvovio.signature.internal.slides.Collections.Generic.Dictionary;

class Log2Table {
    
    private final static Dictionary<Integer, Integer> powerToIndex;
    private final static Dictionary<Integer, Integer> indexToPower;
    
    static {
        powerToIndex = new Dictionary<>();
        powerToIndex.addItem(2, 1);
        powerToIndex.addItem(4, 2);
        powerToIndex.addItem(8, 3);
        powerToIndex.addItem(16, 4);
        powerToIndex.addItem(32, 5);
        powerToIndex.addItem(64, 6);
        powerToIndex.addItem(128, 7);
        powerToIndex.addItem(256, 8);
        indexToPower = new Dictionary<>();
        indexToPower.addItem(1, 2);
        indexToPower.addItem(2, 4);
        indexToPower.addItem(3, 8);
        indexToPower.addItem(4, 16);
        indexToPower.addItem(5, 32);
        indexToPower.addItem(6, 64);
        indexToPower.addItem(7, 128);
        indexToPower.addItem(8, 256);
    }
    
    // maps a bit count (1..8) to the matching power of two
    public static int log2(int value) {
        // Returns two raised to the argument, so log2(4) returns 16 rather than a logarithm.
        return indexToPower.get_Item(value);
    }
}
