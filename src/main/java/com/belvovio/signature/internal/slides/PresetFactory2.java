/*
 * Builds a fixed preset shape geometry: no adjustments, four named guides, four GeometryGuide2
 * entries, one five-point path in a 10 by 10 space, and two LongPair3 values; each call returns a
 * new object.
 */
package com.belvovio.signature.internal.slides;

class PresetFactory2 {
    public static ShapeGeometryGuide create() {
        // The path's points are the two top corners, (10,8) and (0,8) on the sides, and (5,10) at
        // the bottom centre; several large negative constants recur across entries,
        // -27273042329608L for example in the second GeometryGuide2 and the first LongPair3.
        return new ShapeGeometryGuide(new ShapeAdjustment[]{
        }, new GeometryGuide[]{
                new GeometryGuide("y1", (byte) 0, -27273042329603L, 4, 5, false),
                new GeometryGuide("3cd4", (byte) 0, -27273042329601L, 3, 4, true),
                new GeometryGuide("cd2", (byte) 0, -27273042329601L, 1, 2, true),
                new GeometryGuide("cd4", (byte) 0, -27273042329601L, 1, 4, true),
        }, new GeometryGuide2[]{
                new GeometryGuide2(-27273042329606L, -27273042329609L, -27273042329613L),
                new GeometryGuide2(-27273042329608L, -27273042329607L, -27273042329614L),
                new GeometryGuide2(-27273042329606L, -27273042329611L, -27273042329615L),
                new GeometryGuide2(-27273042329610L, -27273042329607L, 0),
        }, null, new PathData[]{
                new PathData(new byte[]{0x01, 0x02, 0x02, 0x02, 0x02, 0x00, },
                        new long[]{
                                0, 0,
                                10, 0,
                                10, 8,
                                5, 10,
                                0, 8,
                        }, 10, 10, (byte) 0x01, true, true)
        }, new LongPair3(-27273042329608L, -27273042329609L),
                new LongPair3(-27273042329610L, -27273042329612L));
    }
}
