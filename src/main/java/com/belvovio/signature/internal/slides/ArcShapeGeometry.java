/*
 * Builds the fixed geometry description for one preset shape as a ShapeGeometryGuide. The
 * description holds one adjustment value, twelve named guides, three GeometryGuide2 entries, one
 * ShadowEffect2 entry, two paths and two LongPair3 values. createGeometry is the only entry point
 * and takes no input, so every call yields the same description, built from new arrays and objects
 * each time. Operands are either plain literals, such as 50000, 100000 and 2700000, or large
 * negative codes whose meaning is settled by the receiving types rather than here.
 */
package com.belvovio.signature.internal.slides;

/**
 * Package-private holder with only a static factory; the class keeps no state of its own.
 */
class ArcShapeGeometry
{
    /**
     * The single adjustment "adj" starts at 8333. The last three guides, cd4, cd2 and 3cd4, pass
     * the fraction pairs 1/4, 1/2 and 3/4 and are the only guides with their final flag set to
     * true. The other nine guides pass false.
     */
    public static ShapeGeometryGuide createGeometry()
    {
        // Both paths carry the same twelve point values and the same command bytes 1, 3, 2, 3. The
        // first path ends with an extra command byte 0 and passes byte 1 with two false flags. The
        // second passes byte 0 with two true flags. The single ShadowEffect2 entry fills its
        // second, third and fourth slots with Long.MAX_VALUE. The two LongPair3 arguments come
        // last, after the path array.
        return new ShapeGeometryGuide(
                new ShapeAdjustment[]
                {
                        new ShapeAdjustment("adj", 8333),
                },
                new GeometryGuide[]
                {
                        new GeometryGuide("maxAdj", (byte)0, 50000L, -27273042329603L, -27273042329604L, false),
                        new GeometryGuide("a", (byte)11, 0L, 27273042316901L, -27273042329612L, false),
                        new GeometryGuide("y1", (byte)0, -27273042329604L, -27273042329613L, 100000L, false),
                        new GeometryGuide("y2", (byte)1, -27273042329611L, 0L, -27273042329614L, false),
                        new GeometryGuide("dx1", (byte)7, -27273042329602L, 2700000L, 0L, false),
                        new GeometryGuide("dy1", (byte)13, -27273042329614L, 2700000L, 0L, false),
                        new GeometryGuide("il", (byte)1, -27273042329610L, 0L, -27273042329616L, false),
                        new GeometryGuide("it", (byte)1, -27273042329614L, 0L, -27273042329617L, false),
                        new GeometryGuide("ib", (byte)1, -27273042329611L, -27273042329617L, -27273042329614L,
                                false),
                        new GeometryGuide("cd4", (byte)0, -27273042329601L, 1L, 4L, true),
                        new GeometryGuide("cd2", (byte)0, -27273042329601L, 1L, 2L, true),
                        new GeometryGuide("3cd4", (byte)0, -27273042329601L, 3L, 4L, true),
                },
                new GeometryGuide2[]
                {
                        new GeometryGuide2(-27273042329610L, -27273042329609L, -27273042329621L),
                        new GeometryGuide2(-27273042329608L, -27273042329607L, -27273042329622L),
                        new GeometryGuide2(-27273042329610L, -27273042329611L, -27273042329623L),
                },
                new ShadowEffect2[]
                {
                        new ShadowEffect2(false, Long.MAX_VALUE, Long.MAX_VALUE, Long.MAX_VALUE, 27273042316901L, 0L, -27273042329612L, -27273042329608L, -27273042329614L)
                },
                new PathData[]
                {
                        new PathData(
                                new byte[] { 1, 3, 2, 3, 0 },
                                new long[]
                                {
                                    -27273042329610L,
                                    -27273042329611L,
                                    -27273042329602L,
                                    -27273042329614L,
                                    -27273042329621L,
                                    -27273042329621L,
                                    -27273042329608L,
                                    -27273042329614L,
                                    -27273042329602L,
                                    -27273042329614L,
                                    -27273042329622L,
                                    -27273042329621L,
                                },
                        0L,
                        0L,
                        (byte)1,
                        false,
                        false),

                        new PathData(
                                new byte[] { 1, 3, 2, 3 },
                                new long[]
                                {
                                    -27273042329610L,
                                    -27273042329611L,
                                    -27273042329602L,
                                    -27273042329614L,
                                    -27273042329621L,
                                    -27273042329621L,
                                    -27273042329608L,
                                    -27273042329614L,
                                    -27273042329602L,
                                    -27273042329614L,
                                    -27273042329622L,
                                    -27273042329621L,
                                },
                        0L,
                        0L,
                        (byte)0,
                        true,
                        true),
                },
                new LongPair3(-27273042329618L, -27273042329619L), new LongPair3(-27273042329610L, -27273042329620L));
    }
}
