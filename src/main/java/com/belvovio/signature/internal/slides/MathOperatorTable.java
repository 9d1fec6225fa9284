/*
 * Builds one fixed geometry description: no adjustments, seven named guides, four GeometryGuide2
 * entries, a single path and two LongPair3 values. Each call returns a new object, so callers may
 * change the result without affecting later calls.
 */
package com.belvovio.signature.internal.slides;

class MathOperatorTable {

    public static ShapeGeometryGuide build() {
        // Of the seven guides, the first two pass false as their last argument and the other five
        // pass true. The single path holds seven command bytes and twenty long values, followed by
        // the values 20 and 20, trailing byte 1 and both flags set to true.
        return new ShapeGeometryGuide(
            new ShapeAdjustment[0],
            new GeometryGuide[] {
                new GeometryGuide("y2", (byte) 0, -27273042329603L, 9L, 10L, false),
                new GeometryGuide("ib", (byte) 0, -27273042329603L, 4L, 5L, false),
                new GeometryGuide("hd10", (byte) 0, -27273042329603L, 1L, 10L, true),
                new GeometryGuide("3cd4", (byte) 0, -27273042329601L, 3L, 4L, true),
                new GeometryGuide("cd2", (byte) 0, -27273042329601L, 1L, 2L, true),
                new GeometryGuide("cd4", (byte) 0, -27273042329601L, 1L, 4L, true),
                new GeometryGuide("hd5", (byte) 0, -27273042329603L, 1L, 5L, true)
            },
            new GeometryGuide2[] {
                new GeometryGuide2(-27273042329606L, -27273042329614L, -27273042329615L),
                new GeometryGuide2(-27273042329608L, -27273042329607L, -27273042329616L),
                new GeometryGuide2(-27273042329606L, -27273042329612L, -27273042329617L),
                new GeometryGuide2(-27273042329610L, -27273042329607L, 0L)
            },
            null,
            new PathData[] {
                new PathData(
                    new byte[] {
                        1, 3, 3, 2, 3, 3, 0
                    },
                    new long[] {
                        0L,
                        2L,
                        5L,
                        2L,
                        -27273042329616L,
                        -10800000L,
                        5L,
                        2L,
                        -27273042329616L,
                        -27273042329616L,
                        20L,
                        18L,
                        5L,
                        2L,
                        0L,
                        -10800000L,
                        5L,
                        2L,
                        0L,
                        -27273042329616L
                    },
                    20L,
                    20L,
                    (byte) 1,
                    true,
                    true
                )
            },
            new LongPair3(-27273042329608L, -27273042329618L),
            new LongPair3(-27273042329610L, -27273042329613L)
        );
    }
}
