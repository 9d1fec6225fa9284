/*
 * Builds one fixed shape geometry description and passes it to a single ShapeGeometryGuide
 * constructor. The description has two adjustment defaults, named guides, GeometryGuide2 entries,
 * one ShadowEffect2, one path and two LongPair3 values. The guide "a" and the ShadowEffect2 entry
 * both use 27273042316901L, and swd2 uses 27273042316902L, the same constants as in
 * ShapePresetAltFactory. The class has no fields, so nothing is shared between calls.
 */
package com.belvovio.signature.internal.slides;

/**
 * Follows the same argument layout as ShapePresetAltFactory but has a larger guide set and a
 * longer path; the other factory defines hd4, and this one does not.
 */
class ShapePresetFactory {

    /**
     * Every call creates new arrays and objects with the same content, so a caller may change its
     * copy without affecting other callers.
     */
    public static ShapeGeometryGuide buildPresets() {
        // Adjustments default to adj 42533 and hf 105146. Of the 36 guides, only the last five
        // (wd2, hd2, cd4, cd2, 3cd4) set the final flag to true. dx1, dx2, dy1, dy2, sdx1, sdx2,
        // sdy1 and sdy2 each pair a five-digit factor with 100000 as their last operand. Next come
        // ten GeometryGuide2 entries and one ShadowEffect2 with Long.MAX_VALUE in three slots. The
        // path pairs 21 command bytes with 40 long values, so the two arrays are edited together.
        // Two LongPair3 values close the list.
        return new ShapeGeometryGuide(
                new ShapeAdjustment[]{
                        new ShapeAdjustment("adj", 42533),
                        new ShapeAdjustment("hf", 105146)
                },
                new GeometryGuide[]{
                        new GeometryGuide("a", (byte) 11, 0, 27273042316901L, 50000, false),
                        new GeometryGuide("swd2", (byte) 0, -27273042329643L, 27273042316902L, 100000, false),
                        new GeometryGuide("dx1", (byte) 0, -27273042329613L, 95106, 100000, false),
                        new GeometryGuide("dx2", (byte) 0, -27273042329613L, 58779, 100000, false),
                        new GeometryGuide("x1", (byte) 1, -27273042329606L, 0, -27273042329614L, false),
                        new GeometryGuide("x2", (byte) 1, -27273042329606L, 0, -27273042329615L, false),
                        new GeometryGuide("x3", (byte) 1, -27273042329606L, -27273042329615L, 0, false),
                        new GeometryGuide("x4", (byte) 1, -27273042329606L, -27273042329614L, 0, false),
                        new GeometryGuide("dy1", (byte) 0, -27273042329644L, 80902, 100000, false),
                        new GeometryGuide("dy2", (byte) 0, -27273042329644L, 30902, 100000, false),
                        new GeometryGuide("y1", (byte) 1, -27273042329607L, 0, -27273042329620L, false),
                        new GeometryGuide("y2", (byte) 1, -27273042329607L, 0, -27273042329621L, false),
                        new GeometryGuide("y3", (byte) 1, -27273042329607L, -27273042329621L, 0, false),
                        new GeometryGuide("y4", (byte) 1, -27273042329607L, -27273042329620L, 0, false),
                        new GeometryGuide("iwd2", (byte) 0, -27273042329613L, -27273042329612L, 50000, false),
                        new GeometryGuide("ihd2", (byte) 0, -27273042329644L, -27273042329612L, 50000, false),
                        new GeometryGuide("sdx1", (byte) 0, -27273042329626L, 80902, 100000, false),
                        new GeometryGuide("sdx2", (byte) 0, -27273042329626L, 30902, 100000, false),
                        new GeometryGuide("sdy1", (byte) 0, -27273042329627L, 95106, 100000, false),
                        new GeometryGuide("sdy2", (byte) 0, -27273042329627L, 58779, 100000, false),
                        new GeometryGuide("sx1", (byte) 1, -27273042329606L, 0, -27273042329626L, false),
                        new GeometryGuide("sx2", (byte) 1, -27273042329606L, 0, -27273042329628L, false),
                        new GeometryGuide("sx3", (byte) 1, -27273042329606L, 0, -27273042329629L, false),
                        new GeometryGuide("sx4", (byte) 1, -27273042329606L, -27273042329629L, 0, false),
                        new GeometryGuide("sx5", (byte) 1, -27273042329606L, -27273042329628L, 0, false),
                        new GeometryGuide("sx6", (byte) 1, -27273042329606L, -27273042329626L, 0, false),
                        new GeometryGuide("sy1", (byte) 1, -27273042329607L, 0, -27273042329630L, false),
                        new GeometryGuide("sy2", (byte) 1, -27273042329607L, 0, -27273042329631L, false),
                        new GeometryGuide("sy3", (byte) 1, -27273042329607L, -27273042329631L, 0, false),
                        new GeometryGuide("sy4", (byte) 1, -27273042329607L, -27273042329630L, 0, false),
                        new GeometryGuide("yAdj", (byte) 1, -27273042329607L, 0, -27273042329627L, false),
                        new GeometryGuide("wd2", (byte) 0, -27273042329602L, 1, 2, true),
                        new GeometryGuide("hd2", (byte) 0, -27273042329603L, 1, 2, true),
                        new GeometryGuide("cd4", (byte) 0, -27273042329601L, 1, 4, true),
                        new GeometryGuide("cd2", (byte) 0, -27273042329601L, 1, 2, true),
                        new GeometryGuide("3cd4", (byte) 0, -27273042329601L, 3, 4, true)
                },
                new GeometryGuide2[]{
                        new GeometryGuide2(-27273042329619L, -27273042329623L, 0),
                        new GeometryGuide2(-27273042329619L, -27273042329624L, 0),
                        new GeometryGuide2(-27273042329618L, -27273042329625L, -27273042329645L),
                        new GeometryGuide2(-27273042329606L, -27273042329611L, -27273042329645L),
                        new GeometryGuide2(-27273042329617L, -27273042329625L, -27273042329645L),
                        new GeometryGuide2(-27273042329616L, -27273042329624L, -27273042329646L),
                        new GeometryGuide2(-27273042329616L, -27273042329623L, -27273042329646L),
                        new GeometryGuide2(-27273042329617L, -27273042329622L, -27273042329647L),
                        new GeometryGuide2(-27273042329606L, -27273042329609L, -27273042329647L),
                        new GeometryGuide2(-27273042329618L, -27273042329622L, -27273042329647L)
                },
                new ShadowEffect2[]{
                        new ShadowEffect2(false, Long.MAX_VALUE, Long.MAX_VALUE, Long.MAX_VALUE,
                                27273042316901L, 0, 50000, -27273042329606L, -27273042329642L)
                },
                new PathData[]{
                        new PathData(new byte[]{1, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 0}, new long[]{
                                -27273042329616L, -27273042329623L, -27273042329633L, -27273042329639L, -27273042329617L,
                                -27273042329622L, -27273042329634L, -27273042329638L, -27273042329606L, -27273042329609L,
                                -27273042329635L, -27273042329638L, -27273042329618L, -27273042329622L, -27273042329636L,
                                -27273042329639L, -27273042329619L, -27273042329623L, -27273042329637L, -27273042329607L,
                                -27273042329619L, -27273042329624L, -27273042329636L, -27273042329640L, -27273042329618L,
                                -27273042329625L, -27273042329635L, -27273042329641L, -27273042329606L, -27273042329611L,
                                -27273042329634L, -27273042329641L, -27273042329617L, -27273042329625L, -27273042329633L,
                                -27273042329640L, -27273042329616L, -27273042329624L, -27273042329632L, -27273042329607L
                        }, 0, 0, (byte) 1, true, true)
                },
                new LongPair3(-27273042329633L, -27273042329639L),
                new LongPair3(-27273042329636L, -27273042329640L)
        );
    }
}
