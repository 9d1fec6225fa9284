/*
 * Builds the preset geometry description returned by createBevelDefinition as one
 * ShapeGeometryGuide. It combines one adjustment, nine named guides, five GeometryGuide2 entries,
 * one ShadowEffect2, three PathData paths and two LongPair3 points. The class holds no state, and
 * each call builds new arrays and objects.
 */
package com.belvovio.signature.internal.slides;

class PresetGeometryFactory4 {
    /**
     * Each GeometryGuide takes a name, a byte code, three long operands and a flag; the flag is
     * true only for the last four guides. Each PathData takes a command byte array, a long operand
     * array, two zero values, a byte code and two flags; only the third path has its first flag
     * set.
     */
    public static ShapeGeometryGuide createBevelDefinition() {
        // The single adjustment "adj" starts at 25000.
        return new ShapeGeometryGuide(new ShapeAdjustment[] {
            new ShapeAdjustment("adj", 25000L) },
            new GeometryGuide[]{
                new GeometryGuide("maxAdj", (byte) 0, 50000L, -27273042329603L, -27273042329604L, false),
                new GeometryGuide("a", (byte) 11, 0L, 27273042316901L, -27273042329612L, false),
                new GeometryGuide("y1", (byte) 0, -27273042329604L, -27273042329613L, 200000L, false),
                new GeometryGuide("y2", (byte) 1, -27273042329614L, -27273042329614L, 0L, false),
                new GeometryGuide("y3", (byte) 1, -27273042329611L, 0L, -27273042329614L, false),
                new GeometryGuide("3cd4", (byte) 0, -27273042329601L, 3L, 4L, true),
                new GeometryGuide("cd2", (byte) 0, -27273042329601L, 1L, 2L, true),
                new GeometryGuide("cd4", (byte) 0, -27273042329601L, 1L, 4L, true),
                new GeometryGuide("wd2", (byte) 0, -27273042329602L, 1L, 2L, true)
            },
            new GeometryGuide2[]{
                new GeometryGuide2(-27273042329606L, -27273042329615L, -27273042329617L),
                new GeometryGuide2(-27273042329606L, -27273042329609L, -27273042329617L),
                new GeometryGuide2(-27273042329608L, -27273042329607L, -27273042329618L),
                new GeometryGuide2(-27273042329606L, -27273042329611L, -27273042329619L),
                new GeometryGuide2(-27273042329610L, -27273042329607L, 0L)
            },
            new ShadowEffect2[]{
                new ShadowEffect2(false, Long.MAX_VALUE, Long.MAX_VALUE, Long.MAX_VALUE, 27273042316901L, 0L,
                    -27273042329612L, -27273042329606L, -27273042329615L)
            },
            new PathData[] {
                new PathData(
                    new byte[]{1, 3, 2, 3, 0},
                    new long[]{
                        -27273042329608L, -27273042329614L, -27273042329620L, -27273042329614L,
                        -27273042329618L, -10800000L, -27273042329610L, -27273042329616L,
                        -27273042329620L, -27273042329614L, 0L, -27273042329618L
                    },
                    0L, 0L, (byte) 1, false, false),

                new PathData(
                    new byte[]{1, 3, 3, 0},
                    new long[]{
                        -27273042329608L, -27273042329614L, -27273042329620L, -27273042329614L,
                        -27273042329618L, -27273042329618L, -27273042329620L, -27273042329614L,
                        0L, -27273042329618L
                    },
                    0L, 0L, (byte) 2, false, false),

                new PathData(
                    new byte[]{1, 3, 3, 2, 3, 2},
                    new long[]{
                        -27273042329610L, -27273042329614L, -27273042329620L, -27273042329614L,
                        0L, -27273042329618L, -27273042329620L, -27273042329614L,
                        -27273042329618L, -27273042329618L, -27273042329610L, -27273042329616L,
                        -27273042329620L, -27273042329614L, 0L, -27273042329618L,
                        -27273042329608L, -27273042329614L
                    },
                    0L, 0L, (byte) 0, true, false)
            }, new LongPair3(-27273042329608L, -27273042329615L),
            new LongPair3(-27273042329610L, -27273042329616L));
    }
}
