/*
 * Builds one fixed shape-geometry definition from new objects on every call. It holds a single
 * adjustment named "adj" with default 25000, fourteen named guides, four GeometryGuide2 entries,
 * one ShadowEffect2, one PathData and two LongPair3 values. Many arguments are large negative long
 * constants passed through unchanged. Nothing here computes or checks them, so editing a constant
 * changes the produced geometry directly.
 */
package com.belvovio.signature.internal.slides;

class GeometryPresetFactory {
    /**
     * Each call allocates a fresh ShapeGeometryGuide and fresh arrays, so results returned to
     * different callers share no array instances.
     */
    public static ShapeGeometryGuide create() {
        // The guides keep the order of the array literal: maxAdj, a, x1 through x4, il, it, ir,
        // then wd3, hd3, 3cd4, cd2 and cd4. Only these last five pass true as the final argument,
        // each with a small integer pair such as 1 and 3 or 3 and 4. The single path uses command
        // bytes 1, 2, 2, 2, 0 with eight long values and true for both trailing flags.
        return new ShapeGeometryGuide(new ShapeAdjustment[]{
                new ShapeAdjustment("adj", 25000)
        }, new GeometryGuide[]{
                new GeometryGuide("maxAdj", (byte) 0, 50000, -27273042329602L, -27273042329604L, false),
                new GeometryGuide("a", (byte) 11, 0, 27273042316901L, -27273042329612L, false),
                new GeometryGuide("x1", (byte) 0, -27273042329604L,
                        -27273042329613L, 200000, false),
                new GeometryGuide("x2", (byte) 0, -27273042329604L,
                        -27273042329613L, 100000, false),
                new GeometryGuide("x3", (byte) 1, -27273042329610L, 0, -27273042329615L, false),
                new GeometryGuide("x4", (byte) 1, -27273042329610L, 0, -27273042329614L, false),
                new GeometryGuide("il", (byte) 0, -27273042329621L,
                        -27273042329613L, -27273042329612L, false),
                new GeometryGuide("it", (byte) 0, -27273042329622L,
                        -27273042329613L, -27273042329612L, false),
                new GeometryGuide("ir", (byte) 1, -27273042329610L, 0, -27273042329618L, false),
                new GeometryGuide("wd3", (byte) 0, -27273042329602L, 1, 3, true),
                new GeometryGuide("hd3", (byte) 0, -27273042329603L, 1, 3, true),
                new GeometryGuide("3cd4", (byte) 0, -27273042329601L, 3, 4, true),
                new GeometryGuide("cd2", (byte) 0, -27273042329601L, 1, 2, true),
                new GeometryGuide("cd4", (byte) 0, -27273042329601L, 1, 4, true)
        }, new GeometryGuide2[]{
                new GeometryGuide2(-27273042329606L, -27273042329609L, -27273042329623L),
                new GeometryGuide2(-27273042329614L, -27273042329607L, -27273042329624L),
                new GeometryGuide2(-27273042329606L, -27273042329611L, -27273042329625L),
                new GeometryGuide2(-27273042329617L, -27273042329607L, 0)
        }, new ShadowEffect2[]{
                new ShadowEffect2(false, 27273042316901L, 0, -27273042329612L,
                        Long.MAX_VALUE, Long.MAX_VALUE, Long.MAX_VALUE, -27273042329615L,
                        -27273042329609L)
        }, new PathData[]{
                new PathData(new byte[]{1, 2, 2, 2, 0}, new long[]{-27273042329608L,
                            -27273042329611L, -27273042329615L, -27273042329609L, -27273042329616L,
                            -27273042329609L, -27273042329610L, -27273042329611L}, 0, 0, (byte) 1,
                        true, true)
        }, new LongPair3(-27273042329618L, -27273042329619L),
                new LongPair3(-27273042329620L, -27273042329611L));
    }

}
