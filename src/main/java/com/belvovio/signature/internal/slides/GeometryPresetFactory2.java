/*
 * Builds, on every call, a new geometry description for one preset shape from constant data alone.
 * The data is two adjustment values, twenty-four guide formulas, seven three-part entries, one
 * path and two code pairs, all handed to a single ShapeGeometryGuide constructor. Guides, entries
 * and path points refer to values through large negative long codes, which are passed on exactly
 * as written. Every array and object is created here with new, so two calls never share them.
 */
package com.belvovio.signature.internal.slides;

class GeometryPresetFactory2 {
    /**
     * Takes no input, so the result depends only on the constants below. The fourth constructor
     * argument is passed as null.
     */
    public static ShapeGeometryGuide createPresetDefinitions()
    {
        // Guides come in two kinds, marked by the byte 0 or 1. The last five carry the true flag
        // and use small literal operands such as 1 and 2, 1 and 4, or 3 and 4. The path has seven
        // non-zero command bytes, a closing 0, and fourteen longs read as seven code pairs, one
        // per non-zero command. Each pair repeats the first two codes of one of the seven
        // three-part entries, visiting them in the order 5, 6, 7, 1, 2, 3, 4.
        return new ShapeGeometryGuide(new ShapeAdjustment[] { new ShapeAdjustment("hf", 102572L), new ShapeAdjustment("vf", 105210L) }, new GeometryGuide[] {
               new GeometryGuide("swd2", (byte)0, -27273042329631L, 27273042316901L, 100000L, false),
               new GeometryGuide("shd2", (byte)0, -27273042329632L, 27273042316902L, 100000L, false),
               new GeometryGuide("svc", (byte)0, -27273042329607L, 27273042316902L, 100000L, false),
               new GeometryGuide("dx1", (byte)0, -27273042329612L, 97493L, 100000L, false),
               new GeometryGuide("dx2", (byte)0, -27273042329612L, 78183L, 100000L, false),
               new GeometryGuide("dx3", (byte)0, -27273042329612L, 43388L, 100000L, false),
               new GeometryGuide("dy1", (byte)0, -27273042329613L, 62349L, 100000L, false),
               new GeometryGuide("dy2", (byte)0, -27273042329613L, 22252L, 100000L, false),
               new GeometryGuide("dy3", (byte)0, -27273042329613L, 90097L, 100000L, false),
               new GeometryGuide("x1", (byte)1, -27273042329606L, 0L, -27273042329615L, false),
               new GeometryGuide("x2", (byte)1, -27273042329606L, 0L, -27273042329616L, false),
               new GeometryGuide("x3", (byte)1, -27273042329606L, 0L, -27273042329617L, false),
               new GeometryGuide("x4", (byte)1, -27273042329606L, -27273042329617L, 0L, false),
               new GeometryGuide("x5", (byte)1, -27273042329606L, -27273042329616L, 0L, false),
               new GeometryGuide("x6", (byte)1, -27273042329606L, -27273042329615L, 0L, false),
               new GeometryGuide("y1", (byte)1, -27273042329614L, 0L, -27273042329618L, false),
               new GeometryGuide("y2", (byte)1, -27273042329614L, -27273042329619L, 0L, false),
               new GeometryGuide("y3", (byte)1, -27273042329614L, -27273042329620L, 0L, false),
               new GeometryGuide("ib", (byte)1, -27273042329611L, 0L, -27273042329627L, false),
               new GeometryGuide("wd2", (byte)0, -27273042329602L, 1L, 2L, true),
               new GeometryGuide("hd2", (byte)0, -27273042329603L, 1L, 2L, true),
               new GeometryGuide("cd4", (byte)0, -27273042329601L, 1L, 4L, true),
               new GeometryGuide("cd2", (byte)0, -27273042329601L, 1L, 2L, true),
               new GeometryGuide("3cd4", (byte)0, -27273042329601L, 3L, 4L, true)
           }, new GeometryGuide2[] {
               new GeometryGuide2(-27273042329625L, -27273042329627L, 0L),
               new GeometryGuide2(-27273042329626L, -27273042329628L, 0L),
               new GeometryGuide2(-27273042329624L, -27273042329629L, -27273042329633L),
               new GeometryGuide2(-27273042329623L, -27273042329629L, -27273042329633L),
               new GeometryGuide2(-27273042329621L, -27273042329628L, -27273042329634L),
               new GeometryGuide2(-27273042329622L, -27273042329627L, -27273042329634L),
               new GeometryGuide2(-27273042329606L, -27273042329609L, -27273042329635L)
           }, null, new PathData[] { new PathData(new byte[] { 1, 2, 2, 2, 2, 2, 2, 0 }, new long[] {
                   -27273042329621L, -27273042329628L, -27273042329622L, -27273042329627L, -27273042329606L, -27273042329609L, -27273042329625L,
                   -27273042329627L, -27273042329626L, -27273042329628L, -27273042329624L, -27273042329629L, -27273042329623L, -27273042329629L
               }, 0L, 0L, (byte)1, true, true) }, new LongPair3(-27273042329622L, -27273042329627L), new LongPair3(-27273042329625L, -27273042329630L));
    }
}
