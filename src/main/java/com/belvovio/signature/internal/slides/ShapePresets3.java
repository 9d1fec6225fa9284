/*
 * Builds a second hard-coded ShapeGeometryGuide preset with no adjustments, ten named guides, four
 * GeometryGuide2 entries, a null slot, a single path and two LongPair3 values. Each call
 * constructs new objects, so returned presets are never shared between callers.
 */
package com.belvovio.signature.internal.slides;

class ShapePresets3
{
    public static ShapeGeometryGuide createPresets()
    {
        ShapeGeometryGuide preset;
        // Arguments follow the same order as in ChartPresets: adjustments, guides, GeometryGuide2
        // entries, the null argument, paths and the two LongPair3 values. Guides it and ib share
        // their first operand and swap the order of their last two arguments, 0 and the long
        // value. The path's five command bytes end in 0x00 and go with ten long values, read as
        // five pairs; the first and last pairs share their first value.
        preset = new ShapeGeometryGuide(new ShapeAdjustment[0],
                new GeometryGuide[]
                {
                        new GeometryGuide("idx", (byte) 0x7, -27273042329617L, 2700000, 0, false),
                        new GeometryGuide("idy", (byte) 0xD, -27273042329618L, 2700000, 0, false),
                        new GeometryGuide("ir", (byte) 0x1, -27273042329606L, -27273042329612L, 0, false),
                        new GeometryGuide("it", (byte) 0x1, -27273042329607L, 0, -27273042329613L, false),
                        new GeometryGuide("ib", (byte) 0x1, -27273042329607L, -27273042329613L, 0, false),
                        new GeometryGuide("wd2", (byte) 0x0, -27273042329602L, 1, 2, true),
                        new GeometryGuide("hd2", (byte) 0x0, -27273042329603L, 1, 2, true),
                        new GeometryGuide("3cd4", (byte) 0x0, -27273042329601L, 3, 4, true),
                        new GeometryGuide("cd2", (byte) 0x0, -27273042329601L, 1, 2, true),
                        new GeometryGuide("cd4", (byte) 0x0, -27273042329601L, 1, 4, true),
                },
                new GeometryGuide2[]
                {
                        new GeometryGuide2(-27273042329606L, -27273042329609L, -27273042329619L),
                        new GeometryGuide2(-27273042329608L, -27273042329607L, -27273042329620L),
                        new GeometryGuide2(-27273042329606L, -27273042329611L, -27273042329621L),
                        new GeometryGuide2(-27273042329610L, -27273042329607L, 0x0000000000000000L),
                },
                null,
                new PathData[] {
                        new PathData(
                                new byte[] { 0x01, 0x02, 0x03, 0x02, 0x00, },
                                new long[]
                                        {
                                                -27273042329608L, -27273042329609L,
                                                -27273042329606L, -27273042329609L,
                                                -27273042329617L, -27273042329618L,
                                                -27273042329619L, -27273042329620L,
                                                -27273042329608L, -27273042329611L,
                                        },
                                0x0000000000000000L, 0x0000000000000000L,
                                (byte) 0x01, true, true),
                },
                new LongPair3(-27273042329608L, -27273042329615L), new LongPair3(-27273042329614L, -27273042329616L));
        return (ShapeGeometryGuide) preset;
    }
}
