/*
 * Builds a fixed geometry description for one preset shape entirely from constant tables. It holds
 * two adjustment values, sixteen named guides, four GeometryGuide2 entries, two ShadowEffect2
 * entries, one path and two LongPair3 values, all passed to the ShapeGeometryGuide constructor.
 * Each call builds new objects from the same literals.
 */
package com.belvovio.signature.internal.slides;

class PresetShapeGeometry {

    /**
     * Takes no input and reads no state, so the result depends only on the literals below, and any
     * change to the shape must be made in these tables.
     */
    public static ShapeGeometryGuide createGeometry() {
        // adj1 defaults to 16667 and adj2 to 0. Guides a1 and a2 use code 11 with outer operands 0
        // and 50000, and their middle operands 27273042316901 and 27273042316902 reappear as the
        // second argument of the two ShadowEffect2 entries. tdx and bdx both scale by 29289 over
        // 100000. cd4, cd2 and 3cd4 take one, two and three quarters of the same operand and are
        // the only guides whose last flag is true. The path has ten command bytes ending in 0 and
        // twenty-six long operands.
        return new ShapeGeometryGuide(
                new ShapeAdjustment[]{new ShapeAdjustment("adj1", 16667L), new ShapeAdjustment("adj2", 0L)},
                new GeometryGuide[]{
                        new GeometryGuide("a1", (byte) 11, 0L, 27273042316901L, 50000L, false),
                        new GeometryGuide("a2", (byte) 11, 0L, 27273042316902L, 50000L, false),
                        new GeometryGuide("tx1", (byte) 0, -27273042329604L, -27273042329612L, 100000L, false),
                        new GeometryGuide("tx2", (byte) 1, -27273042329610L, 0L, -27273042329614L, false),
                        new GeometryGuide("bx1", (byte) 0, -27273042329604L, -27273042329613L, 100000L, false),
                        new GeometryGuide("bx2", (byte) 1, -27273042329610L, 0L, -27273042329616L, false),
                        new GeometryGuide("by1", (byte) 1, -27273042329611L, 0L, -27273042329616L, false),
                        new GeometryGuide("d", (byte) 1, -27273042329614L, 0L, -27273042329616L, false),
                        new GeometryGuide("tdx", (byte) 0, -27273042329614L, 29289L, 100000L, false),
                        new GeometryGuide("bdx", (byte) 0, -27273042329616L, 29289L, 100000L, false),
                        new GeometryGuide("il", (byte) 3, -27273042329619L, -27273042329620L, -27273042329621L, false),
                        new GeometryGuide("ir", (byte) 1, -27273042329610L, 0L, -27273042329622L, false),
                        new GeometryGuide("ib", (byte) 1, -27273042329611L, 0L, -27273042329621L, false),
                        new GeometryGuide("cd4", (byte) 0, -27273042329601L, 1L, 4L, true),
                        new GeometryGuide("cd2", (byte) 0, -27273042329601L, 1L, 2L, true),
                        new GeometryGuide("3cd4", (byte) 0, -27273042329601L, 3L, 4L, true)
                },
                new GeometryGuide2[]{
                        new GeometryGuide2(-27273042329610L, -27273042329607L, 0L),
                        new GeometryGuide2(-27273042329606L, -27273042329611L, -27273042329625L),
                        new GeometryGuide2(-27273042329608L, -27273042329607L, -27273042329626L),
                        new GeometryGuide2(-27273042329606L, -27273042329609L, -27273042329627L)
                },
                new ShadowEffect2[]{
                        new ShadowEffect2(false, 27273042316901L, 0L, 50000L, Long.MAX_VALUE, Long.MAX_VALUE, Long.MAX_VALUE,
                                -27273042329615L, -27273042329609L),
                        new ShadowEffect2(false, 27273042316902L, 0L, 50000L, Long.MAX_VALUE, Long.MAX_VALUE, Long.MAX_VALUE,
                                -27273042329616L, -27273042329611L)
                },
                new PathData[]{
                        new PathData(new byte[]{1, 2, 3, 2, 3, 2, 3, 2, 3, 0},
                                new long[]{
                                        -27273042329614L, -27273042329609L, -27273042329615L, -27273042329609L, -27273042329614L, -27273042329614L,
                                        -27273042329627L, -27273042329625L, -27273042329610L, -27273042329618L, -27273042329616L, -27273042329616L,
                                        0L, -27273042329625L, -27273042329616L, -27273042329611L, -27273042329616L, -27273042329616L,
                                        -27273042329625L, -27273042329625L, -27273042329608L, -27273042329614L, -27273042329614L, -27273042329614L,
                                        -27273042329626L, -27273042329625L
                                },
                                0L, 0L, (byte) 1, true, true)
                }, new LongPair3(-27273042329622L, -27273042329620L), new LongPair3(-27273042329623L, -27273042329624L));
    }


}
