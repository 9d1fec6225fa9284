/*
 * Builds a fixed shape geometry definition from literal data and returns a new ShapeGeometryGuide
 * on every call. It passes an empty adjustment array, five named guides, five GeometryGuide2
 * entries, a null value, three paths and two LongPair3 values.
 */
package com.belvovio.signature.internal.slides;

class TableStyleDefaults
{
    public static ShapeGeometryGuide createDefaults()
    {
        // All five guides are kind 0. Guides x2 and wd6 share one first operand, while 3cd4, cd2
        // and cd4 share another; only x2 has the flag cleared. Two of the GeometryGuide2 entries
        // have 0 as third operand. The first and third paths carry identical command and
        // coordinate arrays and differ only in the trailing byte and flags, while the second has a
        // two-byte command array. All three paths pass 6 for both values after the coordinates.
        return new ShapeGeometryGuide(new ShapeAdjustment[0],
                new GeometryGuide[] {
                        new GeometryGuide("x2", (byte)0, -27273042329602L, 2L, 3L, false),
                        new GeometryGuide("3cd4", (byte)0, -27273042329601L, 3L, 4L, true),
                        new GeometryGuide("cd2", (byte)0, -27273042329601L, 1L, 2L, true),
                        new GeometryGuide("cd4", (byte)0, -27273042329601L, 1L, 4L, true),
                        new GeometryGuide("wd6", (byte)0, -27273042329602L, 1L, 6L, true)
                },
                new GeometryGuide2[] {
                        new GeometryGuide2(-27273042329606L, -27273042329609L, -27273042329613L),
                        new GeometryGuide2(-27273042329608L, -27273042329607L, -27273042329614L),
                        new GeometryGuide2(-27273042329606L, -27273042329611L, -27273042329615L),
                        new GeometryGuide2(-27273042329612L, -27273042329607L, 0L),
                        new GeometryGuide2(-27273042329610L, -27273042329607L, 0L)
                },
                null,
                new PathData[] {
                        new PathData(
                                new byte[] { 1, 2, 3, 2, 3, 0 },
                                new long[] {
                                        1L, 0L, 5L, 0L, 1L, 3L, -27273042329613L, -27273042329614L, 1L, 6L, 1L, 3L,
                                        -27273042329615L, -27273042329614L
                                },
                                6L, 6L, (byte)1, false, false
                        ),
                        new PathData(
                                new byte[] { 1, 3 },
                                new long[] { 5L, 6L, 1L, 3L, -27273042329615L, -27273042329614L },
                                6L, 6L, (byte)0, true, false
                        ),
                        new PathData(
                                new byte[] { 1, 2, 3, 2, 3, 0 },
                                new long[] {
                                        1L, 0L, 5L, 0L, 1L, 3L, -27273042329613L, -27273042329614L, 1L, 6L, 1L, 3L,
                                        -27273042329615L, -27273042329614L
                                },
                                6L, 6L, (byte)0, true, true
                        )
                },
                new LongPair3(-27273042329616L, -27273042329609L),
                new LongPair3(-27273042329612L, -27273042329611L)
        );
    }
}
