/*
 * Builds a fixed shape geometry definition from literal data and returns a new ShapeGeometryGuide
 * on every call. It passes an empty adjustment array, a table of named guides, four GeometryGuide2
 * entries, a null value, four PathData entries and two LongPair3 values. Each guide is a name, a
 * kind byte, three long operands and a flag. The same large negative literals recur across guides,
 * GeometryGuide2 entries, paths and pairs, so each occurrence has to be edited on its own.
 */
package com.belvovio.signature.internal.slides;

/**
 * Has no fields and only supplies the static factory below.
 */
class ShapeGuideDefaults
{
    /**
     * Every array and object is created afresh on each call, so changing a returned geometry does
     * not affect later calls. In the guide table, dx2 and g13 are kind 0 over one shared first
     * operand, with pairs 3, 8 and 3, 4. Guides g14 to g30 are kind 0 over another shared operand,
     * each with 21600 as third value and second values between 1455 and 20595. Guides g9 to g12
     * and g31 to g48 are kind 1; g31 to g38 share one first operand and g39 to g48 another. Only
     * cd4, cd2 and 3cd4, listed last, set the flag, with pairs 1, 4, then 1, 2, then 3, 4.
     */
    public static ShapeGeometryGuide createDefaults()
    {
        // The second and third paths visit the same nineteen coordinate pairs; after the shared
        // starting pair, the third lists them in reverse order. The first path lists the four
        // pairs of the fourth path, followed by the second path's pairs. The two LongPair3 values
        // reuse the first and third of those four pairs. The paths differ in their trailing byte
        // and two flags, and only the fourth sets both flags.
        return new ShapeGeometryGuide(
                new ShapeAdjustment[0],
                new GeometryGuide[] {
                        new GeometryGuide("dx2", (byte) 0, -27273042329604L, 3L, 8L, false),
                        new GeometryGuide("g9", (byte) 1, -27273042329607L, 0L, -27273042329612L, false),
                        new GeometryGuide("g10", (byte) 1, -27273042329607L, -27273042329612L, 0L, false),
                        new GeometryGuide("g11", (byte) 1, -27273042329606L, 0L, -27273042329612L, false),
                        new GeometryGuide("g12", (byte) 1, -27273042329606L, -27273042329612L, 0L, false),
                        new GeometryGuide("g13", (byte) 0, -27273042329604L, 3L, 4L, false),
                        new GeometryGuide("g14", (byte) 0, -27273042329617L, 1455L, 21600L, false),
                        new GeometryGuide("g15", (byte) 0, -27273042329617L, 1905L, 21600L, false),
                        new GeometryGuide("g16", (byte) 0, -27273042329617L, 2325L, 21600L, false),
                        new GeometryGuide("g17", (byte) 0, -27273042329617L, 16155L, 21600L, false),
                        new GeometryGuide("g18", (byte) 0, -27273042329617L, 17010L, 21600L, false),
                        new GeometryGuide("g19", (byte) 0, -27273042329617L, 19335L, 21600L, false),
                        new GeometryGuide("g20", (byte) 0, -27273042329617L, 19725L, 21600L, false),
                        new GeometryGuide("g21", (byte) 0, -27273042329617L, 20595L, 21600L, false),
                        new GeometryGuide("g22", (byte) 0, -27273042329617L, 5280L, 21600L, false),
                        new GeometryGuide("g23", (byte) 0, -27273042329617L, 5730L, 21600L, false),
                        new GeometryGuide("g24", (byte) 0, -27273042329617L, 6630L, 21600L, false),
                        new GeometryGuide("g25", (byte) 0, -27273042329617L, 7492L, 21600L, false),
                        new GeometryGuide("g26", (byte) 0, -27273042329617L, 9067L, 21600L, false),
                        new GeometryGuide("g27", (byte) 0, -27273042329617L, 9555L, 21600L, false),
                        new GeometryGuide("g28", (byte) 0, -27273042329617L, 13342L, 21600L, false),
                        new GeometryGuide("g29", (byte) 0, -27273042329617L, 14580L, 21600L, false),
                        new GeometryGuide("g30", (byte) 0, -27273042329617L, 15592L, 21600L, false),
                        new GeometryGuide("g31", (byte) 1, -27273042329615L, -27273042329618L, 0L, false),
                        new GeometryGuide("g32", (byte) 1, -27273042329615L, -27273042329619L, 0L, false),
                        new GeometryGuide("g33", (byte) 1, -27273042329615L, -27273042329620L, 0L, false),
                        new GeometryGuide("g34", (byte) 1, -27273042329615L, -27273042329621L, 0L, false),
                        new GeometryGuide("g35", (byte) 1, -27273042329615L, -27273042329622L, 0L, false),
                        new GeometryGuide("g36", (byte) 1, -27273042329615L, -27273042329623L, 0L, false),
                        new GeometryGuide("g37", (byte) 1, -27273042329615L, -27273042329624L, 0L, false),
                        new GeometryGuide("g38", (byte) 1, -27273042329615L, -27273042329625L, 0L, false),
                        new GeometryGuide("g39", (byte) 1, -27273042329613L, -27273042329626L, 0L, false),
                        new GeometryGuide("g40", (byte) 1, -27273042329613L, -27273042329627L, 0L, false),
                        new GeometryGuide("g41", (byte) 1, -27273042329613L, -27273042329628L, 0L, false),
                        new GeometryGuide("g42", (byte) 1, -27273042329613L, -27273042329629L, 0L, false),
                        new GeometryGuide("g43", (byte) 1, -27273042329613L, -27273042329630L, 0L, false),
                        new GeometryGuide("g44", (byte) 1, -27273042329613L, -27273042329631L, 0L, false),
                        new GeometryGuide("g45", (byte) 1, -27273042329613L, -27273042329632L, 0L, false),
                        new GeometryGuide("g46", (byte) 1, -27273042329613L, -27273042329633L, 0L, false),
                        new GeometryGuide("g47", (byte) 1, -27273042329613L, -27273042329634L, 0L, false),
                        new GeometryGuide("g48", (byte) 1, -27273042329613L, -27273042329635L, 0L, false),
                        new GeometryGuide("cd4", (byte) 0, -27273042329601L, 1L, 4L, true),
                        new GeometryGuide("cd2", (byte) 0, -27273042329601L, 1L, 2L, true),
                        new GeometryGuide("3cd4", (byte) 0, -27273042329601L, 3L, 4L, true)
                },
                new GeometryGuide2[] {
                        new GeometryGuide2(-27273042329610L, -27273042329607L, 0L),
                        new GeometryGuide2(-27273042329606L, -27273042329611L, -27273042329653L),
                        new GeometryGuide2(-27273042329608L, -27273042329607L, -27273042329654L),
                        new GeometryGuide2(-27273042329606L, -27273042329609L, -27273042329655L)
                },
                null,
                new PathData[] {
                        new PathData(
                                new byte[] { 1, 2, 2, 2, 0, 1, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 0 },
                                new long[] {
                                        -27273042329608L, -27273042329609L, -27273042329610L, -27273042329609L, -27273042329610L, -27273042329611L,
                                        -27273042329608L, -27273042329611L, -27273042329615L, -27273042329643L, -27273042329615L, -27273042329648L,
                                        -27273042329635L, -27273042329648L, -27273042329636L, -27273042329647L, -27273042329637L, -27273042329647L,
                                        -27273042329637L, -27273042329651L, -27273042329639L, -27273042329651L, -27273042329639L, -27273042329649L,
                                        -27273042329640L, -27273042329649L, -27273042329642L, -27273042329650L, -27273042329616L, -27273042329650L,
                                        -27273042329616L, -27273042329645L, -27273042329642L, -27273042329645L, -27273042329641L, -27273042329646L, -27273042329639L,
                                        -27273042329646L, -27273042329639L, -27273042329645L, -27273042329638L, -27273042329644L, -27273042329636L, -27273042329644L, -27273042329635L, -27273042329643L
                                },
                                0L, 0L, (byte)1, false, false
                        ),
                        new PathData(
                                new byte[] { 1, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 0 },
                                new long[] {
                                        -27273042329615L, -27273042329643L, -27273042329615L, -27273042329648L, -27273042329635L, -27273042329648L,
                                        -27273042329636L, -27273042329647L, -27273042329637L, -27273042329647L, -27273042329637L, -27273042329651L,
                                        -27273042329639L, -27273042329651L, -27273042329639L, -27273042329649L, -27273042329640L, -27273042329649L,
                                        -27273042329642L, -27273042329650L, -27273042329616L, -27273042329650L, -27273042329616L, -27273042329645L,
                                        -27273042329642L, -27273042329645L, -27273042329641L, -27273042329646L, -27273042329639L, -27273042329646L,
                                        -27273042329639L, -27273042329645L, -27273042329638L, -27273042329644L, -27273042329636L, -27273042329644L,
                                        -27273042329635L, -27273042329643L
                                },
                                0L, 0L, (byte)4, false, false
                        ),
                        new PathData(
                                new byte[] { 1, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 0 },
                                new long[] {
                                        -27273042329615L, -27273042329643L, -27273042329635L, -27273042329643L, -27273042329636L, -27273042329644L,
                                        -27273042329638L, -27273042329644L, -27273042329639L, -27273042329645L, -27273042329639L, -27273042329646L,
                                        -27273042329641L, -27273042329646L, -27273042329642L, -27273042329645L, -27273042329616L, -27273042329645L,
                                        -27273042329616L, -27273042329650L, -27273042329642L, -27273042329650L, -27273042329640L, -27273042329649L,
                                        -27273042329639L, -27273042329649L, -27273042329639L, -27273042329651L, -27273042329637L, -27273042329651L,
                                        -27273042329637L, -27273042329647L, -27273042329636L, -27273042329647L, -27273042329635L, -27273042329648L,
                                        -27273042329615L, -27273042329648L
                                },
                                0L, 0L, (byte)0, true, false
                        ),
                        new PathData(
                                new byte[] { 1, 2, 2, 2, 0 },
                                new long[] {
                                        -27273042329608L, -27273042329609L, -27273042329610L, -27273042329609L, -27273042329610L,
                                        -27273042329611L, -27273042329608L, -27273042329611L
                                },
                                0L, 0L, (byte)0, true, true
                        )
                },
                new LongPair3(-27273042329608L, -27273042329609L),
                new LongPair3(-27273042329610L, -27273042329611L)
        );
    }
}
