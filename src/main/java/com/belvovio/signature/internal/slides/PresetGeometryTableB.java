/*
 * Builds another preset shape description as a ShapeGeometryGuide from literal tables, using the
 * same argument order as PresetGeometryTableA. It passes no adjustments, and in the slot where
 * table A passes a one-element ShadowEffect2 array, this one passes null.
 */
package com.belvovio.signature.internal.slides;

/**
 * Holds no state; its only member is a static factory.
 */
class PresetGeometryTableB
{
    /**
     * Each call returns a newly built object, so changes a caller makes to one result do not carry
     * over to the next.
     */
    public static ShapeGeometryGuide createShapeGeometryB()
    {
        // Passes an empty adjustment array and fourteen guides, whose flag is false for the first
        // ten and true for the last four. Then come two GeometryGuide2 entries of three longs each
        // and null in the shadow slot. The single PathData pairs a 4-byte array with 14 long
        // operands in seven pairs, where the first and last pairs are identical, followed by two
        // zero longs, the byte 1 and two true flags.
        return new ShapeGeometryGuide(
                new ShapeAdjustment[] {

                },
                new GeometryGuide[] {
                        /* 0 */
                        new GeometryGuide("dx1", (byte) 0,
                                -27273042329602l,
                                49l,
                                48l,
                                false),
                        /* 1 */
                        new GeometryGuide("dx2", (byte) 0,
                                -27273042329602l,
                                10l,
                                48l,
                                false),
                        /* 2 */
                        new GeometryGuide("x1", (byte) 1,
                                -27273042329606l,
                                0l,
                                -27273042329612l,
                                false),
                        /* 3 */
                        new GeometryGuide("x2", (byte) 1,
                                -27273042329606l,
                                0l,
                                -27273042329613l,
                                false),
                        /* 4 */
                        new GeometryGuide("x3", (byte) 1,
                                -27273042329606l,
                                -27273042329613l,
                                0l,
                                false),
                        /* 5 */
                        new GeometryGuide("x4", (byte) 1,
                                -27273042329606l,
                                -27273042329612l,
                                0l,
                                false),
                        /* 6 */
                        new GeometryGuide("y1", (byte) 1,
                                -27273042329609l,
                                0l,
                                -27273042329622l,
                                false),
                        /* 7 */
                        new GeometryGuide("il", (byte) 0,
                                -27273042329602l,
                                1l,
                                6l,
                                false),
                        /* 8 */
                        new GeometryGuide("ir", (byte) 0,
                                -27273042329602l,
                                5l,
                                6l,
                                false),
                        /* 9 */
                        new GeometryGuide("ib", (byte) 0,
                                -27273042329603l,
                                2l,
                                3l,
                                false),
                        /* 10 */
                        new GeometryGuide("hd3", (byte) 0,
                                -27273042329603l,
                                1l,
                                3l,
                                true),
                        /* 11 */
                        new GeometryGuide("hd4", (byte) 0,
                                -27273042329603l,
                                1l,
                                4l,
                                true),
                        /* 12 */
                        new GeometryGuide("3cd4", (byte) 0,
                                -27273042329601l,
                                3l,
                                4l,
                                true),
                        /* 13 */
                        new GeometryGuide("cd4", (byte) 0,
                                -27273042329601l,
                                1l,
                                4l,
                                true),

                },
                new GeometryGuide2[] {
                        /* 0 */
                        new GeometryGuide2(-27273042329606l,
                                -27273042329623l,
                                -27273042329624l),
                        /* 1 */
                        new GeometryGuide2(-27273042329606l,
                                -27273042329611l,
                                -27273042329625l),
                },
                null,
                new PathData[] {
                        /* 0 */
                        new PathData(
                                new byte[] { 0x01, 0x05, 0x05, 0x00 },
                                new long[] {
                                        -27273042329606l,
                                        -27273042329623l,

                                        -27273042329616l,
                                        -27273042329618l,

                                        -27273042329617l,
                                        -27273042329623l,

                                        -27273042329606l,
                                        -27273042329611l,

                                        -27273042329614l,
                                        -27273042329623l,

                                        -27273042329615l,
                                        -27273042329618l,

                                        -27273042329606l,
                                        -27273042329623l,
                                },
                                0l,
                                0l,
                                (byte) 1,
                                true,
                                true)
                },
                new LongPair3(
                        -27273042329619l,
                        -27273042329623l),
                new LongPair3(
                        -27273042329620l,
                        -27273042329621l)
        );
    }
}
