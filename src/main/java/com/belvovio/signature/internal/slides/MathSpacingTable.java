/*
 * Assembles a fixed geometry from thirteen named guides, four GeometryGuide2 entries, four paths
 * and two LongPair3 values, with no adjustments. The four paths reuse pieces of one another: the
 * first path is the fourth path's commands and points followed by the second path's. The two
 * LongPair3 values repeat the first and third points of the first path. Each call builds new
 * arrays, so a caller may change the result.
 */
package com.belvovio.signature.internal.slides;

/**
 * Builds a fixed shape geometry table.
 */
class MathSpacingTable {

    /**
     * Creates the geometry and returns it as a ShapeGeometryGuide.
     */
    public static ShapeGeometryGuide build() {
        // An empty adjustment array; no guide here depends on adjustment values.
        ShapeAdjustment[] shapeDefinitions = new ShapeAdjustment[0];
        // Six guides (g9, g10, g11, g12, g16, g17) pass byte 1 and the rest pass byte 0; only cd4,
        // cd2 and 3cd4 pass true as their last argument.
        return new ShapeGeometryGuide(
            shapeDefinitions,
            new GeometryGuide[] {
                new GeometryGuide("dx2", (byte) 0, -27273042329604L, 3L, (long) 8, false),
                new GeometryGuide("g9", (byte) 1, -27273042329607L, 0L, -27273042329612L, false),
                new GeometryGuide("g10", (byte) 1, -27273042329607L, -27273042329612L, 0L, false),
                new GeometryGuide("g11", (byte) 1, -27273042329606L, 0L, -27273042329612L, false),
                new GeometryGuide("g12", (byte) 1, -27273042329606L, -27273042329612L, 0L, false),
                new GeometryGuide("g13", (byte) 0, -27273042329604L, 3L, (long) 4, false),
                new GeometryGuide("g14", (byte) 0, -27273042329617L, 3L, (long) 4, false),
                new GeometryGuide("g15", (byte) 0, -27273042329617L, 7L, (long) 8, false),
                new GeometryGuide("g16", (byte) 1, -27273042329615L, -27273042329618L, 0L, false),
                new GeometryGuide("g17", (byte) 1, -27273042329615L, -27273042329619L, 0L, false),
                new GeometryGuide("cd4", (byte) 0, -27273042329601L, 1L, (long) 4, true),
                new GeometryGuide("cd2", (byte) 0, -27273042329601L, 1L, (long) 2, true),
                new GeometryGuide("3cd4", (byte) 0, -27273042329601L, 3L, (long) 4, true)
            },
            new GeometryGuide2[] {
                new GeometryGuide2(-27273042329610L, -27273042329607L, 0L),
                new GeometryGuide2(-27273042329606L, -27273042329611L, -27273042329622L),
                new GeometryGuide2(-27273042329608L, -27273042329607L, -27273042329623L),
                new GeometryGuide2(-27273042329606L, -27273042329609L, -27273042329624L)
            },
            null,
            new PathData[] {
                new PathData(
                    new byte[] {
                        1, 2, 2, 2, 0,
                        1, 2, 2,
                        0, 1, 2, 2, 2, 0
                    },
                    new long[] {
                        -27273042329608L, -27273042329609L,
                        -27273042329610L, -27273042329609L,
                        -27273042329610L, -27273042329611L,
                        -27273042329608L, -27273042329611L,
                        -27273042329620L, -27273042329607L,
                        -27273042329615L, -27273042329613L,
                        -27273042329615L, -27273042329614L,
                        -27273042329621L, -27273042329613L,
                        -27273042329616L, -27273042329613L,
                        -27273042329616L, -27273042329614L,
                        -27273042329621L, -27273042329614L
                    },
                    0L,
                    0L,
                    (byte) 1,
                    false,
                    false
                ),
                new PathData(
                    new byte[] {
                        1, 2, 2, 0,
                        1, 2, 2, 2, 0
                    },
                    new long[] {
                        -27273042329620L, -27273042329607L,
                        -27273042329615L, -27273042329613L,
                        -27273042329615L, -27273042329614L,
                        -27273042329621L, -27273042329613L,
                        -27273042329616L, -27273042329613L,
                        -27273042329616L, -27273042329614L,
                        -27273042329621L, -27273042329614L
                    },
                    0L,
                    0L,
                    (byte) 4,
                    false,
                    false
                ),
                new PathData(
                    new byte[] {
                        1, 2, 2, 0,
                        1, 2, 2, 2, 0
                    },
                    new long[] {
                        -27273042329620L, -27273042329607L,
                        -27273042329615L, -27273042329614L,
                        -27273042329615L, -27273042329613L,
                        -27273042329621L, -27273042329613L,
                        -27273042329616L, -27273042329613L,
                        -27273042329616L, -27273042329614L,
                        -27273042329621L, -27273042329614L
                    },
                    0L,
                    0L,
                    (byte) 0,
                    true,
                    false
                ),
                new PathData(
                    new byte[] {
                        1, 2, 2, 2, 0
                    },
                    new long[] {
                        -27273042329608L, -27273042329609L,
                        -27273042329610L, -27273042329609L,
                        -27273042329610L, -27273042329611L,
                        -27273042329608L, -27273042329611L
                    },
                    0L,
                    0L,
                    (byte) 0,
                    true,
                    true
                )
            },
            new LongPair3(-27273042329608L, -27273042329609L),
            new LongPair3(-27273042329610L, -27273042329611L)
        );
    }
}
