/*
 * Looks up a ScaleDivisor for an ordered pair of integer codes in two fixed tables built once at
 * class load. There is a regular table and an alternate one, and the alternate is consulted first
 * when the transitional flag is set. find applies an early override for first code 24, then picks
 * the table, and can drop regular entries whose count is not 6. containsPair answers membership in
 * a separate small pair set. All state is static and is filled only in the static initializer.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import com.belvovio.signature.internal.document.layout.internal.StringSet;

import java.util.HashMap;

final class EncodingTable
{
    /**
     * Default table, keyed by (first, second); order matters, so (2, 5) and (5, 2) are separate
     * entries.
     */
    private static HashMap<IntPair, ScaleDivisor> regularMap;
    /**
     * Consulted before regularMap only for a transitional lookup; pairs missing here fall back to
     * regularMap.
     */
    private static HashMap<IntPair, ScaleDivisor> alternateMap;
    /**
     * Pairs reported by containsPair; it holds both (25, 17) and (17, 25), so that pair answers
     * true in either order.
     */
    private static StringSet<IntPair> pairSet;
    
    static {
        // Lookups build a fresh IntPair each time, so all three collections rely on IntPair
        // comparing by value rather than by identity.
        EncodingTable.regularMap = new HashMap<IntPair, ScaleDivisor>();
        EncodingTable.alternateMap = new HashMap<IntPair, ScaleDivisor>();
        EncodingTable.pairSet = new StringSet<IntPair>();
        ObjectUtil.put(EncodingTable.regularMap, new IntPair(1, 30), new ScaleDivisor(0, 1));
        ObjectUtil.put(EncodingTable.regularMap, new IntPair(2, 1), new ScaleDivisor(3, 5));
        ObjectUtil.put(EncodingTable.regularMap, new IntPair(2, 5), new ScaleDivisor(6, 4));
        ObjectUtil.put(EncodingTable.regularMap, new IntPair(2, 7), new ScaleDivisor(6, 4));
        ObjectUtil.put(EncodingTable.regularMap, new IntPair(2, 15), new ScaleDivisor(3, 5));
        ObjectUtil.put(EncodingTable.regularMap, new IntPair(2, 16), new ScaleDivisor(3, 5));
        ObjectUtil.put(EncodingTable.regularMap, new IntPair(2, 17), new ScaleDivisor(3, 5));
        ObjectUtil.put(EncodingTable.regularMap, new IntPair(2, 25), new ScaleDivisor(3, 5));
        ObjectUtil.put(EncodingTable.regularMap, new IntPair(2, 30), new ScaleDivisor(5, 2));
        ObjectUtil.put(EncodingTable.regularMap, new IntPair(6, 1), new ScaleDivisor(3, 5));
        ObjectUtil.put(EncodingTable.regularMap, new IntPair(6, 14), new ScaleDivisor(3, 5));
        ObjectUtil.put(EncodingTable.regularMap, new IntPair(6, 24), new ScaleDivisor(3, 5));
        ObjectUtil.put(EncodingTable.regularMap, new IntPair(6, 15), new ScaleDivisor(3, 5));
        ObjectUtil.put(EncodingTable.regularMap, new IntPair(6, 16), new ScaleDivisor(3, 5));
        ObjectUtil.put(EncodingTable.regularMap, new IntPair(6, 17), new ScaleDivisor(3, 5));
        ObjectUtil.put(EncodingTable.regularMap, new IntPair(6, 25), new ScaleDivisor(3, 5));
        ObjectUtil.put(EncodingTable.regularMap, new IntPair(6, 30), new ScaleDivisor(5, 2));
        ObjectUtil.put(EncodingTable.regularMap, new IntPair(7, 1), new ScaleDivisor(3, 5));
        ObjectUtil.put(EncodingTable.regularMap, new IntPair(7, 14), new ScaleDivisor(3, 5));
        ObjectUtil.put(EncodingTable.regularMap, new IntPair(7, 15), new ScaleDivisor(3, 5));
        ObjectUtil.put(EncodingTable.regularMap, new IntPair(7, 16), new ScaleDivisor(3, 5));
        ObjectUtil.put(EncodingTable.regularMap, new IntPair(7, 17), new ScaleDivisor(3, 5));
        ObjectUtil.put(EncodingTable.regularMap, new IntPair(7, 25), new ScaleDivisor(3, 5));
        ObjectUtil.put(EncodingTable.regularMap, new IntPair(7, 30), new ScaleDivisor(5, 2));
        ObjectUtil.put(EncodingTable.regularMap, new IntPair(17, 1), new ScaleDivisor(3, 5));
        ObjectUtil.put(EncodingTable.regularMap, new IntPair(17, 25), new ScaleDivisor(7, 6));
        ObjectUtil.put(EncodingTable.regularMap, new IntPair(25, 5), new ScaleDivisor(6, 4));
        ObjectUtil.put(EncodingTable.regularMap, new IntPair(25, 15), new ScaleDivisor(7, 6));
        ObjectUtil.put(EncodingTable.regularMap, new IntPair(25, 16), new ScaleDivisor(7, 6));
        ObjectUtil.put(EncodingTable.regularMap, new IntPair(25, 17), new ScaleDivisor(7, 6));
        ObjectUtil.put(EncodingTable.regularMap, new IntPair(29, 2), new ScaleDivisor(0, 1));
        ObjectUtil.put(EncodingTable.regularMap, new IntPair(29, 6), new ScaleDivisor(0, 1));
        ObjectUtil.put(EncodingTable.regularMap, new IntPair(29, 7), new ScaleDivisor(0, 1));
        ObjectUtil.put(EncodingTable.regularMap, new IntPair(29, 30), new ScaleDivisor(0, 1));
        // In the regular table every entry with 5 as first or second code maps to (6, 4), except
        // (5, 30), which maps to (5, 3).
        ObjectUtil.put(EncodingTable.regularMap, new IntPair(1, 5), new ScaleDivisor(6, 4));
        ObjectUtil.put(EncodingTable.regularMap, new IntPair(5, 1), new ScaleDivisor(6, 4));
        ObjectUtil.put(EncodingTable.regularMap, new IntPair(5, 2), new ScaleDivisor(6, 4));
        ObjectUtil.put(EncodingTable.regularMap, new IntPair(5, 6), new ScaleDivisor(6, 4));
        ObjectUtil.put(EncodingTable.regularMap, new IntPair(5, 7), new ScaleDivisor(6, 4));
        ObjectUtil.put(EncodingTable.regularMap, new IntPair(5, 14), new ScaleDivisor(6, 4));
        ObjectUtil.put(EncodingTable.regularMap, new IntPair(5, 24), new ScaleDivisor(6, 4));
        ObjectUtil.put(EncodingTable.regularMap, new IntPair(5, 15), new ScaleDivisor(6, 4));
        ObjectUtil.put(EncodingTable.regularMap, new IntPair(5, 16), new ScaleDivisor(6, 4));
        ObjectUtil.put(EncodingTable.regularMap, new IntPair(5, 17), new ScaleDivisor(6, 4));
        ObjectUtil.put(EncodingTable.regularMap, new IntPair(5, 25), new ScaleDivisor(6, 4));
        ObjectUtil.put(EncodingTable.regularMap, new IntPair(5, 30), new ScaleDivisor(5, 3));
        ObjectUtil.put(EncodingTable.regularMap, new IntPair(14, 5), new ScaleDivisor(6, 4));
        ObjectUtil.put(EncodingTable.regularMap, new IntPair(17, 5), new ScaleDivisor(6, 4));
        EncodingTable.pairSet.add(new IntPair(25, 17));
        EncodingTable.pairSet.add(new IntPair(17, 25));
        // Alternate entries for first code 25, and for (17, 25), all map to (0, 1), whereas
        // regularMap gives (6, 4) for (25, 5) and (7, 6) for the others.
        ObjectUtil.put(EncodingTable.alternateMap, new IntPair(17, 25), new ScaleDivisor(0, 1));
        ObjectUtil.put(EncodingTable.alternateMap, new IntPair(25, 5), new ScaleDivisor(0, 1));
        ObjectUtil.put(EncodingTable.alternateMap, new IntPair(25, 15), new ScaleDivisor(0, 1));
        ObjectUtil.put(EncodingTable.alternateMap, new IntPair(25, 16), new ScaleDivisor(0, 1));
        ObjectUtil.put(EncodingTable.alternateMap, new IntPair(25, 17), new ScaleDivisor(0, 1));
        // Alternate entries for first code 2 cover the same second codes as regularMap. (2, 5) and
        // (2, 30) match it and the rest differ; for example, (2, 1) is (4, 3) here and (3, 5)
        // there.
        ObjectUtil.put(EncodingTable.alternateMap, new IntPair(2, 1), new ScaleDivisor(4, 3));
        ObjectUtil.put(EncodingTable.alternateMap, new IntPair(2, 5), new ScaleDivisor(6, 4));
        ObjectUtil.put(EncodingTable.alternateMap, new IntPair(2, 7), new ScaleDivisor(6, 3));
        ObjectUtil.put(EncodingTable.alternateMap, new IntPair(2, 15), new ScaleDivisor(4, 3));
        ObjectUtil.put(EncodingTable.alternateMap, new IntPair(2, 16), new ScaleDivisor(4, 3));
        ObjectUtil.put(EncodingTable.alternateMap, new IntPair(2, 17), new ScaleDivisor(4, 3));
        ObjectUtil.put(EncodingTable.alternateMap, new IntPair(2, 25), new ScaleDivisor(4, 3));
        ObjectUtil.put(EncodingTable.alternateMap, new IntPair(2, 30), new ScaleDivisor(5, 2));
    }
    
    /**
     * Returns null when the chosen table has no entry for the pair. Example: find(2, 1, true,
     * false) hits alternateMap and returns (4, 3); find(2, 1, false, false) returns the regular
     * (3, 5); find(9, 9, false, false) returns null.
     */
    static ScaleDivisor find(final int first, final int second, final boolean useTransitional, final boolean excludeNonTrivial) {
        // This is checked before any table lookup, so with the transitional flag a first code of
        // 24 always yields a new (6, 1), whatever the second code. No table has 24 as a first
        // code, so without the flag the result is null.
        if (useTransitional && first == 24) {
            return new ScaleDivisor(6, 1);
        }
        final IntPair key = new IntPair(first, second);
        ScaleDivisor result = null;
        // An alternate hit skips the count filter below, so excludeNonTrivial only trims
        // regularMap results. A pair absent from alternateMap, such as (1, 5), still falls through
        // to regularMap.
        if (useTransitional && EncodingTable.alternateMap.containsKey(key)) {
            result = EncodingTable.alternateMap.get(key);
        }
        else if (EncodingTable.regularMap.containsKey(key)) {
            result = EncodingTable.regularMap.get(key);
            // With excludeNonTrivial, only regular entries whose getCount() is 6 survive; any
            // other entry becomes null, the same result as a missing pair.
            if (excludeNonTrivial && result != null && result.getCount() != 6) {
                result = null;
            }
        }
        return result;
    }
    
    /**
     * Exact, order-sensitive lookup in pairSet, independent of both ScaleDivisor tables.
     */
    static boolean containsPair(final int first, final int second) {
        return EncodingTable.pairSet.contains(new IntPair(first, second));
    }
}
