/*
 * Builds one fixed preset shape geometry from literal data. createGeometry returns a new
 * ShapeGeometryGuide on every call, assembled from an empty adjustment array, eleven named guides,
 * twelve GeometryGuide2 entries, a null fourth argument, a single PathData and two LongPair3
 * values. Each call allocates fresh arrays, so results of separate calls share no array. The same
 * long constants recur across the GeometryGuide2 entries, the path and the LongPair3 values, so a
 * value changed in one place has to be checked against its other occurrences.
 */
package com.belvovio.signature.internal.slides;

/**
 * All eleven guides pass byte argument 0. x1 to x4 share one second-argument constant and y1 to y4
 * another, and each set takes the numerators 2894, 7906, 13694 and 18706 over 21600 in name order.
 * These numerators are symmetric, since 2894 + 18706 = 7906 + 13694 = 21600. cd4, cd2 and 3cd4
 * share a third constant with the ratios 1/4, 1/2 and 3/4, and they are the only guides whose last
 * flag is true.
 */
class ShapeGeometryPresetA2
{
    // Builds the preset geometry from its guides and a single closed path.
    public static ShapeGeometryGuide createGeometry()
    {
        // Of the twelve GeometryGuide2 entries, the first four carry 0 as their third value, and
        // the other eight share third values in groups of two, four and two. The PathData has
        // thirteen command bytes, a leading 1, eleven 2s and a closing 0, and its long array holds
        // 24 values, twelve pairs matching the twelve non-zero bytes. Every path pair also appears
        // as the first two values of one GeometryGuide2 entry, and the two trailing LongPair3
        // values equal the second and eighth path pairs.
        return new ShapeGeometryGuide
        (
        		new ShapeAdjustment[]
                {
                		
                },
        		new GeometryGuide[]
                {
                    new GeometryGuide
                    (
                        "x1",
                        (byte)0,
                        -27273042329602L,
                        2894L,
                        21600L,
                        false
                    ),
                    new GeometryGuide
                    (
                        "x2",
                        (byte)0,
                        -27273042329602L,
                        7906L,
                        21600L,
                        false
                    ),
                    new GeometryGuide
                    (
                        "x3",
                        (byte)0,
                        -27273042329602L,
                        13694L,
                        21600L,
                        false
                    ),
                    new GeometryGuide
                    (
                        "x4",
                        (byte)0,
                        -27273042329602L,
                        18706L,
                        21600L,
                        false
                    ),
                    new GeometryGuide
                    (
                        "y1",
                        (byte)0,
                        -27273042329603L,
                        2894L,
                        21600L,
                        false
                    ),
                    new GeometryGuide
                    (
                        "y2",
                        (byte)0,
                        -27273042329603L,
                        7906L,
                        21600L,
                        false
                    ),
                    new GeometryGuide
                    (
                        "y3",
                        (byte)0,
                        -27273042329603L,
                        13694L,
                        21600L,
                        false
                    ),
                    new GeometryGuide
                    (
                        "y4",
                        (byte)0,
                        -27273042329603L,
                        18706L,
                        21600L,
                        false
                    ),
                    new GeometryGuide
                    (
                        "cd4",
                        (byte)0,
                        -27273042329601L,
                        1L,
                        4L,
                        true
                    ),
                    new GeometryGuide
                    (
                        "cd2",
                        (byte)0,
                        -27273042329601L,
                        1L,
                        2L,
                        true
                    ),
                    new GeometryGuide
                    (
                        "3cd4",
                        (byte)0,
                        -27273042329601L,
                        3L,
                        4L,
                        true
                    ),
                },
                new GeometryGuide2[]
                {
                    new GeometryGuide2
                    (
                        -27273042329615L,
                        -27273042329616L,
                        0
                    ),
                    new GeometryGuide2
                    (
                        -27273042329610L,
                        -27273042329617L,
                        0
                    ),
                    new GeometryGuide2
                    (
                        -27273042329610L,
                        -27273042329618L,
                        0
                    ),
                    new GeometryGuide2
                    (
                        -27273042329615L,
                        -27273042329619L,
                        0
                    ),
                    new GeometryGuide2
                    (
                        -27273042329614L,
                        -27273042329611L,
                        -27273042329620L
                    ),
                    new GeometryGuide2
                    (
                        -27273042329613L,
                        -27273042329611L,
                        -27273042329620L
                    ),
                    new GeometryGuide2
                    (
                        -27273042329612L,
                        -27273042329619L,
                        -27273042329621L
                    ),
                    new GeometryGuide2
                    (
                        -27273042329608L,
                        -27273042329618L,
                        -27273042329621L
                    ),
                    new GeometryGuide2
                    (
                        -27273042329608L,
                        -27273042329617L,
                        -27273042329621L
                    ),
                    new GeometryGuide2
                    (
                        -27273042329612L,
                        -27273042329616L,
                        -27273042329621L
                    ),
                    new GeometryGuide2
                    (
                        -27273042329613L,
                        -27273042329609L,
                        -27273042329622L
                    ),
                    new GeometryGuide2
                    (
                        -27273042329614L,
                        -27273042329609L,
                        -27273042329622L
                    ),
                },
                null,
                new PathData[]
                {
                    new PathData
                    (
                        new byte[] { 1, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 0 },
                        new long[]
                        {
                            -27273042329608L, -27273042329617L,
                            -27273042329612L, -27273042329616L,
                            -27273042329613L, -27273042329609L,
                            -27273042329614L, -27273042329609L,
                            -27273042329615L, -27273042329616L,
                            -27273042329610L, -27273042329617L,
                            -27273042329610L, -27273042329618L,
                            -27273042329615L, -27273042329619L,
                            -27273042329614L, -27273042329611L,
                            -27273042329613L, -27273042329611L,
                            -27273042329612L, -27273042329619L,
                            -27273042329608L, -27273042329618L,
                        },
                        0L,
                        0L,
                        (byte)1,
                        true,
                        true
                    ),
                },
                new LongPair3(-27273042329612L, -27273042329616L),
                new LongPair3(-27273042329615L, -27273042329619L)
            );
    }
}
