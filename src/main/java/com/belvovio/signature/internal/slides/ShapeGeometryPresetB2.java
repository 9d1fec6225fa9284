/*
 * Builds a fixed preset shape geometry from literal data. createGeometry returns a new
 * ShapeGeometryGuide on each call, made of three adjustments adj1 to adj3, all 50000, fourteen
 * named guides, a null where a GeometryGuide2 array could go, three ShadowEffect2 entries, one
 * PathData and two LongPair3 values. Each call allocates fresh arrays, so separate results share
 * none. The same long constants recur across guides, ShadowEffect2 entries, path and LongPair3
 * values, so a value changed in one place has to be checked against its other occurrences.
 */
package com.belvovio.signature.internal.slides;

/**
 * x3, x6 and y4 pass byte argument 0 with divisor 100000 and take the three positive constants; x3
 * and x6 share one second-argument constant and y4 has another. The other eleven guides pass byte
 * argument 2, combine two negative constants and use divisor 2. The array is not in name order: x3
 * and x6 come before x1, and y4 sits ahead of y1.
 */
class ShapeGeometryPresetB2
{
    // Builds the preset geometry from three adjust values, its guides and a single path.
    public static ShapeGeometryGuide createGeometry()
    {
        // The three ShadowEffect2 entries reuse the positive constants of x3, y4 and x6 in that
        // order. The first and third put theirs in the second slot, followed by -2147483647 and
        // 2147483647, and fill slots five to seven with Long.MAX_VALUE; the second swaps the two
        // halves. The PathData has five command bytes, a 1 and four 5s, against 26 longs, or
        // thirteen pairs, so pairs and bytes do not match one to one. The first LongPair3 equals
        // the first path pair and the second equals the last.
        return new ShapeGeometryGuide
        (
            new ShapeAdjustment[]
            {
                new ShapeAdjustment("adj1", 50000L),
                new ShapeAdjustment("adj2", 50000L),
                new ShapeAdjustment("adj3", 50000L),
            },
            new GeometryGuide[]
            {
                new GeometryGuide
                (
                    "x3",
                    (byte)0,
                    -27273042329602L,
                    27273042316901L,
                    100000L,
                    false
                ),
                new GeometryGuide
                (
                    "x6",
                    (byte)0,
                    -27273042329602L,
                    27273042316903L,
                    100000L,
                    false
                ),
                new GeometryGuide
                (
                    "x1",
                    (byte)2,
                    -27273042329612L,
                    -27273042329613L,
                    2L,
                    false
                ),
                new GeometryGuide
                (
                    "x2",
                    (byte)2,
                    -27273042329608L,
                    -27273042329612L,
                    2L,
                    false
                ),
                new GeometryGuide
                (
                    "x4",
                    (byte)2,
                    -27273042329612L,
                    -27273042329614L,
                    2L,
                    false
                ),
                new GeometryGuide
                (
                    "x5",
                    (byte)2,
                    -27273042329613L,
                    -27273042329614L,
                    2L,
                    false
                ),
                new GeometryGuide
                (
                    "x7",
                    (byte)2,
                    -27273042329613L,
                    -27273042329610L,
                    2L,
                    false
                ),
                new GeometryGuide
                (
                    "y4",
                    (byte)0,
                    -27273042329603L,
                    27273042316902L,
                    100000L,
                    false
                ),
                new GeometryGuide
                (
                    "y1",
                    (byte)2,
                    -27273042329609L,
                    -27273042329619L,
                    2L,
                    false
                ),
                new GeometryGuide
                (
                    "y2",
                    (byte)2,
                    -27273042329609L,
                    -27273042329620L,
                    2L,
                    false
                ),
                new GeometryGuide
                (
                    "y3",
                    (byte)2,
                    -27273042329620L,
                    -27273042329619L,
                    2L,
                    false
                ),
                new GeometryGuide
                (
                    "y5",
                    (byte)2,
                    -27273042329611L,
                    -27273042329619L,
                    2L,
                    false
                ),
                new GeometryGuide
                (
                    "y6",
                    (byte)2,
                    -27273042329623L,
                    -27273042329619L,
                    2L,
                    false
                ),
                new GeometryGuide
                (
                    "y7",
                    (byte)2,
                    -27273042329623L,
                    -27273042329611L,
                    2L,
                    false
                ),
            },
            null,
            new ShadowEffect2[]
            {
                new ShadowEffect2
                (
                    false,
                    27273042316901L,
                    -2147483647L,
                    2147483647L,
                    Long.MAX_VALUE,
                    Long.MAX_VALUE,
                    Long.MAX_VALUE,
                    -27273042329612L,
                    -27273042329620L
                ),
                new ShadowEffect2
                (
                    false,
                    Long.MAX_VALUE,
                    Long.MAX_VALUE,
                    Long.MAX_VALUE,
                    27273042316902L,
                    -2147483647L,
                    2147483647L,
                    -27273042329614L,
                    -27273042329619L
                ),
                new ShadowEffect2
                (
                    false,
                    27273042316903L,
                    -2147483647L,
                    2147483647L,
                    Long.MAX_VALUE,
                    Long.MAX_VALUE,
                    Long.MAX_VALUE,
                    -27273042329613L,
                    -27273042329623L
                ),
            },
            new PathData[]
            {
                new PathData
                (
                    new byte[] { 1, 5, 5, 5, 5 },
                    new long[]
                    {
                        -27273042329608L, -27273042329609L,
                        -27273042329615L, -27273042329609L,
                        -27273042329612L, -27273042329621L,
                        -27273042329612L, -27273042329620L,
                        -27273042329612L, -27273042329622L,
                        -27273042329616L, -27273042329619L,
                        -27273042329614L, -27273042329619L,
                        -27273042329617L, -27273042329619L,
                        -27273042329613L, -27273042329624L,
                        -27273042329613L, -27273042329623L,
                        -27273042329613L, -27273042329625L,
                        -27273042329618L, -27273042329611L,
                        -27273042329610L, -27273042329611L,
                    },
                    0L,
                    0L,
                    (byte)0,
                    true,
                    true
                ),
            },
            new LongPair3(-27273042329608L, -27273042329609L),
            new LongPair3(-27273042329610L, -27273042329611L)
        );
    }
}
