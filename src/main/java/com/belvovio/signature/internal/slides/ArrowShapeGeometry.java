/*
 * Builds the fixed geometry description for one preset shape as a ShapeGeometryGuide with eight
 * adjustments, eleven guides, four GeometryGuide2 entries, four ShadowEffect2 entries, two paths
 * and two LongPair3 values. createGeometry takes no input, so every call returns the same
 * description, built from new arrays and objects. The guides, ShadowEffect2 entries and second
 * path follow one repeating pattern, so the four groups of entries line up one to one by position.
 */
package com.belvovio.signature.internal.slides;

/**
 * Package-private holder with a single static factory and no state.
 */
class ArrowShapeGeometry
{
    /**
     * The adjustments adj1 to adj8 start at 18750, -8333, 18750, -16667, 100000, -16667, 112963
     * and -8333. The guides alternate y and x names from y1 to x4, each with byte 0 and divisor
     * 100000. The y guides share the first operand -27273042329603 and the x guides share
     * -27273042329602. Their second operands run from 27273042316901 to 27273042316908 in the
     * order the guides are listed. The last three guides pass the fractions 1/4, 1/2 and 3/4 with
     * the final flag true.
     */
    public static ShapeGeometryGuide createGeometry()
    {
        // Each ShadowEffect2 entry pairs consecutive second operands, such as 27273042316902 with
        // 27273042316901, and bounds both by -2147483647 and 2147483647, which is
        // Integer.MAX_VALUE in each sign. The second path's eight values are the last two
        // arguments of the four ShadowEffect2 entries, taken in order. The first path reuses the
        // four values that also form the two LongPair3 arguments. It adds a closing command byte
        // 0, and its flags differ from those of the second path.
        return new ShapeGeometryGuide(
                new ShapeAdjustment[]
                        {
                                new ShapeAdjustment("adj1", 18750),
                                new ShapeAdjustment("adj2", -8333),
                                new ShapeAdjustment("adj3", 18750),
                                new ShapeAdjustment("adj4", -16667),
                                new ShapeAdjustment("adj5", 100000),
                                new ShapeAdjustment("adj6", -16667),
                                new ShapeAdjustment("adj7", 112963),
                                new ShapeAdjustment("adj8", -8333),
                        },
                new GeometryGuide[]
                        {
                                new GeometryGuide("y1", (byte)0, -27273042329603L, 27273042316901L, 100000L, false),
                                new GeometryGuide("x1", (byte)0, -27273042329602L, 27273042316902L, 100000L, false),
                                new GeometryGuide("y2", (byte)0, -27273042329603L, 27273042316903L, 100000L, false),
                                new GeometryGuide("x2", (byte)0, -27273042329602L, 27273042316904L, 100000L, false),
                                new GeometryGuide("y3", (byte)0, -27273042329603L, 27273042316905L, 100000L, false),
                                new GeometryGuide("x3", (byte)0, -27273042329602L, 27273042316906L, 100000L, false),
                                new GeometryGuide("y4", (byte)0, -27273042329603L, 27273042316907L, 100000L, false),
                                new GeometryGuide("x4", (byte)0, -27273042329602L, 27273042316908L, 100000L, false),
                                new GeometryGuide("cd4", (byte)0, -27273042329601L, 1L, 4L, true),
                                new GeometryGuide("cd2", (byte)0, -27273042329601L, 1L, 2L, true),
                                new GeometryGuide("3cd4", (byte)0, -27273042329601L, 3L, 4L, true),
                        },
                new GeometryGuide2[]
                        {
                                new GeometryGuide2(-27273042329610L, -27273042329607L, 0L),
                                new GeometryGuide2(-27273042329606L, -27273042329611L, -27273042329620L),
                                new GeometryGuide2(-27273042329608L, -27273042329607L, -27273042329621L),
                                new GeometryGuide2(-27273042329606L, -27273042329609L, -27273042329622L),
                        },
                new ShadowEffect2[]
                        {
                                new ShadowEffect2(false, 27273042316902L, -2147483647L, 2147483647L, 27273042316901L, -2147483647L, 2147483647L, -27273042329613L, -27273042329612L),
                                new ShadowEffect2(false, 27273042316904L, -2147483647L, 2147483647L, 27273042316903L, -2147483647L, 2147483647L, -27273042329615L, -27273042329614L),
                                new ShadowEffect2(false, 27273042316906L, -2147483647L, 2147483647L, 27273042316905L, -2147483647L, 2147483647L, -27273042329617L, -27273042329616L),
                                new ShadowEffect2(false, 27273042316908L, -2147483647L, 2147483647L, 27273042316907L, -2147483647L, 2147483647L, -27273042329619L, -27273042329618L),
                        },
                new PathData[]
                        {
                                new PathData(
                                        new byte[] { 1, 2, 2, 2, 0 },
                                        new long[]
                                                {
                                                        -27273042329608L,
                                                        -27273042329609L,
                                                        -27273042329610L,
                                                        -27273042329609L,
                                                        -27273042329610L,
                                                        -27273042329611L,
                                                        -27273042329608L,
                                                        -27273042329611L
                                                },
                                        0L,
                                        0L,
                                        (byte)1,
                                        false,
                                        false),

                                new PathData(
                                        new byte[] { 1, 2, 2, 2 },
                                        new long[]
                                                {
                                                        -27273042329613L,
                                                        -27273042329612L,
                                                        -27273042329615L,
                                                        -27273042329614L,
                                                        -27273042329617L,
                                                        -27273042329616L,
                                                        -27273042329619L,
                                                        -27273042329618L
                                                },
                                        0L,
                                        0L,
                                        (byte)0,
                                        true,
                                        false),
                        },
                new LongPair3(-27273042329608L, -27273042329609L), new LongPair3(-27273042329610L, -27273042329611L));

    }
}
