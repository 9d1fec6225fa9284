/*
 * Builds a fixed preset geometry description entirely from literal tables: no adjustments, eight
 * named guides, four secondary guide entries, a null slot, four paths and two long pairs. Several
 * long constants recur across the guide, secondary-guide, path and pair tables. Editing one
 * occurrence alone therefore makes the tables disagree with each other. Nothing is cached, and no
 * input is read.
 */
package com.belvovio.signature.internal.slides;

/// <summary>
/// Preset shape geometry definition.
/// </summary>
class ChartTypeDefinitions {
    /**
     * Each call allocates a new ShapeGeometryGuide with new arrays, so no two callers share the
     * same arrays.
     */
    public static ShapeGeometryGuide createDefinitions() {
        // The first five guides pass false as their last flag and the last three pass true. The g9
        // to g12 guides swap which of their last two operands is zero. The second and third paths
        // use identical command and value arrays and differ only in their byte and first boolean.
        // The fourth path's values equal the first eight values of the first path. The two closing
        // pairs reuse constants from that same list.
        return new ShapeGeometryGuide(new ShapeAdjustment[0],
                new GeometryGuide[] { new GeometryGuide("dx2", (byte) 0, -27273042329604L, 3L, 8L, false),
                new GeometryGuide("g9", (byte) 1, -27273042329607L, 0L,
                        -27273042329612L, false),
                new GeometryGuide("g10", (byte) 1, -27273042329607L, -27273042329612L,
                        0L, false),
                new GeometryGuide("g11", (byte) 1, -27273042329606L, 0L,
                        -27273042329612L, false),
                new GeometryGuide("g12", (byte) 1, -27273042329606L,
                        -27273042329612L, 0L, false),
                new GeometryGuide("cd4", (byte) 0, -27273042329601L, 1L, 4L, true),
                new GeometryGuide("cd2", (byte) 0, -27273042329601L, 1L, 2L, true),
                new GeometryGuide("3cd4", (byte) 0, -27273042329601L, 3L, 4L, true) },
                new GeometryGuide2[] {
                        new GeometryGuide2(-27273042329610L, -27273042329607L, 0L),
                        new GeometryGuide2(-27273042329606L, -27273042329611L,
                                -27273042329617L),
                        new GeometryGuide2(-27273042329608L, -27273042329607L,
                                -27273042329618L),
                        new GeometryGuide2(-27273042329606L, -27273042329609L,
                                -27273042329619L) },
                null,
                new PathData[] {
                        new PathData(new byte[] { 1, 2, 2, 2, 0, 1, 2, 2, 0 },
                                new long[] { -27273042329608L, -27273042329609L,
                                        -27273042329610L, -27273042329609L,
                                        -27273042329610L, -27273042329611L,
                                        -27273042329608L, -27273042329611L,
                                        -27273042329615L, -27273042329607L,
                                        -27273042329616L, -27273042329613L,
                                        -27273042329616L, -27273042329614L },
                                0L, 0L, (byte) 1, false, false),
                        new PathData(new byte[] { 1, 2, 2, 0 },
                                new long[] { -27273042329615L, -27273042329607L,
                                        -27273042329616L, -27273042329613L,
                                        -27273042329616L, -27273042329614L },
                                0L, 0L, (byte) 4, false, false),
                        new PathData(new byte[] { 1, 2, 2, 0 },
                                new long[] { -27273042329615L, -27273042329607L,
                                        -27273042329616L, -27273042329613L,
                                        -27273042329616L, -27273042329614L },
                                0L, 0L, (byte) 0, true, false),
                        new PathData(new byte[] { 1, 2, 2, 2, 0 },
                                new long[] { -27273042329608L, -27273042329609L,
                                        -27273042329610L, -27273042329609L,
                                        -27273042329610L, -27273042329611L,
                                        -27273042329608L, -27273042329611L },
                                0L, 0L, (byte) 0, true, true) },
                new LongPair3(-27273042329608L, -27273042329609L),
                new LongPair3(-27273042329610L, -27273042329611L));
    }
}
