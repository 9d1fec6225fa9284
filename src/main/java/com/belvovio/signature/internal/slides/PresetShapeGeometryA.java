/*
 * Builds one fixed preset shape geometry from literal data. It has a single adjustment, adj1,
 * defaulting to 23520, ten named guides from a1 to 3cd4, four GeometryGuide2 entries, one
 * ShadowEffect2, one path and two LongPair3 points. Each call constructs a new ShapeGeometryGuide.
 */
package com.belvovio.signature.internal.slides;

class PresetShapeGeometryA {

    public static ShapeGeometryGuide build() {
        // The path has five command bytes and eight coordinate operands, and both of its flags are
        // true. Of the guides, only cd4, cd2 and 3cd4 pass true as their final argument.
        ShapeGeometryGuide geometry = new ShapeGeometryGuide(new ShapeAdjustment[]{new ShapeAdjustment("adj1", 23520L)}, new GeometryGuide[]{new GeometryGuide("a1", (byte) 11, 0L, 27273042316901L, 100000L, false), new GeometryGuide("dy1", (byte) 0, -27273042329603L, -27273042329612L, 200000L, false), new GeometryGuide("dx1", (byte) 0, -27273042329602L, 73490L, 200000L, false), new GeometryGuide("y1", (byte) 1, -27273042329607L, 0L, -27273042329613L, false), new GeometryGuide("y2", (byte) 1, -27273042329607L, -27273042329613L, 0L, false), new GeometryGuide("x1", (byte) 1, -27273042329606L, 0L, -27273042329614L, false), new GeometryGuide("x2", (byte) 1, -27273042329606L, -27273042329614L, 0L, false), new GeometryGuide("cd4", (byte) 0, -27273042329601L, 1L, 4L, true), new GeometryGuide("cd2", (byte) 0, -27273042329601L, 1L, 2L, true), new GeometryGuide("3cd4", (byte) 0, -27273042329601L, 3L, 4L, true)}, new GeometryGuide2[]{new GeometryGuide2(-27273042329618L, -27273042329607L, 0L), new GeometryGuide2(-27273042329606L, -27273042329616L, -27273042329619L), new GeometryGuide2(-27273042329617L, -27273042329607L, -27273042329620L), new GeometryGuide2(-27273042329606L, -27273042329615L, -27273042329621L)}, new ShadowEffect2[]{new ShadowEffect2(false, Long.MAX_VALUE, Long.MAX_VALUE, Long.MAX_VALUE, 27273042316901L, 0L, 100000L, -27273042329608L, -27273042329615L)}, new PathData[]{new PathData(new byte[]{1, 2, 2, 2, 0}, new long[]{-27273042329617L, -27273042329615L, -27273042329618L, -27273042329615L, -27273042329618L, -27273042329616L, -27273042329617L, -27273042329616L}, 0L, 0L, (byte) 1, true, true)}, new LongPair3(-27273042329617L, -27273042329615L), new LongPair3(-27273042329618L, -27273042329616L));
        return geometry;
    }

}
