/*
 * Builds a fixed geometry description for a ShapeGeometryGuide from literals: one adjustment named
 * "adj1" with the value 23520, fifteen named guides, four GeometryGuide2 entries, one
 * ShadowEffect2, one path and two LongPair3 values. No value is computed here. The numbers go
 * unchanged to the constructors, and each call yields new objects.
 */
package com.belvovio.signature.internal.slides;

class ShapePresets {

    /**
     * Among the guides, the eight from "x1" to "y4" use code 1, "a1" alone uses 11, and the
     * remaining six use 0. Only the last three, "cd4", "cd2" and "3cd4", carry a true final flag.
     */
    public static ShapeGeometryGuide create()
    {
        // 73490 appears in "a1", "dx1", "dy1" and the ShadowEffect2, and 27273042316901 appears in
        // "a1" and the ShadowEffect2. The path has thirteen command bytes: a leading 1, eleven 2s
        // and a closing 0. Its 24 operand values form twelve pairs, one per non-zero command, and
        // both LongPair3 values also appear among those pairs.
        return new ShapeGeometryGuide(
                new ShapeAdjustment[]{
                        new ShapeAdjustment("adj1", 23520L)
                },
                new GeometryGuide[]{
                        new GeometryGuide("a1",(byte)11,0L,27273042316901L,73490L,false),
                        new GeometryGuide("dx1",(byte)0, -27273042329602L,73490L,200000L,false),
                        new GeometryGuide("dy1", (byte)0, -27273042329603L,73490L,200000L,false),
                        new GeometryGuide("dx2",(byte)0,-27273042329604L, -27273042329612L,200000L,false),
                        new GeometryGuide("x1",(byte)1, -27273042329606L,0L, -27273042329613L,false),
                        new GeometryGuide("x2", (byte)1, -27273042329606L,0L, -27273042329615L,false),
                        new GeometryGuide("x3",(byte)1, -27273042329606L, -27273042329615L,0L,false),
                        new GeometryGuide("x4",(byte)1, -27273042329606L, -27273042329613L,0L,false),
                        new GeometryGuide("y1", (byte)1,  -27273042329607L, 0L, -27273042329614L,false),
                        new GeometryGuide("y2",(byte)1, -27273042329607L, 0L, -27273042329615L,false),
                        new GeometryGuide("y3", (byte)1,  -27273042329607L, -27273042329615L, 0L, false),
                        new GeometryGuide("y4", (byte)1,  -27273042329607L, -27273042329614L, 0L, false),
                        new GeometryGuide("cd4", (byte)0,  -27273042329601L, 1L, 4L, true),
                        new GeometryGuide("cd2", (byte)0,  -27273042329601L, 1L, 2L, true),
                        new GeometryGuide("3cd4",(byte)0,  -27273042329601L, 3L, 4L, true)
                },
                new GeometryGuide2[]{
                        new GeometryGuide2( -27273042329619L,  -27273042329607L, 0L),
                        new GeometryGuide2( -27273042329606L,  -27273042329623L, -27273042329624L),
                        new GeometryGuide2( -27273042329616L, -27273042329607L, -27273042329625L),
                        new GeometryGuide2( -27273042329606L, -27273042329620L, -27273042329626L)
                },
                new ShadowEffect2[]{
                        new ShadowEffect2(false,Long.MAX_VALUE,Long.MAX_VALUE,Long.MAX_VALUE,27273042316901L,0L,73490L,-27273042329608L,-27273042329621L)
                },
                new PathData[]{
                        new PathData(
                                new byte[]{(byte)1, (byte)2, (byte)2, (byte)2, (byte)2, (byte)2, (byte)2, (byte)2, (byte)2, (byte)2, (byte)2, (byte)2, (byte)0},
                                new long[]{ -27273042329616L, -27273042329621L, -27273042329617L,-27273042329621L,
                                -27273042329617L,-27273042329620L,
                                -27273042329618L,-27273042329620L,
                                -27273042329618L,-27273042329621L,
                                -27273042329619L,-27273042329621L,
                                -27273042329619L,-27273042329622L,
                                -27273042329618L,-27273042329622L,
                                 -27273042329618L,-27273042329623L,
                                 -27273042329617L, -27273042329623L,
                                 -27273042329617L,-27273042329622L,
                                 -27273042329616L,-27273042329622L},
                                0L, 0L, (byte)1, true, true)
                },
                new LongPair3( -27273042329616L, -27273042329621L),
                new LongPair3( -27273042329619L, -27273042329622L)
        );
    }
}
