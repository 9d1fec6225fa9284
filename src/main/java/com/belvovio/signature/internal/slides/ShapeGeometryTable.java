/*
 * Builds a fixed geometry description with one adjustment named adj (default 16667), ten named
 * guides, four GeometryGuide2 entries, one ShadowEffect2 entry, three paths and two LongPair3
 * values, all passed in one constructor call.
 */
package com.belvovio.signature.internal.slides;

/**
 * Defines the shape geometry adjustments table.
 */
class ShapeGeometryTable
{
    public static ShapeGeometryGuide create()
    {
        // A new instance is built on every call. The guides 3cd4, cd2 and cd4 carry the same
        // arguments as their namesakes in PresetGeometryTable, and guide a shares the literals
        // 27273042316901 and 50000 with the ShadowEffect2 entry. Each path stores two values per
        // non-zero command byte: ten for the first, six for the second and sixteen for the third.
        // The third path begins with the second path's three value pairs and then repeats the
        // first path's five pairs in a different order, so changing a shared literal in one path
        // without the others makes them diverge.
        ShapeGeometryGuide result1 = new ShapeGeometryGuide(
            new ShapeAdjustment[]{
                new ShapeAdjustment("adj", 16667L)
            },
            new GeometryGuide[]{
                new GeometryGuide("a", (byte)11, 0L, 27273042316901L, 50000L, false),
                new GeometryGuide("dy2", (byte)0, -27273042329604L, -27273042329612L, 100000L, false),
                new GeometryGuide("dy1", (byte)0, -27273042329613L, 1L, 5L, false),
                new GeometryGuide("x1", (byte)1, -27273042329610L, 0L, -27273042329613L, false),
                new GeometryGuide("x2", (byte)1, -27273042329615L, -27273042329614L, 0L, false),
                new GeometryGuide("y2", (byte)1, -27273042329611L, 0L, -27273042329613L, false),
                new GeometryGuide("y1", (byte)1, -27273042329617L, -27273042329614L, 0L, false),
                new GeometryGuide("3cd4", (byte)0, -27273042329601L, 3L, 4L, true),
                new GeometryGuide("cd2", (byte)0, -27273042329601L, 1L, 2L, true),
                new GeometryGuide("cd4", (byte)0, -27273042329601L, 1L, 4L, true),
            },
            new GeometryGuide2[]
            {
                new GeometryGuide2(-27273042329606L, -27273042329609L, -27273042329619L),
                new GeometryGuide2(-27273042329608L, -27273042329607L, -27273042329620L),
                new GeometryGuide2(-27273042329606L, -27273042329611L, -27273042329621L),
                new GeometryGuide2(-27273042329610L, -27273042329607L, 0L),
            },
            new ShadowEffect2[]
            {
                new ShadowEffect2(false, 27273042316901L, 0L, 50000L, Long.MAX_VALUE, Long.MAX_VALUE, Long.MAX_VALUE, -27273042329615L, -27273042329611L),
            },
            new PathData[]{
                new PathData(
                    new byte[] { 1, 2, 2, 2, 2, 0 },
                    new long[] { -27273042329608L, -27273042329609L, -27273042329610L, -27273042329609L, -27273042329610L, -27273042329617L, -27273042329615L, -27273042329611L, -27273042329608L, -27273042329611L },
                    0L, 0L, (byte)1, false, false),
                new PathData(
                    new byte[] { 1, 2, 2, 0 },
                    new long[] { -27273042329615L, -27273042329611L, -27273042329616L, -27273042329618L, -27273042329610L, -27273042329617L },
                    0L, 0L, (byte)5, false, false),
                new PathData(
                    new byte[] { 1, 2, 2, 2, 2, 2, 2, 2 },
                    new long[] { -27273042329615L, -27273042329611L, -27273042329616L, -27273042329618L, -27273042329610L, -27273042329617L, -27273042329615L, -27273042329611L, -27273042329608L, -27273042329611L, -27273042329608L, -27273042329609L, -27273042329610L, -27273042329609L, -27273042329610L, -27273042329617L },
                    0L, 0L, (byte)0, true, false),
            },
            new LongPair3(-27273042329608L, -27273042329609L),
            new LongPair3(-27273042329610L, -27273042329617L));

        return result1;
    }
}
