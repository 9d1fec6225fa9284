/*
 * Builds one fixed preset shape description and returns it as a ShapeGeometryGuide. It uses one
 * adjustment, fifteen named guides, four connection entries, one ShadowEffect2 entry, two paths
 * and two LongPair3 values. Each call to create allocates all of these objects anew, so nothing is
 * cached or shared between calls. Many operands are large negative longs that recur across guides,
 * connections, the effect and both paths. A value changed in one place therefore no longer matches
 * the same value used elsewhere, so edit every occurrence together.
 */
package com.belvovio.signature.internal.slides;

class PresetGeometries2 {
    public static ShapeGeometryGuide create() {
        // The single adjustment, named adj, with default value 8333.
        ShapeAdjustment adj = new ShapeAdjustment("adj", 8333);
        // The guide constructor takes a name, an operator byte, three numeric operands and a final
        // boolean. Guide a shares its operands 27273042316901L and 25000 with the ShadowEffect2
        // entry below.
        GeometryGuide a = new GeometryGuide("a", (byte) 11, 0, 27273042316901L, 25000, false);
        // x1 and x2 share the operator byte and the first two operands, and differ only in the
        // last: 100000 against 50000.
        GeometryGuide x1 = new GeometryGuide("x1", (byte) 0, -27273042329604L, -27273042329612L, 100000, false);
        GeometryGuide x2 = new GeometryGuide("x2", (byte) 0, -27273042329604L, -27273042329612L, 50000, false);
        GeometryGuide x3 = new GeometryGuide("x3", (byte) 1, -27273042329610L, 0L, -27273042329614L, false);
        GeometryGuide x4 = new GeometryGuide("x4", (byte) 1, -27273042329610L, 0L, -27273042329613L, false);
        GeometryGuide y2 = new GeometryGuide("y2", (byte) 1, -27273042329607L, 0L, -27273042329613L, false);
        GeometryGuide y3 = new GeometryGuide("y3", (byte) 1, -27273042329607L, -27273042329613L, 0L, false);
        GeometryGuide y4 = new GeometryGuide("y4", (byte) 1, -27273042329611L, 0L, -27273042329613L, false);
        // it is the only guide with a small literal middle operand, 29289, paired with 100000.
        GeometryGuide it = new GeometryGuide("it", (byte) 0, -27273042329613L, 29289L, 100000, false);
        GeometryGuide il = new GeometryGuide("il", (byte) 1, -27273042329613L, -27273042329620L, 0L, false);
        GeometryGuide ir = new GeometryGuide("ir", (byte) 1, -27273042329610L, 0L, -27273042329621L, false);
        GeometryGuide ib = new GeometryGuide("ib", (byte) 1, -27273042329611L, 0L, -27273042329620L, false);
        // These three guides use the same first operand with the integer pairs 3/4, 1/2 and 1/4.
        // They are the only guides built with true as the last argument. The string name is what
        // the guide carries, whatever the variable is called.
        GeometryGuide g4 = new GeometryGuide("3cd4", (byte) 0, -27273042329601L, 3, 4, true);
        GeometryGuide g2 = new GeometryGuide("cd2", (byte) 0, -27273042329601L, 1, 2, true);
        GeometryGuide g1 = new GeometryGuide("cd4", (byte) 0, -27273042329601L, 1, 4, true);

        // Three connection entries pass a non-zero third operand; the fourth passes 0L.
        GeometryGuide2 cxnList = new GeometryGuide2(-27273042329606L, -27273042329609L, -27273042329624L);
        GeometryGuide2 cxnList2 = new GeometryGuide2(-27273042329608L, -27273042329607L, -27273042329625L);
        GeometryGuide2 cxnList3 = new GeometryGuide2(-27273042329606L, -27273042329611L, -27273042329626L);
        GeometryGuide2 cxnList4 = new GeometryGuide2(-27273042329610L, -27273042329607L, 0L);

        // The three Long.MAX_VALUE arguments fill the second to fourth positions.
        ShadowEffect2 effect = new ShadowEffect2(false, Long.MAX_VALUE, Long.MAX_VALUE, Long.MAX_VALUE, 27273042316901L, 0L, 25000, -27273042329608L, -27273042329613L);

        // First path: 15 command bytes ending in 0, then 44 operand values read in pairs, then 0,
        // 0, (byte) 1, false, false.
        PathData path1 = new PathData(
                new byte[] {1, 3, 2, 3, 3, 2, 3, 2, 3, 2, 3, 3, 2, 3, 0},
                new long[] {
                        -27273042329614L, -27273042329611L,
                        -27273042329613L, -27273042329613L,
                        -27273042329626L, -27273042329626L,
                        -27273042329613L, -27273042329618L,
                        -27273042329613L, -27273042329613L,
                        0L, -5400000,
                        -27273042329613L, -27273042329613L,
                        -27273042329626L, -5400000,
                        -27273042329613L, -27273042329613L,
                        -27273042329613L, -27273042329613L,
                        -27273042329625L, -27273042329626L,
                        -27273042329615L, -27273042329609L,
                        -27273042329613L, -27273042329613L,
                        -27273042329624L, -27273042329626L,
                        -27273042329616L, -27273042329617L,
                        -27273042329613L, -27273042329613L,
                        -27273042329625L, -5400000,
                        -27273042329613L, -27273042329613L,
                        -27273042329624L, -5400000,
                        -27273042329616L, -27273042329619L,
                        -27273042329613L, -27273042329613L,
                        0L, -27273042329626L
                },
                0, 0, (byte) 1, false, false);

        // Second path: the same 44 operand values, but only 14 command bytes. The eighth byte is 1
        // where the first path has 2, there is no trailing 0, and the path ends with (byte) 0,
        // true, true. Keep both operand arrays identical when editing either one.
        PathData path2 = new PathData(
                new byte[] {1, 3, 2, 3, 3, 2, 3, 1, 3, 2, 3, 3, 2, 3},
                new long[] {
                        -27273042329614L, -27273042329611L,
                        -27273042329613L, -27273042329613L,
                        -27273042329626L, -27273042329626L,
                        -27273042329613L, -27273042329618L,
                        -27273042329613L, -27273042329613L,
                        0L, -5400000,
                        -27273042329613L, -27273042329613L,
                        -27273042329626L, -5400000,
                        -27273042329613L, -27273042329613L,
                        -27273042329613L, -27273042329613L,
                        -27273042329625L, -27273042329626L,
                        -27273042329615L, -27273042329609L,
                        -27273042329613L, -27273042329613L,
                        -27273042329624L, -27273042329626L,
                        -27273042329616L, -27273042329617L,
                        -27273042329613L, -27273042329613L,
                        -27273042329625L, -5400000,
                        -27273042329613L, -27273042329613L,
                        -27273042329624L, -5400000,
                        -27273042329616L, -27273042329619L,
                        -27273042329613L, -27273042329613L,
                        0L, -27273042329626L
                },
                0, 0, (byte) 0, true, true);

        // Guides go in declaration order, ending with the three true-flagged guides, and the two
        // LongPair3 values close the argument list.
        return new ShapeGeometryGuide(
                new ShapeAdjustment[] {adj},
                new GeometryGuide[] {a, x1, x2, x3, x4, y2, y3, y4, it, il, ir, ib, g4, g2, g1},
                new GeometryGuide2[] {cxnList, cxnList2, cxnList3, cxnList4},
                new ShadowEffect2[] {effect},
                new PathData[] {path1, path2},
                new LongPair3(-27273042329621L, -27273042329621L),
                new LongPair3(-27273042329622L, -27273042329623L));
    }
}
