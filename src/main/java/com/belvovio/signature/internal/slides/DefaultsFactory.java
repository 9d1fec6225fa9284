/*
 * Builds one fixed shape geometry definition from constant data: no adjustments, nine named
 * GeometryGuide entries, six GeometryGuide2 entries, one path and two LongPair3 values. Each call
 * constructs a new object graph, and nothing is cached.
 */
package com.belvovio.signature.internal.slides;

class DefaultsFactory {
    /**
     * The fourth argument is null. The first four guides pass false as their last argument and the
     * other five pass true. The single path has five command bytes and eight values.
     */
    public static ShapeGeometryGuide create() {
        return new ShapeGeometryGuide(new ShapeAdjustment[]{}, new GeometryGuide[]{
                new GeometryGuide("x3", (byte) 0, -27273042329602L, 2L, 5L, false),
                new GeometryGuide("x4", (byte) 0, -27273042329602L, 3L, 5L, false),
                new GeometryGuide("x5", (byte) 0, -27273042329602L, 4L, 5L, false),
                new GeometryGuide("x6", (byte) 0, -27273042329602L, 9L, 10L, false),
                new GeometryGuide("3cd4", (byte) 0, -27273042329601L, 3L, 4L, true),
                new GeometryGuide("wd10", (byte) 0, -27273042329602L, 1L, 10L, true),
                new GeometryGuide("cd2", (byte) 0, -27273042329601L, 1L, 2L, true),
                new GeometryGuide("cd4", (byte) 0, -27273042329601L, 1L, 4L, true),
                new GeometryGuide("wd5", (byte) 0, -27273042329602L, 1L, 5L, true)
        }, new GeometryGuide2[]{
                new GeometryGuide2(-27273042329613L, -27273042329609L, -27273042329616L),
                new GeometryGuide2(-27273042329606L, -27273042329609L, -27273042329616L),
                new GeometryGuide2(-27273042329617L, -27273042329607L, -27273042329618L),
                new GeometryGuide2(-27273042329612L, -27273042329611L, -27273042329619L),
                new GeometryGuide2(-27273042329606L, -27273042329611L, -27273042329619L),
                new GeometryGuide2(-27273042329615L, -27273042329607L, 0L)
        }, null, new PathData[]{
                new PathData(new byte[]{1, 2, 2, 2, 0}, new long[]{0, 5, 1, 0, 5, 0, 4, 5}, 5L, 5L, (byte) 1, true, true)
        }, new LongPair3(-27273042329620L, -27273042329609L), new LongPair3(-27273042329614L, -27273042329611L));
    }
}
