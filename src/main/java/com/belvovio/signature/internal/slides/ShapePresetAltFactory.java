/*
 * Builds one fixed shape geometry description and passes it to a single ShapeGeometryGuide
 * constructor. The description has two named adjustment defaults, a list of named guides, six
 * GeometryGuide2 entries, one ShadowEffect2, one path and two LongPair3 values. The class keeps no
 * state, and every call to buildPresets creates new arrays and objects.
 */
package com.belvovio.signature.internal.slides;

/**
 * Uses the same argument layout as ShapePresetFactory; the two differ in the adjustment defaults,
 * the guide set, the GeometryGuide2 entries and the path.
 */
class ShapePresetAltFactory {

    /**
     * Takes no input, so each call yields the same content, and the caller may keep or change the
     * returned arrays without affecting later calls.
     */
    public static  ShapeGeometryGuide buildPresets() {
        // Arguments are positional. The adjustments default to adj 28868 and hf 115470. Of the 23
        // guides, only the last six (wd2, hd4, hd2, cd4, cd2, 3cd4) set the final flag to true.
        // The path pairs 13 command bytes with 24 long values. The large negative constants recur
        // across guides, GeometryGuide2 entries, the ShadowEffect2 entry, the path and the pairs,
        // and many also appear in the sibling factory.
        return new ShapeGeometryGuide(
                new ShapeAdjustment[]{
                        new ShapeAdjustment("adj", 28868),
                        new ShapeAdjustment("hf", 115470)
                },
                new GeometryGuide[]{
                        new GeometryGuide("a", (byte) 11, 0, 27273042316901L, 50000, false),
                        new GeometryGuide("swd2", (byte) 0, -27273042329629L, 27273042316902L, 100000, false),
                        new GeometryGuide("dx1", (byte) 7, -27273042329613L, 1800000, 0, false),
                        new GeometryGuide("x1", (byte) 1, -27273042329606L, 0, -27273042329614L, false),
                        new GeometryGuide("x2", (byte) 1, -27273042329606L, -27273042329614L, 0, false),
                        new GeometryGuide("y2", (byte) 1, -27273042329607L, -27273042329630L, 0, false),
                        new GeometryGuide("iwd2", (byte) 0, -27273042329613L, -27273042329612L, 50000, false),
                        new GeometryGuide("ihd2", (byte) 0, -27273042329631L, -27273042329612L, 50000, false),
                        new GeometryGuide("sdx2", (byte) 0, -27273042329618L, 1, 2, false),
                        new GeometryGuide("sx1", (byte) 1, -27273042329606L, 0, -27273042329618L, false),
                        new GeometryGuide("sx2", (byte) 1, -27273042329606L, 0, -27273042329620L, false),
                        new GeometryGuide("sx3", (byte) 1, -27273042329606L, -27273042329620L, 0, false),
                        new GeometryGuide("sx4", (byte) 1, -27273042329606L, -27273042329618L, 0, false),
                        new GeometryGuide("sdy1", (byte) 13, -27273042329619L, 3600000, 0, false),
                        new GeometryGuide("sy1", (byte) 1, -27273042329607L, 0, -27273042329625L, false),
                        new GeometryGuide("sy2", (byte) 1, -27273042329607L, -27273042329625L, 0, false),
                        new GeometryGuide("yAdj", (byte) 1, -27273042329607L, 0, -27273042329619L, false),
                        new GeometryGuide("wd2", (byte) 0, -27273042329602L, 1, 2, true),
                        new GeometryGuide("hd4", (byte) 0, -27273042329603L, 1, 4, true),
                        new GeometryGuide("hd2", (byte) 0, -27273042329603L, 1, 2, true),
                        new GeometryGuide("cd4", (byte) 0, -27273042329601L, 1, 4, true),
                        new GeometryGuide("cd2", (byte) 0, -27273042329601L, 1, 2, true),
                        new GeometryGuide("3cd4", (byte) 0, -27273042329601L, 3, 4, true)
                },
                new GeometryGuide2[]{
                        new GeometryGuide2(-27273042329616L, -27273042329630L, 0),
                        new GeometryGuide2(-27273042329616L, -27273042329617L, 0),
                        new GeometryGuide2(-27273042329606L, -27273042329611L, -27273042329632L),
                        new GeometryGuide2(-27273042329615L, -27273042329617L, -27273042329633L),
                        new GeometryGuide2(-27273042329615L, -27273042329630L, -27273042329633L),
                        new GeometryGuide2(-27273042329606L, -27273042329609L, -27273042329634L)
                },
                new ShadowEffect2[]{
                        new ShadowEffect2(false, Long.MAX_VALUE, Long.MAX_VALUE, Long.MAX_VALUE,
                                27273042316901L, 0, 50000, -27273042329606L, -27273042329628L)
                },
                new PathData[]{
                        new PathData(new byte[]{1, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 0}, new long[]{
                                -27273042329615L, -27273042329630L, -27273042329622L, -27273042329626L, -27273042329606L,
                                -27273042329609L, -27273042329623L, -27273042329626L, -27273042329616L, -27273042329630L,
                                -27273042329624L, -27273042329607L, -27273042329616L, -27273042329617L, -27273042329623L,
                                -27273042329627L, -27273042329606L, -27273042329611L, -27273042329622L, -27273042329627L,
                                -27273042329615L, -27273042329617L, -27273042329621L, -27273042329607L
                        }, 0, 0,(byte) 1, true, true)
                },
                new LongPair3(-27273042329621L, -27273042329626L),
                new LongPair3(-27273042329624L, -27273042329627L)
        );
    }
}
