/*
 * Builds a preset shape geometry description with two adjustment values, adj1 and adj2, both
 * defaulting to 25000. The whole definition is static data passed to the ShapeGeometryGuide
 * constructor in order: two adjustments, eighteen named guides, four GeometryGuide2 entries, two
 * ShadowEffect2 entries, one path and two LongPair3 values. The two ShadowEffect2 entries carry
 * the same second operands as guides a1 and a2, so editing either side means keeping those values
 * matched.
 */
package com.belvovio.signature.internal.slides;

class TwoHandlePresetGeometry {
    /**
     * Returns a new ShapeGeometryGuide on every call, with fresh arrays, so callers never share an
     * instance. Only the last five guides, wd3 through 3cd4, pass true as their final flag, and
     * they use small literal operands such as 1 and 3 or 3 and 4. The single path has five command
     * bytes and eight long operands, and sets both of its trailing flags.
     */
    public static ShapeGeometryGuide create() {
        return new ShapeGeometryGuide(
            new ShapeAdjustment[]{
                    new ShapeAdjustment(
                            "adj1",
                            25000L),
                    new ShapeAdjustment(
                            "adj2",
                            25000L)
            },
            new GeometryGuide[]{
                    new GeometryGuide("maxAdj", (byte)0, 50000L, -27273042329602L, -27273042329604L, false),
                    new GeometryGuide("a1", (byte)11, 0L, 27273042316901L, -27273042329612L, false),
                    new GeometryGuide("a2", (byte)11, 0L, 27273042316902L, -27273042329612L, false),
                    new GeometryGuide("x1", (byte)0, -27273042329604L, -27273042329613L, 200000L, false),
                    new GeometryGuide("x2", (byte)0, -27273042329604L, -27273042329613L, 100000L, false),
                    new GeometryGuide("dx3", (byte)0, -27273042329604L, -27273042329614L, 100000L, false),
                    new GeometryGuide("x3", (byte)1, -27273042329610L, 0L, -27273042329617L, false),
                    new GeometryGuide("x4", (byte)2, -27273042329610L, -27273042329618L, 2L, false),
                    new GeometryGuide("il", (byte)0, -27273042329625L, -27273042329613L, -27273042329612L, false),
                    new GeometryGuide("adjm", (byte)8, -27273042329613L, -27273042329614L, 0L, false),
                    new GeometryGuide("it", (byte)0, -27273042329626L, -27273042329621L, -27273042329612L, false),
                    new GeometryGuide("irt", (byte)0, -27273042329625L, -27273042329614L, -27273042329612L, false),
                    new GeometryGuide("ir", (byte)1, -27273042329610L, 0L, -27273042329623L, false),
                    new GeometryGuide("wd3", (byte)0, -27273042329602L, 1L, 3L, true),
                    new GeometryGuide("hd3", (byte)0, -27273042329603L, 1L, 3L, true),
                    new GeometryGuide("cd4", (byte)0, -27273042329601L, 1L, 4L, true),
                    new GeometryGuide("cd2", (byte)0, -27273042329601L, 1L, 2L, true),
                    new GeometryGuide("3cd4", (byte)0, -27273042329601L, 3L, 4L, true)
            },
            new GeometryGuide2[]{
                    new GeometryGuide2(-27273042329619L, -27273042329607L, 0L),
                    new GeometryGuide2(-27273042329606L, -27273042329611L, -27273042329627L),
                    new GeometryGuide2(-27273042329615L, -27273042329607L, -27273042329628L),
                    new GeometryGuide2(-27273042329606L, -27273042329609L, -27273042329629L)
            },
            new ShadowEffect2[]{
                    new ShadowEffect2(false, 27273042316901L, 0L, -27273042329612L, Long.MAX_VALUE, Long.MAX_VALUE, Long.MAX_VALUE, -27273042329616L, -27273042329609L),
                    new ShadowEffect2(false, 27273042316902L, 0L, -27273042329612L, Long.MAX_VALUE, Long.MAX_VALUE, Long.MAX_VALUE, -27273042329618L, -27273042329609L)
            },
            new PathData[]{
                    new PathData(new byte[]{1, 2, 2, 2, 0}, new long[]{-27273042329608L, -27273042329611L, -27273042329616L, -27273042329609L, -27273042329618L, -27273042329609L, -27273042329610L, -27273042329611L}, 0L, 0L, (byte)1, true, true)
            },
            new LongPair3(-27273042329620L, -27273042329622L),
            new LongPair3(-27273042329624L, -27273042329611L));
    }
}
