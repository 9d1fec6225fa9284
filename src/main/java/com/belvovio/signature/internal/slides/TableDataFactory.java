/*
 * Builds a fixed geometry description for a default table shape from literal guide, path and point
 * data.
 */
package com.belvovio.signature.internal.slides;

class TableDataFactory {
    /**
     * Each call creates new arrays and objects, so callers can change the result without affecting
     * later calls. It passes no adjustments, seven named guides, twelve GeometryGuide2 entries,
     * null for the fourth argument, four path records and two LongPair3 values. Each guide carries
     * a name, a byte, three long operands and a flag; only cd2, 3cd4 and cd4 set the flag, share
     * their first operand and use the literal pairs 1 and 2, 3 and 4, 1 and 4. Every path has four
     * command bytes ending in 0 and eight long operands, and all four share the same trailing
     * arguments.
     */
    public static ShapeGeometryGuide createDefaultTable() {
        return new ShapeGeometryGuide(new ShapeAdjustment[0],
                new GeometryGuide[]{new GeometryGuide("md", (byte) 10, -27273042329602L, -27273042329603L, 0L, false),
                        new GeometryGuide("dx", (byte) 0, 1L, -27273042329612L, 20L, false),
                        new GeometryGuide("y1", (byte) 1, 0L, -27273042329611L, -27273042329613L, false),
                        new GeometryGuide("x1", (byte) 1, 0L, -27273042329610L, -27273042329613L, false),
                        new GeometryGuide("cd2", (byte) 0, -27273042329601L, 1L, 2L, true),
                        new GeometryGuide("3cd4", (byte) 0, -27273042329601L, 3L, 4L, true),
                        new GeometryGuide("cd4", (byte) 0, -27273042329601L, 1L, 4L, true)},
                new GeometryGuide2[]{
                        new GeometryGuide2(-27273042329608L, -27273042329609L, -27273042329616L),
                        new GeometryGuide2(-27273042329608L, -27273042329613L, -27273042329616L),
                        new GeometryGuide2(-27273042329608L, -27273042329614L, -27273042329616L),
                        new GeometryGuide2(-27273042329608L, -27273042329611L, -27273042329616L),
                        new GeometryGuide2(-27273042329613L, -27273042329609L, -27273042329617L),
                        new GeometryGuide2(-27273042329615L, -27273042329609L, -27273042329617L),
                        new GeometryGuide2(-27273042329613L, -27273042329611L, -27273042329618L),
                        new GeometryGuide2(-27273042329615L, -27273042329611L, -27273042329618L),
                        new GeometryGuide2(-27273042329610L, -27273042329609L, 0L),
                        new GeometryGuide2(-27273042329610L, -27273042329613L, 0L),
                        new GeometryGuide2(-27273042329610L, -27273042329614L, 0L),
                        new GeometryGuide2(-27273042329610L, -27273042329611L, 0L)}, null,
                new PathData[]{new PathData(new byte[]{1, 2, 3, 0},
                        new long[]{-27273042329608L, -27273042329609L, -27273042329613L, -27273042329609L,
                                -27273042329613L, -27273042329613L, 0L, -27273042329618L}, 0L, 0L, (byte) 1, true, true),
                        new PathData(new byte[]{1, 3, 2, 0}, new long[]{-27273042329608L, -27273042329614L,
                                -27273042329613L, -27273042329613L, -27273042329617L, -27273042329618L,
                                -27273042329608L, -27273042329611L}, 0L, 0L, (byte) 1, true, true),
                        new PathData(new byte[]{1, 2, 3, 0},
                                new long[]{-27273042329610L, -27273042329609L, -27273042329610L, -27273042329613L,
                                        -27273042329613L, -27273042329613L, -27273042329618L, -27273042329618L}, 0L, 0L,
                                (byte) 1, true, true),
                        new PathData(new byte[]{1, 3, 2, 0}, new long[]{-27273042329615L, -27273042329611L,
                                -27273042329613L, -27273042329613L, -27273042329616L, -27273042329618L,
                                -27273042329610L, -27273042329611L}, 0L, 0L, (byte) 1, true, true)},
                new LongPair3(-27273042329613L, -27273042329613L),
                new LongPair3(-27273042329615L, -27273042329614L));
    }
}
