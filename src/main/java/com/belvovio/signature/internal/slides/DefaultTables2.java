/*
 * Builds one fixed geometry description from literal tables and passes it to the
 * ShapeGeometryGuide constructor: an empty adjustment array, named guide formulas, four
 * GeometryGuide2 entries, a null slot, four paths and two LongPair3 values. Each call constructs a
 * new instance from the same literals, so no result is shared between callers.
 */
package com.belvovio.signature.internal.slides;

/**
 * Holds no fields; the static factory is its whole interface, and being package-private it is
 * reachable only from this package.
 */
class DefaultTables2
{
    /**
     * The formula array has 22 entries, dx2, g9 through g26, then cd4, cd2 and 3cd4; the final
     * boolean is true for just those last three, and the kind byte is 0 or 1 throughout.
     */
    public static ShapeGeometryGuide createTables()
    {
        // In each PathData the long array holds exactly two values per non-zero command byte: the
        // first path has 10 non-zero bytes and 20 values, the second 6 and 12, the third 12 and
        // 24, the fourth 4 and 8, so a command byte added or removed goes with a matching pair of
        // values if that pattern is to hold. The trailing byte is 1, 4, 0 and 0 in path order; the
        // first flag is true on the third and fourth paths, the second only on the fourth.
        return new ShapeGeometryGuide(new ShapeAdjustment[0],

                new GuideFormula[]{
                        new GuideFormula("dx2", (byte) 0, -27273042329604L, 3L, 8L, false),
                        new GuideFormula("g9", (byte) 1, -27273042329607L, 0L, -27273042329612L, false),
                        new GuideFormula("g10", (byte) 1, -27273042329607L, -27273042329612L, 0L, false),
                        new GuideFormula("g11", (byte) 1, -27273042329606L, 0L, -27273042329612L, false),
                        new GuideFormula("g12", (byte) 1, -27273042329606L, -27273042329612L, 0L, false),
                        new GuideFormula("g13", (byte) 0, -27273042329604L, 3L, 4L, false),
                        new GuideFormula("g14", (byte) 0, -27273042329617L, 1L, 8L, false),
                        new GuideFormula("g15", (byte) 0, -27273042329617L, 5L, 16L, false),
                        new GuideFormula("g16", (byte) 0, -27273042329617L, 5L, 8L, false),
                        new GuideFormula("g17", (byte) 0, -27273042329617L, 11L, 16L, false),
                        new GuideFormula("g18", (byte) 0, -27273042329617L, 3L, 4L, false),
                        new GuideFormula("g19", (byte) 0, -27273042329617L, 7L, 8L, false),
                        new GuideFormula("g20", (byte) 1, -27273042329613L, -27273042329618L, 0L, false),
                        new GuideFormula("g21", (byte) 1, -27273042329613L, -27273042329619L, 0L, false),
                        new GuideFormula("g22", (byte) 1, -27273042329613L, -27273042329621L, 0L, false),
                        new GuideFormula("g23", (byte) 1, -27273042329613L, -27273042329623L, 0L, false),
                        new GuideFormula("g24", (byte) 1, -27273042329615L, -27273042329619L, 0L, false),
                        new GuideFormula("g25", (byte) 1, -27273042329615L, -27273042329620L, 0L, false),
                        new GuideFormula("g26", (byte) 1, -27273042329615L, -27273042329622L, 0L, false),
                        new GuideFormula("cd4", (byte) 0, -27273042329601L, 1L, 4L, true),
                        new GuideFormula("cd2", (byte) 0, -27273042329601L, 1L, 2L, true),
                        new GuideFormula("3cd4", (byte) 0, -27273042329601L, 3L, 4L, true)},

                new GeometryGuide2[]{
                        new GeometryGuide2(-27273042329610L, -27273042329607L, 0L),
                        new GeometryGuide2(-27273042329606L, -27273042329611L, -27273042329631L),
                        new GeometryGuide2(-27273042329608L, -27273042329607L, -27273042329632L),
                        new GeometryGuide2(-27273042329606L, -27273042329609L, -27273042329633L)},

                null,

                new PathData[]{
                        new PathData(new byte[]{1, 2, 2, 2, 0, 1, 2, 2, 2, 2, 2, 0}, new long[]{-27273042329608L, -27273042329609L, -27273042329610L, -27273042329609L, -27273042329610L, -27273042329611L, -27273042329608L, -27273042329611L, -27273042329615L, -27273042329625L, -27273042329615L, -27273042329626L, -27273042329628L, -27273042329626L, -27273042329629L, -27273042329614L, -27273042329629L, -27273042329613L, -27273042329628L, -27273042329625L}, 0L, 0L, (byte) 1, false, false),
                        new PathData(new byte[]{1, 2, 2, 2, 2, 2, 0}, new long[]{-27273042329615L, -27273042329625L, -27273042329615L, -27273042329626L, -27273042329628L, -27273042329626L, -27273042329629L, -27273042329614L, -27273042329629L, -27273042329613L, -27273042329628L, -27273042329625L}, 0L, 0L, (byte) 4, false, false),
                        new PathData(new byte[]{1, 2, 2, 2, 2, 2, 0, 1, 2, 1, 2, 1, 2}, new long[]{-27273042329615L, -27273042329625L, -27273042329628L, -27273042329625L, -27273042329629L, -27273042329613L, -27273042329629L, -27273042329614L, -27273042329628L, -27273042329626L, -27273042329615L, -27273042329626L, -27273042329630L, -27273042329625L, -27273042329616L, -27273042329624L, -27273042329630L, -27273042329607L, -27273042329616L, -27273042329607L, -27273042329630L, -27273042329626L, -27273042329616L, -27273042329627L}, 0L, 0L, (byte) 0, true, false),
                        new PathData(new byte[]{1, 2, 2, 2, 0}, new long[]{-27273042329608L, -27273042329609L, -27273042329610L, -27273042329609L, -27273042329610L, -27273042329611L, -27273042329608L, -27273042329611L}, 0L, 0L, (byte) 0, true, true)},

                new LongPair3(-27273042329608L, -27273042329609L),
                new LongPair3(-27273042329610L, -27273042329611L));
    }
}
