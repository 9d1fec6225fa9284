/*
 * Builds one preset shape geometry entirely from literal tables. These are two adjustment values,
 * a list of named guides, further guide and shadow-effect entries, a single path and two trailing
 * point pairs, all handed to one ShapeGeometryGuide constructor. The large negative literals are
 * interpreted by the types that receive them, not here.
 */
package com.belvovio.signature.internal.slides;

/// <summary>
/// Provides a preset shape geometry definition.
/// </summary>
class PresetGeometryCatalog {
    /**
     * A new definition is allocated on every call, so no instance is shared between callers.
     */
    public static ShapeGeometryGuide getDefinition() {
        // Both adjustments, adj1 and adj2, default to 50000. Each GeometryGuide takes a name, a
        // byte code, three long operands and a boolean. Only the last four guides (wd2, 3cd4, cd2,
        // cd4) set that boolean true, and they use small literal operands such as 1 and 2 or 3 and
        // 4. The single PathData holds eight command bytes ending in 0, fourteen long values, and
        // two boolean flags set true.
        return new ShapeGeometryGuide(new ShapeAdjustment[]{
                        new ShapeAdjustment("adj1", 50000L),
                        new ShapeAdjustment("adj2", 50000L)}, new GeometryGuide[]{new
                        GeometryGuide("maxAdj2", (byte)0, 100000L, -27273042329603L, -27273042329604L, false),
                        new GeometryGuide("a1", (byte)11, 0L, 27273042316901L, 100000L, false),
                        new GeometryGuide("a2", (byte)11, 0L, 27273042316902L, -27273042329612L, false),
                        new GeometryGuide("dy2", (byte)0, -27273042329604L, -27273042329614L, 100000L, false),
                        new GeometryGuide("y2", (byte)1, -27273042329609L, -27273042329615L, 0L, false),
                        new GeometryGuide("dx1", (byte)0, -27273042329602L, -27273042329613L, 200000L, false),
                        new GeometryGuide("x1", (byte)1, -27273042329606L, 0L, -27273042329617L, false),
                        new GeometryGuide("x2", (byte)1, -27273042329606L, -27273042329617L, 0L, false),
                        new GeometryGuide("dy1", (byte)0, -27273042329618L, -27273042329615L, -27273042329622L, false),
                        new GeometryGuide("y1", (byte)1, -27273042329616L, 0L, -27273042329620L, false),
                        new GeometryGuide("wd2", (byte)0, -27273042329602L, 1L, 2L, true),
                        new GeometryGuide("3cd4", (byte)0, -27273042329601L, 3L, 4L, true),
                        new GeometryGuide("cd2", (byte)0, -27273042329601L, 1L, 2L, true),
                        new GeometryGuide("cd4", (byte)0, -27273042329601L, 1L, 4L, true)}, new
                        GeometryGuide2[]{new GeometryGuide2(-27273042329606L, -27273042329609L,
                        -27273042329623L), new GeometryGuide2(-27273042329608L, -27273042329616L,
                        -27273042329624L), new GeometryGuide2(-27273042329606L, -27273042329611L,
                        -27273042329625L), new GeometryGuide2(-27273042329610L, -27273042329616L, 0L)},
                        new ShadowEffect2[]{new ShadowEffect2(false, 27273042316901L, 0L,
                        100000L, Long.MAX_VALUE, Long.MAX_VALUE, Long.MAX_VALUE, -27273042329618L, -27273042329611L),
                        new ShadowEffect2(false, Long
                        .MAX_VALUE, Long.MAX_VALUE, Long.MAX_VALUE, 27273042316902L, 0L, -27273042329612L,
                        -27273042329608L, -27273042329616L)}, new PathData[]{new
                        PathData(new byte[]{1, 2, 2, 2, 2, 2, 2, 0}, new long[]{-27273042329608L,
                                -27273042329616L, -27273042329606L, -27273042329609L, -27273042329610L,
                                -27273042329616L, -27273042329619L, -27273042329616L, -27273042329619L,
                                -27273042329611L, -27273042329618L, -27273042329611L, -27273042329618L,
                                -27273042329616L}, 0L, 0L, (byte)1, true,
                                true)}, new LongPair3(-27273042329618L, -27273042329621L),
                new LongPair3(-27273042329619L, -27273042329611L));
    }
}
