/*
 * Builds one preset shape description as a single ShapeGeometryGuide made entirely from literal
 * tables. The constructor receives, in order, the adjustment list, the named guides, a
 * GeometryGuide2 list, a ShadowEffect2 list, the path list and two LongPair3 values. Nothing is
 * computed here: each operand is written out as a literal.
 */
package com.belvovio.signature.internal.slides;

/**
 * Holds no state. Its only member is a static factory, so callers never need an instance.
 */
class PresetGeometryTableA
{
    /**
     * Each call builds new objects from the literals, so a caller that changes the result does not
     * affect later calls. Several large negative literals recur across the guide, GeometryGuide2,
     * shadow and path arguments rather than being unique to one entry.
     */
    public static ShapeGeometryGuide createShapeGeometryA()
    {
        // Passes one adjustment named adj with the literal 25000, and fifteen guides, each made of
        // a name, a byte code, three long operands and a flag that is false for the first ten and
        // true for the last five. Then come eight GeometryGuide2 entries of three longs each and
        // one ShadowEffect2 with three Long.MAX_VALUE arguments. The single PathData pairs a
        // 12-byte array with 36 long operands in nine groups of four, followed by two zero longs,
        // the byte 1 and two true flags.
        return new ShapeGeometryGuide(
                new ShapeAdjustment[] {
                        new ShapeAdjustment("adj", 25000l),
                },
                new GeometryGuide[] {
                        /* 0 */
                        new GeometryGuide("a", (byte) 11,
                                0l,
                                27273042316901l,
                                50000l,
                                false),
                        /* 1 */
                        new GeometryGuide("dr", (byte) 0,
                                -27273042329604l,
                                -27273042329612l,
                                100000l,
                                false),
                        /* 2 */
                        new GeometryGuide("iwd2", (byte) 1,
                                -27273042329622l,
                                0l,
                                -27273042329613l,
                                false),
                        /* 3 */
                        new GeometryGuide("ihd2", (byte) 1,
                                -27273042329623l,
                                0l,
                                -27273042329613l,
                                false),
                        /* 4 */
                        new GeometryGuide("idx", (byte) 7,
                                -27273042329622l,
                                2700000l,
                                0l,
                                false),
                        /* 5 */
                        new GeometryGuide("idy", (byte) 13,
                                -27273042329623l,
                                2700000l,
                                0l,
                                false),
                        /* 6 */
                        new GeometryGuide("il", (byte) 1,
                                -27273042329606l,
                                0l,
                                -27273042329616l,
                                false),
                        /* 7 */
                        new GeometryGuide("ir", (byte) 1,
                                -27273042329606l,
                                -27273042329616l,
                                0l,
                                false),
                        /* 8 */
                        new GeometryGuide("it", (byte) 1,
                                -27273042329607l,
                                0l,
                                -27273042329617l,
                                false),
                        /* 9 */
                        new GeometryGuide("ib", (byte) 1,
                                -27273042329607l,
                                -27273042329617l,
                                0l,
                                false),
                        /* 10 */
                        new GeometryGuide("wd2", (byte) 0,
                                -27273042329602l,
                                1l,
                                2l,
                                true),
                        /* 11 */
                        new GeometryGuide("hd2", (byte) 0,
                                -27273042329603l,
                                1l,
                                2l,
                                true),
                        /* 12 */
                        new GeometryGuide("3cd4", (byte) 0,
                                -27273042329601l,
                                3l,
                                4l,
                                true),
                        /* 13 */
                        new GeometryGuide("cd2", (byte) 0,
                                -27273042329601l,
                                1l,
                                2l,
                                true),
                        /* 14 */
                        new GeometryGuide("cd4", (byte) 0,
                                -27273042329601l,
                                1l,
                                4l,
                                true),
                },
                new GeometryGuide2[] {
                        /* 0 */
                        new GeometryGuide2(-27273042329606l,
                                -27273042329609l,
                                -27273042329624l),
                        /* 1 */
                        new GeometryGuide2(-27273042329618l,
                                -27273042329620l,
                                -27273042329624l),
                        /* 2 */
                        new GeometryGuide2(-27273042329608l,
                                -27273042329607l,
                                -27273042329625l),
                        /* 3 */
                        new GeometryGuide2(-27273042329618l,
                                -27273042329621l,
                                -27273042329626l),
                        /* 4 */
                        new GeometryGuide2(-27273042329606l,
                                -27273042329611l,
                                -27273042329626l),
                        /* 5 */
                        new GeometryGuide2(-27273042329619l,
                                -27273042329621l,
                                -27273042329626l),
                        /* 6 */
                        new GeometryGuide2(-27273042329610l,
                                -27273042329607l,
                                0l),
                        /* 7 */
                        new GeometryGuide2(-27273042329619l,
                                -27273042329620l,
                                -27273042329624l),
                },
                new ShadowEffect2[] {
                        /* 0 */
                        new ShadowEffect2(
                                true,
                                27273042316901l,
                                0l,
                                50000l,
                                Long.MAX_VALUE,
                                Long.MAX_VALUE,
                                Long.MAX_VALUE,
                                -27273042329613l,
                                -27273042329607l)
                },
                new PathData[] {
                        /* 0 */
                        new PathData(
                                new byte[] { 0x01, 0x03, 0x03, 0x03, 0x03, 0x00, 0x01, 0x03, 0x03, 0x03, 0x03, 0x00 },
                                new long[] {
                                        -27273042329608l,
                                        -27273042329607l,
                                        -27273042329622l,
                                        -27273042329623l,
                                
                                        -27273042329625l,
                                        -27273042329626l,
                                        -27273042329622l,
                                        -27273042329623l,
                                
                                        -27273042329624l,
                                        -27273042329626l,
                                        -27273042329622l,
                                        -27273042329623l,
                                
                                        0l,
                                        -27273042329626l,
                                        -27273042329622l,
                                        -27273042329623l,
                                
                                        -27273042329626l,
                                        -27273042329626l,
                                        -27273042329613l,
                                        -27273042329607l,
                                
                                        -27273042329614l,
                                        -27273042329615l,
                                        -27273042329625l,
                                        -5400000l,
                                
                                        -27273042329614l,
                                        -27273042329615l,
                                        -27273042329626l,
                                        -5400000l,
                                
                                        -27273042329614l,
                                        -27273042329615l,
                                        0l,
                                        -5400000l,
                                
                                        -27273042329614l,
                                        -27273042329615l,
                                        -27273042329624l,
                                        -5400000l,
                                },
                                0l,
                                0l,
                                (byte) 1,
                                true,
                                true),
                },
                new LongPair3(
                        -27273042329618l,
                        -27273042329620l),
                new LongPair3(
                        -27273042329619l,
                        -27273042329621l)
        );
    }
}
