/*
 * Builds another fixed preset shape geometry from literal data. It has adjustment adj, defaulting
 * to 25000, eleven named guides, six GeometryGuide2 entries, one ShadowEffect2, four paths and two
 * LongPair3 points. Nothing is cached, so every call constructs a fresh ShapeGeometryGuide.
 */
package com.belvovio.signature.internal.slides;

class PresetShapeGeometryB {

    public static ShapeGeometryGuide build() {
        // Guides appear in the order a, y1, y4, y2, y3, x4, x2, x3, 3cd4, cd2, cd4, and only the
        // last three pass true as their final argument. The first three paths each have five
        // command bytes and eight operands, with byte arguments 1, 5 and 3 and both flags false.
        // The fourth has twelve command bytes, twenty-two operands, byte 0 and its first flag
        // true. In each path the count of operand pairs equals the count of non-zero command
        // bytes.
        ShapeGeometryGuide geometry = new ShapeGeometryGuide(
                new ShapeAdjustment[]{new ShapeAdjustment("adj", 25000L)},
                new GeometryGuide[]{
                        new GeometryGuide("a", (byte) 11, 0L, 27273042316901L, 100000L, false),
                        new GeometryGuide("y1", (byte) 0, -27273042329604L, -27273042329612L, 100000L, false),
                        new GeometryGuide("y4", (byte) 1, -27273042329611L, 0L, -27273042329613L, false),
                        new GeometryGuide("y2", (byte) 0, -27273042329614L, 1L, 2L, false),
                        new GeometryGuide("y3", (byte) 2, -27273042329613L, -27273042329611L, 2L, false),
                        new GeometryGuide("x4", (byte) 1, -27273042329610L, 0L, -27273042329613L, false),
                        new GeometryGuide("x2", (byte) 0, -27273042329617L, 1L, 2L, false),
                        new GeometryGuide("x3", (byte) 2, -27273042329613L, -27273042329610L, 2L, false),
                        new GeometryGuide("3cd4", (byte) 0, -27273042329601L, 3L, 4L, true),
                        new GeometryGuide("cd2", (byte) 0, -27273042329601L, 1L, 2L, true),
                        new GeometryGuide("cd4", (byte) 0, -27273042329601L, 1L, 4L, true)
                },
                new GeometryGuide2[]{
                        new GeometryGuide2(-27273042329619L, -27273042329609L, -27273042329620L),
                        new GeometryGuide2(-27273042329618L, -27273042329613L, -27273042329620L),
                        new GeometryGuide2(-27273042329608L, -27273042329616L, -27273042329621L),
                        new GeometryGuide2(-27273042329618L, -27273042329611L, -27273042329622L),
                        new GeometryGuide2(-27273042329617L, -27273042329616L, 0L),
                        new GeometryGuide2(-27273042329610L, -27273042329615L, 0L)
                },
                new ShadowEffect2[]{
                        new ShadowEffect2(false, Long.MAX_VALUE, Long.MAX_VALUE, Long.MAX_VALUE, 27273042316901L, 0L, 100000L, -27273042329608L, -27273042329613L)
                },
                new PathData[]{
                        new PathData(new byte[]{1, 2, 2, 2, 0}, new long[]{-27273042329608L, -27273042329613L, -27273042329617L, -27273042329613L, -27273042329617L, -27273042329611L, -27273042329608L, -27273042329611L}, 0L, 0L, (byte) 1, false, false),
                        new PathData(new byte[]{1, 2, 2, 2, 0}, new long[]{-27273042329617L, -27273042329613L, -27273042329610L, -27273042329609L, -27273042329610L, -27273042329614L, -27273042329617L, -27273042329611L}, 0L, 0L, (byte) 5, false, false),
                        new PathData(new byte[]{1, 2, 2, 2, 0}, new long[]{-27273042329608L, -27273042329613L, -27273042329613L, -27273042329609L, -27273042329610L, -27273042329609L, -27273042329617L, -27273042329613L}, 0L, 0L, (byte) 3, false, false),
                        new PathData(new byte[]{1, 2, 2, 2, 2, 2, 0, 1, 2, 2, 1, 2}, new long[]{-27273042329608L, -27273042329613L, -27273042329613L, -27273042329609L, -27273042329610L, -27273042329609L, -27273042329610L, -27273042329614L, -27273042329617L, -27273042329611L, -27273042329608L, -27273042329611L, -27273042329608L, -27273042329613L, -27273042329617L, -27273042329613L, -27273042329610L, -27273042329609L, -27273042329617L, -27273042329613L, -27273042329617L, -27273042329611L}, 0L, 0L, (byte) 0, true, false)
                },
                new LongPair3(-27273042329608L, -27273042329613L),
                new LongPair3(-27273042329617L, -27273042329611L)
        );
        // A new instance is returned on every call, so changing it does not affect later builds.
        return geometry;
    }

}
