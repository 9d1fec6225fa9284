/*
 * Builds one fixed shape geometry from constant tables: a single adjustment named "adj", ten named
 * guide formulas, eight GeometryGuide2 entries, one ShadowEffect2, one PathData and two LongPair3
 * values, all handed to the ShapeGeometryGuide constructor. Many of the large negative long
 * constants occur in several of the guide, path, shadow and pair tables, so a value edited in one
 * table is not changed in the others.
 */
package com.belvovio.signature.internal.slides;

class ShapeGeometryPresets2 {
    /**
     * Each call allocates fresh arrays and a new ShapeGeometryGuide, so no two calls return the
     * same object.
     */
    public static ShapeGeometryGuide create() {

        ShapeAdjustment[] adjustments = {
                new ShapeAdjustment("adj", 29289L)
        };

        // Each guide gives a name, a byte, three long operands and a flag; only cd4, cd2 and 3cd4
        // set the flag to true.
        GeometryGuide[] guides = {
                new GeometryGuide("a", (byte) 11, 0, 27273042316901L, 50000, false),
                new GeometryGuide("x1", (byte) 0, -27273042329604L, -27273042329612L, 100000, false),
                new GeometryGuide("x2", (byte) 1, -27273042329610L, 0, -27273042329613L, false),
                new GeometryGuide("y2", (byte) 1, -27273042329611L, 0, -27273042329613L, false),
                new GeometryGuide("il", (byte) 0, -27273042329613L, 1, 2, false),
                new GeometryGuide("ir", (byte) 1, -27273042329610L, 0, -27273042329616L, false),
                new GeometryGuide("ib", (byte) 1, -27273042329611L, 0, -27273042329616L, false),
                new GeometryGuide("cd4", (byte) 0, -27273042329601L, 1, 4, true),
                new GeometryGuide("cd2", (byte) 0, -27273042329601L, 1, 2, true),
                new GeometryGuide("3cd4", (byte) 0, -27273042329601L, 3, 4, true),
        };

        GeometryGuide2[] guides2 = {
                new GeometryGuide2(-27273042329610L, -27273042329613L, 0),
                new GeometryGuide2(-27273042329610L, -27273042329615L, 0),
                new GeometryGuide2(-27273042329614L, -27273042329611L, -27273042329619L),
                new GeometryGuide2(-27273042329613L, -27273042329611L, -27273042329619L),
                new GeometryGuide2(-27273042329608L, -27273042329615L, -27273042329620L),
                new GeometryGuide2(-27273042329608L, -27273042329613L, -27273042329620L),
                new GeometryGuide2(-27273042329613L, -27273042329609L, -27273042329621L),
                new GeometryGuide2(-27273042329614L, -27273042329609L, -27273042329621L),
        };

        ShadowEffect2[] shadows = {
                new ShadowEffect2(false, 27273042316901L, 0, 50000, Long.MAX_VALUE, Long.MAX_VALUE, Long.MAX_VALUE,
                -27273042329613L, -27273042329609L),
        };

        // The command array has nine entries and the coordinate array sixteen; the remaining
        // arguments are fixed constants.
        PathData[] pathData = {
                new PathData(
                        new byte[]{1, 2, 2, 2, 2, 2, 2, 2, 0},
                        new long[]{-27273042329608L, -27273042329613L,
                                -27273042329613L, -27273042329609L,
                                -27273042329614L, -27273042329609L,
                                -27273042329610L, -27273042329613L,
                                -27273042329610L, -27273042329615L,
                                -27273042329614L, -27273042329611L,
                                -27273042329613L, -27273042329611L,
                                -27273042329608L, -27273042329615L,},
                        0L, 0L, (byte) 1, true, true
                )
        };

        // The two LongPair3 values reuse constants that also appear in the guide tables above.
        return new ShapeGeometryGuide(
                adjustments,
                guides,
                guides2,
                shadows,
                pathData,
                new LongPair3(-27273042329616L, -27273042329616L),
                new LongPair3(-27273042329617L, -27273042329618L));
    }
}
