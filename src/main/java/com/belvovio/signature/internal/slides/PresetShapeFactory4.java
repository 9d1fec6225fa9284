/*
 * Builds the fixed geometry definition of one preset shape as a single ShapeGeometryGuide from
 * literal data. The constructor gets four named adjustments with defaults, seven named guides,
 * four GeometryGuide2 entries, two ShadowEffect2 entries, three PathData paths and two LongPair3
 * values. Several long literals recur across these groups, for example -27273042329608L in the
 * third GeometryGuide2, the first path and the first LongPair3. Every call allocates new arrays
 * and objects, so nothing is cached or shared between callers.
 */
package com.belvovio.signature.internal.slides;

/**
 * Holds only the static factory and keeps no state.
 */
class PresetShapeFactory4 {
    public static ShapeGeometryGuide createPresetGeometry() {
        // adj1 to adj4 default to 18750, -8333, 112500 and -38333. Guides y1, x1, y2 and x2 pass
        // 100000 and false as their last two arguments, while cd4, cd2 and 3cd4 pass 1/4, 1/2 and
        // 3/4 with true. The three paths have 5, 3 and 2 command bytes and 8, 4 and 4 long values.
        return new ShapeGeometryGuide(new ShapeAdjustment[]{
                new ShapeAdjustment("adj1", 18750),
                new ShapeAdjustment("adj2", -8333),
                new ShapeAdjustment("adj3", 112500),
                new ShapeAdjustment("adj4", -38333)
        },
                new GeometryGuide[]{
                        new GeometryGuide("y1", (byte) 0, -27273042329603L, 27273042316901L, 100000, false),
                        new GeometryGuide("x1", (byte) 0, -27273042329602L, 27273042316902L, 100000, false),
                        new GeometryGuide("y2", (byte) 0, -27273042329603L, 27273042316903L, 100000, false),
                        new GeometryGuide("x2", (byte) 0, -27273042329602L, 27273042316904L, 100000, false),
                        new GeometryGuide("cd4", (byte) 0, -27273042329601L, 1, 4, true),
                        new GeometryGuide("cd2", (byte) 0, -27273042329601L, 1, 2, true),
                        new GeometryGuide("3cd4", (byte) 0, -27273042329601L, 3, 4, true)
                },
                new GeometryGuide2[]{
                        new GeometryGuide2(-27273042329610L, -27273042329607L, 0),
                        new GeometryGuide2(-27273042329606L, -27273042329611L, -27273042329616L),
                        new GeometryGuide2(-27273042329608L, -27273042329607L, -27273042329617L),
                        new GeometryGuide2(-27273042329606L, -27273042329609L, -27273042329618L)
                },
                new ShadowEffect2[]{
                        new ShadowEffect2(
                                false,
                                27273042316902L,
                                -2147483647,
                                2147483647,
                                27273042316901L,
                                -2147483647,
                                2147483647,
                                -27273042329613L,
                                -27273042329612L),
                        new ShadowEffect2(
                                false,
                                27273042316904L,
                                -2147483647,
                                2147483647,
                                27273042316903L,
                                -2147483647,
                                2147483647,
                                -27273042329615L,
                                -27273042329614L)
                },
                new PathData[]{
                        new PathData(new byte[]{(byte) 1, (byte) 2, (byte) 2, (byte) 2, (byte) 0}, new long[]{-27273042329608L, -27273042329609L, -27273042329610L, -27273042329609L, -27273042329610L, -27273042329611L, -27273042329608L, -27273042329611L}, 0, 0, (byte) 1, true, false),
                        new PathData(new byte[]{(byte) 1, (byte) 2, (byte) 0}, new long[]{-27273042329613L, -27273042329609L, -27273042329613L, -27273042329611L}, 0, 0, (byte) 0, true, false),
                        new PathData(new byte[]{(byte) 1, (byte) 2}, new long[]{-27273042329613L, -27273042329612L, -27273042329615L, -27273042329614L}, 0, 0, (byte) 0, true, false)
                },
                new LongPair3(-27273042329608L, -27273042329609L),
                new LongPair3(-27273042329610L, -27273042329611L)
        );
    }
}
