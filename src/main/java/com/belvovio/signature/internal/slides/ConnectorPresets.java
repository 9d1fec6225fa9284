/*
 * Builds a fixed geometry description for a ShapeGeometryGuide from literal values: no
 * adjustments, five named guides, four GeometryGuide2 entries, a null fourth argument, one path
 * and two LongPair3 values. Each call creates new arrays and objects, and no value is computed
 * here.
 */
package com.belvovio.signature.internal.slides;

class ConnectorPresets {

    public static ShapeGeometryGuide create()
    {
        // "x2" is the only guide built with a false final flag. The path takes six command bytes
        // ending in 0 and fourteen operands, some of them small literals. It passes 6 for both of
        // its next two arguments.
        return new ShapeGeometryGuide(
                new ShapeAdjustment[]{},
                new GeometryGuide[]{
                        new GeometryGuide("x2", (byte)0, -27273042329602L, 5L, 6L, false),
                        new GeometryGuide("3cd4", (byte)0, -27273042329601L, 3L, 4L, true),
                        new GeometryGuide("cd2", (byte)0, -27273042329601L, 1L, 2L, true),
                        new GeometryGuide("cd4", (byte)0, -27273042329601L, 1L, 4L, true),
                        new GeometryGuide("wd6", (byte)0, -27273042329602L, 1L, 6L, true)
                },
                new GeometryGuide2[]{
                        new GeometryGuide2(-27273042329606L, -27273042329609L,-27273042329613L),
                        new GeometryGuide2(-27273042329608L, -27273042329607L,-27273042329614L),
                        new GeometryGuide2(-27273042329606L, -27273042329611L,-27273042329615L),
                        new GeometryGuide2(-27273042329612L, -27273042329607L,0L)
                },
                null,
                new PathData[]{
                        new PathData(
                                new byte[]{(byte)1, (byte)2, (byte)3, (byte)2, (byte)3, (byte)0},
                                new long[]{1L, 0L, 6L, 0L, 1L, 3L, -27273042329613L, -10800000L, 1L, 6L, 1L, 3L, -27273042329615L, -27273042329614L},
                                6L,
                                6L,
                                (byte)1,
                                true,
                                true
                        )
                },
                new LongPair3(-27273042329616L, -27273042329609L),
                new LongPair3(-27273042329612L, -27273042329611L)
        );
    }
}
