/*
 * Builds one fixed ShapeGeometryGuide from literal data: no adjustments, five named guides, four
 * GeometryGuide2 entries, a null fourth argument, a single path and two LongPair3 values.
 */
package com.belvovio.signature.internal.slides;

class SampleDataFactory {
    public static ShapeGeometryGuide create() {
        // The path's six verbs 1,2,2,3,2,0 consume 2+2+2+4+2+0 = 12 point values when
        // GeometryWriter2 writes them, which matches the twelve longs given. The path's width and
        // height are both 6.
        return new ShapeGeometryGuide(new ShapeAdjustment[0],
                new GeometryGuide[]{
                        new GeometryGuide("x2", (byte) 0, -27273042329602L, 5L, 6L, false),
                        new GeometryGuide("3cd4", (byte) 0, -27273042329601L, 3L, 4L, true),
                        new GeometryGuide("cd2", (byte) 0, -27273042329601L, 1L, 2L, true),
                        new GeometryGuide("cd4", (byte) 0, -27273042329601L, 1L, 4L, true),
                        new GeometryGuide("wd6", (byte) 0, -27273042329602L, 1L, 6L, true)},
                new GeometryGuide2[]{
                        new GeometryGuide2(-27273042329606L, -27273042329609L, -27273042329613L),
                        new GeometryGuide2(-27273042329608L, -27273042329607L, -27273042329614L),
                        new GeometryGuide2(-27273042329606L, -27273042329611L, -27273042329615L),
                        new GeometryGuide2(-27273042329610L, -27273042329607L, 0L)},
                null,
                new PathData[]{
                        new PathData(new byte[]{1, 2, 2, 3, 2, 0},
                                new long[]{0L, 3L, 1L, 0L, 5L, 0L, 1L, 3L, -27273042329613L, -27273042329614L, 1L, 6L}, 6L, 6L,
                                (byte) 1, true, true)},
                new LongPair3(-27273042329616L, -27273042329609L),
                new LongPair3(-27273042329612L, -27273042329611L));


    }
}
