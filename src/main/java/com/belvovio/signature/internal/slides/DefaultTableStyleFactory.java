/*
 * Builds one fixed geometry description and returns it as a new ShapeGeometryGuide. The
 * description holds a single adjustment named "adj" with value 12500, fourteen named GeometryGuide
 * entries, four GeometryGuide2 entries, one ShadowEffect2, three PathData records and two
 * LongPair3 values. Nothing is read from parameters, fields or other state, so every call yields
 * the same content. All numbers are handed to the constructors as literals, with no arithmetic
 * done here; any meaning they carry is applied by the receiving types, not by this method.
 */
package com.belvovio.signature.internal.slides;

/**
 * Package-private holder with no fields and a single static factory, so there is nothing to set up
 * or reset between calls and callers can invoke it in any order.
 */
class DefaultTableStyleFactory {
    /**
     * Returns a newly constructed object on every call rather than a cached one. Each call also
     * creates its own arrays, so results from separate calls never share an array and a caller
     * that edits one result's arrays does not change what a later call returns.
     */
    public static ShapeGeometryGuide createDefaultTableStyle() {
        // Argument order is adjustments, guides, GeometryGuide2 entries, ShadowEffect2 entries,
        // PathData records, then two LongPair3 values. Each GeometryGuide takes a name, a byte,
        // three longs and a boolean; the boolean is true only for the last three entries, "3cd4",
        // "cd4" and "cd2". The one ShadowEffect2 gets Long.MAX_VALUE as its second, third and
        // fourth arguments. Each PathData takes a byte array, a long array, two 0L values, a byte
        // and two booleans; the three records carry bytes 1, 5 and 0, and only the third sets its
        // first boolean.
        return new ShapeGeometryGuide(new ShapeAdjustment[]{
                new ShapeAdjustment("adj", 12500L)
        }, new GeometryGuide[]{new GeometryGuide("a", (byte) 11, 0L, 27273042316901L, 25000L, false),
                new GeometryGuide("ch", (byte) 0, -27273042329604L, -27273042329612L, 100000L, false),
                new GeometryGuide("ch2", (byte) 0, -27273042329613L, 1L, 2L, false),
                new GeometryGuide("ch4", (byte) 0, -27273042329613L, 1L, 4L, false),
                new GeometryGuide("x3", (byte) 1, -27273042329613L, -27273042329614L, 0L, false),
                new GeometryGuide("x4", (byte) 1, -27273042329613L, -27273042329613L, 0L, false),
                new GeometryGuide("x6", (byte) 1, -27273042329610L, 0L, -27273042329613L, false),
                new GeometryGuide("x7", (byte) 1, -27273042329610L, 0L, -27273042329614L, false),
                new GeometryGuide("x5", (byte) 1, -27273042329618L, 0L, -27273042329614L, false),
                new GeometryGuide("y3", (byte) 1, -27273042329611L, 0L, -27273042329613L, false),
                new GeometryGuide("y4", (byte) 1, -27273042329611L, 0L, -27273042329614L, false),
                new GeometryGuide("3cd4", (byte) 0, -27273042329601L, 3L, 4L, true),
                new GeometryGuide("cd4", (byte) 0, -27273042329601L, 1L, 4L, true),
                new GeometryGuide("cd2", (byte) 0, -27273042329601L, 1L, 2L, true)
        }, new GeometryGuide2[]{
                new GeometryGuide2(-27273042329606L, -27273042329609L, -27273042329623L),
                new GeometryGuide2(-27273042329613L, -27273042329607L, 0L),
                new GeometryGuide2(-27273042329606L, -27273042329611L, -27273042329624L),
                new GeometryGuide2(-27273042329618L, -27273042329607L, -27273042329625L)
        }, new ShadowEffect2[]{
                new ShadowEffect2(false, Long.MAX_VALUE, Long.MAX_VALUE, Long.MAX_VALUE, 27273042316901L, 0L, 25000L, -27273042329608L, -27273042329613L)
        }, new PathData[]{new PathData(new byte[]{1, 3, 2, 3, 2, 2, 3, 2, 3, 2, 2, 3, 0, 1, 3, 3, 0},
                new long[]{-27273042329614L, -27273042329611L, -27273042329614L, -27273042329614L, -27273042329624L, -5400000L, -27273042329614L, -27273042329622L,
                        -27273042329615L, -27273042329615L, -27273042329624L, -10800000L, -27273042329613L, -27273042329621L, -27273042329613L, -27273042329614L,
                        -27273042329614L, -27273042329614L, -27273042329625L, -27273042329624L, -27273042329619L, -27273042329609L, -27273042329614L, -27273042329614L,
                        -27273042329623L, -27273042329625L, -27273042329618L, -27273042329613L, -27273042329618L, -27273042329622L, -27273042329614L, -27273042329614L,
                        0L, -27273042329624L, -27273042329617L, -27273042329614L, -27273042329614L, -27273042329614L, 0L, -27273042329624L,
                        -27273042329615L, -27273042329615L, -27273042329624L, -27273042329625L}, 0L, 0L, (byte) 1, false, false
        ), new PathData(new byte[]{1, 3, 3, 0, 1, 3, 3, 0},
                new long[]{-27273042329617L, -27273042329614L, -27273042329614L, -27273042329614L, 0L, -27273042329624L, -27273042329615L, -27273042329615L,
                        -27273042329624L, -27273042329625L, -27273042329613L, -27273042329622L, -27273042329614L, -27273042329614L, 0L, -27273042329623L,
                        -27273042329615L, -27273042329615L, -27273042329623L, -27273042329625L}, 0L, 0L, (byte) 5, false, false),
                new PathData(new byte[]{1, 2, 3, 2, 3, 2, 2, 3, 2, 3, 0, 1, 3, 3, 2, 1, 2, 1, 3, 2, 1, 3, 2},
                        new long[]{-27273042329613L, -27273042329621L, -27273042329613L, -27273042329614L, -27273042329614L, -27273042329614L, -27273042329625L,
                                -27273042329624L, -27273042329619L, -27273042329609L, -27273042329614L, -27273042329614L, -27273042329623L, -27273042329625L,
                                -27273042329618L, -27273042329613L, -27273042329618L, -27273042329622L, -27273042329614L, -27273042329614L, 0L, -27273042329624L,
                                -27273042329614L, -27273042329611L, -27273042329614L, -27273042329614L, -27273042329624L, -27273042329625L, -27273042329616L,
                                -27273042329609L, -27273042329614L, -27273042329614L, -27273042329623L, -27273042329625L, -27273042329615L, -27273042329615L,
                                -27273042329624L, -27273042329625L, -27273042329617L, -27273042329614L, -27273042329618L, -27273042329613L, -27273042329616L,
                                -27273042329613L, -27273042329614L, -27273042329621L, -27273042329615L, -27273042329615L, -27273042329623L, -27273042329625L,
                                -27273042329613L, -27273042329622L, -27273042329614L, -27273042329611L, -27273042329614L, -27273042329614L, -27273042329624L,
                                -5400000L, -27273042329613L, -27273042329621L}, 0L, 0L, (byte) 0, true, false
                )}, new LongPair3(-27273042329613L, -27273042329613L),
                new LongPair3(-27273042329618L, -27273042329622L));
    }
}
