/*
 * Builds a fixed connector geometry as a new ShapeGeometryGuide on each call. It has six
 * adjustments, nine guides, four GeometryGuide2 entries, three ShadowEffect2 entries, three paths
 * and two LongPair3 values. It follows the layout of ConnectorPreset4, with one extra guide pair,
 * y3 and x3, and a third shadow entry that reuses their positive constants.
 */
package com.belvovio.signature.internal.slides;

class ConnectorPreset6 {
    /**
     * The adjustment defaults differ from ConnectorPreset4: adj3 is 18750 and adj4 is -16667,
     * while 112500 moves to adj5 and adj6 is -46667. The third arguments of the last three
     * GeometryGuide2 entries also differ, running -...618 to -...620 instead of -...616 to
     * -...618, so the two presets cannot share these arrays.
     */
    public static ShapeGeometryGuide create() {
        // The third path {1,2,2} carries six longs, two per non-zero command byte. It extends the
        // third path of ConnectorPreset4 with the pair -27273042329617, -27273042329616, which is
        // also the last pair of the third shadow entry. The first two paths and both LongPair3
        // values match that preset. Keep every constant exactly as written.
        return new ShapeGeometryGuide(new ShapeAdjustment[]{new ShapeAdjustment("adj1", 18750L),
                new ShapeAdjustment("adj2", -8333L), new ShapeAdjustment("adj3", 18750L),
                new ShapeAdjustment("adj4", -16667L), new ShapeAdjustment("adj5", 112500L),
                new ShapeAdjustment("adj6", -46667L)},
                new GeometryGuide[]{new GeometryGuide("y1", (byte) 0, -27273042329603L, 27273042316901L, 100000L, false),
                        new GeometryGuide("x1", (byte) 0, -27273042329602L, 27273042316902L, 100000L, false),
                        new GeometryGuide("y2", (byte) 0, -27273042329603L, 27273042316903L, 100000L, false),
                        new GeometryGuide("x2", (byte) 0, -27273042329602L, 27273042316904L, 100000L, false),
                        new GeometryGuide("y3", (byte) 0, -27273042329603L, 27273042316905L, 100000L, false),
                        new GeometryGuide("x3", (byte) 0, -27273042329602L, 27273042316906L, 100000L, false),
                        new GeometryGuide("cd4", (byte) 0, -27273042329601L, 1L, 4L, true),
                        new GeometryGuide("cd2", (byte) 0, -27273042329601L, 1L, 2L, true),
                        new GeometryGuide("3cd4", (byte) 0, -27273042329601L, 3L, 4L, true)},
                new GeometryGuide2[]{new GeometryGuide2(-27273042329610L, -27273042329607L, 0L),
                        new GeometryGuide2(-27273042329606L, -27273042329611L, -27273042329618L),
                        new GeometryGuide2(-27273042329608L, -27273042329607L, -27273042329619L),
                        new GeometryGuide2(-27273042329606L, -27273042329609L, -27273042329620L)},
                new ShadowEffect2[]{new ShadowEffect2(false, 27273042316902L, -2147483647L, 2147483647L, 27273042316901L,
                        -2147483647L, 2147483647L, -27273042329613L, -27273042329612L),
                        new ShadowEffect2(false, 27273042316904L, -2147483647L, 2147483647L, 27273042316903L, -2147483647L,
                                2147483647L, -27273042329615L, -27273042329614L),
                        new ShadowEffect2(false, 27273042316906L, -2147483647L, 2147483647L, 27273042316905L, -2147483647L,
                                2147483647L, -27273042329617L, -27273042329616L)},
                new PathData[]{
                        new PathData(new byte[]{1, 2, 2, 2, 0},
                                new long[]{-27273042329608L, -27273042329609L, -27273042329610L, -27273042329609L,
                                        -27273042329610L, -27273042329611L, -27273042329608L, -27273042329611L},
                                0L, 0L, (byte) 1, false, false),
                        new PathData(new byte[]{1, 2, 0},
                                new long[]{-27273042329613L, -27273042329609L, -27273042329613L, -27273042329611L}, 0L, 0L,
                                (byte) 0, true, false),
                        new PathData(new byte[]{1, 2, 2},
                                new long[]{-27273042329613L, -27273042329612L, -27273042329615L, -27273042329614L,
                                        -27273042329617L, -27273042329616L},
                                0L, 0L, (byte) 0, true, false)},
                new LongPair3(-27273042329608L, -27273042329609L),
                new LongPair3(-27273042329610L, -27273042329611L));
    }
}
