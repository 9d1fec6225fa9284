/*
 * Holds two 64-bit seeds and combines caller values with them through
 * ShapeGeometryGuide.applyFormula, which picks a formula by the byte code passed with the
 * equations list. The digest methods first let mixin adjust the input hash using a flag byte from
 * the elements array. They then apply formula 0 with a seed and feed that result into formula 1.
 * The part methods apply only formula 0 with a seed and do not read their byte array. Left methods
 * use s0, and right methods use s1.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.Collections.Generic.List;

class HashState {
    private long s0 = 0;
    private long s1 = 0;

    public HashState(long s0, long s1) {
        this.s0 = s0;
        this.s1 = s1;
    }

    public long digestLeft(List<GeometryGuide> equations, long hash, byte[] elements) {
        // The hash is wrapped in a one-element array so mixin can replace it in place.
        long[] hashRef = new long[]{hash};
        mixin(equations, hashRef, elements);

        return ShapeGeometryGuide.applyFormula(equations, (byte) 1, -27273042329608L, ShapeGeometryGuide.applyFormula(equations, (byte) 0, hashRef[0], -27273042329602L, s0), 0L);
    }

    public long digestRight(List<GeometryGuide> equations, long hash, byte[] elements) {
        long[] hashRef = new long[]{hash};
        mixin(equations, hashRef, elements);

        return ShapeGeometryGuide.applyFormula(equations, (byte) 1, -27273042329609L, ShapeGeometryGuide.applyFormula(equations, (byte) 0, hashRef[0], -27273042329603L, s1), 0L);
    }

    public long partLeft(List<GeometryGuide> equations, long element, byte[] points) {
        return ShapeGeometryGuide.applyFormula(equations, (byte) 0, element, -27273042329602L, s0);
    }

    public long partRight(List<GeometryGuide> equations, long element, byte[] points) {
        return ShapeGeometryGuide.applyFormula(equations, (byte) 0, element, -27273042329603L, s1);
    }

    // Adjusts hashRef[0] according to the low four flag bits of the matching element
    private void mixin(List<GeometryGuide> equations, long[] hashRef, byte[] elements) {
        // Only hashes below the threshold constant are adjusted.
        if (hashRef[0] >= -27273042329600L) {
            return;
        }

        // The index is the distance below the threshold minus one, so one below selects element 0
        // and five below selects element 4. An index past the array end leaves the hash unchanged.
        int index = (int) ((-27273042329600L - hashRef[0]) - 1);
        if (index >= elements.length) {
            return;
        }

        // Only the low four bits of the element matter, and a zero nibble leaves the hash
        // unchanged.
        byte hashKey = (byte) (elements[index] & 0xF);
        if (hashKey == 0) {
            return;
        }

        // Bits 0-1 pick an adjustment that uses s0, and bits 2-3 pick one that uses s1. For
        // example, flag 0x6 gives hashKey1 = 2 and hashKey2 = 4. When both are set, the s1 step
        // sees the result of the s0 step.
        byte hashKey1 = (byte) (hashKey & 3);
        byte hashKey2 = (byte) (hashKey & 12);
        boolean checksum = hashKey1 != 0;

        if (checksum) {
            long lastIndex = -27273042329602L;
            long firstIndex = -27273042329603L;
            // deltaHash is built the same way in both blocks from the two fixed constants, with
            // the operands of formulas 1 and 0 swapped.
            long deltaHash = ShapeGeometryGuide.applyFormula(equations, (byte) 3,
                    ShapeGeometryGuide.applyFormula(equations, (byte) 1, lastIndex, 0L, firstIndex),
                    ShapeGeometryGuide.applyFormula(equations, (byte) 0, firstIndex, 1L, lastIndex), 1L);
            // Value 1 combines the hash directly with deltaHash. Value 2 first combines the hash
            // with s0. Value 3 first derives k1 from s0 and wraps the hash with k1 on both sides.
            if (hashKey1 == 1) {
                hashRef[0] = ShapeGeometryGuide.applyFormula(equations, (byte) 0, hashRef[0], deltaHash, 1L);
            } else if (hashKey1 == 2) {
                long k1 = ShapeGeometryGuide.applyFormula(equations, (byte) 0,
                        ShapeGeometryGuide.applyFormula(equations, (byte) 1, s0, 0L, hashRef[0]), deltaHash, 1L);
                hashRef[0] = ShapeGeometryGuide.applyFormula(equations, (byte) 1, s0, 0L, k1);
            } else {
                long k1 = ShapeGeometryGuide.applyFormula(equations, (byte) 0, s0, 1L, 2L);
                hashRef[0] = ShapeGeometryGuide.applyFormula(equations, (byte) 1,
                        ShapeGeometryGuide.applyFormula(equations, (byte) 0,
                                ShapeGeometryGuide.applyFormula(equations, (byte) 1, hashRef[0], 0L, k1), deltaHash, 1L),
                        k1, 0L);
            }
        }
        if (hashKey2 != 0) {
            long lastIndex = -27273042329602L;
            long firstIndex = -27273042329603L;
            long deltaHash = ShapeGeometryGuide.applyFormula(equations, (byte) 3,
                    ShapeGeometryGuide.applyFormula(equations, (byte) 1, firstIndex, 0L, lastIndex), ShapeGeometryGuide.applyFormula(equations, (byte) 0, lastIndex, 1L, firstIndex), 1L);
            // 4, 8 and 12 mirror the s0 cases 1, 2 and 3, using s1.
            if (hashKey2 == 4) {
                hashRef[0] = ShapeGeometryGuide.applyFormula(equations, (byte) 0, hashRef[0], deltaHash, 1L);
            } else if (hashKey2 == 8) {
                long k1 = ShapeGeometryGuide.applyFormula(equations, (byte) 0,
                        ShapeGeometryGuide.applyFormula(equations, (byte) 1, s1, 0L, hashRef[0]), deltaHash, 1L);
                hashRef[0] = ShapeGeometryGuide.applyFormula(equations, (byte) 1, s1, 0L, k1);
            } else {
                long k1 = ShapeGeometryGuide.applyFormula(equations, (byte) 0, s1, 1L, 2L);
                hashRef[0] = ShapeGeometryGuide.applyFormula(equations, (byte) 1,
                        ShapeGeometryGuide.applyFormula(equations, (byte) 0,
                                ShapeGeometryGuide.applyFormula(equations, (byte) 1, hashRef[0], 0L, k1), deltaHash, 1L),
                        k1, 0L);
            }
        }
    }
}
