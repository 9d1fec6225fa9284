/*
 * Builds the geometry description of one preset shape from fixed tables: three named adjusters
 * with default values, 43 named guides, seven handle entries, one shadow entry and one path, all
 * passed to a ShapeGeometryGuide. Every call allocates new arrays and objects, so callers never
 * share them.
 */
package com.belvovio.signature.internal.slides;

class PresetShapeDefinitions3 {
    /**
     * The guides follow patterns that must be kept together when editing. Each of them has a name,
     * a byte selector, three long operands and a trailing flag. The last five entries (wd2, hd2,
     * cd4, cd2, 3cd4) are the only ones with the flag set to true, and they use small literal
     * operands such as 1, 2 and 4. In x1 to x3, x4 to x6, sx1 to sx6 and y1 to y3, one operand is
     * 0 and the other varies, and its position switches from the third slot to the second slot in
     * reverse order for the second half. dx and sdx share the multipliers 97493, 78183 and 43388
     * in the same order. dy and sdy share 62349, 22252 and 90097, but sdy lists them in reverse.
     */
    public static ShapeGeometryGuide create() {
        // Adjusters
        ShapeAdjustment[] avLst = new ShapeAdjustment[]{new ShapeAdjustment("adj", (long) 34601),
                new ShapeAdjustment("hf", (long) 102572),
                new ShapeAdjustment("vf", (long) 105210)};

        // Guides
        GeometryGuide[] gdLst = new GeometryGuide[]{new GeometryGuide("a", (byte) 11, 0L, 27273042316901L, 50000L,
                false), new GeometryGuide("swd2", (byte) 0, -27273042329650L, 27273042316902L, 100000L,
                false), new GeometryGuide("shd2", (byte) 0, -27273042329651L, 27273042316903L, 100000L,
                false), new GeometryGuide("svc", (byte) 0, -27273042329607L, 27273042316903L, 100000L,
                false), new GeometryGuide("dx1", (byte) 0, -27273042329613L, 97493L, 100000L,
                false), new GeometryGuide("dx2", (byte) 0, -27273042329613L, 78183L, 100000L,
                false), new GeometryGuide("dx3", (byte) 0, -27273042329613L, 43388L, 100000L,
                false), new GeometryGuide("dy1", (byte) 0, -27273042329614L, 62349L, 100000L,
                false), new GeometryGuide("dy2", (byte) 0, -27273042329614L, 22252L, 100000L,
                false), new GeometryGuide("dy3", (byte) 0, -27273042329614L, 90097L, 100000L,
                false), new GeometryGuide("x1", (byte) 1, -27273042329606L, 0L, -27273042329616L,
                false), new GeometryGuide("x2", (byte) 1, -27273042329606L, 0L, -27273042329617L,
                false), new GeometryGuide("x3", (byte) 1, -27273042329606L, 0L, -27273042329618L,
                false), new GeometryGuide("x4", (byte) 1, -27273042329606L, -27273042329618L, 0L,
                false), new GeometryGuide("x5", (byte) 1, -27273042329606L, -27273042329617L, 0L,
                false), new GeometryGuide("x6", (byte) 1, -27273042329606L, -27273042329616L, 0L,
                false), new GeometryGuide("y1", (byte) 1, -27273042329615L, 0L, -27273042329619L,
                false), new GeometryGuide("y2", (byte) 1, -27273042329615L, -27273042329620L, 0L,
                false), new GeometryGuide("y3", (byte) 1, -27273042329615L, -27273042329621L, 0L,
                false), new GeometryGuide("iwd2", (byte) 0, -27273042329613L, -27273042329612L, 50000L,
                false), new GeometryGuide("ihd2", (byte) 0, -27273042329614L, -27273042329612L, 50000L,
                false), new GeometryGuide("sdx1", (byte) 0, -27273042329631L, 97493L, 100000L,
                false), new GeometryGuide("sdx2", (byte) 0, -27273042329631L, 78183L, 100000L,
                false), new GeometryGuide("sdx3", (byte) 0, -27273042329631L, 43388L, 100000L,
                false), new GeometryGuide("sx1", (byte) 1, -27273042329606L, 0L, -27273042329633L,
                false), new GeometryGuide("sx2", (byte) 1, -27273042329606L, 0L, -27273042329634L,
                false), new GeometryGuide("sx3", (byte) 1, -27273042329606L, 0L, -27273042329635L,
                false), new GeometryGuide("sx4", (byte) 1, -27273042329606L, -27273042329635L, 0L,
                false), new GeometryGuide("sx5", (byte) 1, -27273042329606L, -27273042329634L, 0L,
                false), new GeometryGuide("sx6", (byte) 1, -27273042329606L, -27273042329633L, 0L,
                false), new GeometryGuide("sdy1", (byte) 0, -27273042329632L, 90097L, 100000L,
                false), new GeometryGuide("sdy2", (byte) 0, -27273042329632L, 22252L, 100000L,
                false), new GeometryGuide("sdy3", (byte) 0, -27273042329632L, 62349L, 100000L,
                false), new GeometryGuide("sy1", (byte) 1, -27273042329615L, 0L, -27273042329642L,
                false), new GeometryGuide("sy2", (byte) 1, -27273042329615L, 0L, -27273042329643L,
                false), new GeometryGuide("sy3", (byte) 1, -27273042329615L, -27273042329644L, 0L,
                false), new GeometryGuide("sy4", (byte) 1, -27273042329615L, -27273042329632L, 0L,
                false), new GeometryGuide("yAdj", (byte) 1, -27273042329615L, 0L, -27273042329632L,
                false), new GeometryGuide("wd2", (byte) 0, -27273042329602L, 1L, 2L,
                true), new GeometryGuide("hd2", (byte) 0, -27273042329603L, 1L, 2L,
                true), new GeometryGuide("cd4", (byte) 0, -27273042329601L, 1L, 4L,
                true), new GeometryGuide("cd2", (byte) 0, -27273042329601L, 1L, 2L,
                true), new GeometryGuide("3cd4", (byte) 0, -27273042329601L, 3L, 4L,
                true)};

        // Seven entries, each with three operands. Only the first two end in 0L; the other five
        // repeat pairs of operand values from one another's first and second slots.
        GeometryGuide2[] ahLst = new GeometryGuide2[]{new GeometryGuide2(-27273042329626L, -27273042329628L,
                        0L), new GeometryGuide2(-27273042329627L, -27273042329629L, 0L), new GeometryGuide2(-27273042329625L, -27273042329630L, -27273042329652L),
                new GeometryGuide2(-27273042329624L, -27273042329630L, -27273042329652L),
                new GeometryGuide2(-27273042329622L, -27273042329629L, -27273042329653L),
                new GeometryGuide2(-27273042329623L, -27273042329628L, -27273042329653L),
                new GeometryGuide2(-27273042329606L, -27273042329609L, -27273042329654L)};

        // One entry, in which the second, third and fourth operands are set to Long.MAX_VALUE. The
        // other operands reuse values that also appear in the guides.
        ShadowEffect2[] shadowData = new ShadowEffect2[]{new ShadowEffect2(false, Long.MAX_VALUE,
                Long.MAX_VALUE, Long.MAX_VALUE, 27273042316901L, 0L, 50000L, -27273042329606L, -27273042329649L)};

        // Paths
        PathData[] paths = new PathData[]{new PathData(
                new byte[]{1, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 0},
                new long[]{-27273042329622L, -27273042329629L, -27273042329636L,
                        -27273042329646L, -27273042329623L, -27273042329628L,
                        -27273042329638L, -27273042329645L, -27273042329606L,
                        -27273042329609L, -27273042329639L, -27273042329645L,
                        -27273042329626L, -27273042329628L, -27273042329641L,
                        -27273042329646L, -27273042329627L, -27273042329629L,
                        -27273042329640L, -27273042329647L, -27273042329625L,
                        -27273042329630L, -27273042329606L, -27273042329648L,
                        -27273042329624L, -27273042329630L, -27273042329637L,
                        -27273042329647L}, 0L,
                0L, (byte) 1, true, true)};

        // The path has 15 command bytes (a 1, thirteen 2s and a closing 0) and 28 values, which is
        // exactly two values for each of the 14 non-zero commands. If commands are added or
        // removed, the value array must change length with them.
        return new ShapeGeometryGuide(avLst, gdLst, ahLst, shadowData, paths,
                new LongPair3(-27273042329637L, -27273042329645L), new LongPair3(-27273042329640L,
                -27273042329647L));
    }
}
