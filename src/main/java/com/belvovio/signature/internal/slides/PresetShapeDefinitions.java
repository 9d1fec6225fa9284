/*
 * Returns a preset shape geometry assembled from fixed tables. It has two adjustments named adj1
 * and adj2, both defaulting to 50000, and ten geometry guides named x1 to x5 and y1 to y5. The
 * third argument is null, followed by two ShadowEffect2 entries, one PathData and two LongPair3
 * values. Many long values recur across these tables; for example -27273042329612 appears in
 * guides x1, x3 and x4, in the first effect, in the path and in a pair. Editing one occurrence
 * without the others changes how the parts line up.
 */
package com.belvovio.signature.internal.slides;

/**
 * Builds up preset shape definitions.
 */
class PresetShapeDefinitions {
    /**
     * Builds the preset definition.
     *
     * @return The preset shape definition.
     */
    public static ShapeGeometryGuide buildPresetDefinition() {
        // A new object graph is built on every call, so results are not shared between callers.
        // Guides x2 and y4 use kind byte 0 with 100000 as their last value; the other eight use
        // kind byte 2 with 2. The two effects mirror each other: the first fills its first three
        // slots and leaves the next three at Long.MAX_VALUE, and the second does the reverse. The
        // single path has four command bytes (a 1 then three 5s), twenty long values and two true
        // flags.
        return new ShapeGeometryGuide

                (
                        new ShapeAdjustment[]
                                {
                                        new ShapeAdjustment("adj1", 50000L),
                                        new ShapeAdjustment("adj2", 50000L)
                                },

                        new GeometryGuide[]
                                {
                                        new GeometryGuide("x2", (byte) 0, -27273042329602L, 27273042316901L, 100000L, false),
                                        new GeometryGuide("x1", (byte) 2, -27273042329608L, -27273042329612L, 2L, false),
                                        new GeometryGuide("x3", (byte) 2, -27273042329610L, -27273042329612L, 2L, false),
                                        new GeometryGuide("x4", (byte) 2, -27273042329612L, -27273042329614L, 2L, false),
                                        new GeometryGuide("x5", (byte) 2, -27273042329614L, -27273042329610L, 2L, false),
                                        new GeometryGuide("y4", (byte) 0, -27273042329603L, 27273042316902L, 100000L, false),
                                        new GeometryGuide("y1", (byte) 2, -27273042329609L, -27273042329617L, 2L, false),
                                        new GeometryGuide("y2", (byte) 2, -27273042329609L, -27273042329618L, 2L, false),
                                        new GeometryGuide("y3", (byte) 2, -27273042329618L, -27273042329617L, 2L, false),
                                        new GeometryGuide("y5", (byte) 2, -27273042329611L, -27273042329617L, 2L, false)
                                },

                        null,

                        new ShadowEffect2[]
                                {
                                        new ShadowEffect2
                                                (
                                                        false,
                                                        27273042316901L, -2147483647L,
                                                        2147483647L, 9223372036854775807L,
                                                        9223372036854775807L, 9223372036854775807L,
                                                        -27273042329612L, -27273042329618L
                                                ),
                                        new ShadowEffect2
                                                (
                                                        false,
                                                        9223372036854775807L, 9223372036854775807L,
                                                        9223372036854775807L, 27273042316902L,
                                                        -2147483647L, 2147483647L,
                                                        -27273042329614L, -27273042329617L
                                                )
                                },

                        new PathData[]
                                {
                                        new PathData
                                                (
                                                        new byte[]{(byte) 1, (byte) 5, (byte) 5, (byte) 5},

                                                        new long[]
                                                                {
                                                                        -27273042329608L, -27273042329609L,
                                                                        -27273042329613L, -27273042329609L,
                                                                        -27273042329612L, -27273042329619L,
                                                                        -27273042329612L, -27273042329618L,
                                                                        -27273042329612L, -27273042329620L,
                                                                        -27273042329615L, -27273042329617L,
                                                                        -27273042329614L, -27273042329617L,
                                                                        -27273042329616L, -27273042329617L,
                                                                        -27273042329610L, -27273042329621L,
                                                                        -27273042329610L, -27273042329611L
                                                                },

                                                        0L, 0L,
                                                        (byte) 0,
                                                        true, true
                                                )
                                },

                        new LongPair3
                                (
                                        -27273042329608L,
                                        -27273042329609L
                                ),

                        new LongPair3
                                (
                                        -27273042329610L,
                                        -27273042329611L
                                )
                );
    }

}
