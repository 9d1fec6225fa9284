/*
 * Builds one fixed shape geometry description from literal tables: three named adjustments,
 * twenty-four named guides, four GeometryGuide2 entries, three ShadowEffect2 entries, one path and
 * two LongPair3 values. All of them go straight into the ShapeGeometryGuide constructor, so the
 * class keeps no state between calls and has no fields.
 */
package com.belvovio.signature.internal.slides;

/**
 * Holds only a static factory and caches nothing, so every call rebuilds the tables and a caller
 * that changes one result does not affect later results.
 */
class ShapeGeometryFactory3 {
    /**
     * Each call allocates new arrays and new element objects, so two results never share a table.
     * The adjustments adj1, adj2 and adj3 all start at 22500. Guide names are unique within the
     * list. The guides 3cd4, cd2 and cd4 are the only ones whose final constructor flag is true;
     * the other twenty-one pass false. Only a2, a1 and a3 use the byte code 11, and the rest use 0
     * or 1.
     */
    public static ShapeGeometryGuide createGeometry() {
        // The path's command array has 25 codes: one 1, then twenty-three 2s, ending with 0. Its
        // long array holds 48 values, which is exactly two for each of the 24 non-zero codes. Of
        // the ShadowEffect2 entries, the first two put Long.MAX_VALUE in their fifth to seventh
        // arguments and the third puts it in its second to fourth, so each entry fills only one of
        // those two argument triples with real values. The last GeometryGuide2 entry is the only
        // one whose third argument is 0.
        return new ShapeGeometryGuide(
                new ShapeAdjustment[]
                        {
                                new ShapeAdjustment("adj1", 22500),
                                new ShapeAdjustment("adj2", 22500),
                                new ShapeAdjustment("adj3", 22500)
                        },
                new GeometryGuide[]
                        {
                                new GeometryGuide("a2", (byte) 11, 0, 27273042316902L, 50000L, false),
                                new GeometryGuide("maxAdj1", (byte) 0, -27273042329612L, 2L, 1L, false),
                                new GeometryGuide("a1", (byte) 11, 0, 27273042316901L, -27273042329613L, false),
                                new GeometryGuide("q1", (byte) 1, 100000L, 0, -27273042329613L, false),
                                new GeometryGuide("maxAdj3", (byte) 0, -27273042329615L, 1L, 2L, false),
                                new GeometryGuide("a3", (byte) 11, 0, 27273042316903L, -27273042329616L, false),
                                new GeometryGuide("x1", (byte) 0, -27273042329604L, -27273042329617L, 100000L, false),
                                new GeometryGuide("dx2", (byte) 0, -27273042329604L, -27273042329612L, 100000L, false),
                                new GeometryGuide("x2", (byte) 1, -27273042329606L, 0, -27273042329619L, false),
                                new GeometryGuide("x5", (byte) 1, -27273042329606L, -27273042329619L, 0, false),
                                new GeometryGuide("dx3", (byte) 0, -27273042329604L, -27273042329614L, 200000L, false),
                                new GeometryGuide("x3", (byte) 1, -27273042329606L, 0, -27273042329622L, false),
                                new GeometryGuide("x4", (byte) 1, -27273042329606L, -27273042329622L, 0, false),
                                new GeometryGuide("x6", (byte) 1, -27273042329610L, 0, -27273042329618L, false),
                                new GeometryGuide("y2", (byte) 1, -27273042329607L, 0, -27273042329619L, false),
                                new GeometryGuide("y5", (byte) 1, -27273042329607L, -27273042329619L, 0, false),
                                new GeometryGuide("y3", (byte) 1, -27273042329607L, 0, -27273042329622L, false),
                                new GeometryGuide("y4", (byte) 1, -27273042329607L, -27273042329622L, 0, false),
                                new GeometryGuide("y6", (byte) 1, -27273042329611L, 0, -27273042329618L, false),
                                new GeometryGuide("il", (byte) 0, -27273042329622L, -27273042329618L, -27273042329619L, false),
                                new GeometryGuide("ir", (byte) 1, -27273042329610L, 0, -27273042329631L, false),
                                new GeometryGuide("3cd4", (byte) 0, -27273042329601L, 3L, 4L, true),
                                new GeometryGuide("cd2", (byte) 0, -27273042329601L, 1L, 2L, true),
                                new GeometryGuide("cd4", (byte) 0, -27273042329601L, 1L, 4L, true)
                        },
                new GeometryGuide2[]
                        {
                                new GeometryGuide2(-27273042329606L, -27273042329609L, -27273042329633L),
                                new GeometryGuide2(-27273042329608L, -27273042329607L, -27273042329634L),
                                new GeometryGuide2(-27273042329606L, -27273042329611L, -27273042329635L),
                                new GeometryGuide2(-27273042329610L, -27273042329607L, 0)
                        },
                new ShadowEffect2[]
                        {
                                new ShadowEffect2(false, 27273042316901L, 0, -27273042329613L, Long.MAX_VALUE, Long.MAX_VALUE,
                                        Long.MAX_VALUE, -27273042329623L, -27273042329618L),
                                new ShadowEffect2(false, 27273042316902L, 0, 50000L, Long.MAX_VALUE, Long.MAX_VALUE,
                                        Long.MAX_VALUE, -27273042329620L, -27273042329609L),
                                new ShadowEffect2(false, Long.MAX_VALUE, Long.MAX_VALUE, Long.MAX_VALUE,
                                        27273042316903L, 0, -27273042329616L, -27273042329610L, -27273042329618L)
                        },
                new PathData[]
                        {
                                new PathData(new byte[]{
                                        1, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2,
                                        2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 0},
                                        new long[]{
                                                -27273042329608L, -27273042329607L, -27273042329618L, -27273042329626L,
                                                -27273042329618L, -27273042329628L, -27273042329623L, -27273042329628L,
                                                -27273042329623L, -27273042329618L, -27273042329620L, -27273042329618L,
                                                -27273042329606L, -27273042329609L, -27273042329621L, -27273042329618L,
                                                -27273042329624L, -27273042329618L, -27273042329624L, -27273042329628L,
                                                -27273042329625L, -27273042329628L, -27273042329625L, -27273042329626L,
                                                -27273042329610L, -27273042329607L, -27273042329625L, -27273042329627L,
                                                -27273042329625L, -27273042329629L, -27273042329624L, -27273042329629L,
                                                -27273042329624L, -27273042329630L, -27273042329621L, -27273042329630L,
                                                -27273042329606L, -27273042329611L, -27273042329620L, -27273042329630L,
                                                -27273042329623L, -27273042329630L, -27273042329623L, -27273042329629L,
                                                -27273042329618L, -27273042329629L, -27273042329618L, -27273042329627L},
                                        0, 0, (byte) 1, true, true)},
                new LongPair3(-27273042329631L, -27273042329628L),
                new LongPair3(-27273042329632L, -27273042329629L));
    }
}
