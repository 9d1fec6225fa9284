/*
 * Returns a fixed shape geometry with no adjustments: 13 named guides, four three-value entries, a
 * null ShadowEffect2 slot and four paths, plus two LongPair3 values, all passed straight to the
 * ShapeGeometryGuide constructor. The paths reuse one another's operand values, so each large
 * negative long value must stay identical wherever it occurs.
 */
package com.belvovio.signature.internal.slides;

/**
 * Stateless holder of the single static factory below.
 */
class ShapeGeometryFactory2 {
    /**
     * Builds new arrays and objects on each call. Only the last three guides pass true, and they
     * repeat with identical operands the cd4, cd2 and 3cd4 guides of
     * AdjustableShapeGeometryFactory.
     */
    public static ShapeGeometryGuide buildGeometry() {
        // The first path's 22 operand values are the fourth path's 8 followed by the second path's
        // 14. The third path keeps the second's first subpath but visits the four pairs of its
        // second subpath in the opposite cyclic direction from the same start. Each path has two
        // operand values per nonzero command byte (11, 7, 7 and 4 nonzero commands). The two
        // LongPair3 values equal the fourth path's first and third pairs. The paths differ in
        // their byte argument (1, 4, 0, 0) and their two flags.
        return new ShapeGeometryGuide(new ShapeAdjustment[0], new GeometryGuide[]{
                new GeometryGuide("dx2", (byte) 0, -27273042329604L, 3L, 8L, false),
                new GeometryGuide("g9", (byte) 1, -27273042329607L, 0L, -27273042329612L, false),
                new GeometryGuide("g10", (byte) 1, -27273042329607L, -27273042329612L, 0L, false),
                new GeometryGuide("g11", (byte) 1, -27273042329606L, 0L, -27273042329612L, false),
                new GeometryGuide("g12", (byte) 1, -27273042329606L, -27273042329612L, 0L, false),
                new GeometryGuide("g13", (byte) 0, -27273042329604L, 3L, 4L, false),
                new GeometryGuide("g14", (byte) 0, -27273042329617L, 1L, 8L, false),
                new GeometryGuide("g15", (byte) 0, -27273042329617L, 1L, 4L, false),
                new GeometryGuide("g16", (byte) 1, -27273042329615L, -27273042329618L, 0L, false),
                new GeometryGuide("g17", (byte) 1, -27273042329615L, -27273042329619L, 0L, false),
                new GeometryGuide("cd4", (byte) 0, -27273042329601L, 1L, 4L, true),
                new GeometryGuide("cd2", (byte) 0, -27273042329601L, 1L, 2L, true),
                new GeometryGuide("3cd4", (byte) 0, -27273042329601L, 3L, 4L, true)
        }, new GeometryGuide2[]{
                new GeometryGuide2(-27273042329610L, -27273042329607L, 0L),
                new GeometryGuide2(-27273042329606L, -27273042329611L, -27273042329622L),
                new GeometryGuide2(-27273042329608L, -27273042329607L, -27273042329623L),
                new GeometryGuide2(-27273042329606L, -27273042329609L, -27273042329624L)
        }, null, new PathData[]{
                new PathData(new byte[]{1, 2, 2, 2, 0, 1, 2, 2, 0, 1, 2, 2, 2, 0},
                        new long[]{
                                -27273042329608L, -27273042329609L, -27273042329610L, -27273042329609L,
                                -27273042329610L, -27273042329611L, -27273042329608L, -27273042329611L,
                                -27273042329621L, -27273042329607L, -27273042329616L, -27273042329613L,
                                -27273042329616L, -27273042329614L, -27273042329620L, -27273042329613L,
                                -27273042329615L, -27273042329613L, -27273042329615L, -27273042329614L,
                                -27273042329620L, -27273042329614L
                        }, 0L, 0L, (byte) 1, false, false),
                new PathData(new byte[]{1, 2, 2, 0, 1, 2, 2, 2, 0},
                        new long[]{
                                -27273042329621L, -27273042329607L, -27273042329616L, -27273042329613L,
                                -27273042329616L, -27273042329614L, -27273042329620L, -27273042329613L,
                                -27273042329615L, -27273042329613L, -27273042329615L, -27273042329614L,
                                -27273042329620L, -27273042329614L
                        }, 0L, 0L, (byte) 4, false, false),
                new PathData(new byte[]{1, 2, 2, 0, 1, 2, 2, 2, 0},
                        new long[]{
                                -27273042329621L, -27273042329607L, -27273042329616L, -27273042329613L,
                                -27273042329616L, -27273042329614L, -27273042329620L, -27273042329613L,
                                -27273042329620L, -27273042329614L, -27273042329615L, -27273042329614L,
                                -27273042329615L, -27273042329613L
                        }, 0L, 0L, (byte) 0, true, false),
                new PathData(new byte[]{1, 2, 2, 2, 0},
                        new long[]{
                                -27273042329608L, -27273042329609L, -27273042329610L, -27273042329609L,
                                -27273042329610L, -27273042329611L, -27273042329608L, -27273042329611L
                        }, 0L, 0L, (byte) 0, true, true)
        }, new LongPair3(-27273042329608L, -27273042329609L), new LongPair3(-27273042329610L, -27273042329611L));
    }
}
